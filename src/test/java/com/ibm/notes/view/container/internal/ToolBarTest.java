/*
 * Tests the toolbar row that the orders view shows above its table, and that the customers view,
 * which lacks the preference, has none. Before each test the page is reopened and the bar is
 * found, along with its first Combo (the field selector) and its second (the actions list). The
 * tests check the row's layout and order, the field selector's no-selection warning, and that an
 * output added from the bar is saved to the wired properties and published on the next selection.
 */
package com.ibm.notes.view.container.internal;

import static com.ibm.notes.view.container.Fixture.*;
import static org.junit.Assert.*;

import com.ibm.rcp.swt.swidgets.SToolBar;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

public class ToolBarTest {
    private SToolBar bar;
    private Combo field;
    private Combo actions;

    @Before
    public void open() throws Exception {
        openPage();
        bar = find(shell, SToolBar.class).get(0);
        field = find(bar, Combo.class).get(0);
        actions = find(bar, Combo.class).get(1);
    }

    /**
     * The bar's last Label holds its status text.
     */
    private String status() {
        List<Label> labels = find(bar, Label.class);
        return labels.get(labels.size() - 1).getText();
    }

    /**
     * The bar shares a parent with the table's own container and ends above it. Its children run
     * left to right as label, field combo, image label and actions combo.
     */
    @Test
    public void toolbarRowSitsAboveTheViewWithTheActionsItemRebuilt() {
        assertEquals(1, find(shell, SToolBar.class).size());
        assertSame(bar.getParent(), viewer("orders").getTable().getParent().getParent());
        assertTrue(bar.getBounds().y + bar.getBounds().height <= viewer("orders").getTable().getParent().getBounds().y);
        Control[] items = bar.getChildren();
        assertEquals("Field:", ((Label)items[0]).getText());
        assertSame(field, items[1]);
        assertNotNull(((Label)items[2]).getImage());
        assertSame(actions, items[3]);
        assertTrue(items[3].getBounds().x > items[2].getBounds().x && items[2].getBounds().x > items[1].getBounds().x);
        assertEquals(6, actions.getItemCount());
    }

    /**
     * The warning clears once a document is selected, and gaining focus again does not bring it
     * back.
     */
    @Test
    public void fieldSelectorWarnsUntilADocumentIsSelected() {
        field.notifyListeners(SWT.FocusIn, new Event());
        assertEquals(Messages.ToolBar_NoSelection, status());
        select("orders", 0);
        assertEquals("", status());
        field.notifyListeners(SWT.FocusIn, new Event());
        assertEquals("", status());
    }

    /**
     * The name "Top qty" becomes the id "Top_qty" in the wired properties. The Max output over
     * rows 0 and 2 is published as "8.0" on the next selection.
     */
    @Test
    public void addedOutputIsPublishedOnTheNextSelection() {
        select("orders", 0);
        actions.select(Arrays.asList(actions.getItems()).indexOf("Max"));
        field.notifyListeners(SWT.FocusIn, new Event());
        assertEquals(Arrays.asList("OrderNo", "Amount", "Quantity"), Arrays.asList(field.getItems()));
        field.setText("Quantity");
        find(bar, Text.class).get(0).setText("Top qty");
        find(bar, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
        assertTrue(component("orders").data.getProperty("com.ibm.rcp.WiredProperties").endsWith(";Top_qty,o,,Top qty"));
        values();
        select("orders", 0, 2);
        assertEquals("8.0", values().get("Top_qty"));
    }

    /**
     * The customers container exists as soon as the page opens, with no toolbar and no buttons
     * around its table.
     */
    @Test
    public void withoutThePreferenceThereIsNoToolbarAndTheContainerStartsAtOnce() {
        Composite customers = viewer("customers").getTable().getParent();
        assertTrue(find(customers.getParent(), SToolBar.class).isEmpty());
        assertNotNull(container("customers"));
        assertTrue(find(customers.getParent(), Button.class).isEmpty());
    }
}
