/* Stand-in for the host's property broker: the trigger of a wired action, its value and its wire. */
package com.ibm.rcp.propertybroker.event;

import com.ibm.rcp.propertybroker.property.PropertyValue;
import com.ibm.rcp.propertybroker.property.Wire;

public class PropertyChangeEvent {
    private final PropertyValue value;
    private final Wire wire;

    public PropertyChangeEvent(Object value, Wire wire) {
        this.value = new PropertyValue(value);
        this.wire = wire;
    }

    public PropertyValue getPropertyValue() {
        return value;
    }

    public Wire getWireDefinition() {
        return wire;
    }
}
