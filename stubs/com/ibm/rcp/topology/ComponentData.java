/*
 * Stand-in for the host's composite-application topology: the one store of a component's
 * settings (its database URL, preferences, landmarks and landmark identifier). It is also the
 * property manager the host hands to the component, saving into the preferences.
 */
package com.ibm.rcp.topology;

import com.ibm.rcp.ca.utils.componentconfig.ISaveablePropertyManager;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentData implements ISaveablePropertyManager {
    private final String url;
    private final Map<String, String[]> preferences = new ConcurrentHashMap<>();
    private volatile Landmark[] landmarks = new Landmark[0];
    private volatile String landmarkIdentifier;

    public ComponentData(String url) {
        this.url = url;
    }

    /** The notes://server/replicaId URL of the database the component shows. */
    public String getUrl() {
        return url;
    }

    /** Empty when unset, never null. */
    public String[] getPreference(String name) {
        String[] values = preferences.get(name);
        return values == null ? new String[0] : values.clone();
    }

    public void setPreference(String name, String... values) {
        preferences.put(name, values.clone());
    }

    public String getProperty(String name) {
        String[] values = getPreference(name);
        return values.length == 0 ? null : values[0];
    }

    public void setProperty(String name, String value) {
        setPreference(name, value);
    }

    public Landmark[] getLandmarks() {
        return landmarks;
    }

    /** The formula that names the current landmark, or null. */
    public String getLandmarkIdentifier() {
        return landmarkIdentifier;
    }

    public void setLandmarks(Landmark[] landmarks, String identifier) {
        this.landmarks = landmarks.clone();
        this.landmarkIdentifier = identifier;
    }
}
