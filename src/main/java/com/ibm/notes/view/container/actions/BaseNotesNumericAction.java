/*
 * Base for actions that compute one number from the documents in an event's "docList". Each
 * document is checked by evaluating the inherited field formula through the container's Notes
 * session. execute hands off to doExecute, which subclasses implement by calling getMinMax,
 * getTotal, getAverage or getCount and publishing the result. Each aggregate polls checkProgress
 * so it can stop early when cancelled, skips documents whose evaluation throws NotesException, and
 * returns 0 when the event has no docList. getSuggestedFields runs on its own Notes thread and
 * offers the current document's numeric items.
 */
package com.ibm.notes.view.container.actions;

import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

public abstract class BaseNotesNumericAction extends BaseOutputOnlyAction {

    protected static final String MIN = "min"; //$NON-NLS-1$
    protected static final String MAX = "max"; //$NON-NLS-1$
    /**
     * Event data key that Min and Max set before calling getMinMax. MIN selects the minimum, and
     * any other value selects the maximum.
     */
    protected static final String OPERATION_TYPE = "operation_type"; //$NON-NLS-1$

    private final static Logger logger = Logger.getLogger( "com.ibm.notes.view.container"); //$NON-NLS-1$

    public BaseNotesNumericAction() {
    }

    public void execute( AppContainer container, LandmarkEvent event, Object data ) {

        doExecute( container, event, data );

    }

    public abstract void doExecute( AppContainer container, LandmarkEvent event, Object data );

    
    public List getSuggestedFields( AppContainer appContainer, String fieldCategory, String fieldType ) {

        List fields = new ArrayList();

        // Paired with stermThread in the finally block, so the Notes thread is ended even when
        // session or item access fails.
        NotesThread.sinitThread();

        try {
            Session session = NotesFactory.createSessionWithFullAccess();
            Document currentDocument = ((BaseNotesViewContainer)appContainer).getCurrentDocument(session);
            if ( currentDocument != null ) {
                Iterator fieldIt = ((currentDocument.getItems()).iterator());
                Item fieldItem;
                while ( fieldIt.hasNext() ) {
                    fieldItem = (Item)fieldIt.next();
                    try {
                        // Blank items are skipped. Non-numeric text makes Double.valueOf throw,
                        // which the inner catch absorbs, so only parsable items are listed: " 12.5
                        // " is added, "abc" is not.
                        if ( fieldItem.getText().trim().length() > 0 ) {
                            Double.valueOf(fieldItem.getText().trim()).doubleValue(); // test for number
                            fields.add( fieldItem.getName() );
                        }
                    } catch ( Exception e ) {
                    } // ignore items that aren't numbers
                }
            }
        } catch ( NotesException e ) {
        } finally {
            NotesThread.stermThread();
        }

        return fields;

    }

    /**
     * Keeps the smallest or largest first value seen. For values 3, 7, 5 it returns 3 under MIN
     * and 7 otherwise. Blank values are ignored, and if none are numeric the result is 0.
     */
    public double getMinMax( AppContainer container, LandmarkEvent event ) {
        BaseNotesViewContainer viewContainer = (BaseNotesViewContainer)container;
        Session session = viewContainer.getSession();
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        String operationType = (String)event.getData( OPERATION_TYPE );
        Vector itemV;
        Double currentValue = null;
        Double currentMinMax = null;
        if ( docList == null ) {
            return 0;
        }
        if ( logger.isLoggable(Level.FINE) ) {
            logger.fine("Getting min/max from " + docList.size() + " documents."); //$NON-NLS-1$ //$NON-NLS-2$
        }
        Iterator docI = docList.iterator();
        Document doc = null;
        while ( docI.hasNext() ) {
            try {
                doc = (Document)docI.next();
                itemV = session.evaluate( field, doc );
                //check to see if the progress dialog has been canceled, if so, return current value
                if ( viewContainer.checkProgress() ) {
                    if ( currentMinMax == null ) {
                        return 0;
                    }
                    else {
                        return currentMinMax.doubleValue();
                    }
                }
                if ( itemV != null && itemV.size() != 0 ) {
                    // Only the first element of a multi-valued result is used.
                    String value = itemV.firstElement().toString();
                    if ( value.trim().length() != 0 ) {
                        currentValue = Double.valueOf( itemV.firstElement().toString() );
                        if ( logger.isLoggable(Level.FINE) ) {
                            logger.fine("Getting min/max: " + currentValue ); //$NON-NLS-1$
                        }
                        // The first numeric value seeds the running result, so no sentinel such as
                        // infinity is needed.
                        if ( currentMinMax == null ) {
                            currentMinMax = currentValue;
                        }
                        else {
                            if ( operationType.equals( MIN ) ) {
                                currentMinMax = Math.min( currentValue.doubleValue(), currentMinMax.doubleValue() );
                            }
                            else {
                                currentMinMax = Math.max( currentValue.doubleValue(), currentMinMax.doubleValue() );
                            }
                        }
                    }
                }
            } catch ( NotesException ne ) {
            }
        }
        if ( logger.isLoggable(Level.FINE) ) {
            logger.fine("Getting min/max returning: " + currentMinMax); //$NON-NLS-1$
        }
        if ( currentMinMax == null ) {
            return 0;
        }
        else {
            return currentMinMax;
        }
    }

