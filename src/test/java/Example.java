/*
 * Shows how one BeanPropertySupport instance reads and writes dotted property paths on a bean, a
 * map and an sql2java row, then copies one bean into another. A name set under one spelling is
 * read back under the other, snake_case or camelCase.
 */
import com.gitee.selrelor.com4j.basex.bean.BeanPropertySupport;

import gu.sql2java.RowMetaData;
import gu.sql2java.UnnameRow;

import java.util.HashMap;
import java.util.Map;

public class Example {
    public static class Person {
        private String name;
        private Person friend;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Person getFriend() { return friend; }
        public void setFriend(Person friend) { this.friend = friend; }
    }

    public static void main(String[] args) throws Exception {
        BeanPropertySupport support = BeanPropertySupport.BEAN_SUPPORT;
        Person person = new Person();
        support.setProperty(person, "name", "Alice");
        // friend is still null here; the test getsAndSetsNestedNames relies on this kind of call
        // creating the intermediate Person.
        support.setProperty(person, "friend.name", "Bob");
        System.out.println("friend.name: " + support.getProperty(person, "friend.name"));

        Map<String, Object> map = new HashMap<>();
        map.put("user_name", "Carol");
        support.setProperty(map, "age", 42);
        // The map holds only the key user_name, so reading userName depends on the support also
        // trying the other case form.
        System.out.println("map userName: " + support.getProperty(map, "userName") + ", map: " + map);

        UnnameRow row = new UnnameRow(new RowMetaData(UnnameRow.class, new String[] {"user_name"}, new Class<?>[] {String.class}));
        // "userName" still reaches the user_name column, because RowMetaData.columnIDOf also
        // accepts the camelCase form of each column name.
        support.setProperty(row, "userName", support.getProperty(person, "name"));
        System.out.println("row user_name: " + support.getProperty(row, "user_name"));

        Person copy = new Person();
        // The test copiesWhatDestTakes shows friend is copied as the same reference, so copy and
        // person share one friend object.
        support.copyProperties(copy, person);
        System.out.println("copy: " + copy.getName() + ", friend.name: " + support.getProperty(copy, "friend.name"));
    }
}
