/*
 * The host's part: its landmark editor, a dialog showing a container's editor tab with the tab's
 * title, image and description. The dialog is the tab's message provider. It calls activating()
 * when it opens and deActivating() on OK.
 */
package example;

import com.ibm.rcp.ca.utils.componentconfig.IPropertyTab;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.AbstractLandmarkEditorTab;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.ContainerUtil;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.ILandmarkConfigurer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class LandmarkEditorDialog extends TitleAreaDialog {
    private final AppContainer container;
    private IPropertyTab tab;

    public LandmarkEditorDialog(Shell parent, AppContainer container) {
        super(parent);
        this.container = container;
    }

    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite)super.createDialogArea(parent);
        tab = ((ILandmarkConfigurer)container).getLandmarkEditorTab();
        if (tab instanceof AbstractLandmarkEditorTab)
            ((AbstractLandmarkEditorTab)tab).init(new ContainerUtil(container), container.getComponentData(), this);
        getShell().setText("Landmark Editor");
        setTitle(tab.getTitle());
        setMessage(tab.getDescription());
        setTitleImage(tab.getImage());
        tab.createControl(area);
        tab.activating();
        return area;
    }

    protected void okPressed() {
        if (tab.deActivating())
            super.okPressed();
    }

    public boolean close() {
        boolean closed = super.close();
        if (closed)
            tab.dispose();
        return closed;
    }
}
