/*
 * Binds the shared Notes view container base to a CSI container view part and its optional
 * landmark toolbar.
 */
package com.ibm.notes.csi.view.container.views;

import com.ibm.notes.view.container.internal.LandmarkToolBar;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;

public class CSIViewContainer extends BaseNotesViewContainer {

    public CSIViewContainer(CSIContainerView containerPart, LandmarkToolBar toolbar) {
        super(containerPart,toolbar);
    }
    
}
