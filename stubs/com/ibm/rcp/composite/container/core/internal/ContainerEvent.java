/* Stand-in for the host's composite-application container: the actions a landmark runs on an event. */
package com.ibm.rcp.composite.container.core.internal;

import com.ibm.rcp.composite.container.core.actions.Action;

public class ContainerEvent {
    private final Action[] actions;

    public ContainerEvent(Action[] actions) {
        this.actions = actions;
    }

    public Action[] getActions() {
        return actions;
    }
}
