/*
 * Stand-in for the host's CSI views: a view part showing the documents of its component's
 * database; its viewer is the site's selection provider.
 */
package com.ibm.rcp.csiviews.viewpart;

import com.ibm.csi.keys.IDocumentStoreKey;
import com.ibm.notes.runtimemap.types.INotesDocumentStore;
import com.ibm.rcp.jface.viewers.TableViewer;
import com.ibm.rcp.topology.TopologyHandler;
import com.ibm.workplace.noteswc.NotesViewContext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class CSIViewPart extends ViewPart {
    private TableViewer viewer;
    private INotesDocumentStore store;

    public void createPartControl(Composite parent) {
        final NotesViewContext context = NotesViewContext.fromUrl(TopologyHandler.find(this).getUrl());
        if (context != null) {
            store = new INotesDocumentStore() {
                public String getServerName() {
                    return context.getServerName();
                }

                public String getReplicaId() {
                    return context.getReplicaID();
                }
            };
        }
        viewer = new TableViewer(parent);
        getSite().setSelectionProvider(viewer);
        String title = viewer.showDatabase(context);
        if (title != null)
            setPartName(title);
    }

    /** Null when the component has no notes:// URL. */
    public IDocumentStoreKey getDocumentStoreKey() {
        return store;
    }

    public TableViewer getActiveViewer() {
        return viewer;
    }

    public void setFocus() {
        viewer.getControl().setFocus();
    }
}
