/*
 * Tests and converts names between lower camel case and lower snake case, using regular
 * expressions for the tests and Guava's CaseFormat for the conversions; null fails both tests.
 */
package com.gitee.selrelor.com4j.basex;

import com.google.common.base.CaseFormat;

/**
 * camel case ({@code setUserName}) and snake case ({@code set_user_name}) of names
 */
public class CaseSupport {

    public static boolean isCamelcase(String name) {
        return null != name && name.matches("[a-z][a-zA-Z0-9]*");
    }

    public static boolean isSnakecase(String name) {
        // "set_user_name" passes, while "set__name" and "name_" fail; "abc" passes both tests.
        return null != name && name.matches("[a-z][a-z0-9]*(_[a-z0-9]+)*");
    }

    public static String toCamelcase(String name) {
        return CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name);
    }

    public static String toSnakecase(String name) {
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, name);
    }
}
