/*
 * Turns selections in a Notes view into "selection" landmark events. The view part's selection
 * listener records the database's server and replica ID and the UNID of the first selected
 * document. When any "selection" action is wired in the property broker, it schedules a background
 * job. The job opens the database in a full-access session, resolves each selected document,
 * orders them by an optional configured formula, and fires an event carrying the documents. The
 * landmark-editor helpers evaluate names and formulas against the current document in their own
 * session. Every Notes call here is bracketed by NotesThread.sinitThread and stermThread.
 */
package com.ibm.notes.view.container.views;

import com.ibm.csi.keys.IDocumentStoreKey;
import com.ibm.csi.types.DocumentSummary;
import com.ibm.notes.runtimemap.types.INotesDocumentStore;
import com.ibm.notes.view.container.internal.LandmarkToolBar;
import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.internal.SelectionTab;
import com.ibm.notes.view.container.lifecycle.NVLandmarkIdentifier;
import com.ibm.rcp.ca.utils.componentconfig.IPropertyTab;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.Landmark;
import com.ibm.rcp.composite.container.core.actions.Action;
import com.ibm.rcp.composite.container.core.events.EventHandler;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;
import com.ibm.rcp.composite.container.core.internal.ContainerEvent;
import com.ibm.rcp.composite.container.core.internal.registry.ContainerRegistry;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.ILandmarkConfigurer;
import com.ibm.rcp.composite.container.core.lifecycle.LandmarkIdentifier;
import com.ibm.rcp.csiviews.viewpart.CSIViewPart;
import com.ibm.rcp.propertybroker.service.PropertyBrokerException;
import com.ibm.workplace.noteswc.NotesViewContext;
import com.ibm.workplace.noteswc.selection.NotesApplicationInfo;
import com.ibm.workplace.noteswc.views.NotesViewPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import lotus.domino.Database;
import lotus.domino.DbDirectory;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.RichTextItem;
import lotus.domino.Session;
import lotus.notes.NotesThread;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;

/**
 * Registers itself as a selection listener in the constructor and removes itself in dispose. The
 * fields below are shared between the UI-thread listener and the background job.
 */
public class BaseNotesViewContainer extends AppContainer implements ILandmarkConfigurer, ISelectionChangedListener {

	/**
	 * Marks a database with no server name; openDatabase passes null to getDbDirectory for it,
	 * which selects the local directory.
	 */
	public static final String LOCAL = "Local";
	/**
	 * Stays true until setDocIdFromSelection first runs, so that first call can skip publishing
	 * the selected-URL property.
	 */
	private boolean firstSelection = true;

	/**
	 * Holds the lotus Document objects resolved by the latest job run. It is cleared and refilled
	 * on each run, reordered by sortDocList, and handed to listeners by reference in the event
	 * data.
	 */
	protected List docList = new ArrayList(); 
        /**
         * Set by the job to a new full-access session and reset to null in its finally block;
         * sortDocList evaluates formulas with it, so it is only usable while a job runs.
         */
        protected Session session;
	/**
	 * UNID of the first DocumentSummary in the latest non-empty selection; reset sets it back to
	 * null.
	 */
	protected String currentDocId; 
	/**
	 * Monitor of the running job; checkProgress reads it to count work and detect cancellation.
	 */
	protected IProgressMonitor pm;
	protected SelectionTab selectionTab;
	/**
	 * Maps each resolved Document to the DocumentSummary it was found from; filled alongside
	 * docList.
	 */
	protected Map docToSel = new HashMap();
	/**
	 * Set by the first non-null selection when the ignore-first-selection preference is on, so
	 * only that selection is swallowed; reset clears it.
	 */
	protected boolean firstSelectionHappened;

	/**
	 * Together with replicaId, identifies the database to open; selectionChanged falls back to
	 * LOCAL when the part supplies no server.
	 */
	private String server; 
	private String replicaId;
	
    /**
     * Most recently scheduled job; a new one first cancels and joins it.
     */
    private Job job;
	
    private LandmarkToolBar toolbar;
	private static final String CLASSNAME = BaseNotesViewContainer.class.getName();
	private static final Logger logger = Logger.getLogger("com.ibm.notes.view.container");
	/**
	 * Static, so a single lock is shared by every instance: job bodies of all containers run one
	 * at a time.
	 */
	private static final Object jobLock = new Object();

