package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.gitee.selrelor.com4j.basex.bean.jdk.InvokeMethodContext;
import com.google.common.collect.ObjectArrays;
import com.google.common.primitives.Primitives;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * A property read and written by static {@code readMethod(Object bean, String name)} and
 * {@code writeMethod(Object bean, String name, Object value)}.
 */
public abstract class BaseNoStandardPropertyDescriptor extends PropertyDescriptor implements NoStandardPropertyDescriptor {
    private final Method readMethod;
    private final Method writeMethod;

    public BaseNoStandardPropertyDescriptor(String name, Method readMethod, Method writeMethod)
            throws IntrospectionException {
        // java.beans takes only standard methods
        super(name, null, null);
        // Null methods keep the superclass from checking them; these fields and the getters below
        // stand in for them.
        this.readMethod = readMethod;
        this.writeMethod = writeMethod;
    }

    @Override
    public Method getReadMethod() {
        return readMethod;
    }

    @Override
    public Method getWriteMethod() {
        return writeMethod;
    }

    @Override
    public Method getReadMethod(Class<?> type, PropertyDescriptor descriptor) {
        // type and descriptor are ignored, so every bean class uses the same static methods.
        return getReadMethod();
    }

    @Override
    public Method getWriteMethod(Class<?> type, PropertyDescriptor descriptor) {
        return getWriteMethod();
    }

    /**
     * @return the static call: arguments the bean, this property's name, then the call's own
     */
    @Override
    public InvokeMethodContext beforeInvokeMethod(InvokeMethodContext context) {
        // Setting 'age' to 5 on bean b calls writeMethod(b, "age", 5) with a null target, so both
        // methods must be static.
        return new InvokeMethodContext(context.getDescriptor(), context.getMethod(), null,
                ObjectArrays.concat(new Object[] {context.getTarget(), getName()}, context.getArguments(), Object.class));
    }

    @Override
    public boolean isWritable(Object value) {
        // Primitives.wrap lets an Integer through for an int property; null always passes.
        return null == value || Primitives.wrap(getPropertyType()).isInstance(value);
    }

    /**
     * @return the static {@code writeMethod} (or {@code readMethod}) of {@code type}
     */
    protected static Method staticMethodOf(Class<?> type, boolean write) throws IntrospectionException {
        try {
            // Parameter types must match exactly; a missing method becomes an
            // IntrospectionException.
            return write ? type.getMethod("writeMethod", Object.class, String.class, Object.class)
                    : type.getMethod("readMethod", Object.class, String.class);
        } catch (NoSuchMethodException e) {
            throw new IntrospectionException(e.toString());
        }
    }
}
