/* Stand-in for the host's property broker: a published value. */
package com.ibm.rcp.propertybroker.property;

public class PropertyValue {
    private final Object value;

    public PropertyValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
