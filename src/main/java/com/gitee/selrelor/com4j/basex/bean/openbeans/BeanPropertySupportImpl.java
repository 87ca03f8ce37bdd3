/*
 * Implements the abstract property access with the openbeans Introspector: a property exists only
 * as a descriptor with the needed getter or setter, found by exact name on the bean's runtime
 * class. There are no factories and no field fallback, so getPropertyNames ignores lenient, and
 * tryConstructIfNull takes its type from the setter's parameter through methodOf.
 */
package com.gitee.selrelor.com4j.basex.bean.openbeans;

import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClass;
import com.gitee.selrelor.com4j.basex.bean.BaseBeanPropertySupport;
import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;
import com.google.common.collect.Sets;
import com.googlecode.openbeans.IntrospectionException;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * bean properties (getters and setters) through openbeans, where java.beans is absent
 */
@ActiveOnClass(Introspector.class)
public class BeanPropertySupportImpl extends BaseBeanPropertySupport {
    public static final BeanPropertySupportImpl BEAN_SUPPORT = new BeanPropertySupportImpl();

    private static PropertyDescriptor[] descriptorsOf(Class<?> beanClass) {
        try {
            return Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new BeanPropertyRuntimeException(e);
        }
    }

    /**
     * @throws NoSuchMethodException the property does not exist or has no such method
     */
    @Override
    protected Method methodOf(Object bean, String name, boolean write) throws NoSuchMethodException {
        for (PropertyDescriptor descriptor : descriptorsOf(bean.getClass())) {
            Method method = write ? descriptor.getWriteMethod() : descriptor.getReadMethod();
            // A descriptor of that name that lacks the needed method is passed over, so the lookup
            // ends in NoSuchMethodException.
            if (descriptor.getName().equals(name) && null != method) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " of " + bean.getClass().getName() + " has no such method");
    }

    @Override
    protected Object getSimpleProperty(Object bean, String name)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Getter exceptions arrive wrapped in InvocationTargetException; a value of the wrong type
        // for the setter below gives IllegalArgumentException, which copyProperties skips.
        return methodOf(bean, name, false).invoke(bean);
    }

    @Override
    protected void setSimpleProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        methodOf(bean, name, true).invoke(bean, value);
    }

    @Override
    public Set<String> getPropertyNames(Class<?> beanClass, int rw, boolean lenient) {
        Set<String> names = Sets.newLinkedHashSet();
        for (PropertyDescriptor descriptor : descriptorsOf(beanClass)) {
            if (!"class".equals(descriptor.getName())
                    && acceptRw(rw, null != descriptor.getReadMethod(), null != descriptor.getWriteMethod())) {
                names.add(descriptor.getName());
            }
        }
        return names;
    }

    @Override
    public void clearDescriptors() {
        // Only the Introspector cache is flushed; this class keeps no other metadata.
        Introspector.flushCaches();
    }
}
