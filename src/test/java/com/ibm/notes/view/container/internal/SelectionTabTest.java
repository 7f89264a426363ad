/*
 * Tests the landmark editor tab for the orders component, opened through the host's dialog on a
 * freshly loaded page before each test. The tests drive the SWT widgets by sending events to them
 * directly rather than through real input. They cover the outputs table and its sorting, the
 * inline cell editors and their keys, what OK saves and the next selection publishes, the warning
 * shown when no document is selected, and the private property-id builder. The dialog opened by a
 * test is closed afterwards, unless OK already closed it.
 */
package com.ibm.notes.view.container.internal;

import static com.ibm.notes.view.container.Fixture.*;
import static org.junit.Assert.*;

import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;
import com.ibm.rcp.topology.ComponentData;

import example.LandmarkEditorDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SelectionTabTest {
    /**
     * Each test sets this; it is set back to null after OK so the teardown does not close the
     * dialog a second time.
     */
    private Editor editor;

    /** The host's landmark editor, open without blocking. */
    static class Editor extends LandmarkEditorDialog {
        Editor() {
            super(shell, container("orders"));
            setBlockOnOpen(false);
            open();
        }

        void ok() {
            okPressed();
        }
    }

    @Before
    public void open() throws Exception {
        openPage();
    }

    @After
    public void close() {
        // Closing the dialog also disposes the tab through the dialog's close().
        if (editor != null)
            editor.close();
    }

    /**
     * The table is looked up again on every call instead of kept, so each lookup sees the dialog
     * as it is at that moment.
     */
    private Table table() {
        return find(editor.getShell(), Table.class).get(0);
    }

    /**
     * Collects the text of one column for each row, top to bottom.
     */
    private List<String> column(int index) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < table().getItemCount(); i++)
            texts.add(table().getItem(i).getText(index));
        return texts;
    }

    /**
     * Sends a Selection event to every button with this label, without a real click; a label that
     * matches nothing does nothing.
     */
    private void press(String button) {
        for (Button b : find(editor.getShell(), Button.class))
            if (b.getText().equals(button))
                b.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Sends a Traverse event with doit set to true, so the listener is allowed to act on the key;
     * detail picks the key and stateMask holds modifiers such as Shift.
     */
    private static void key(Control control, int detail, int stateMask) {
        Event event = new Event();
        event.detail = detail;
        event.stateMask = stateMask;
        event.doit = true;
        control.notifyListeners(SWT.Traverse, event);
    }

    /**
     * Inline cell editors are created as children of the table, so this returns null once the
     * editor has closed.
     */
    private <T> T cellEditor(Class<T> type) {
        List<T> editors = find(table(), type);
        return editors.isEmpty() ? null : editors.get(0);
    }

    /**
     * The first Combo found depth first in the dialog, which these tests treat as the sort-by
     * field.
     */
    private Combo sortBy() {
        return find(editor.getShell(), Combo.class).get(0);
    }

    /**
     * Once row 0 is selected there is a document, so seven outputs appear sorted by name, and the
     * "Open orders" row shows its field as "Status;Open". Clicking the header of column 1 sorts by
     * type instead, and the two Formula rows (CustomerDb, Customers) keep their name order at
     * positions 3 and 4.
     */
    @Test
    public void openingListsTheOutputsByNameAndTheSortField() {
        select("orders", 0);
        editor = new Editor();
        assertEquals(Arrays.asList("Average amount", "CustomerDb", "Customers", "Largest amount", "Open orders", "Order numbers", "Smallest amount"), column(0));
        assertEquals(Arrays.asList("Average", "Formula", "Formula", "Max", "Count", "Column", "Min"), column(1));
        assertEquals("Status;Open", column(2).get(4));
        assertEquals("Customer", sortBy().getText());
        assertEquals("Customer", sortBy().getItem(0));
        assertEquals(1, Arrays.asList(sortBy().getItems()).stream().filter("Customer"::equals).count());
        assertTrue(Arrays.asList(sortBy().getItems()).contains("@Text(Notes);"));
        table().getColumn(1).notifyListeners(SWT.Selection, new Event());
        assertEquals(Arrays.asList("Average", "Column", "Count", "Formula", "Formula", "Max", "Min"), column(1));
        assertEquals(Arrays.asList("CustomerDb", "Customers"), column(0).subList(3, 5));
    }

    /**
     * With nothing selected, Add appends "New Property" at index 7, after the seven existing rows.
     * Tab commits each cell and moves to the next one. A field value typed by hand ("Qty") is
     * placed at the front of the field list when the editor reopens, and picking index 3 stores
     * "Quantity" under data key "2" before Return commits it. Switching the type to Count empties
     * the field cell. Deleting rows 0 and 7 leaves six rows.
     */
    @Test
    public void addEditAndDeleteWithInlineEditors() {
        select("orders", 0);
        editor = new Editor();
        table().deselectAll();
        press("Add");
        assertEquals("New Property", table().getItem(7).getText(0));
        cellEditor(Text.class).setText("Total qty");
        key(cellEditor(Text.class), SWT.TRAVERSE_TAB_NEXT, 0);
        assertEquals("Total qty", table().getItem(7).getText(0));
        Combo type = cellEditor(Combo.class);
        assertEquals(6, type.getItemCount());
        type.select(Arrays.asList(type.getItems()).indexOf("Max"));
        type.notifyListeners(SWT.Selection, new Event());
        key(type, SWT.TRAVERSE_TAB_NEXT, 0);
        assertEquals("Max", table().getItem(7).getText(1));
        Combo field = cellEditor(Combo.class);
        assertEquals(Arrays.asList("OrderNo", "Amount", "Quantity"), Arrays.asList(field.getItems()));
        field.setText("Qty");
        key(field, SWT.TRAVERSE_TAB_PREVIOUS, 0);
        key(cellEditor(Combo.class), SWT.TRAVERSE_TAB_NEXT, 0);
        field = cellEditor(Combo.class);
        assertEquals(Arrays.asList("Qty", "OrderNo", "Amount", "Quantity"), Arrays.asList(field.getItems()));
        field.select(3);
        field.notifyListeners(SWT.Selection, new Event());
        assertEquals("Quantity", table().getItem(7).getData("2"));
        key(field, SWT.TRAVERSE_RETURN, 0);
        assertEquals("Quantity", table().getItem(7).getText(2));
        assertNull(cellEditor(Combo.class));

        table().setSelection(7);
        press("Edit");
        key(cellEditor(Text.class), SWT.TRAVERSE_TAB_NEXT, 0);
        type = cellEditor(Combo.class);
        type.select(Arrays.asList(type.getItems()).indexOf("Count"));
        type.notifyListeners(SWT.Selection, new Event());
        key(type, SWT.TRAVERSE_RETURN, 0);
        assertEquals(Arrays.asList("Total qty", "Count", ""), Arrays.asList(table().getItem(7).getText(0), table().getItem(7).getText(1), table().getItem(7).getText(2)));
        table().notifyListeners(SWT.Selection, new Event());
        assertTrue(find(editor.getShell(), Label.class).stream().anyMatch(l -> l.getText().equals(Messages.SelectionTab_Count_help)));

        table().setSelection(new int[] { 0, 7 });
        press("Delete");
        assertEquals(6, table().getItemCount());
        assertFalse(column(0).contains("Total qty"));
    }

    /**
     * Shift+Return keeps the editor open, and Escape throws the edit away. Return on an empty name
     * also keeps the editor open and puts "Customers" back. Deactivate commits the edit. Moving
     * back from the name cell opens a combo showing "Customer", and the dialog shows the
     * no-selection error because this test selects no document.
     */
    @Test
    public void editorKeysCloseCancelMoveOrReopen() {
        editor = new Editor();
        table().setSelection(2);
        press("Edit");
        Text name = cellEditor(Text.class);
        name.setText("Renamed");
        key(name, SWT.TRAVERSE_RETURN, SWT.SHIFT);
        assertFalse(name.isDisposed());
        key(name, SWT.TRAVERSE_ESCAPE, 0);
        assertTrue(name.isDisposed());
        assertEquals("Customers", table().getItem(2).getText(0));

        press("Edit");
        cellEditor(Text.class).setText("");
        key(cellEditor(Text.class), SWT.TRAVERSE_RETURN, 0);
        assertEquals("Customers", cellEditor(Text.class).getText());
        cellEditor(Text.class).setText("Buyers");
        cellEditor(Text.class).notifyListeners(SWT.Deactivate, new Event());
        assertEquals("Buyers", table().getItem(2).getText(0));

        press("Edit");
        key(cellEditor(Text.class), SWT.TRAVERSE_TAB_PREVIOUS, 0);
        assertEquals("Customer", cellEditor(Combo.class).getText());
        assertEquals(Messages.ToolBar_NoSelection, editor.getErrorMessage());
    }

    /**
     * The earlier values() call throws away what the first selection published. Deleting rows 0,
     * 3, 4, 5 and 6 of the name-sorted list leaves CustomerDb and Customers. OK saves them as
     * wired properties, stores the sort field in encoded form, and adds one landmark "*" with a
     * selection event. Selecting three documents then publishes their URLs, the landmark lines and
     * both outputs, one value per document joined by \n. Reopening the dialog shows the saved
     * state.
     */
    @Test
    public void okSavesWhatTheNextSelectionPublishes() {
        select("orders", 0);
        values();
        editor = new Editor();
        table().setSelection(new int[] { 0, 3, 4, 5, 6 });
        press("Delete");
        sortBy().setText("Amount");
        editor.ok();
        editor = null;
        ComponentData data = component("orders").data;
        assertEquals("CustomerDb,o,,CustomerDb;Customers,o,,Customers", data.getProperty("com.ibm.rcp.WiredProperties"));
        assertEquals("QW1vdW50", data.getProperty("com.ibm.notes.selection.sortby"));
        Landmark[] marks = data.getLandmarks();
        assertEquals(1, marks.length);
        assertEquals("*", marks[0].getExpression());
        assertEquals("selection", marks[0].getEvents()[0].getId());
        select("orders", 0, 2, 3);
        assertEquals(Arrays.asList("SelectedNotesDocumentURLChanged = Notes:///ORDERS01/0/0R1001?OpenDocument\\nNotes:///ORDERS01/0/0R1003?OpenDocument\\nNotes:///ORDERS01/0/0R1004?OpenDocument",
            "CurrentLandmark = Order", "Landmark = *", "CustomerDb = notes:///CUSTEU01\\nnotes:///CUSTUS01\\nnotes:///CUSTEU01",
            "Customers = Zephyr Tools\\nMidland Corp\\nBergmann GmbH"), published());
        editor = new Editor();
        assertEquals(Arrays.asList("CustomerDb", "Customers"), column(0));
        assertEquals("Amount", sortBy().getText());
    }

    /**
     * Without a selected document, the sort-by field offers only "Customer" and shows both the
     * warning and its help text when it gains focus.
     */
    @Test
    public void sortByFieldWarnsWithoutASelectedDocument() {
        editor = new Editor();
        sortBy().notifyListeners(SWT.FocusIn, new Event());
        assertEquals(Messages.ToolBar_NoSelection, editor.getErrorMessage());
        assertTrue(find(editor.getShell(), Label.class).stream().anyMatch(l -> l.getText().equals(Messages.SelectionTab_SortByField_help)));
        assertEquals(Arrays.asList("Customer"), Arrays.asList(sortBy().getItems()));
    }

    /**
     * The method is private, so it is called through reflection. Runs of spaces and dots become
     * one underscore, leading and trailing ones are dropped, and a name made only of punctuation
     * gives "".
     */
    @Test
    public void propIdJoinsTheNamePartsWithUnderscores() throws Exception {
        Method buildPropId = SelectionTab.class.getDeclaredMethod("buildPropId", String.class);
        buildPropId.setAccessible(true);
        assertEquals("Sort_By_Date", buildPropId.invoke(new SelectionTab(), "Sort By..Date"));
        assertEquals("Open_orders", buildPropId.invoke(new SelectionTab(), " Open orders "));
        assertEquals("", buildPropId.invoke(new SelectionTab(), "?!."));
    }
}
