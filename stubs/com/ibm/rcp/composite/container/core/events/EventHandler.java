/* Stand-in for the host's composite-application container: runs the actions of an event. */
package com.ibm.rcp.composite.container.core.events;

import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.actions.Action;
import com.ibm.rcp.composite.container.core.internal.ContainerEvent;

public class EventHandler {
    protected AppContainer container;

    public EventHandler(AppContainer container) {
        this.container = container;
    }

    public void handleEvent(ContainerEvent event, LandmarkEvent landmarkEvent, Object owner) {
        for (Action action : event.getActions())
            action.execute(container, landmarkEvent, owner);
    }
}