	public BaseNotesViewContainer(IViewPart part, LandmarkToolBar toolbar) {
		super(part);
		// Starts delivering selection events to selectionChanged; dispose undoes this.
		this.part.getViewSite().getSelectionProvider().addSelectionChangedListener(this);
		this.toolbar = toolbar;
	}

	/**
	 * Returns the Lotus Notes session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * Opens the database by replica ID on the given session and looks up currentDocId. Returns
	 * null when no document is selected, the database cannot be opened, or a NotesException occurs
	 * (logged). The callers in this class call NotesThread.sinitThread before passing a session
	 * in.
	 */
	public Document getCurrentDocument(Session session) {
		if (currentDocId != null) {
			try {
				Database db = openDatabase(session);
				if (db == null)
					return null;
				return db.getDocumentByUNID(currentDocId);
			} catch (NotesException e) {
				logger.logp(Level.WARNING, CLASSNAME, "getCurrentDocument", Messages.BaseNotesViewContainer_NotesException);
			}
		}
		return null;
	}
	
	public String getCurrentDocumentId() {
		return currentDocId;
	}

	public void setField(String field, String value, LandmarkEvent event, Object owner) {};
	
	public void publish(String landmark, String event, LandmarkEvent townMapEvent, Object owner) {}
        
        public void receive(String landmark, String eventid, LandmarkEvent notesvisionEvent, Object owner) {
            System.out.println("Test");
        }
	