    /**
     * Sums the first value of each document, skipping blanks. For 2, blank, 4.5 the total is 6.5.
     * A cancel returns the partial sum.
     */
    public double getTotal( AppContainer container, LandmarkEvent event ) {
        double currentTotal = 0;
        Double tempTotal;
        BaseNotesViewContainer viewContainer = (BaseNotesViewContainer)container;
        Session session = viewContainer.getSession();
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        Vector itemV = null;
        if ( docList == null ) {
            return currentTotal;
        }
        Iterator docI = docList.iterator();
        Document doc = null;
        while ( docI.hasNext() ) {
            try {
                doc = (Document)docI.next();
                itemV = session.evaluate( field, doc );
                if ( viewContainer.checkProgress() ) {
                    return currentTotal;
                } 
                if ( itemV != null && itemV.size() != 0 ) {
                    String value = itemV.firstElement().toString();
                    if ( value.trim().length() != 0 ) {
                        tempTotal = Double.valueOf( itemV.firstElement().toString() );
                        currentTotal += tempTotal.doubleValue();
                    }
                }
            } catch ( NotesException ne ) {
            }
        }
        return currentTotal;
    }

    /**
     * Divides by the full list size, which counts documents with blank or failed values. For 2,
     * blank, 4 the average is 6/3 = 2. An empty list gives 0.0/0, which is NaN.
     */
    public double getAverage( AppContainer container, LandmarkEvent event ) {
        double total = getTotal(container,event);
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        if ( docList == null ) {
            return 0;
        }
        return total/docList.size();
    }

    /**
     * Counts documents whose first evaluated value, trimmed, equals a target. field must read
     * "formula;target": for "Status;Done" it evaluates Status and matches "Done". Without a
     * semicolon it returns 0. The long count is widened to double.
     */
    public double getCount( AppContainer container, LandmarkEvent event ) {
        BaseNotesViewContainer viewContainer = (BaseNotesViewContainer)container;
        Session session = viewContainer.getSession();
        long count = 0;
        Vector itemV;
        int semicolonIndex = field.lastIndexOf( ";" ); //$NON-NLS-1$
        if ( semicolonIndex < 0 ) {
            return count;
        }        
        // The split is at the last semicolon, so the formula part may contain semicolons but the
        // target may not.
        String fieldName = field.substring( 0, semicolonIndex );
        String targetValue = field.substring( semicolonIndex+1, field.length() ).trim();
        List docList = (List)event.getData( "docList" ); //$NON-NLS-1$
        if ( docList == null ) {
            return 0;
        }
        Iterator docI = docList.iterator();
        Document doc = null;
        while ( docI.hasNext() ) {
            //check to see if the progress dialog has been canceled, if so, return current value
            if ( viewContainer.checkProgress() ) {
                return count;
            }
            try {
                doc = (Document)docI.next();
                itemV = session.evaluate( fieldName, doc );
                if ( itemV != null && itemV.size() != 0 ) {
                    String value = itemV.firstElement().toString();
                    if ( value.trim().equals( targetValue ) ) {
                        count++;
                    }
                }
            } catch ( NotesException ne ) {
            }
        }
        return count;
    }

}
