/*
 * Builds PropertyDescriptors for sql2java row objects. The row class it serves is read lazily from
 * its own @ActiveOnClass annotation, so a subclass with a different annotation serves a different
 * row type. descriptorOf rejects beans of other classes, then looks up a per-instance cache keyed
 * by the row's metadata and the property name. A name with no column ID yields an absent entry, so
 * null is returned. createDescriptor is the hook a subclass overrides to produce its own
 * descriptor type.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.factory;

import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClass;
import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClassSupport;
import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.BaseRowPropertyDescriptor;
import com.gitee.selrelor.com4j.basex.cache.FunctionCached;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import gu.sql2java.BaseRow;
import gu.sql2java.RowMetaData;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * create gu.sql2java.BaseRow PropertyDescriptor
 */
@ActiveOnClass(BaseRow.class)
public class BaseRowDescriptorFactory implements PropertyDescriptorFactory {
    /**
     * Double-checked locking: the second null check inside synchronized ensures only one thread
     * assigns the field, and volatile makes that assignment visible to threads that skip the lock.
     */
    private volatile Class<? extends BaseRow> activeOnClass;
    @SuppressWarnings("unchecked")
    private Class<? extends BaseRow> getClassForActivation(){
        if(null==activeOnClass){
            synchronized(this){
                if(null==activeOnClass){
                    Set<Class<?>> classes=ActiveOnClassSupport.getClassesInActiveOnClass(getClass());
                    // Only the first class listed in the annotation is used. It must be BaseRow or
                    // a subclass, otherwise IllegalArgumentException is thrown.
                    Preconditions.checkArgument(!classes.isEmpty(),
                            "@ActiveOnClass not define OR not define class in @ActiveOnClass on %s",getClass().getName());
                    Class<?> first=classes.iterator().next();
                    Preconditions.checkArgument(BaseRow.class.isAssignableFrom(first),
                            "BaseRow or subclass required in @ActiveOnClass on %s",getClass().getName());
                    activeOnClass=(Class<? extends BaseRow>) first;
                }
            }
        }
        return activeOnClass;
    } 
    /**
     * An instance field rather than static, because createDescriptor is overridable and each
     * factory must keep its own descriptors. The key is the list [metaData, name]. Optional lets
     * an unknown name map to absent instead of null.
     */
    private final FunctionCached<List<?>, Optional<PropertyDescriptor>> descriptorCached=FunctionCached.of(new Function<List<?>, Optional<PropertyDescriptor>>(){
        @Override
        public Optional<PropertyDescriptor> apply(List<?> input) {
            if(input.get(1) instanceof String){
                RowMetaData metaData=(RowMetaData) input.get(0);
                String name=(String) input.get(1);
                // A negative column ID means the metadata has no such column, so no descriptor is
                // built.
                if(metaData.columnIDOf(name)>=0){
                    try {
                        return Optional.<PropertyDescriptor>of(createDescriptor(metaData, name));
                    } catch (IntrospectionException e) {
                        // A checked exception cannot leave Function.apply, so it is wrapped;
                        // descriptorOf unwraps a cause of IntrospectionException back into the
                        // checked exception.
                        throw new BeanPropertyRuntimeException(e);
                    }
                }
            }
            return Optional.<PropertyDescriptor>absent();
        }});

    @Override
    public PropertyDescriptor descriptorOf(Object bean, String name)
            throws IntrospectionException {
        try {
            // A null bean fails isInstance too, so it returns null as well.
            if(!getClassForActivation().isInstance(bean))
                return null;
            return descriptorCached.get(Arrays.<Object>asList(getClassForActivation().cast(bean).fetchMetaData(),name)).orNull();
        } catch (BeanPropertyRuntimeException e) {
            if(e.getCause() instanceof IntrospectionException){
                throw (IntrospectionException) e.getCause();
            }
            throw e;
        }
    }

    protected PropertyDescriptor createDescriptor(RowMetaData metaData,String name)
            throws IntrospectionException {
        return new BaseRowPropertyDescriptor(metaData, name);
    }
}
