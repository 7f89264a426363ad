/*
 * Stand-in for the host's composite-application container: an action of a landmark event. It
 * publishes its property, computed from its field.
 */
package com.ibm.rcp.composite.container.core.actions;

import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

import java.util.List;

public abstract class Action {
    protected String property;
    protected String field;
    private String id;
    private String name;

    public abstract void execute(AppContainer container, LandmarkEvent event, Object data);

    public abstract List getSuggestedFields(AppContainer container, String fieldCategory, String fieldType);

    /** The help text the landmark editor shows for the action. */
    public abstract String getHHelp();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setField(String field) {
        this.field = field;
    }

    /** The name, as lists of actions show it. */
    public String toString() {
        return name;
    }
}
