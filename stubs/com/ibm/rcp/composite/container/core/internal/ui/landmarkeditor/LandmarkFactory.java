/* Stand-in for the host's landmark editor: makes the saved landmark model. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

public class LandmarkFactory {
    public static Landmark createLandmark() {
        return new Landmark();
    }

    public static Event createEvent() {
        return new Event();
    }

    public static Operation createOperation(String type, String property, String field) {
        return new Operation(type, property, field);
    }
}
