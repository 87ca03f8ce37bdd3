/*
 * Implements the abstract property access on java.beans. descriptorOf tries the active factories,
 * then the Introspector's descriptors for the runtime class, then a public instance field. invoke
 * turns the descriptor into a method and, for NoStandardPropertyDescriptor results, checks the
 * value and lets the descriptor rewrite the call before invoking it. clearDescriptors flushes the
 * Introspector cache and rebuilds the factory list.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk;

import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClass;
import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClassSupport;
import com.gitee.selrelor.com4j.basex.bean.BaseBeanPropertySupport;
import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.FieldPropertyDescriptor;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.NoStandardPropertyDescriptor;
import com.gitee.selrelor.com4j.basex.bean.jdk.factory.BaseRowDescriptorFactory;
import com.gitee.selrelor.com4j.basex.bean.jdk.factory.FieldDescriptorFactory;
import com.gitee.selrelor.com4j.basex.bean.jdk.factory.MapDescriptorFactory;
import com.gitee.selrelor.com4j.basex.bean.jdk.factory.PropertyDescriptorFactory;
import com.gitee.selrelor.com4j.basex.bean.jdk.factory.UnnameRowDescriptorFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * bean properties through java.beans; a property's descriptor comes from the first that has one:
 * the UnnameRow, BaseRow and Map factories, the Introspector, the public fields.
 */
@ActiveOnClass(Introspector.class)
public class BeanPropertySupportImpl extends BaseBeanPropertySupport {
    public static final BeanPropertySupportImpl BEAN_SUPPORT = new BeanPropertySupportImpl();
    private static final FieldDescriptorFactory FIELD_FACTORY = new FieldDescriptorFactory();

    /**
     * volatile, so a list rebuilt by clearDescriptors on one thread is seen by others; each list
     * is only iterated after it is created.
     */
    private volatile List<PropertyDescriptorFactory> factories = createFactories();

    /**
     * A factory is added only when every class named by its ActiveOnClass loads; the order here is
     * the order in which descriptorOf tries them.
     */
    private static List<PropertyDescriptorFactory> createFactories() {
        List<PropertyDescriptorFactory> factories = Lists.newArrayList();
        if (ActiveOnClassSupport.isActive(UnnameRowDescriptorFactory.class)) {
            factories.add(new UnnameRowDescriptorFactory());
        }
        if (ActiveOnClassSupport.isActive(BaseRowDescriptorFactory.class)) {
            factories.add(new BaseRowDescriptorFactory());
        }
        if (ActiveOnClassSupport.isActive(MapDescriptorFactory.class)) {
            factories.add(new MapDescriptorFactory());
        }
        return factories;
    }

    private static PropertyDescriptor[] descriptorsOf(Class<?> beanClass) {
        try {
            return Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new BeanPropertyRuntimeException(e);
        }
    }

    /**
     * An Introspector match is by exact name and may lack a read or write method, in which case
     * invoke reports NoSuchMethodException.
     */
    private PropertyDescriptor descriptorOf(Object bean, String name) throws NoSuchMethodException {
        try {
            for (PropertyDescriptorFactory factory : factories) {
                PropertyDescriptor descriptor = factory.descriptorOf(bean, name);
                if (null != descriptor) {
                    return descriptor;
                }
            }
            for (PropertyDescriptor descriptor : descriptorsOf(bean.getClass())) {
                if (descriptor.getName().equals(name)) {
                    return descriptor;
                }
            }
            PropertyDescriptor descriptor = FIELD_FACTORY.descriptorOf(bean, name);
            if (null != descriptor) {
                return descriptor;
            }
        } catch (IntrospectionException e) {
            throw new BeanPropertyRuntimeException(e);
        }
        throw new NoSuchMethodException(name + " of " + bean.getClass().getName());
    }

    @Override
    protected Method methodOf(Object bean, String name, boolean write) throws NoSuchMethodException {
        return methodOf(descriptorOf(bean, name), bean, write);
    }

    private static Method methodOf(PropertyDescriptor descriptor, Object bean, boolean write) {
        // Non-standard descriptors may choose methods by the bean's runtime class; standard ones
        // return the getter or setter, either of which may be null.
        if (descriptor instanceof NoStandardPropertyDescriptor) {
            NoStandardPropertyDescriptor noStandard = (NoStandardPropertyDescriptor) descriptor;
            return write ? noStandard.getWriteMethod(bean.getClass(), descriptor)
                    : noStandard.getReadMethod(bean.getClass(), descriptor);
        }
        return write ? descriptor.getWriteMethod() : descriptor.getReadMethod();
    }

    private Object invoke(Object bean, String name, Object... arguments)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        PropertyDescriptor descriptor = descriptorOf(bean, name);
        // Any argument means a write: getSimpleProperty passes none and setSimpleProperty passes
        // one.
        Method method = methodOf(descriptor, bean, arguments.length > 0);
        if (null == method) {
            throw new NoSuchMethodException(name + " of " + bean.getClass().getName() + " has no such method");
        }
        if (descriptor instanceof NoStandardPropertyDescriptor) {
            NoStandardPropertyDescriptor noStandard = (NoStandardPropertyDescriptor) descriptor;
            // copyProperties skips the property when this IllegalArgumentException is thrown.
            if (arguments.length > 0 && !noStandard.isWritable(arguments[0])) {
                throw new IllegalArgumentException(name + " can't take " + arguments[0]);
            }
            // The base non-standard descriptors make the call static: setting field age to 5 on
            // bean b invokes writeMethod(b, "age", 5) with a null target.
            InvokeMethodContext context = noStandard.beforeInvokeMethod(new InvokeMethodContext(descriptor, method, bean, arguments));
            return context.getMethod().invoke(context.getTarget(), context.getArguments());
        }
        // Exceptions thrown inside the getter or setter come back wrapped in
        // InvocationTargetException.
        return method.invoke(bean, arguments);
    }

    @Override
    protected Object getSimpleProperty(Object bean, String name)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return invoke(bean, name);
    }

    @Override
    protected void setSimpleProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        invoke(bean, name, value);
    }

    @Override
    protected Object tryConstructIfNull(Object nestedBean, Object bean, String name, Class<?> expectType)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Supplies the descriptor's property type, so creating a null intermediate does not depend
        // on a setter parameter.
        return super.tryConstructIfNull(nestedBean, bean, name,
                null == nestedBean && null == expectType ? descriptorOf(bean, name).getPropertyType() : expectType);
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
        // With lenient, public fields (inherited ones included) are added after the Introspector
        // names; static fields are skipped, final fields count as read-only, and a name already
        // present keeps its place.
        for (Field field : lenient ? beanClass.getFields() : new Field[0]) {
            PropertyDescriptor descriptor = FieldPropertyDescriptor.create(beanClass, field.getName());
            if (null != descriptor && acceptRw(rw, true, null != descriptor.getWriteMethod())) {
                names.add(field.getName());
            }
        }
        return names;
    }

    @Override
    public void clearDescriptors() {
        Introspector.flushCaches();
        // Creates new factory instances and runs the active checks again.
        factories = createFactories();
    }
}
