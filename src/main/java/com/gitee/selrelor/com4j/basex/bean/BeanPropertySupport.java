/*
 * Wraps one backend implementation, chosen once when the class loads, and forwards every get, set,
 * copy, readability and descriptor-cache call to it unchanged. The static BEAN_SUPPORT is built by
 * getBeanSupport. That method checks the jdk-package implementation first and the
 * openbeans-package implementation second. The first one reported active supplies its own shared
 * BEAN_SUPPORT as the delegate. If neither is active, class initialization fails, so no instance
 * can exist without a backend. Callers go through BEAN_SUPPORT because the constructor is private.
 */
package com.gitee.selrelor.com4j.basex.bean;

import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClassSupport;
import com.gitee.selrelor.com4j.basex.bean.jdk.BeanPropertySupportImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;

/**
 * get/set bean property
 */
@SuppressWarnings({ "unchecked" })
public final class BeanPropertySupport extends BaseBeanPropertySupport{

    // This is built during static initialization. If getBeanSupport throws, the class fails to
    // initialize, and the JVM rejects later uses of the class with NoClassDefFoundError.
    public static final BeanPropertySupport BEAN_SUPPORT = getBeanSupport();

    // Set once in the constructor; every override below forwards to this backend without adding
    // logic of its own.
    private final BaseBeanPropertySupport delegate;

    private BeanPropertySupport(BaseBeanPropertySupport delegate) {
        this.delegate = delegate;
    }

    // Returns the backend picked at class load, so callers can reach members of that
    // implementation that this wrapper does not override.
    public BaseBeanPropertySupport delegate() {
        return delegate;
    }

    @Override
    public Set<String> getPropertyNames(Class<?> beanClass, int rw,
            boolean lenient) {
        return delegate.getPropertyNames(beanClass, rw, lenient);
    }

    @Override
    public void clearDescriptors() {
        delegate.clearDescriptors();
    }

    @Override
    protected Object getMappedProperty(Object bean, String name, String key)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        return delegate.getMappedProperty(bean, name, key);
    }

    @Override
    protected Object getIndexedProperty(Object bean, String name, int index)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        return delegate.getIndexedProperty(bean, name, index);
    }

    @Override
    protected Object getSearchedProperty(Object bean, String name,
            String field, Object conditionValue) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        return delegate.getSearchedProperty(bean, name, field, conditionValue);
    }

    @Override
    protected Object getSimpleProperty(Object bean, String name)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        return delegate.getSimpleProperty(bean, name);
    }

    @Override
    protected void setMappedProperty(Object bean, String name, String key,
            Object value) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        delegate.setMappedProperty(bean, name, key, value);
    }

    @Override
    protected void setIndexedProperty(Object bean, String name, int index,
            Object value) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        delegate.setIndexedProperty(bean, name, index, value);
    }

    @Override
    protected void setSimpleProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        delegate.setSimpleProperty(bean, name, value);
    }

    @Override
    public void copyProperties(Object dest, Object orig, boolean ignoreNull,
            boolean ignoreEmpty) {
        delegate.copyProperties(dest, orig, ignoreNull, ignoreEmpty);
    }

    @Override
    public void copyProperties(Object dest, Object orig) {
        delegate.copyProperties(dest, orig);
    }

    @Override
    public boolean isReadable(Object bean, String name) {
        return delegate.isReadable(bean, name);
    }

    @Override
    public boolean isWriteable(Object bean, String name) {
        return delegate.isWriteable(bean, name);
    }

    // Forwarded like the accessors above. The null-construction behaviour for a nested bean is
    // entirely the backend's.
    @Override
    protected Object tryConstructIfNull(Object nestedBean, Object bean,
            String name, Class<?> expectType) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        return delegate.tryConstructIfNull(nestedBean, bean, name, expectType);
    }

    // Order matters: when both backends are active, the jdk-package one wins because it is checked
    // first.
    private static BeanPropertySupport getBeanSupport() {
        if (ActiveOnClassSupport
                .isActive(BeanPropertySupportImpl.class)) {
            return new BeanPropertySupport(
                    BeanPropertySupportImpl.BEAN_SUPPORT);
        } else if (ActiveOnClassSupport
                .isActive(com.gitee.selrelor.com4j.basex.bean.openbeans.BeanPropertySupportImpl.class)) {
            return new BeanPropertySupport(
                    com.gitee.selrelor.com4j.basex.bean.openbeans.BeanPropertySupportImpl.BEAN_SUPPORT);
        } else {
            // Throwing this from a static field initializer aborts loading of the class itself.
            // The message asks for an openbeans dependency.
            throw new ExceptionInInitializerError(
                    "MISS openbeans,CANT NOT CREATE BeanPropertySupport instance,"
                    + "must add dependency 'me.champeau.openbeans:openbeans:1.0.2' OR 'com.googlecode:openbeans:1.0'");
        }
    }

}
