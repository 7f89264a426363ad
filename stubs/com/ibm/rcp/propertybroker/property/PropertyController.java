/* Stand-in for the host's property broker: a property a view declared. */
package com.ibm.rcp.propertybroker.property;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PropertyController {
    private final String viewId;
    private final String namespace;
    private final String name;
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private String title;

    public PropertyController(String viewId, String namespace, String name) {
        this.viewId = viewId;
        this.namespace = namespace;
        this.name = name;
    }

    public String getViewId() {
        return viewId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void addData(String key, String value) {
        data.put(key, value);
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
