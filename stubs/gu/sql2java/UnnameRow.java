// Stand-in for gu.sql2java.UnnameRow (the gu.sql2java library can't be had here):
// only the members this project calls.
package gu.sql2java;

public class UnnameRow extends BaseRow {
    private final RowMetaData metaData;

    public UnnameRow(RowMetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public RowMetaData fetchMetaData() {
        return metaData;
    }
}
