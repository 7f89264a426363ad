/*
 * Publishes, as a string property, the average of the formula's numeric values over the event's
 * documents: the base class's total divided by the full document count.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

public class Average extends BaseNotesNumericAction {

    public Average() {
    }

    public void doExecute( AppContainer container, LandmarkEvent event, Object data ) {
        double nAvg = getAverage(container,event);
        ((BaseNotesViewContainer)container).publishProperty(property,String.valueOf(nAvg));
    }

    public String getHHelp() {
        return Messages.SelectionTab_Average_help;
    }

}
