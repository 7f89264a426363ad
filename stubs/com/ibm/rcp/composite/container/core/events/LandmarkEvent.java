/* Stand-in for the host's composite-application container: an event with an id and named data. */
package com.ibm.rcp.composite.container.core.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Event;

public class LandmarkEvent extends Event {
    private final String id;
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public LandmarkEvent(int type) {
        this(type, "");
    }

    public LandmarkEvent(int type, String id) {
        this.type = type;
        this.id = id == null ? "" : id;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setData(String key, Object value) {
        values.put(key, value);
    }

    public Object getData(String key) {
        return values.get(key);
    }
}
