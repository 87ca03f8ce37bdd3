/*
 * Resolves dotted property paths on beans and reads or writes the last node, leaving
 * single-property access and method lookup to subclasses. A NestedContext splits the path and
 * tracks the current node index and the object holding that node. Walker moves it through every
 * node but the last, reading each one through read and, when writing, creating null intermediates
 * with tryConstructIfNull. getProperty then reads the final node, while setProperty's walk writes
 * it in lastNode. Indexed, mapped and searched access are built on getSimpleProperty, and
 * copyProperties and the readable/writable checks reuse the same walk.
 */
package com.gitee.selrelor.com4j.basex.bean;

import com.gitee.selrelor.com4j.basex.bean.exception.BeanPropertyRuntimeException;
import com.google.common.base.Preconditions;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nested names: nodes {@code prop}, {@code prop[N]}, {@code prop(key)} or {@code prop[field=value]} joined by '.'
 */
public abstract class BaseBeanPropertySupport {
    /**
     * Group 1 is the property name; group 2 is an index, group 3 a map key, and groups 4 and 5 a
     * search field and value, with at most one form per node. Example: "items[id=7]" gives groups
     * 1, 4 and 5 as items, id and 7, and "attrs(color)" gives group 3 as color.
     */
    private static final Pattern NODE = Pattern.compile("([^\\[(]+)(?:\\[(\\d+)]|\\((.*)\\)|\\[([^=\\]]+)=(.*)])?");

    /**
     * The state of a walk: the bean, the name, its nodes, the node reached and the object holding it.
     */
    public static class NestedContext {
        private final Object bean;
        private final String name;
        private final String[] nodes;
        /**
         * Position in nodes of the node being handled; it starts at 0.
         */
        private int index;
        /**
         * Holder of the node at index: it starts as the bean and is replaced by each intermediate
         * read; null ends a read walk.
         */
        private Object value;

        private NestedContext(Object bean, String name) {
            this.bean = bean;
            this.name = Preconditions.checkNotNull(name, "name is null");
            // Splits on every '.', so a key or search value cannot hold a dot: "m(a.b)" becomes
            // "m(a" and "b)", and the first of these fails the pattern.
            this.nodes = name.split("\\.");
            this.value = bean;
        }

        private Matcher node() {
            Matcher matcher = NODE.matcher(nodes[index]);
            // A rejected node throws IllegalArgumentException, which getProperty and setProperty
            // pass on and the readable/writable checks turn into false.
            Preconditions.checkArgument(matcher.matches(), "invalid node '%s' in %s", nodes[index], name);
            return matcher;
        }
    }

    /**
     * With write false, the walk stops at the first null; with write true, it creates missing
     * intermediates and then stores value in the last node.
     */
    private class Walker implements NestedNodeVisitor {
        private final boolean write;
        private final Object value;

        private Walker(boolean write, Object value) {
            this.write = write;
            this.value = value;
        }

        @Override
        public boolean beforeVisit(NestedContext context) {
            // A read walk over a null bean or a null intermediate ends here, leaving context.value
            // null so that getProperty returns null.
            return write || null != context.value;
        }

        @Override
        public boolean beforeNext(NestedContext context)
                throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            Object next = read(context);
            // When writing, a null intermediate is replaced by a new object that is already set on
            // its holder; the name passed is the raw node text, so for "list[0]" it is "list[0]".
            context.value = write ? tryConstructIfNull(next, context.value, context.nodes[context.index], null) : next;
            return true;
        }

        @Override
        public boolean afterNext(NestedContext context) {
            // Runs after index advances, so a null read from the previous node stops a read walk
            // before the next node is parsed.
            return beforeVisit(context);
        }

