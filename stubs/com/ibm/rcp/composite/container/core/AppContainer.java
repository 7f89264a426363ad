/*
 * Stand-in for the host's composite-application container: joins a view part to its component's
 * settings (ComponentData), its landmarks and actions, and the property broker.
 */
package com.ibm.rcp.composite.container.core;

import com.ibm.rcp.composite.container.core.actions.Action;
import com.ibm.rcp.composite.container.core.events.EventHandler;
import com.ibm.rcp.composite.container.core.internal.ContainerEvent;
import com.ibm.rcp.composite.container.core.internal.registry.ContainerRegistry;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Event;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Operation;
import com.ibm.rcp.composite.container.core.lifecycle.LandmarkIdentifier;
import com.ibm.rcp.propertybroker.service.PropertyBroker;
import com.ibm.rcp.propertybroker.service.PropertyBrokerFactory;
import com.ibm.rcp.propertybroker.swt.SWTHelper;
import com.ibm.rcp.topology.ComponentData;
import com.ibm.rcp.topology.TopologyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.ui.IViewPart;

public abstract class AppContainer {
    private static final Map<String, AppContainer> containers = new ConcurrentHashMap<>();

    protected IViewPart part;
    protected String viewId;
    protected ComponentData compData;
    protected Object lmi;

    public AppContainer(IViewPart part) {
        this.part = part;
        this.viewId = SWTHelper.getFullViewID(part);
        this.compData = TopologyHandler.find(part);
        containers.put(viewId, this);
        initialize(viewId, compData);
    }

    /** The container of a view, for the host's landmark editor; null when there is none. */
    public static AppContainer getContainer(String viewId) {
        return containers.get(viewId);
    }

    /** Called once the part, view id and component data are set; subclasses register here. */
    protected void initialize(String viewId, ComponentData componentData) {
    }

    public abstract List getSuggestedFields(String sourceId, String landmark);

    public IViewPart getContainerPart() {
        return part;
    }

    public String getViewId() {
        return viewId;
    }

    public ComponentData getComponentData() {
        return compData;
    }

    /** The id of the plug-in that contributes the part; the actions are registered under it. */
    public String getPrimaryId() {
        return part.getSite().getPluginId();
    }

    public PropertyBroker getBroker() {
        return PropertyBrokerFactory.getBroker();
    }

    public String getLineDelimiter() {
        return "\n";
    }

    public String getValueDelimiter() {
        return ",";
    }

    /** The component's landmarks, each operation a fresh action with its property and field. */
    public Landmark[] getLandmarks() {
        List<Landmark> landmarks = new ArrayList<>();
        for (com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark mark : compData.getLandmarks()) {
            Map<String, ContainerEvent> events = new HashMap<>();
            for (Event event : mark.getEvents()) {
                List<Action> actions = new ArrayList<>();
                for (Operation op : event.getOperations()) {
                    Action action = ContainerRegistry._instance.getAction(getPrimaryId(), op.getType());
                    if (action != null) {
                        action.setProperty(op.getProperty());
                        action.setField(op.getField());
                        actions.add(action);
                    }
                }
                events.put(event.getId(), new ContainerEvent(actions.toArray(new Action[0])));
            }
            landmarks.add(new Landmark(mark.getExpression(), events));
        }
        return landmarks.toArray(new Landmark[0]);
    }

    /** The formula that names the current landmark, or null. */
    public Object getLandmarkIdentifier() {
        return compData.getLandmarkIdentifier();
    }

    /** The current landmark, or null when the identifier cannot build one. */
    public String getLandmark(Object owner) {
        Object identifier = getLandmarkIdentifier();
        return identifier instanceof LandmarkIdentifier ? ((LandmarkIdentifier)identifier).doBuildLandmark(this, owner) : null;
    }

    /** A landmark applies when its expression is "*" or the current landmark. */
    public boolean checkLandmark(Landmark landmark, String current, Object owner) {
        return landmark.getExpression().equals("*") || landmark.getExpression().equals(current);
    }

    public EventHandler getEventHandler(Landmark landmark, String event) {
        return new EventHandler(this);
    }

    public Map getAvailableEvents() {
        return new HashMap();
    }

    public void publishProperty(String name, String value) {
        getBroker().publish(viewId, name, value);
    }

    /** An empty landmark (no identifier, or no current document) is not published. */
    public void publishCurrentLandmark(String landmark) {
        if (landmark.length() > 0)
            publishProperty("CurrentLandmark", landmark);
    }

    public void publishLandmark(String expression, String landmark) {
        if (landmark.length() > 0)
            publishProperty("Landmark", expression);
    }

    public void dispose() {
        containers.remove(viewId, this);
        getBroker().removeView(viewId);
    }
}
