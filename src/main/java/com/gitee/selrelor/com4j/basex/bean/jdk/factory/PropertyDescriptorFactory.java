/*
 * Strategy for producing a PropertyDescriptor for a given bean instance and property name.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.factory;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public interface PropertyDescriptorFactory {

    PropertyDescriptor descriptorOf(Object bean, String name)
            throws IntrospectionException;

}
