/* Stand-in for the host's component configuration: a tab of the host's landmark editor. */
package com.ibm.rcp.ca.utils.componentconfig;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IPropertyTab {
    Control createControl(Composite parent);

    /** Called when the tab is shown: it loads the settings. */
    void activating();

    /** Called on OK: it saves the settings; false keeps the editor open. */
    boolean deActivating();

    String getTitle();

    Image getImage();

    String getDescription();

    void dispose();
}
