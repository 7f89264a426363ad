/*
 * Publishes, as a string property, the smallest numeric value of the formula across the event's
 * documents by running getMinMax in min mode.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

public class Min extends BaseNotesNumericAction {

    public Min() {
    }

    public void doExecute( AppContainer container, LandmarkEvent event, Object data ) {
        // getMinMax reads this key to choose between min and max, so it must be set before the
        // call.
        event.setData( OPERATION_TYPE, MIN );
        double nMin = getMinMax(container,event);
        ((BaseNotesViewContainer)container).publishProperty(property,String.valueOf(nMin));
    }

    public String getHHelp() {
        return Messages.SelectionTab_Min_help;
    }

}
