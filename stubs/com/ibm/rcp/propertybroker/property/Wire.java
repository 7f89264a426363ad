/*
 * Stand-in for the host's property broker: a wire from a source view's property (of a namespace)
 * to a target view's action.
 */
package com.ibm.rcp.propertybroker.property;

public class Wire {
    private final String namespace;
    private final String sourceViewId;
    private final String property;
    private final String targetViewId;
    private final String action;

    public Wire(String namespace, String sourceViewId, String property, String targetViewId, String action) {
        this.namespace = namespace;
        this.sourceViewId = sourceViewId;
        this.property = property;
        this.targetViewId = targetViewId;
        this.action = action;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSourceViewId() {
        return sourceViewId;
    }

    public String getProperty() {
        return property;
    }

    public String getTargetViewId() {
        return targetViewId;
    }

    public String getAction() {
        return action;
    }
}
