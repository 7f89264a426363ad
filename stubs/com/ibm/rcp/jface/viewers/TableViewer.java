/*
 * Stand-in for the host's viewers: a JFace TableViewer over an STable, showing the documents of a
 * Notes database, one column per item name in first-seen order.
 */
package com.ibm.rcp.jface.viewers;

import com.ibm.csi.types.DocumentSummary;
import com.ibm.rcp.csiviews.providers.CSILabelProvider;
import com.ibm.rcp.swt.swidgets.table.STable;
import com.ibm.rcp.swt.swidgets.table.STableColumn;
import com.ibm.workplace.noteswc.NotesViewContext;

import java.util.ArrayList;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.notes.NotesThread;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class TableViewer extends org.eclipse.jface.viewers.TableViewer {

    public TableViewer(Composite parent) {
        super(new STable(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER));
        getTable().setHeaderVisible(true);
        getTable().setLinesVisible(true);
        setContentProvider(ArrayContentProvider.getInstance());
    }

    public STable getTable() {
        return (STable)super.getTable();
    }

    /** Shows the database's documents; returns its title, or null (and no rows) when it cannot be opened. */
    public String showDatabase(NotesViewContext context) {
        List<String> names = new ArrayList<>();
        List<DocumentSummary> rows = new ArrayList<>();
        String title = null;
        NotesThread.sinitThread();
        try {
            Database db = context == null ? null
                : NotesFactory.createSessionWithFullAccess().getDbDirectory(context.getServerName()).openDatabaseByReplicaID(context.getReplicaID());
            if (db != null) {
                for (Document doc : db.getDocuments())
                    for (Object item : doc.getItems())
                        if (!names.contains(((Item)item).getName()))
                            names.add(((Item)item).getName());
                for (Document doc : db.getDocuments()) {
                    String[] columns = new String[names.size()];
                    for (int i = 0; i < columns.length; i++) {
                        Item item = doc.getFirstItem(names.get(i));
                        columns[i] = item == null ? "" : item.getText();
                    }
                    rows.add(new DocumentSummary(context.getServerName(), context.getReplicaID(), doc.getUniversalID(), columns));
                }
                title = db.getTitle();
            }
        } catch (NotesException e) {
            names.clear();
            rows.clear();
        } finally {
            NotesThread.stermThread();
        }
        for (TableColumn column : getTable().getColumns())
            column.dispose();
        for (String name : names) {
            STableColumn column = new STableColumn(getTable(), SWT.NONE);
            column.setText(name);
            column.setWidth(130);
        }
        setLabelProvider(new CSILabelProvider(names));
        setInput(rows);
        return title;
    }
}
