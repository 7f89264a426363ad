/*
 * Evaluates the configured formula against each document in the event and publishes all results as
 * one string property. Each document gives one entry; a multi-valued result is joined with the
 * container's value delimiter, and entries are separated by its line delimiter. When evaluation
 * gives nothing, field is read as an item name on the document instead. A cancel returns without
 * publishing, and suggested fields come from the container's Form fields.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

public class RunFormula extends BaseOutputOnlyAction {       

    public RunFormula() {
    }

    
    public void execute( AppContainer appContainer, LandmarkEvent event, Object actionSpecificData ) {
        BaseNotesViewContainer viewContainer = (BaseNotesViewContainer)appContainer;
        Session session = viewContainer.getSession();

        StringBuffer result = new StringBuffer();
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        Vector itemV;
        if ( docList == null ) {
            return;
        }
        Iterator docI = docList.iterator();
        Document doc = null;
        while ( docI.hasNext() ) {
            try {
                doc = (Document)docI.next();
                // The formula is evaluated before the cancel check, so a cancel takes effect after
                // at most one more evaluation.
                itemV = session.evaluate( field, doc );
                //check to see if the progress dialog has been canceled, if so, stop without publishing
                if ( viewContainer.checkProgress() ) {
                    return;
                }
                if ( itemV != null && itemV.size() != 0 ) {
                    // if there are multiple values in the list - add all values
                    if ( itemV.size() > 1  ) {
                        String value;
                        Iterator valueList = itemV.iterator();
                        while (valueList.hasNext()){
                            value = valueList.next().toString();
                            result.append( value );
                            if (valueList.hasNext()){
                                result.append( viewContainer.getValueDelimiter() );                            
                            }
                        }
                    } else { // single value
                        String value = itemV.get(0).toString();
                        result.append( value );
                    }
                } else { // wasn't evaluated by the session - try the doc
                    // Fallback when the formula gives no values: field is read as a plain item
                    // name on the document.
                    String value = doc.getItemValueString( field );
                    if ( value == null || value.length() == 0 ) {
                        // A document with no value adds nothing, not even a line delimiter.
                        continue;
                    }
                    // add value only if it exists
                    result.append( value );
                }
                // A line delimiter is added only when more documents follow. A document whose
                // evaluation throws NotesException is dropped, and the loop goes on.
                if ( docI.hasNext() ) {
                    result.append( viewContainer.getLineDelimiter() );
                }
            } catch ( NotesException ne ) {
            }
        }
        viewContainer.publishProperty(property,result.toString());
    }    

    /**
     * Gets a list of form fields for this selected form
     * 
     * @return List
     * @see BaseNotesViewContainer
     */
    public List getSuggestedFields( AppContainer appContainer, String fieldCategory, String fieldType ) {
        // Suggestions are delegated to the container, which lists fields for any form.
        return appContainer.getSuggestedFields( "Form", "*" );
    }
    
    public String getHHelp() {
        return Messages.SelectionTab_Formula_help;
    }

}
