/*
 * Callback contract for walking a nested property path node by node, with each call receiving the
 * shared NestedContext. beforeVisit runs at the first node, beforeNext and afterNext run around
 * each step, and lastNode runs at the end node. Returning false from beforeNext stops the walk.
 */
package com.gitee.selrelor.com4j.basex.bean;

import java.lang.reflect.InvocationTargetException;

public interface NestedNodeVisitor {
    /**
     * located at the first node
     */
    boolean beforeVisit(BaseBeanPropertySupport.NestedContext nestedContext);

    /**
     * return false can stop continue
     */
    boolean beforeNext(BaseBeanPropertySupport.NestedContext nestedContext)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException;

    boolean afterNext(BaseBeanPropertySupport.NestedContext nestedContext)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException;

    /**
     * located at the end node
     */
    boolean lastNode(BaseBeanPropertySupport.NestedContext nestedContext)
            throws InvocationTargetException, NoSuchMethodException,
            IllegalAccessException;
}
