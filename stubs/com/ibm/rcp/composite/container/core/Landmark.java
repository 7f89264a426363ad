/* Stand-in for the host's composite-application container: a landmark and the events it handles. */
package com.ibm.rcp.composite.container.core;

import com.ibm.rcp.composite.container.core.internal.ContainerEvent;

import java.util.Map;

public class Landmark {
    private final String expression;
    private final Map<String, ContainerEvent> events;

    public Landmark(String expression, Map<String, ContainerEvent> events) {
        this.expression = expression;
        this.events = events;
    }

    public String getExpression() {
        return expression;
    }

    /** Null when the landmark does not handle that event. */
    public ContainerEvent getEvent(String id) {
        return events.get(id);
    }
}
