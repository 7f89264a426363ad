/*
 * Stand-in for the host's CSI views: one row of a view, the document's URL and column values.
 * Plain data, read off the UI thread too.
 */
package com.ibm.csi.types;

public class DocumentSummary {
    private final String url;
    private final String[] columns;

    /** A null server is the local one. */
    public DocumentSummary(String server, String replicaId, String unid, String[] columns) {
        this.url = "Notes://" + (server == null ? "" : server) + "/" + replicaId + "/0/" + unid + "?OpenDocument";
        this.columns = columns.clone();
    }

    public String getUrl() {
        return url;
    }

    /** Null when the view has no such column. */
    public DocumentSummaryColumn getColumn(int index) {
        return index >= 0 && index < columns.length ? new DocumentSummaryColumn(columns[index]) : null;
    }
}
