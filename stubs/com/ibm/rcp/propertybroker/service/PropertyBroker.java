/*
 * Stand-in for the host's property broker: the properties and actions each view declares, and
 * the wires from a view's published property to another view's action. Each publish prints one
 * line, "publish <viewId> <property> = <value>", and runs the wired actions.
 */
package com.ibm.rcp.propertybroker.service;

import com.ibm.rcp.propertybroker.event.PropertyChangeEvent;
import com.ibm.rcp.propertybroker.property.ActionController;
import com.ibm.rcp.propertybroker.property.PropertyController;
import com.ibm.rcp.propertybroker.property.Wire;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class PropertyBroker {
    private static final Logger logger = Logger.getLogger(PropertyBroker.class.getName());

    private final Map<String, PropertyController> properties = new ConcurrentHashMap<>();
    private final Map<String, ActionController> actions = new ConcurrentHashMap<>();
    private final List<Wire> wires = new CopyOnWriteArrayList<>();

    public void addProperty(PropertyController property) {
        properties.put(property.getViewId() + "|" + property.getNamespace() + "|" + property.getName(), property);
    }

    public void addAction(ActionController action) {
        actions.put(action.getViewId() + "|" + action.getName(), action);
    }

    public void addWire(Wire wire) {
        wires.add(wire);
    }

    /** Forgets what a view declared, and its wires, when its container goes. */
    public void removeView(String viewId) {
        properties.values().removeIf(p -> p.getViewId().equals(viewId));
        actions.values().removeIf(a -> a.getViewId().equals(viewId));
        wires.removeIf(w -> w.getSourceViewId().equals(viewId) || w.getTargetViewId().equals(viewId));
    }

    /** Whether a wire starts at the view's property of that namespace. */
    public boolean isWired(String namespace, String property, String viewId) throws PropertyBrokerException {
        for (Wire wire : wires)
            if (wire.getNamespace().equals(namespace) && wire.getProperty().equals(property) && wire.getSourceViewId().equals(viewId))
                return true;
        return false;
    }

    /** A property of that namespace and name that any view declared, or null. */
    public PropertyController getProperty(String namespace, String name) throws PropertyBrokerException {
        for (PropertyController property : properties.values())
            if (property.getNamespace().equals(namespace) && property.getName().equals(name))
                return property;
        return null;
    }

    public PropertyController getProperty(String viewId, String namespace, String name) throws PropertyBrokerException {
        return properties.get(viewId + "|" + namespace + "|" + name);
    }

    public ActionController getAction(String viewId, String name) throws PropertyBrokerException {
        return actions.get(viewId + "|" + name);
    }

    public void publish(String viewId, String property, String value) {
        System.out.println("publish " + viewId + " " + property + " = " + String.valueOf(value).replace("\n", "\\n"));
        for (Wire wire : wires) {
            if (!wire.getSourceViewId().equals(viewId) || !wire.getProperty().equals(property))
                continue;
            ActionController action = actions.get(wire.getTargetViewId() + "|" + wire.getAction());
            if (action == null)
                continue;
            try {
                action.getHandler().execute(new ExecutionEvent(null, Collections.emptyMap(), new PropertyChangeEvent(value, wire), null));
            } catch (ExecutionException e) {
                logger.log(Level.WARNING, "Action " + wire.getAction() + " failed", e);
            }
        }
    }
}
