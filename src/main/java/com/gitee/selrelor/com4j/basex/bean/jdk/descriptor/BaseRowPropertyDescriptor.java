/*
 * Describes one column of a sql2java row as a JavaBeans-style property. The constructor takes the
 * column type from RowMetaData. It points read and write at this class's static readMethod and
 * writeMethod, which use BaseRow getValue/setValue by name. It also collects the parameter types
 * of the row class's one-argument setter and writer methods for that column. isWritable then
 * accepts null, or any value that is an instance of one of those collected types.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.gitee.selrelor.com4j.basex.CaseSupport;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Sets;

import gu.sql2java.BaseRow;
import gu.sql2java.RowMetaData;

import java.beans.IntrospectionException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * gu.sql2java.BaseRow PropertyDescriptor
 */
public class BaseRowPropertyDescriptor extends BaseNoStandardPropertyDescriptor {

    /**
     * These are reflected handles on the static readMethod/writeMethod below, not on the bean
     * class. Their parameters are (bean, name) and (bean, name, value) rather than a normal
     * getter/setter signature.
     */
    private final Method readMethod;
    private final Method writeMethod;
    private final Class<?> propertyType;
    private final Set<Class<?>> writableTypes;

    /**
     * @param metaData
     * @param name
     * @throws IntrospectionException
     */
    public BaseRowPropertyDescriptor(RowMetaData metaData,String name)
            throws IntrospectionException {
        // Null is passed to the superclass for both accessors; getReadMethod and getWriteMethod
        // are overridden below to return the fields set here instead.
        super(Preconditions.checkNotNull(name,"name is null"),null,null);
        propertyType=Preconditions.checkNotNull(metaData,"metaData is null").columnTypeOf(name);
        // The name is resolved to a column ID and back, so columnName is the metadata's own column
        // name, and that form drives the setter-name lookup.
        String columnName = metaData.columnNameOf(metaData.columnIDOf(name));
        try {
            readMethod=getClass().getMethod("readMethod", Object.class,String.class);
            writeMethod=getClass().getMethod("writeMethod", Object.class,String.class,Object.class);
            writableTypes=getWritableTypes(metaData.beanType,columnName);
        } catch (Exception e) {
            // Reflection lookups throw checked exceptions; unchecked ones are rethrown as they
            // are, and everything else is wrapped in a RuntimeException so the constructor only
            // declares IntrospectionException.
            Throwables.throwIfUnchecked(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 
     * @param name
     * @param bean
     * @throws IntrospectionException
     */
    public BaseRowPropertyDescriptor(String name, BaseRow bean) throws IntrospectionException {
        this(Preconditions.checkNotNull(bean,"bean is null").fetchMetaData(), name);
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyDescriptor#getReadMethod()
     */
    @Override
    public Method getReadMethod() {
        return readMethod;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyDescriptor#getWriteMethod()
     */
    @Override
    public Method getWriteMethod() {
        return writeMethod;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyDescriptor#getPropertyType()
     */
    @Override
    public Class<?> getPropertyType() {
        return propertyType;
    }

    /* (non-Javadoc)
     * @see com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.BaseNoStandardPropertyDescriptor#isWritable(java.lang.Object)
     */
    @Override
    public boolean isWritable(Object value) {
        // Null is always writable, whatever types were collected. If no matching setter was found,
        // writableTypes is empty and every non-null value is rejected.
        if(null==value)
            return true;
        for (Class<?> cc:writableTypes){
            if(cc.isInstance(value)){
                return true;
            }
        }
        return false;
    }

    public static Object readMethod(Object bean,String name){
        if(bean instanceof BaseRow){
            return ((BaseRow) bean).getValue(name);
        }
        // A bean that is not a BaseRow reads as null, and writeMethod silently ignores it.
        return null;
    }

    public static void writeMethod(Object bean,String name,Object value){
        if(bean instanceof BaseRow){
            ((BaseRow) bean).setValue(name, value);
        }
    }

    /**
     * Matches public one-argument methods whose name equals the camel-case conversion of "set_" or
     * "write_" plus the column name. Each parameter type is kept in insertion order, so overloads
     * contribute several accepted types.
     */
    private static Set<Class<?>> getWritableTypes(Class<?> clazz,String columnName){
        Set<Class<?>> types=Sets.newLinkedHashSet();
        String setterName=CaseSupport.toCamelcase("set_"+columnName);
        String writerName=CaseSupport.toCamelcase("write_"+columnName);
        for(Method m:clazz.getMethods()){
            if(m.getParameterTypes().length==1){
                if(m.getName().equals(setterName)||m.getName().equals(writerName)){
                    types.add(m.getParameterTypes()[0]);
                }
            }
        }
        return types;
    }
}
