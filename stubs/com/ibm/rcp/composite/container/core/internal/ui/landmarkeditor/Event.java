/* Stand-in for the host's landmark editor: a saved event of a landmark and its operations. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

public class Event {
    private String id;
    private Operation[] operations = new Operation[0];

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Operation[] getOperations() {
        return operations;
    }

    public void setOperations(Operation[] operations) {
        this.operations = operations;
    }
}
