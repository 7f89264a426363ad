/*
 * Publishes how many documents have a first formula value equal to a target, via getCount, with
 * the field given as "name;value". getSuggestedFields offers one such pair for each item of the
 * current document.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

public class Count extends BaseNotesNumericAction {

    public void doExecute( AppContainer container, LandmarkEvent event, Object data ) {
        double value = getCount(container,event);
        ((BaseNotesViewContainer)container).publishProperty(property,String.valueOf(value));
    }
    
    public List getSuggestedFields( AppContainer appContainer, String fieldCategory, String fieldType ) {

        List fields = new ArrayList();

        // The Notes thread is started here and ended in the finally block, so it is not left open
        // after a failure.
        NotesThread.sinitThread();

        try {
            Session session = NotesFactory.createSessionWithFullAccess();
            Document currentDocument = ((BaseNotesViewContainer)appContainer).getCurrentDocument(session);
            if ( currentDocument != null ) {
                Iterator fieldIt = ((currentDocument.getItems()).iterator());
                Item fieldItem;
                while ( fieldIt.hasNext() ) {
                    try {
                        fieldItem = (Item)fieldIt.next();
                        // An item named Status with text "Done" is offered as "Status;Done", which
                        // getCount splits back into formula and target. Items whose name or text
                        // can't be read are skipped.
                        fields.add( fieldItem.getName()+";"+fieldItem.getText()  );
                    } catch ( Exception e ) {
                    } // ignore items that can't be read
                }
            }
        } catch ( NotesException e ) {
        } finally {
            NotesThread.stermThread();
        }
        return fields;
    }

    public String getHHelp() {
        return Messages.SelectionTab_Count_help;
    }

}