        @Override
        public boolean lastNode(NestedContext context)
                throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            // Reads end without touching the last node, and the caller reads it from the returned
            // context; writes pick a writer by the same group order as read, and a searched node
            // has no writer.
            Matcher node = context.node();
            if (!write) {
                return true;
            } else if (null != node.group(2)) {
                setIndexedProperty(context.value, node.group(1), Integer.parseInt(node.group(2)), value);
            } else if (null != node.group(3)) {
                setMappedProperty(context.value, node.group(1), node.group(3), value);
            } else if (null != node.group(4)) {
                throw new NoSuchMethodException("can't write the searched node " + node.group());
            } else {
                setSimpleProperty(context.value, node.group(1), value);
            }
            return true;
        }

        private NestedContext visit(Object bean, String name)
                throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            NestedContext context = new NestedContext(bean, name);
            if (beforeVisit(context)) {
                // Runs nodes.length - 1 steps: for "a.b.c" it reads a and then b, leaving index 2
                // and the holder b for lastNode; a single-node name skips the loop.
                while (context.index < context.nodes.length - 1) {
                    if (!beforeNext(context)) {
                        return context;
                    }
                    ++context.index;
                    if (!afterNext(context)) {
                        return context;
                    }
                }
                lastNode(context);
            }
            return context;
        }
    }

    /**
     * Dispatches on the node's form to the matching getter, using context.value as the holder; a
     * plain node falls through to getSimpleProperty.
     */
    private Object read(NestedContext context)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Matcher node = context.node();
        if (null != node.group(2)) {
            return getIndexedProperty(context.value, node.group(1), Integer.parseInt(node.group(2)));
        } else if (null != node.group(3)) {
            return getMappedProperty(context.value, node.group(1), node.group(3));
        } else if (null != node.group(4)) {
            return getSearchedProperty(context.value, node.group(1), node.group(4), node.group(5));
        }
        return getSimpleProperty(context.value, node.group(1));
    }

    /**
     * @return null when a node on the way is null
     * @throws NoSuchMethodException a property does not exist or can't be read
     */
    public Object getProperty(Object bean, String name)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        NestedContext context = new Walker(false, null).visit(bean, name);
        // A null value means the walk stopped early; otherwise the context sits at the last node,
        // and read fetches it.
        return null == context.value ? null : read(context);
    }

    /**
     * a null node on the way is made with {@link #tryConstructIfNull}
     * @throws NoSuchMethodException a property does not exist or can't be read or written
     */
    public void setProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        new Walker(true, value).visit(bean, name);
    }

    protected abstract Object getSimpleProperty(Object bean, String name)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;

    protected abstract void setSimpleProperty(Object bean, String name, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;

    /**
     * Lists use List.get, which throws for an index past the end; any other non-null value goes to
     * Array.get, which throws IllegalArgumentException for a non-array; a null property yields
     * null.
     */
    protected Object getIndexedProperty(Object bean, String name, int index)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object property = getSimpleProperty(bean, name);
        if (property instanceof List) {
            return ((List<?>) property).get(index);
        }
        return null == property ? null : Array.get(property, index);
    }

    protected Object getMappedProperty(Object bean, String name, String key)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // A non-Map value throws ClassCastException; a null map or a missing key gives null.
        Map<?, ?> property = (Map<?, ?>) getSimpleProperty(bean, name);
        return null == property ? null : property.get(key);
    }

    protected Object getSearchedProperty(Object bean, String name, String field, Object conditionValue)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object property = getSimpleProperty(bean, name);
        // Only Object[] arrays become a list; any other non-null value must be a Collection to
        // pass the cast below.
        property = property instanceof Object[] ? Arrays.asList((Object[]) property) : property;
        for (Object element : null == property ? Arrays.asList() : (Collection<?>) property) {
            Object value = null == element ? null : getSimpleProperty(element, field);
            // Compares by text, so a field holding Integer 7 matches the path value "7"; null
            // elements and null fields are skipped, and the first match wins, with none giving
            // null.
            if (null != value && value.toString().equals(String.valueOf(conditionValue))) {
                return element;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected void setIndexedProperty(Object bean, String name, int index, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // The element must already exist: List.set needs an index below the list's size, and
        // arrays are not grown.
        Object property = getSimpleProperty(bean, name);
        if (property instanceof List) {
            ((List<Object>) property).set(index, value);
        } else {
            Array.set(property, index, value);
        }
    }

    /**
     * The property must be a non-null Map that accepts put; the key is added or its value
     * replaced.
     */
    @SuppressWarnings("unchecked")
    protected void setMappedProperty(Object bean, String name, String key, Object value)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ((Map<String, Object>) getSimpleProperty(bean, name)).put(key, value);
    }

    /**
     * @return {@code nestedBean}, or when null a new {@code expectType} set to the property
     */
    protected Object tryConstructIfNull(Object nestedBean, Object bean, String name, Class<?> expectType)
            throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Only a null nestedBean is replaced; with no expectType, the type is the first parameter
        // of the write method returned by methodOf.
        if (null == nestedBean) {
            try {
                Class<?> type = null == expectType ? methodOf(bean, name, true).getParameterTypes()[0] : expectType;
                // Needs a public no-argument constructor, otherwise getConstructor throws
                // NoSuchMethodException; an abstract class's InstantiationException is wrapped in
                // BeanPropertyRuntimeException.
                nestedBean = type.getConstructor().newInstance();
            } catch (InstantiationException e) {
                throw new BeanPropertyRuntimeException(e);
            }
            // Stored on the holder before it is returned, so the walk continues on an object that
            // is already attached.
            setSimpleProperty(bean, name, nestedBean);
        }
        return nestedBean;
    }

    public void copyProperties(Object dest, Object orig) {
        copyProperties(dest, orig, false, false);
    }

    /**
     * @param ignoreEmpty leave out "", empty Collection, Map or array values
     */
    public void copyProperties(Object dest, Object orig, boolean ignoreNull, boolean ignoreEmpty) {
        // A Map source supplies its keys as names and its entries as values; any other source
        // supplies its readable properties, public fields included.
        Map<?, ?> map = orig instanceof Map ? (Map<?, ?>) orig : null;
        try {
            for (Object key : null != map ? map.keySet() : getPropertyNames(orig.getClass(), 1, true)) {
                String name = String.valueOf(key);
                // Names that dest can't write are skipped; isWriteable turns every error into
                // false.
                if (!isWriteable(dest, name)) {
                    continue;
                }
                Object value = null != map ? map.get(key) : getSimpleProperty(orig, name);
                // Example: with ignoreEmpty true and ignoreNull false, "" and an empty list are
                // skipped but null is still copied.
                if (!(ignoreNull && null == value) && !(ignoreEmpty && isEmpty(value))) {
                    // Only IllegalArgumentException is dropped for a single property; the checked
                    // failures below stop the copy, leaving the properties copied so far in place.
                    try {
                        setSimpleProperty(dest, name, value);
                    } catch (IllegalArgumentException e) {
                        // dest can't take the value
                    }
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new BeanPropertyRuntimeException(e);
        }
    }

    private static boolean isEmpty(Object value) {
        return "".equals(value) || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                || (value instanceof Map && ((Map<?, ?>) value).isEmpty())
                || (null != value && value.getClass().isArray() && Array.getLength(value) == 0);
    }

    /**
     * @param rw bit 1 (value 1) keeps the readable ones, bit 2 (value 2) the writable ones, 0 keeps all
     * @param lenient count public instance fields too
     * @return the property names of {@code beanClass}, {@code class} left out
     */
    public abstract Set<String> getPropertyNames(Class<?> beanClass, int rw, boolean lenient);

    /**
     * Example: rw 3 needs both, so a read-only property gives true && false = false; with rw 0,
     * both terms are true.
     */
    protected static boolean acceptRw(int rw, boolean readable, boolean writable) {
        return ((rw & 1) == 0 || readable) && ((rw & 2) == 0 || writable);
    }

    /**
     * @return false when the path can't be followed
     */
    public boolean isReadable(Object bean, String name) {
        return hasMethod(bean, name, false);
    }

    public boolean isWriteable(Object bean, String name) {
        return hasMethod(bean, name, true);
    }

    private boolean hasMethod(Object bean, String name, boolean write) {
        try {
            // Walks by reading only, so nothing is created; the plain name of the last node is
            // looked up on its holder, so for "list[0]" the list property is the one checked.
            NestedContext context = new Walker(false, null).visit(bean, name);
            return null != methodOf(context.value, context.node().group(1), write);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return the read (write) method of the property, null when it has none
     */
    protected Method methodOf(Object bean, String name, boolean write) throws NoSuchMethodException {
        // Without an override, isReadable and isWriteable always give false, and
        // tryConstructIfNull with no expectType throws.
        throw new UnsupportedOperationException();
    }

    public abstract void clearDescriptors();
}
