/* Stand-in for the host's landmark editor: a tab, handed the editor's helpers by init. */
package com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor;

import com.ibm.rcp.ca.utils.componentconfig.IPropertyTab;
import com.ibm.rcp.ca.utils.componentconfig.ISaveablePropertyManager;

import org.eclipse.jface.dialogs.TitleAreaDialog;

public abstract class AbstractLandmarkEditorTab implements IPropertyTab {
    protected ContainerUtil containerUtil;
    protected ISaveablePropertyManager propMgr;
    protected TitleAreaDialog messageProvider;

    public void init(ContainerUtil containerUtil, ISaveablePropertyManager propMgr, TitleAreaDialog messageProvider) {
        this.containerUtil = containerUtil;
        this.propMgr = propMgr;
        this.messageProvider = messageProvider;
    }
}
