/*
 * Stand-in for the host's component configuration: an output property of a component, kept in
 * the com.ibm.rcp.WiredProperties preference as "id,direction,type,displayName" entries.
 */
package com.ibm.rcp.ca.utils.componentconfig;

public class WiredProperty {
    private final String id;
    private final String displayName;
    private final String type;
    private final String direction;

    public WiredProperty(String id, String displayName, String type, String direction) {
        this.id = id;
        this.displayName = displayName;
        this.type = type;
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String toPrefString() {
        return id + "," + direction + "," + (type == null ? "" : type) + "," + displayName;
    }

    public static WiredProperty fromPrefString(String pref) {
        String[] parts = pref.split(",", 4);
        return new WiredProperty(parts[0], parts[3], parts[2].isEmpty() ? null : parts[2], parts[1]);
    }
}
