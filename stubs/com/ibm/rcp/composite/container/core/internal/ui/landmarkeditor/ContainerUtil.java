/* Stand-in for the host's landmark editor: reads and saves a container's landmarks and outputs. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

import com.ibm.rcp.ca.utils.componentconfig.WiredProperty;
import com.ibm.rcp.composite.container.core.AppContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContainerUtil {
    public static final String WIRED_PROPERTIES = "com.ibm.rcp.WiredProperties";

    private final AppContainer container;

    public ContainerUtil(AppContainer container) {
        this.container = container;
    }

    public AppContainer getAppContainer() {
        return container;
    }

    /** The component's landmarks; its landmark identifier, if any, is appended to identifier. */
    public Landmark[] getLandmarks(StringBuffer identifier) {
        String id = container.getComponentData().getLandmarkIdentifier();
        if (id != null)
            identifier.append(id);
        return container.getComponentData().getLandmarks();
    }

    public void setLandmarks(Landmark[] landmarks, String identifier) {
        container.getComponentData().setLandmarks(landmarks, identifier);
    }

    /** The component's output properties, from its com.ibm.rcp.WiredProperties preference. */
    public List getAvailableProperties() {
        List<WiredProperty> properties = new ArrayList<>();
        for (String pref : container.getComponentData().getPreference(WIRED_PROPERTIES))
            for (String entry : pref.split(";"))
                if (entry.length() > 0)
                    properties.add(WiredProperty.fromPrefString(entry));
        return properties;
    }

    public List getSuggestedFields(String sourceId, String landmark) {
        return ((ILandmarkConfigurer)container).getSuggestedFields(sourceId, landmark);
    }

    public Map getSuggestedActions() {
        return ((ILandmarkConfigurer)container).getSuggestedActions();
    }
}
