/*
 * Publishes, as a string property, the largest numeric value of the formula across the event's
 * documents by running getMinMax in max mode.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

public class Max extends BaseNotesNumericAction {

    public Max() {
    }

    public void doExecute( AppContainer container, LandmarkEvent event, Object data ) {
        // getMinMax reads this key to choose between min and max, so it must be set before the
        // call.
        event.setData( OPERATION_TYPE, MAX );
        double nMax = getMinMax(container,event);
        ((BaseNotesViewContainer)container).publishProperty(property,String.valueOf(nMax));

    }

    public String getHHelp() {
        return Messages.SelectionTab_Max_help;
    }

}
