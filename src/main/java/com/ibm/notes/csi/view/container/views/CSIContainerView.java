/*
 * Hosts a CSI view part and starts a Notes view container for it. When the part's control is
 * created, it reads the view's component data preferences. If the editing-application preference
 * is "true", the view's controls go inside a landmark toolbar, and the container is not started
 * until setSaveablePropertyManager runs; that method creates the container and then initializes
 * the toolbar with it and the manager. Otherwise the container starts right after the superclass
 * builds its controls. A fixed-title preference blocks part name changes, and dispose tears the
 * container down.
 */
package com.ibm.notes.csi.view.container.views;

import com.ibm.notes.view.container.internal.Activator;
import com.ibm.notes.view.container.internal.LandmarkToolBar;
import com.ibm.notes.view.container.internal.Messages;
import com.ibm.rcp.ca.utils.componentconfig.IComponentConfigurator;
import com.ibm.rcp.ca.utils.componentconfig.ISaveablePropertyManager;
import com.ibm.rcp.composite.container.core.events.LandmarkEvent;
import com.ibm.rcp.csiviews.viewpart.CSIViewPart;
import com.ibm.rcp.propertybroker.swt.SWTHelper;
import com.ibm.rcp.topology.ComponentData;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Composite;

public class CSIContainerView extends CSIViewPart implements IComponentConfigurator {

    private static final String CLASSNAME = CSIContainerView.class.getName(); 
    
    private final static Logger logger = Logger.getLogger("com.ibm.notes.view.container"); //$NON-NLS-1$
    
    private CSIViewContainer container = null;
    
    private LandmarkToolBar toolbar;
    
    /**
     * Set only when component data exists for this view; otherwise it stays false and part names
     * pass through.
     */
    private boolean titleFixed;

    public CSIContainerView() {
        super();
    }
    
    @Override
    public void createPartControl(Composite parent) {
        logger.entering(CLASSNAME,"createParteControl"); //$NON-NLS-1$
        //checks ComponentData for the editing application preference.
        //if set, adds the landmark tool bar and leaves starting the view container to setSaveablePropertyManager
        
        String id = SWTHelper.getFullViewID(this);
        ComponentData cdata = Activator.getDefault().getTH().getComponentData(id); 
        boolean toolbarLoaded = false;
        // Without component data there is no toolbar, and the container is created at the end of
        // this method.
        if (cdata!=null){        
            // get editing application preference
            String[] sApp = cdata.getPreference("com.ibm.rcp.editingApplication");  //$NON-NLS-1$
            // Only the first preference value counts, and it must equal "true" exactly.
            if (sApp.length>0 && sApp[0].equals("true")){ //$NON-NLS-1$
                toolbarLoaded = true;
                // create the landmark tool bar; it is initialized in setSaveablePropertyManager
                try {
                    toolbar = new LandmarkToolBar();
                    // The part's own controls are built inside the toolbar's composite.
                    // toolbarLoaded stays true even if this throws, so the container still waits
                    // for setSaveablePropertyManager.
                    parent = (Composite)toolbar.createControl(parent, true);
                } catch( Exception e ) {
                    logger.logp(Level.SEVERE,CLASSNAME,"createPartControl",Messages.NotesViewContainer_LandmarkToolBarException,e); //$NON-NLS-1$
                }
            }
            
            // get the title fix preference
            String[] sFixed = cdata.getPreference( "com.ibm.rcp.title.fixed" ); //$NON-NLS-1$
            titleFixed = sFixed.length>0 && sFixed[0].equals("true"); //$NON-NLS-1$
        }
        super.createPartControl(parent);
        // Runs after super.createPartControl, so the part's viewer exists before the container is
        // built on it.
        if (!toolbarLoaded){
            createContainer();            
        }
        logger.exiting(CLASSNAME,"createPartControl"); //$NON-NLS-1$
    }

    private void createContainer() {
        // start the view container
        getSite().getPage().getPerspective().getId();
        container = new CSIViewContainer(this, toolbar);
        container.fireEvent(new LandmarkEvent(140),true,null);
    }

    @Override
    protected void setPartName(String partName) {
        // When the fixed-title preference was "true", the name set at creation is kept and later
        // renames are ignored.
        if (!titleFixed){
            super.setPartName(partName);            
        }
    }

    /**
     * Builds the container before initializing the toolbar, because init needs it. toolbar is null
     * when no toolbar was created, and then only the container is built.
     */
    public void setSaveablePropertyManager(ISaveablePropertyManager manager) {
        createContainer();
        if(toolbar!=null) toolbar.init(container,manager);
    }

    @Override
    public void dispose() {
        super.dispose();
        toolbar = null;
        if (container!=null) {
            container.dispose();
            container = null;
        }    
    }
}
