/*
 * Builds a landmark string by evaluating a formula expression against the view container's current
 * document and returning the first result as text. An empty expression, a missing document, an
 * empty result or any thrown error each give "". When the container has no session, the method
 * sets up the Notes thread, creates a full-access session, and ends the thread again before it
 * returns.
 */
package com.ibm.notes.view.container.lifecycle;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.lifecycle.LandmarkIdentifier;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Document;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.notes.NotesThread;

/**
 * Identifies the landmark based on Notes View.
 */
public class NVLandmarkIdentifier extends LandmarkIdentifier {
    private String expression = null;
    private static final String CLASSNAME = NVLandmarkIdentifier.class.getName();
    private static final Logger logger = Logger.getLogger("com.ibm.notes.view.container"); //$NON-NLS-1$

    /**
     * Constructor.
     */
    public NVLandmarkIdentifier(String expression) {
        this.expression = expression;
    }

    /**
     * Builds current landmark to identifier view entry.
     * 
     * @param viewContainer
     *            view container.
     * @param value
     *            value sent on activation.
     */
    public String doBuildLandmark(Object viewContainer, Object value) {
        logger.entering(CLASSNAME, "doBuildLandmark"); //$NON-NLS-1$
        try {
            // An empty expression returns "" before the container or session is touched.
            if ((expression == null) || (expression.length() == 0))
            	return "";

        	BaseNotesViewContainer container = (BaseNotesViewContainer)viewContainer;
            boolean contextSession = false;
            try {
                Session session = container.getSession();
                if (session == null) {
                    // The thread is set up before a session is created on it and ended in the
                    // finally block only when this method set it up.
                    NotesThread.sinitThread();                
                    session = NotesFactory.createSessionWithFullAccess();
                    contextSession = true;
                }
                Document doc = container.getCurrentDocument(session);
                if ((session == null) || (doc == null))
                	return "";

                // Only the first value is used, so a multi-value result such as ["a", "b"] gives
                // "a".
                Vector values=session.evaluate(expression, doc);
                if ((values == null) || (values.size() == 0))
                	return "";
                
                return values.get(0).toString();
            } finally {
                if (contextSession) {
                	NotesThread.stermThread();
                }
                    
            }
        } catch (Throwable t) {
             // Any Throwable, including a ClassCastException for a container of another type, is
             // logged as a warning, and "" is returned below.
             logger.logp(Level.WARNING,CLASSNAME, "doBuildLandmark" , Messages.NVLandmarkIdentifier_ErrorBuildingLandmark,t ); //$NON-NLS-1$
        }
        logger.exiting(CLASSNAME, "doBuildLandmark"); //$NON-NLS-1$
        return "";
    }

}
