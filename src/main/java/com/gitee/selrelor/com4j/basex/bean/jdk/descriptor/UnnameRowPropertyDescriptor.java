package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.google.common.primitives.Primitives;

import gu.sql2java.RowMetaData;

import java.beans.IntrospectionException;

/**
 * gu.sql2java.UnnameRow PropertyDescriptor
 */
public class UnnameRowPropertyDescriptor extends BaseRowPropertyDescriptor {

    public UnnameRowPropertyDescriptor(RowMetaData metaData, String name) throws IntrospectionException {
        super(metaData, name);
    }

    /**
     * no generated setters to judge by: null or an instance of the column's type
     */
    @Override
    public boolean isWritable(Object value) {
        // Primitives.wrap makes an int column accept an Integer; null passes even for a primitive
        // column.
        return null == value || Primitives.wrap(getPropertyType()).isInstance(value);
    }
}
