/*
 * JUnit tests for the shared BEAN_SUPPORT instance: nested paths with list indexes, element
 * selectors and map keys, copying with skip flags, and property listing. They also cover
 * public-field classes, case fallback for map keys, and column-typed sql2java rows. The last test
 * runs the openbeans implementation through the same BaseBeanPropertySupport calls.
 */
package com.gitee.selrelor.com4j.basex.bean;

import static com.gitee.selrelor.com4j.basex.bean.BeanPropertySupport.BEAN_SUPPORT;
import static org.junit.Assert.*;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import gu.sql2java.BaseRow;
import gu.sql2java.RowMetaData;
import gu.sql2java.UnnameRow;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanPropertySupportTest {
    public static class Person {
        private String name;
        private Person friend;
        /**
         * Fixed two-element array with no setter, so "phones[1]" can only be written in place.
         */
        private final String[] phones = {"1", "2"};
        private final List<Person> friends = Lists.newArrayList();
        private final Map<String, Object> tags = Maps.newHashMap();
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Person getFriend() { return friend; }
        public void setFriend(Person friend) { this.friend = friend; }
        public String[] getPhones() { return phones; }
        public List<Person> getFriends() { return friends; }
        public Map<String, Object> getTags() { return tags; }
    }

    /**
     * Public fields with no accessors; the final id must be readable but not writeable.
     */
    public static class Fields {
        public String name;
        public final int id = 1;
    }

    /** a row class as sql2java generates it */
    public static class UserRow extends BaseRow {
        /**
         * One String column; the row tests rely on that type to reject an Integer.
         */
        static final RowMetaData META = new RowMetaData(UserRow.class, new String[] {"user_name"}, new Class<?>[] {String.class});
        @Override
        public RowMetaData fetchMetaData() { return META; }
        public void setUserName(String userName) { setValue("user_name", userName); }
    }

    @Test
    public void getsAndSetsNestedNames() throws Exception {
        Person person = new Person();
        // The support creates friend here, and the next line puts that same object in friends, so
        // friends[0] and friends[name=bob] both reach it.
        BEAN_SUPPORT.setProperty(person, "friend.name", "bob");
        person.friends.add(person.friend);
        BEAN_SUPPORT.setProperty(person, "phones[1]", "3");
        // "[0]" indexes the list and "(color)" is a key of the tags map.
        BEAN_SUPPORT.setProperty(person, "friends[0].tags(color)", "red");
        assertEquals("3", BEAN_SUPPORT.getProperty(person, "phones[1]"));
        assertEquals("red", BEAN_SUPPORT.getProperty(person, "friends[name=bob].tags(color)"));
        // A selector that matches no element, or a null link in the path, reads as null rather
        // than throwing.
        assertNull(BEAN_SUPPORT.getProperty(person, "friends[name=eve].name"));
        assertNull(BEAN_SUPPORT.getProperty(person, "friend.friend.name"));
        assertThrows(NoSuchMethodException.class, () -> BEAN_SUPPORT.getProperty(person, "friend.age"));
        // A selector cannot be the last segment of a write path.
        assertThrows(NoSuchMethodException.class, () -> BEAN_SUPPORT.setProperty(person, "friends[name=bob]", null));
        assertThrows(IllegalArgumentException.class, () -> BEAN_SUPPORT.getProperty(person, "phones[1"));
    }

    @Test
    public void copiesWhatDestTakes() {
        Person orig = new Person();
        orig.name = "ann";
        // The friend link points back to orig itself, and the copy must keep that same reference,
        // not a copy of it.
        orig.friend = orig;
        Person dest = new Person();
        BEAN_SUPPORT.copyProperties(dest, orig);
        assertSame(orig, dest.friend);
        Map<String, Object> map = Maps.newHashMap(ImmutableMap.of("name", "", "friend", "not a Person"));
        // With flags false, true, dest keeps "ann": the empty string in the map is not copied.
        BEAN_SUPPORT.copyProperties(dest, map, false, true);
        assertEquals("ann", dest.name);
        // Now friend is null, to show that with flags true, false a null is still skipped while
        // the empty string is copied.
        map.put("friend", null);
        BEAN_SUPPORT.copyProperties(dest, map, true, false);
        assertEquals("", dest.name);
        assertSame(orig, dest.friend);
    }

    @Test
    public void listsAndChecksProperties() throws Exception {
        // Only name and friend come back, because they have both a getter and a setter; phones,
        // friends and tags have getters only.
        assertEquals(ImmutableSet.of("friend", "name"), BEAN_SUPPORT.getPropertyNames(Person.class, 2, false));
        assertEquals(ImmutableSet.of("name"), BEAN_SUPPORT.getPropertyNames(Fields.class, 3, true));
        Person person = new Person();
        // friend is still null, so the nested path is not readable.
        assertFalse(BEAN_SUPPORT.isReadable(person, "friend.name"));
        assertFalse(BEAN_SUPPORT.isReadable(person, "age"));
        person.friend = person;
        BEAN_SUPPORT.clearDescriptors();
        assertTrue(BEAN_SUPPORT.isWriteable(person, "friend.name"));
        Fields fields = new Fields();
        BEAN_SUPPORT.setProperty(fields, "name", "ann");
        assertEquals("ann", fields.name);
        // id is reached as a field, so the read succeeds, but final makes isWriteable false.
        assertEquals(1, BEAN_SUPPORT.getProperty(fields, "id"));
        assertFalse(BEAN_SUPPORT.isWriteable(fields, "id"));
    }

    @Test
    public void mapKeysFallBackToOtherCase() throws Exception {
        Map<String, Object> map = Maps.newHashMap(ImmutableMap.of("user_name", "ann", "homeTown", Maps.newHashMap()));
        // The key home_town is not in the map, but homeTown is, so the write goes into that inner
        // map under zip.
        BEAN_SUPPORT.setProperty(map, "home_town.zip", 1);
        assertEquals("ann", BEAN_SUPPORT.getProperty(map, "userName"));
        assertEquals(1, BEAN_SUPPORT.getProperty(map, "homeTown.zip"));
    }

    @Test
    public void rowsTakeOnlyValuesOfTheirColumnType() throws Exception {
        UserRow row = new UserRow();
        BEAN_SUPPORT.setProperty(row, "userName", "ann");
        assertEquals("ann", BEAN_SUPPORT.getProperty(row, "user_name"));
        assertThrows(IllegalArgumentException.class, () -> BEAN_SUPPORT.setProperty(row, "user_name", 1));
        UnnameRow unnameRow = new UnnameRow(new RowMetaData(UnnameRow.class, new String[] {"age"}, new Class<?>[] {Integer.class}));
        BEAN_SUPPORT.setProperty(unnameRow, "age", 2);
        assertThrows(IllegalArgumentException.class, () -> BEAN_SUPPORT.setProperty(unnameRow, "age", "2"));
        // A mismatched column type is skipped silently here, whereas setProperty throws for the
        // same mismatch.
        BEAN_SUPPORT.copyProperties(row, ImmutableMap.of("user_name", 3));
        assertEquals("ann", row.getValue("user_name"));
        assertEquals(2, BEAN_SUPPORT.getProperty(unnameRow, "age"));
    }

    @Test
    public void openbeansImplementationWorksOnGettersAndSetters() throws Exception {
        // The openbeans implementation has its own singleton and is used only through the shared
        // base type.
        BaseBeanPropertySupport support = com.gitee.selrelor.com4j.basex.bean.openbeans.BeanPropertySupportImpl.BEAN_SUPPORT;
        Person person = new Person();
        // friend starts null, so this creates friend and then adds the color entry to its tags.
        support.setProperty(person, "friend.tags(color)", "red");
        assertEquals("red", support.getProperty(person, "friend.tags(color)"));
        Person dest = new Person();
        support.copyProperties(dest, person);
        assertSame(person.friend, dest.friend);
        assertEquals(ImmutableSet.of("friend", "name"), support.getPropertyNames(Person.class, 3, false));
        support.clearDescriptors();
        assertTrue(support.isWriteable(person, "friend.name"));
        // friend.friend is null, so the path is not readable.
        assertFalse(support.isReadable(person, "friend.friend.name"));
        assertThrows(NoSuchMethodException.class, () -> support.getProperty(person, "age"));
    }
}
