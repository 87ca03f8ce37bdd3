/*
 * Treats one Map key as a property whose value is read and written through the static readMethod
 * and writeMethod, which get and put the entry by name.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import java.beans.IntrospectionException;
import java.util.Map;

/**
 * java.util.Map PropertyDescriptor: the entry of a key
 */
public class MapPropertyDescriptor extends BaseNoStandardPropertyDescriptor {
    private final Class<?> propertyType;

    /**
     * @param propertyType null for Object
     */
    public MapPropertyDescriptor(Class<?> propertyType, String key) throws IntrospectionException {
        super(key, staticMethodOf(MapPropertyDescriptor.class, false), staticMethodOf(MapPropertyDescriptor.class, true));
        // With Object, isWritable accepts any value, since every non-null value is an Object.
        this.propertyType = null == propertyType ? Object.class : propertyType;
    }

    @Override
    public Class<?> getPropertyType() {
        return propertyType;
    }

    public static Object readMethod(Object bean, String name) {
        return ((Map<?, ?>) bean).get(name);
    }

    @SuppressWarnings("unchecked")
    public static void writeMethod(Object bean, String name, Object value) {
        ((Map<String, Object>) bean).put(name, value);
    }
}
