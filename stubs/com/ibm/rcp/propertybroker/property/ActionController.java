/* Stand-in for the host's property broker: an action a view declared, run by its handler. */
package com.ibm.rcp.propertybroker.property;

import org.eclipse.core.commands.IHandler;

public class ActionController {
    private final String viewId;
    private final String name;
    private final IHandler handler;
    private String title;
    private String description;

    public ActionController(String viewId, String name, IHandler handler) {
        this.viewId = viewId;
        this.name = name;
        this.handler = handler;
    }

    public String getViewId() {
        return viewId;
    }

    public String getName() {
        return name;
    }

    public IHandler getHandler() {
        return handler;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
