package com.gitee.selrelor.com4j.basex.bean;

import java.lang.reflect.Method;

public interface NoStandardPropertyDescriptor<D, I extends InvokeMethodContext<D>> {

    /**
     * get method
     * <ul>
     * <li>read(Object target,Object[] arguments)
     * <li>readMethod(Object target,String property)
     * </ul>
     */
    public Method getReadMethod(Class<?> type,D descriptor);

    /**
     * arguments must as (Object value)
     * <ul>
     * <li>write(Object target,Object[] arguments)
     * <li>writeMethod(Object target,String property)
     * </ul>
     */
    public Method getWriteMethod(Class<?> type,D descriptor);

    /**
     * @param context
     * @return never be null
     */
    public I beforeInvokeMethod(I context);

    /**
     * @param value
     * @return true as writable
     */
    public boolean isWritable(Object value);

}
