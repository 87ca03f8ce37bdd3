/*
 * Holds one reflective property call (descriptor, method, target and arguments) so that a
 * NoStandardPropertyDescriptor's beforeInvokeMethod can return a changed call, which is then
 * invoked; the arguments array is kept as given.
 */
package com.gitee.selrelor.com4j.basex.bean;

import java.lang.reflect.Method;

/**
 * a property method call
 */
public class InvokeMethodContext<D> {
    private final D descriptor;
    private final Method method;
    private final Object target;
    private final Object[] arguments;

    public InvokeMethodContext(D descriptor, Method method, Object target, Object[] arguments) {
        this.descriptor = descriptor;
        this.method = method;
        this.target = target;
        this.arguments = arguments;
    }

    public D getDescriptor() {
        return descriptor;
    }

    public Method getMethod() {
        return method;
    }

    public Object getTarget() {
        return target;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
