/*
 * Reuses BaseRowDescriptorFactory for UnnameRow beans. Its own @ActiveOnClass makes the inherited
 * class check and cache apply to UnnameRow, and createDescriptor returns an
 * UnnameRowPropertyDescriptor instead.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.factory;

import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClass;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.UnnameRowPropertyDescriptor;

import gu.sql2java.RowMetaData;
import gu.sql2java.UnnameRow;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

@ActiveOnClass(UnnameRow.class)
public class UnnameRowDescriptorFactory extends BaseRowDescriptorFactory{
    /* (non-Javadoc)
     * @see com.gitee.selrelor.com4j.basex.bean.jdk.factory.BaseRowDescriptorFactory#createDescriptor(gu.sql2java.RowMetaData, java.lang.String)
     */
    @Override
    protected PropertyDescriptor createDescriptor(RowMetaData metaData,
            String name) throws IntrospectionException {
        return new UnnameRowPropertyDescriptor(metaData, name);
    }

}
