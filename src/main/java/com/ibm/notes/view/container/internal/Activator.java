package com.ibm.notes.view.container.internal;

import com.ibm.rcp.topology.TopologyHandler;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.notes.view.container"; //$NON-NLS-1$
        public static final String PROJECT_NAME = "com.ibm.notes.view.container"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	private ServiceTracker topologyHandlerTracker;

	/**
	 * The constructor
	 */
	public Activator() {
	    // Sets the shared instance that getDefault returns. It stays null until the framework
	    // constructs this class, and it is null again after stop.
	    plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Tracks the topology handler service until the bundle is stopped
		topologyHandlerTracker = new ServiceTracker(context, TopologyHandler.class.getName(), null);
		topologyHandlerTracker.open();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault already returns null while shutdown runs.
		plugin = null;
		super.stop(context);

		topologyHandlerTracker.close();
	}	

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public TopologyHandler getTH() {
		// Returns null when no TopologyHandler service is currently registered. Only usable
		// between start and stop, while the tracker exists.
		return (TopologyHandler)topologyHandlerTracker.getService();
	}
}
