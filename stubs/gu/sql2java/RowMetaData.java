// Stand-in for gu.sql2java.RowMetaData (the gu.sql2java library can't be had here):
// only the members this project calls.
package gu.sql2java;

import com.google.common.base.CaseFormat;

public class RowMetaData {
    public final Class<?> beanType;
    private final String[] columnNames;
    private final Class<?>[] columnTypes;

    public RowMetaData(Class<?> beanType, String[] columnNames, Class<?>[] columnTypes) {
        this.beanType = beanType;
        this.columnNames = columnNames.clone();
        this.columnTypes = columnTypes.clone();
    }

    /**
     * @return the index of the column named {@code name} or its camel-case java name, -1 otherwise
     */
    public int columnIDOf(String name) {
        for (int i = 0; i < columnNames.length; ++i) {
            if (columnNames[i].equals(name)
                    || CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, columnNames[i]).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public String columnNameOf(int id) {
        return id >= 0 && id < columnNames.length ? columnNames[id] : null;
    }

    public Class<?> columnTypeOf(String name) {
        int id = columnIDOf(name);
        return id < 0 ? null : columnTypes[id];
    }
}
