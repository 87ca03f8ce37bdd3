/*
 * Describes a public instance field as a property that is read and written through this class's
 * static readMethod and writeMethod, which look the field up by name on the bean's runtime class
 * on every call; create returns null for a missing or static field.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * public instance field PropertyDescriptor; a final field has no write method
 */
public class FieldPropertyDescriptor extends BaseNoStandardPropertyDescriptor {
    private final Class<?> propertyType;

    private FieldPropertyDescriptor(Field field) throws IntrospectionException {
        super(field.getName(), staticMethodOf(FieldPropertyDescriptor.class, false),
                Modifier.isFinal(field.getModifiers()) ? null : staticMethodOf(FieldPropertyDescriptor.class, true));
        // Used by isWritable: an int field accepts an Integer or null.
        this.propertyType = field.getType();
    }

    /**
     * @return null when {@code type} has no public instance field {@code name}
     */
    public static PropertyDescriptor create(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return Modifier.isStatic(field.getModifiers()) ? null : new FieldPropertyDescriptor(field);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IntrospectionException e) {
            throw new BeanPropertyRuntimeException(e);
        }
    }

    @Override
    public Class<?> getPropertyType() {
        return propertyType;
    }

    public static Object readMethod(Object bean, String name) throws ReflectiveOperationException {
        // Errors thrown here reach the caller wrapped in InvocationTargetException by
        // Method.invoke.
        return bean.getClass().getField(name).get(bean);
    }

    public static void writeMethod(Object bean, String name, Object value) throws ReflectiveOperationException {
        bean.getClass().getField(name).set(bean, value);
    }
}
