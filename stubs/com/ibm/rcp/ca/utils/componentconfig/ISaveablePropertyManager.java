/* Stand-in for the host's component configuration: reads and saves the component's preferences. */
package com.ibm.rcp.ca.utils.componentconfig;

public interface ISaveablePropertyManager {
    /** The first value of the preference, or null when unset. */
    String getProperty(String name);

    void setProperty(String name, String value);
}
