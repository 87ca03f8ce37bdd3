package com.gitee.selrelor.com4j.basex.bean.jdk.descriptor;

import com.gitee.selrelor.com4j.basex.bean.jdk.InvokeMewthodContext;

import java.beans.PropertyDescriptor;

public interface NoStandardPropertyDescriptor extends com.gitee.selrelor.com4j.basex.bean.NoStandardPropertyDescriptor<PropertyDescriptor, InvokeMewthodContext> {}
