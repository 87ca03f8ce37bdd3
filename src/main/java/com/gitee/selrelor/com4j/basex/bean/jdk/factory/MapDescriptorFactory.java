/*
 * Describes a Map entry as a property for any Map bean and never returns null for one. keyOf looks
 * for the name as given, then converted between camel case and snake case. When no matching key
 * exists, the descriptor falls back to the original name.
 */
package com.gitee.selrelor.com4j.basex.bean.jdk.factory;

import com.gitee.selrelor.com4j.basex.CaseSupport;
import com.gitee.selrelor.com4j.basex.annotations.ActiveOnClass;
import com.gitee.selrelor.com4j.basex.bean.jdk.descriptor.MapPropertyDescriptor;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Map;

/**
 * create java.util.Map PropertyDescriptor
 */
@ActiveOnClass(Map.class)
public class MapDescriptorFactory implements PropertyDescriptorFactory {

    /* (non-Javadoc)
     * @see com.gitee.selrelor.com4j.basex.bean.jdk.factory.PropertyDescriptorFactory#descriptorOf(java.lang.Object, java.lang.String)
     */
    @Override
    public PropertyDescriptor descriptorOf(Object bean, String name)
            throws IntrospectionException {
        if(bean instanceof Map){
            Map<?,?> map=(Map<?,?>)bean;
            String key=keyOf(map, name);
            if(null!=key){
                return new MapPropertyDescriptor(null, key);
            }
            // No existing key matched, so the name as passed is used; it may be null.
            return new MapPropertyDescriptor(null, name);
        }
        return null;
    }

    /**
     * Camel-case names are retried in snake case, and snake-case names in camel case. A name that
     * is neither is tried only as given, and a null name returns null.
     */
    private static String keyOf(Map<?,?> map,String name){
        if(null!=name){
            if(map.containsKey(name)){
                return name;
            }else if(CaseSupport.isCamelcase(name)){
                name=CaseSupport.toSnakecase(name);
                if(map.containsKey(name)){
                    return name;
                }
            }else if(CaseSupport.isSnakecase(name)){
                name=CaseSupport.toCamelcase(name);
                if(map.containsKey(name)){
                    return name;
                }
            }
        }
        return null;
    }

}
