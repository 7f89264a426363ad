/* Stand-in for the host's CSI views: the value of one column of a view row. */
package com.ibm.csi.types;

public class DocumentSummaryColumn {
    private final String value;

    public DocumentSummaryColumn(String value) {
        this.value = value;
    }

    public String getColumnValue() {
        return value;
    }
}
