/*
 * Stand-in for the host's Notes views: a view part showing the documents of the database at its
 * notes:// URL, which starts as its component's URL. Its viewer is the site's selection provider
 * for the part's whole life.
 */
package com.ibm.workplace.noteswc.views;

import com.ibm.rcp.jface.viewers.TableViewer;
import com.ibm.rcp.topology.TopologyHandler;
import com.ibm.workplace.noteswc.NotesViewContext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class NotesViewPart extends ViewPart {
    protected String _dataUrl;
    private TableViewer viewer;

    public void createPartControl(Composite parent) {
        if (_dataUrl == null)
            _dataUrl = TopologyHandler.find(this).getUrl();
        viewer = new TableViewer(parent);
        getSite().setSelectionProvider(viewer);
        reloadControl();
    }

    /** Shows the database that _dataUrl names now. */
    public void reloadControl() {
        String title = viewer.showDatabase(getContext());
        if (title != null)
            setPartName(title);
    }

    /** Null when _dataUrl is no notes:// URL. */
    public NotesViewContext getContext() {
        return NotesViewContext.fromUrl(_dataUrl);
    }

    public void setFocus() {
        viewer.getControl().setFocus();
    }
}
