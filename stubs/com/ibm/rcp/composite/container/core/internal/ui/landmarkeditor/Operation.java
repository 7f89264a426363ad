/* Stand-in for the host's landmark editor: a saved operation, an action type with its property and field. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

public class Operation {
    private final String type;
    private final String property;
    private final String field;

    Operation(String type, String property, String field) {
        this.type = type;
        this.property = property;
        this.field = field;
    }

    public String getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public String getField() {
        return field;
    }
}
