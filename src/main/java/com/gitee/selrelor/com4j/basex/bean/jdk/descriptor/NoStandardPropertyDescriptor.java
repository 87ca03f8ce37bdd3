/*
 * Binds the generic descriptor contract to java.beans PropertyDescriptor and the jdk
 * InvokeMethodContext, adding no members.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.gitee.selrelor.com4j.basex.bean.jdk.InvokeMethodContext;

import java.beans.PropertyDescriptor;

public interface NoStandardPropertyDescriptor extends com.gitee.selrelor.com4j.basex.bean.NoStandardPropertyDescriptor<PropertyDescriptor, InvokeMethodContext> {}