	public void reset() {
		// Cancels the pending job and blocks until it ends, so it is no longer running when the
		// fields it reads are cleared below.
		if (job != null) {
			job.cancel();
			try {
				job.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		job = null;
		currentDocId = null;
        server = null;
        replicaId = null;
        firstSelectionHappened = false;
	}

	/**
	 * Resolves the selection, refreshes the database identity and current document ID, and posts
	 * the selection only when the broker reports a wired "selection" action.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		logger.entering(CLASSNAME, "selectionChanged");

		ISelection sel;
		if(part instanceof CSIViewPart) {
			// CSI views are read through the view site's selection provider
			ISelectionProvider selectionProvider;
			selectionProvider = part.getViewSite().getSelectionProvider();
			sel = selectionProvider.getSelection();
		}
		else {
			sel = event.getSelection();
		}
		// A null selection changes nothing, not even the first-selection bookkeeping.
		if (sel == null) 
			return;
		
		// With the preference on, the first non-null selection after construction or reset is
		// dropped before any state is updated.
		if (isIgnoreFirstSelection() && !firstSelectionHappened){
			firstSelectionHappened = true;
			return;
		}
		
		if (sel instanceof IStructuredSelection) {
			
			IStructuredSelection ss = (IStructuredSelection)sel;

			// When the part supplies no store key or context, server and replicaId keep whatever
			// an earlier selection left in them.
			if (part instanceof CSIViewPart) {
				IDocumentStoreKey dsKey = ((CSIViewPart)part).getDocumentStoreKey();
				if (dsKey instanceof INotesDocumentStore) {
					server = ((INotesDocumentStore)dsKey).getServerName();
                    replicaId = ((INotesDocumentStore)dsKey).getReplicaId();
                    }
                }
                else if (part instanceof NotesViewPart) {
                    NotesViewContext context = ((NotesViewPart)part).getContext();
                    if (context != null) {
                        server = context.getServerName();
                        replicaId = context.getReplicaID();
                    }
                }
                
                // Guarantees openDatabase a non-null server once a structured selection has
                // arrived.
                if (server == null) {
                    server = LOCAL;
                }

            if (toolbar != null)
        		toolbar.clearStatus();

            // Runs before the wiring check, so currentDocId and the URL property change even when
            // no event is posted.
            this.setDocIdFromSelection(ss);
                    
                    boolean found = false;

                    Landmark[] landmarks;
                    Action[] actions;

                    landmarks = getLandmarks();
                    // post the selection only if one of the selection actions is wired
                    for (int idx = 0; (idx < landmarks.length)&& (found==false); idx++){           
                        // Landmarks without a "selection" event are skipped. Both loops stop at
                        // the first wired action, and a broker exception counts as wired, so the
                        // selection is still posted when the broker fails.
                        ContainerEvent ce = landmarks[idx].getEvent("selection");
                        if (ce == null)
                            continue;
                        actions = ce.getActions();

                        for (int actionIdx=0; (actionIdx < actions.length)&& (found==false); actionIdx++) {
                            try {
                                found = this.getBroker().isWired("http://www.w3.org/2001/XMLSchema", actions[actionIdx].getProperty(), viewId);
                            } catch (PropertyBrokerException ex) {
                                found = true;
                            }
                        }
                    }
                    
                    if (found)
                        this.postEvent(ss);
                
		}
		logger.exiting(CLASSNAME, "selectionChanged");
	}

	/**
	 * Checks whether foremost user selection should be ignored
	 * @return true if the first user selection is ignored, otherwise false
	 */
	private boolean isIgnoreFirstSelection(){
		// True only for exactly one value that parses as true, ignoring case. For example {"TRUE"}
		// gives true, while {"true","x"} or a null array gives false.
		String[] prefs = getComponentData().getPreference("com.ibm.notes.view.ignorefirstselection");
		if (prefs != null && prefs.length == 1 && Boolean.parseBoolean(prefs[0])){
			return true;
		} else {
			return false;
		}
	}
	public void dispose() {
		try {	
			// Any failure while detaching the listener is swallowed so super.dispose always runs.
			part.getViewSite().getSelectionProvider().removeSelectionChangedListener(this);
		} catch (Throwable t) {
		}
		super.dispose();
	}

	public boolean checkProgress() {
		// Each call counts one unit of work on the monitor and reports true once it is canceled.
		// With no monitor it always returns false.
		if (pm != null) {
			pm.internalWorked(1);
			if (pm.isCanceled())
				return true;
		}
		return false;
	}

	public List getSuggestedFields(String sourceId, String landmark) {
		logger.entering(CLASSNAME, "getSuggestedFields");
	
		try {
			// Opens a separate full-access session for this call; the finally block ends the Notes
			// thread on every path, including the early return.
			NotesThread.sinitThread();
			Document doc = getCurrentDocument(NotesFactory.createSessionWithFullAccess());
			if (doc != null) {
				try {
					List fields = new ArrayList();
					for (Iterator iterator = doc.getItems().iterator(); iterator.hasNext();) {
						Item object = (Item)iterator.next();
						if (object instanceof RichTextItem) {
							fields.add(new StringBuilder("@Text(").append(object.getName()).append(");").toString());
						} else {
							fields.add(object.getName());
						}
						
						if (object.isNames() || object.isAuthors() || object.isReaders()) {
							fields.add(new StringBuilder("@Name([A]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([ABBREVIATE]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([ADDRESS821]; ").append(object.getName()).append(");").toString());
							fields.add(new StringBuilder("@Name([C]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([CANONICALIZE]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([CN]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([G]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([HIERARCHYONLY]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([I]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([LP]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([O]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([P]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([PHRASE]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([Q]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([S]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOAT]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TODATATYPE]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOFIELD]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOFORM]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOKEYWORD]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOOC]; ").append(object.getName()).append(");").toString());							
							fields.add(new StringBuilder("@Name([TOSYNTAX]; ").append(object.getName()).append(");").toString());
						}
					}
					// Natural String order is case-sensitive and '@' sorts before letters, so
					// every @Text and @Name entry comes before field names starting with a letter.
					Collections.sort(fields);
					logger.exiting(CLASSNAME, "getSuggestedFields");
					return fields;
				} catch (NotesException e) {
					logger.logp(Level.WARNING, CLASSNAME, "getSuggestedFields", Messages.BaseNotesViewContainer_NotesException);
				}
			}
		} catch (NotesException e) {
			logger.logp(Level.WARNING, CLASSNAME, "getSuggestedFields", Messages.BaseNotesViewContainer_NotesException);
		} finally {
			NotesThread.stermThread();
		}
		logger.exiting(CLASSNAME, "getSuggestedFields");
		return new ArrayList();
	}
	
	/**
	 * Returns the suggested fields, each mapped to itself
	 */
	public Map getAvailableLandmarkIdentifiers() {
		// Two equal suggestions become a single key in the map.
		logger.entering(CLASSNAME, "getAvailableLandmarkIdentifiers");
		List fields = this.getSuggestedFields(null, null);
		Map ids = new HashMap();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
			String field = (String)iterator.next();
			ids.put(field, field);
		}
		logger.exiting(CLASSNAME, "getAvailableLandmarkIdentifiers");
		return ids;
	}
	
	/**
	 * Get LandmarkIdentifier from landmark
	 */
	 public synchronized Object getLandmarkIdentifier(){
		// Converts the inherited identifier into an NVLandmarkIdentifier: null becomes an empty
		// one, and a plain String is wrapped. Any other object is returned unchanged.
		logger.entering(CLASSNAME, "getLandmarkIdentifier");
		lmi = super.getLandmarkIdentifier();
		if (lmi == null){
			lmi = new NVLandmarkIdentifier(null);
		}
		if(lmi instanceof String){	// Converting string identifiers
			lmi = new NVLandmarkIdentifier(lmi.toString());
		}
		logger.exiting(CLASSNAME, "getLandmarkIdentifier");
		return lmi;
	}

	/**
	 * Create LandmarkIdentifer from the given identifier string
	 */
	public LandmarkIdentifier createLandmarkIdentifier(String lmiStr){
		return new NVLandmarkIdentifier(lmiStr);
	}

	public Map getAvailableEvents() {
		Map events = super.getAvailableEvents();
		// Adds "selection" so the landmark editor can attach actions to the event this container
		// fires.
		events.put("selection", "selection");
		return events;
	}		

    public Map getSuggestedActions() {
        // A new map is filled so the registry's map is not handed to callers.
        Map actions = new HashMap();
        actions.putAll(ContainerRegistry._instance.getContributedActions(getPrimaryId()));
        return actions;
    }

    public List getSuggestedLandmarks(String ldmid) {
        // Evaluates ldmid as a formula against the current document and returns at most one
        // string. Multiple results are joined with tabs, so ["a","b"] gives "a\tb". An evaluation
        // failure is printed and yields an empty list.
        logger.entering(CLASSNAME, "getSuggestedLandmarks");
        List landmarks = new ArrayList();
        StringBuffer suggestedLandmark = new StringBuffer();
        try {
            NotesThread.sinitThread();
            Session s = NotesFactory.createSessionWithFullAccess();
            Document doc = getCurrentDocument(s);
            if (doc != null){
                Vector values = null;

                try{
                    values = s.evaluate(ldmid, doc);
                }catch(NotesException nse){
                    nse.printStackTrace();
                }

                if (values == null || values.size() == 0){
                    // This return still passes through the finally block, so the Notes thread is
                    // terminated.
                    return landmarks;
                }else if (values.size() > 1){
                    Iterator iterator = values.iterator();
                    while (iterator.hasNext()){
                        suggestedLandmark.append(iterator.next().toString());
                        if (iterator.hasNext()){
                            suggestedLandmark.append("\t");
                        }
                    }
                }else{
                    suggestedLandmark.append(values.get(0).toString());
                }

                landmarks.add(suggestedLandmark.toString());
            }
        } catch (NotesException e) {
            logger.logp(Level.WARNING, CLASSNAME, "getSuggestedLandmarks", Messages.BaseNotesViewContainer_NotesException);
        } finally {
            NotesThread.stermThread();
        }
        logger.exiting(CLASSNAME, "getSuggestedLandmarks");
        return landmarks;

    }
    
    /**
     * Hook for subclasses; the job calls it once for each NotesApplicationInfo in the selection,
     * with the open database and the job's session.
     */
    protected void addApplicationInfo(NotesApplicationInfo ai, Database db, Session s) {
    }

	public IPropertyTab getLandmarkEditorTab() {
		// Created on first request and reused afterwards.
		if (selectionTab == null) {
			selectionTab = new SelectionTab();
		}
		return selectionTab;
	}

	/**
	 * Pairs a document with its sort-formula result; compareTo ignores case, so "apple" and
	 * "Apple" compare equal.
	 */
	private class SortObj implements Comparable {
		public String value = null;
		public Object doc = null;
		public SortObj(String result,Document doc){
                    this.value= result;
                    this.doc = doc;
		}
		public int compareTo(Object another) {
                    return value.compareToIgnoreCase(((SortObj)another).value);
		}
	}
        
	/**
	 * Reorders docList by a formula stored Base64-encoded in the "sortby" preference. An empty
	 * preference leaves the order unchanged. Each document is evaluated with the job's session,
	 * and multiple values are joined with getValueDelimiter. A document whose formula gives no
	 * value or throws is not added to sortedList and so drops out of docList.
	 */
	protected void sortDocList(IProgressMonitor pm){
		List sortedList = new ArrayList();
		String sortFormula = null;
		if (pm != null)
			pm.subTask(Messages.BaseNotesViewContainer_Sorting_Collection);
		
		if (compData != null) {
			String[] prefs = compData.getPreference("com.ibm.notes.selection.sortby");		
			if (prefs.length!=0 && prefs[0] != null && prefs[0].length() != 0)	
				sortFormula = new String(Base64.decodeBase64(prefs[0].getBytes()));	
			else{
				pm.worked(docList.size());
				return;
			}
		}
		
		
		Iterator it = docList.iterator();
		while(it.hasNext()){		
			Document doc = (Document) it.next();
			StringBuffer value = new StringBuffer();
			try{
				Vector values = session.evaluate(sortFormula, doc);
				// On cancellation it returns before docList is touched, so the list keeps its
				// unsorted contents.
				if (checkProgress())
					return;
				if (values == null || values.size() == 0){
					continue;
				}else if (values.size() > 1){
					Iterator iterator = values.iterator();
					while (iterator.hasNext()){
						value.append(iterator.next().toString());
						if (iterator.hasNext()){
							value.append(getValueDelimiter());
						}
					}
				}else{
					value.append(values.get(0).toString());
				}
				sortedList.add(new SortObj(value.toString(),doc));
			} catch(NotesException nse){
				continue;
			}	
			if (pm != null)
				pm.worked(1);				
		}

		// Collections.sort is stable, so documents with equal values, ignoring case, keep their
		// selection order.
		Collections.sort(sortedList); 
		// The list object is refilled in place, so references already held to docList see the
		// sorted order.
		docList.clear();
		for(Iterator iter=sortedList.iterator();iter.hasNext();){
			SortObj sobj = (SortObj)iter.next();		
			docList.add(sobj.doc);
		}		
	}

	protected Database openDatabase(Session session) throws NotesException {
		// Returns null for a null session. Expects server to be non-null, which postEvent checks
		// before scheduling the job.
		if (session == null)
			return null;
		DbDirectory dir = session.getDbDirectory(server.equals(LOCAL) ? null : server);
		Database db = dir.openDatabaseByReplicaID(this.replicaId);
		if (db != null) {
			// A database that is found but closed gets one attempt to open; if it is still closed,
			// null is returned as if it were not found.
			if (!db.isOpen()) {
				db.open();
				if (!db.isOpen()) {
					db = null;
				}
			}
		}
		return db;
	}

	protected void postEvent(final IStructuredSelection ss) {
		logger.entering(CLASSNAME, "postEvent");

        // Nothing is posted for an empty selection or before a database has been identified.
        if ((part == null) || (ss == null) || (ss.size() == 0) || (this.server == null) || (this.replicaId == null))
            return;
        // Blocks the caller until the previous job stops, so two jobs never share docList and
        // session.
        if (job != null) {
            job.cancel();
            try {
                job.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        job = new Job(Messages.ViewContainer_2) {
            // Runs on a worker thread. The whole body holds jobLock, and its work fills docList,
            // sorts it and fires the event.
            public IStatus run(IProgressMonitor pm) {
                        try {
            		if (checkProgress()) {
                            return Status.OK_STATUS;
            		}
            		
                            synchronized(jobLock) {
                                BaseNotesViewContainer.this.pm = pm;
            		if (BaseNotesViewContainer.this.pm != null) {
                            // Budgets three units of work per selected element.
                            BaseNotesViewContainer.this.pm.beginTask(Messages.ViewContainer_3, ss.size() * 3);
            		}
            		
            		logToStatusLine(Messages.ViewContainer_3);
            		
            		// Paired with stermThread in the finally block, which also drops the session.
            		NotesThread.sinitThread();
                            session = NotesFactory.createSessionWithFullAccess();
                            Database db = openDatabase(session);
						if (db == null) {
                            	return Status.OK_STATUS;
						}
                        // Both collections are rebuilt from scratch, so the event never carries
                        // documents from an earlier selection.
                        docList.clear();
                        docToSel.clear();
                        List selList = ss.toList();
                    for (Iterator it = selList.iterator(); it.hasNext();) {
                            Object element = it.next();
                            if (BaseNotesViewContainer.this.pm != null) {
                                BaseNotesViewContainer.this.pm.worked(1);
                        	if (checkProgress()) {
                                return Status.OK_STATUS;
                        	}
                        }
                            // A summary whose URL yields no ID ends the job without firing. A UNID
                            // that finds no document is skipped, and other element types are
                            // ignored.
                            if (element instanceof DocumentSummary) {
                        		DocumentSummary ds = (DocumentSummary)element;
                                    String docId = getDocumentId(ds);
                        		if (docId == null) {
                                return Status.OK_STATUS;
                        		}
                                Document doc = db.getDocumentByUNID(docId);
                        		if (doc != null) {
                        			docList.add(doc);
                        			docToSel.put(doc, ds);
                        		}
                            } else if (element instanceof NotesApplicationInfo) {
                                addApplicationInfo((NotesApplicationInfo)element, db, session);
                        	}
                        }
                        
                        if (docList.size() > 0) {
                        	sortDocList(BaseNotesViewContainer.this.pm);
                            BaseNotesViewContainer.this.pm.setTaskName(Messages.ViewContainer_4);
	                        }               		
	                        logToStatusLine(Messages.ViewContainer_4);
	                        
	                        // Type 120 is one of the two types fireEvent dispatches through the
	                        // event handler. Listeners read the documents from the "docList" and
	                        // "docToSel" keys.
	                        LandmarkEvent ce = new LandmarkEvent(120, "selection");
	                        ce.widget = part.getSite().getShell();
	                        ce.display = part.getSite().getShell().getDisplay();
	                        ce.setData("docList", docList);
	                        ce.setData("docToSel", docToSel);
						// Published with a null owner, so the landmark is resolved through
						// getLandmark(null).
						fireEvent(ce, true, null);
                        BaseNotesViewContainer.this.pm.done();
                            selList = null;
                            // Cleared only on this normal path; early returns and exceptions leave
                            // the reference to the finished job.
                            BaseNotesViewContainer.this.job = null;
				}
                        } catch (Exception exception) {
                			// Any exception is logged and the job still reports OK, so the
                			// platform shows no error.
                			logger.logp(Level.SEVERE, CLASSNAME, "postEvent", "", exception); 
                        } finally {
            		NotesThread.stermThread();
            		session = null;
				}
                        return Status.OK_STATUS;
            }
            };

        synchronized (jobLock) {
            // The 300 ms delay lets a quick following selection cancel this job before it starts.
            job.schedule(300);
					}

		logger.exiting(CLASSNAME, "postEvent");
	}

	public void logToStatusLine(final String msg) {
		// The job calls this from a worker thread, so the update is queued on the UI thread. It
		// does nothing when the view has no action bars or status line manager.
		Display.getDefault().asyncExec(
			new Runnable() {
				public void run() {
                    IActionBars actionBars = part.getViewSite().getActionBars();
					if (actionBars == null) {
						return;
					}
					IStatusLineManager slm = actionBars.getStatusLineManager();
					if (slm == null)
						return;
					slm.setMessage(msg);
				}
            });
		
	}

    /**
     * Returns the Lotus Notes document Id from the DocumentSummary
     * @param summary
     * @return String id representing the Lotus Notes document Id
     */
    protected String getDocumentId(DocumentSummary summary) {
    	logger.entering(CLASSNAME, "getDocumentId");
        String docId = null;
        
        if (summary == null) {
			return null;
        }
        
        String url = summary.getUrl();
        if (url.length() < "Notes://".length()) {
            return null;
        }
        url = url.substring("Notes://".length(), url.length());
        
        StringTokenizer tokenizer = new StringTokenizer(url, "/");
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            int qmark = token.indexOf("?");
            if (qmark >= 0) {
                return token.substring(0, qmark);
            }
            docId = token;
        }
    	logger.exiting(CLASSNAME, "getDocumentId");
        return docId;
    }


    private void setDocIdFromSelection(IStructuredSelection ss) {
        
        // The flag is cleared even when the selection turns out empty below.
        boolean oldIsFirstSelection = firstSelection;
        firstSelection = false;

        // bail if nothing in structured selection
        
		if (ss.isEmpty())
			return;
		// Cleared only for a non-empty selection; an empty one keeps the previous document ID.
		currentDocId = null;

        StringBuffer sb = new StringBuffer();
        
		Iterator it = ss.toList().iterator();
		while (it.hasNext()) {
			Object element = it.next();
            if (element instanceof DocumentSummary) {
                // Only the first DocumentSummary sets the current document; the remaining ones
                // contribute only their URLs.
                if (currentDocId == null) {
                	currentDocId = this.getDocumentId((DocumentSummary)element);
                }
                sb.append(((DocumentSummary)element).getUrl());
                if (it.hasNext()) {
                    // URLs are joined with getLineDelimiter, one selected document per line.
                    sb.append(getLineDelimiter());
                }
            }
        }

        try{
            // publish the selected document URLs when the broker has no such property yet
        	if(!oldIsFirstSelection && this.getBroker().getProperty("http://www.ibm.com/xmlns/prod/datatype", "SelectedNotesDocumentURLChanged") == null) {
        		this.publishProperty("SelectedNotesDocumentURLChanged", sb.toString());
        	}
        }catch(PropertyBrokerException pbe){
        }
        
    }
    
	/**
	 * Publishes the owner's landmark, then visits each landmark that passes checkLandmark and has
	 * a "selection" event. It stores that event in ce.data and runs it through the handler from
	 * getEventHandler for types 110 and 120. It then also runs it through a plain EventHandler for
	 * every type.
	 */
	public void fireEvent(LandmarkEvent ce, boolean publish,Object owner) {
		EventHandler eh;
		String lmid = getLandmark(owner);
		if (publish && lmid != null){
			this.publishCurrentLandmark(lmid);
		}
		Landmark landmarks[] = getLandmarks();
		for (int i = 0; i < landmarks.length; i++){
			if (checkLandmark(landmarks[i], lmid, owner)) {
				if (publish && lmid != null){
					this.publishLandmark(landmarks[i].getExpression(), lmid);
				}
				
				ContainerEvent ce_orig = landmarks[i].getEvent("selection");
				if (ce_orig != null) {
					eh = getEventHandler(landmarks[i], ce.getId());			
					// Handlers receive the landmark's configured selection event through ce.data.
					ce.data = ce_orig;
					switch (ce.getType()) {
						case 110:
						case 120:
						if (eh == null) {
							// Falls back to a plain handler when getEventHandler supplies none.
							eh = new EventHandler(this);
						};
						eh.handleEvent(ce_orig, ce, owner);
						break;
					}

					// Here we publish the selection landmark
					eh = new EventHandler(this);
					eh.handleEvent(ce_orig, ce, owner);
				}
			}
		}	
		// Posted once after all landmarks have been handled.
		logToStatusLine("Selection published");
	}

	/**
	 * 
	 * returns an EventHandler for an event.
	 * For "selection" and "dataChange" events the handler executes only
	 * the actions whose properties are wired.
     * 
	 * @param l			Landmark				landmark use for eventhandling
	 * @param event		String					event use for eventhandling
     * 
     * @return EventHandler
	 */
    public synchronized EventHandler getEventHandler(Landmark l, String event){
        EventHandler e = null;
        // Only "selection" and "dataChange" get the wiring-filtered handler; other event names use
        // the superclass handler.
        if ((event.equals("selection")) || (event.equals("dataChange"))){
            e = new EventHandler(this){
                public void handleEvent(ContainerEvent ce, LandmarkEvent ev, Object o){
                Action []actions = ce.getActions();
                    boolean found;
                    for (int i = 0; i < actions.length; i++){                        
                        try {   
                            // A broker exception counts as wired, so the action still executes
                            // when the wiring cannot be checked.
                            found = BaseNotesViewContainer.this.getBroker().isWired(BaseNotesViewContainer.this.getViewId(), actions[i].getProperty(), BaseNotesViewContainer.this.viewId);
                        } catch (PropertyBrokerException ex) {
                            found = true;
                        }
                        if (found)
                            actions[i].execute(BaseNotesViewContainer.this, ev, o);
                    }
                }
            };
        }
        else
            e = super.getEventHandler(l, event);
        return e;
	}
}
