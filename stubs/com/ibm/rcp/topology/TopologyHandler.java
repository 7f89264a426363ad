/*
 * Stand-in for the host's composite-application topology service: the ComponentData of each
 * component on the page, by full view id. The host registers it as an OSGi service.
 */
package com.ibm.rcp.topology;

import com.ibm.rcp.propertybroker.swt.SWTHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.ui.IViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

public class TopologyHandler {
    private final Map<String, ComponentData> components = new ConcurrentHashMap<>();

    public void setComponentData(String viewId, ComponentData data) {
        components.put(viewId, data);
    }

    /** Null when no component has that view id. */
    public ComponentData getComponentData(String viewId) {
        return components.get(viewId);
    }

    /** The data of a view part's component, as the host's runtime finds it through the service. */
    public static ComponentData find(IViewPart part) {
        BundleContext context = FrameworkUtil.getBundle(TopologyHandler.class).getBundleContext();
        ServiceReference<?> ref = context.getServiceReference(TopologyHandler.class.getName());
        return ref == null ? null : ((TopologyHandler)context.getService(ref)).getComponentData(SWTHelper.getFullViewID(part));
    }
}
