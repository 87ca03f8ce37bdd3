/*
 * Fixes the generic invocation context to java.beans PropertyDescriptor for the jdk backend,
 * passing the descriptor, method, target and arguments straight to the superclass.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class InvokeMethodContext extends com.gitee.selrelor.com4j.basex.bean.InvokeMethodContext<PropertyDescriptor> {

    public InvokeMethodContext(PropertyDescriptor descriptor, Method method,
            Object target, Object[] arguments) {
        super(descriptor, method, target, arguments);
    }

}
