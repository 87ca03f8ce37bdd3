// Stand-in for gu.sql2java.BaseRow (the gu.sql2java library can't be had here):
// only the members this project calls.
package gu.sql2java;

import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRow {
    private final Map<Integer, Object> values = new HashMap<>();

    public abstract RowMetaData fetchMetaData();

    public Object getValue(String name) {
        return values.get(fetchMetaData().columnIDOf(name));
    }

    public void setValue(String name, Object value) {
        int id = fetchMetaData().columnIDOf(name);
        Preconditions.checkArgument(id >= 0, "no column %s", name);
        values.put(id, value);
    }
}
