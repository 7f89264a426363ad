package com.ibm.notes.view.container.views;

import com.ibm.notes.view.container.internal.Activator;
import com.ibm.notes.view.container.internal.LandmarkToolBar;
import com.ibm.notes.view.container.internal.Messages;
import com.ibm.rcp.ca.utils.componentconfig.IComponentConfigurator;
import com.ibm.rcp.ca.utils.componentconfig.ISaveablePropertyManager;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;
import com.ibm.rcp.propertybroker.swt.SWTHelper;
import com.ibm.rcp.topology.ComponentData;
import com.ibm.workplace.noteswc.views.NotesViewPart;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;

/**
 * Notes view part that can sit inside a landmark toolbar when its component is an editing
 * application, and that loads its content from notes: URLs.
 */
public class NotesViewContainer extends NotesViewPart implements IComponentConfigurator {
	private ViewContainer container;
	private LandmarkToolBar toolbar;
	
	// Logger
	private static final String CLASSNAME = NotesViewContainer.class.getName();
	private static final Logger logger = Logger.getLogger("com.ibm.notes.view.container"); //$NON-NLS-1$
	
	public void createPartControl(Composite parent){
		logger.entering(CLASSNAME, "createParteControl");
		// Stays the parent unless the toolbar is built, so the Notes view goes straight into the
		// parent when the editing preference is not "true" or toolbar creation throws.
		Composite ret = parent;
		String viewId = SWTHelper.getFullViewID(this);
		ComponentData componentData = Activator.getDefault().getTH().getComponentData(viewId);
		if (null!=componentData){
			//check whether this container is used as a editing application
			String[] editingApps = componentData.getPreference("com.ibm.rcp.editingApplication");
			if (editingApps.length > 0 && editingApps[0].equals("true")){
				//initialize toolbar
				try {
					toolbar = new LandmarkToolBar();
					ret = toolbar.createControl(parent, false);
				} catch (Exception e) {
					//log exception if toolbar crashes
					logger.logp(Level.WARNING, CLASSNAME, "createControl", 
							Messages.NotesViewContainer_LandmarkToolBarException,e);
				}
			}			
		}
		super.createPartControl(ret);
		//get id of the perspective this view is currently in
		getSite().getPage().getPerspective().getId();
		// Built after the view control exists; toolbar stays null unless the editing-application
		// preference is "true".
		container = new ViewContainer(this, toolbar);
		//fire the landmark event for the created container
		container.fireEvent(new LandmarkEvent(140), true, null);
		logger.exiting(CLASSNAME, "createControl");
	}
	
	public void dispose() {
		super.dispose();
		container.dispose();
	}

	/**
	 * Only a created toolbar receives the manager; otherwise the call does nothing.
	 */
	public void setSaveablePropertyManager(ISaveablePropertyManager saveablePropManager) {
		//forward the saveablePropertyManager to the toolbar
		if (null!=toolbar){
			toolbar.init(container, saveablePropManager);
		}
	}
	
	public void setUrl(String dataUrl) {
		//check whether the dataUrl is valid (and whether it is different from the old url)
		if (null!=dataUrl){
			String url = dataUrl.trim().toLowerCase();
			// The prefix test ignores case and outer whitespace, but the untrimmed original is
			// what gets stored and compared.
			if (!url.startsWith("notes:")){
				//log warning if the url does not point to a notes resource
				logger.logp(Level.WARNING, CLASSNAME, "setUrl",
						Messages.NotesViewContainer_InvalidURL);
			} else {
				if (null==_dataUrl || !dataUrl.equals(_dataUrl)){
					//reset the view container before reloading
					container.reset();
					_dataUrl = dataUrl;
					reloadControl();
				}
			}
		}
		
	}
}
