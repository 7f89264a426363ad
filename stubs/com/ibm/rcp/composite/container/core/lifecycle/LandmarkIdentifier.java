/* Stand-in for the host's composite-application container: names a container's current landmark. */
package com.ibm.rcp.composite.container.core.lifecycle;

public abstract class LandmarkIdentifier {
    public abstract String doBuildLandmark(Object container, Object value);
}
