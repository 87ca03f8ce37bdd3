/*
 * Builds field-based PropertyDescriptors for any non-null bean. They are cached in one static
 * cache shared by all instances, keyed by the bean's runtime class and the property name. When
 * FieldPropertyDescriptor.create returns null, the entry is absent and descriptorOf returns null.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.factory;

import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.FieldPropertyDescriptor;
import com.gitee.selrelor.com4j.basex.cache.FunctionCached;
import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FieldDescriptorFactory implements PropertyDescriptorFactory {

    private static final FunctionCached<List<?>,Optional<PropertyDescriptor>> descriptorCached=FunctionCached.of(new Function<List<?>, Optional<PropertyDescriptor>>(){
        @Override
        public Optional<PropertyDescriptor> apply(List<?> input) {
            if(input.get(0) instanceof Class<?>&&
                input.get(1) instanceof String){
                PropertyDescriptor descriptor=FieldPropertyDescriptor.create((Class<?>) input.get(0), (String) input.get(1));
                if(null!=descriptor)
                    return Optional.of(descriptor);
            }
            return Optional.absent();
        }});

    @Override
    public PropertyDescriptor descriptorOf(Object bean, String name)
            throws IntrospectionException {
        try {
            if(null==bean)
                return null;
            // The key uses the runtime class, so a subclass gets its own entries. An
            // IntrospectionException wrapped in BeanPropertyRuntimeException is rethrown as
            // checked; other runtime exceptions propagate.
            return descriptorCached.get(Arrays.<Serializable>asList(bean.getClass(),name)).orNull();
        } catch (BeanPropertyRuntimeException e) {
            if(e.getCause() instanceof IntrospectionException){
                throw (IntrospectionException) e.getCause();
            }
            throw e;
        }
    }

}
