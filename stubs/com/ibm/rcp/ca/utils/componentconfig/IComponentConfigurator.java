/* Stand-in for the host's component configuration: a part that takes the component's property manager. */
package com.ibm.rcp.ca.utils.componentconfig;

public interface IComponentConfigurator {
    void setSaveablePropertyManager(ISaveablePropertyManager manager);
}
