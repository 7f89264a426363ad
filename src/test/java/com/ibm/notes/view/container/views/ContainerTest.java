/*
 * Tests the Notes view containers of the "orders" and "customers" components on a page that the
 * Fixture opens before every test. Most tests select table rows with select, then read what the
 * property broker was given, either as the lines from published() or as the name-to-value map from
 * values(). Other tests call the container's landmark-editor answers, actions, document ids and
 * activator directly. Preferences and landmarks are changed through the component's data before
 * the selection they should affect.
 */
package com.ibm.notes.view.container.views;

import static com.ibm.notes.view.container.Fixture.*;
import static org.junit.Assert.*;

import com.ibm.csi.types.DocumentSummary;
import com.ibm.notes.view.container.internal.Activator;
import com.ibm.notes.view.container.internal.SelectionTab;
import com.ibm.notes.view.container.lifecycle.NVLandmarkIdentifier;
import com.ibm.rcp.composite.container.core.internal.registry.ContainerRegistry;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Event;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.LandmarkFactory;
import com.ibm.rcp.propertybroker.service.PropertyBrokerFactory;
import com.ibm.rcp.topology.ComponentData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class ContainerTest {
    /**
     * Prefix of the action ids contributed for container "com.ibm.notes.view.container";
     * action(type) appends a short type such as "min".
     */
    private static final String ACTIONS = "com.ibm.notes.view.container.actions.";

    @Before
    public void open() throws Exception {
        openPage();
    }

    @Test
    public void selectionPublishesEachOutputOnceSortedBySortField() {
        select("orders", 1);
        assertFalse("the first selection publishes no URLs", String.join("|", published()).contains("SelectedNotesDocumentURLChanged"));
        // Selecting rows 0 and 2 together publishes each output once. In these lines, values are
        // separated by a backslash and n. Average_amount 330.0 is (250 + 410) / 2. Order numbers
        // and customers come sorted as 1003/Midland then 1001/Zephyr, while the URLs keep the row
        // order 0R1001 then 0R1003.
        select("orders", 0, 2);
        List<String> lines = published();
        assertEquals(Arrays.asList(
            "SelectedNotesDocumentURLChanged = Notes:///ORDERS01/0/0R1001?OpenDocument\\nNotes:///ORDERS01/0/0R1003?OpenDocument",
            "Customers = Midland Corp\\nZephyr Tools", "Order_numbers = 1003\\n1001", "Open_orders = 2.0", "Smallest_amount = 250.0",
            "Largest_amount = 410.0", "Average_amount = 330.0", "CustomerDb = notes:///CUSTUS01\\nnotes:///CUSTEU01"), lines);
        // The current document is the one in the first selected row, row 0.
        assertEquals("0R1001", container("orders").getCurrentDocumentId());
        assertEquals("Selection published", statusMessage("orders"));
        // With the sort preference given no value, the same selection yields customers in row
        // order: Zephyr Tools (row 0) before Midland Corp (row 2).
        component("orders").data.setPreference("com.ibm.notes.selection.sortby");
        select("orders", 0, 2);
        assertEquals("Zephyr Tools\\nMidland Corp", values().get("Customers"));
    }

    @Test
    public void outputsWaitForAWiredOneAndSortDropsDocumentsWithoutAValue() {
        select("customers", 0);
        // A second selection is needed because the first one publishes no URL. Even then, only the
        // URL output appears for customers.
        select("customers", 0, 1);
        assertEquals(Arrays.asList("SelectedNotesDocumentURLChanged"), values().keySet().stream().toList());
        ComponentData orders = component("orders").data;
        // A landmark with no events is put ahead of the existing one. By
        // AppContainer.checkLandmark it applies only when the current landmark is "Closed", so the
        // outputs still come from the original landmark.
        Landmark closed = LandmarkFactory.createLandmark();
        closed.setExpression("Closed");
        closed.setEvents(new Event[0]);
        orders.setLandmarks(new Landmark[] { closed, orders.getLandmarks()[0] }, null);
        // The sort field given here has no value in the selected documents. Per the test name,
        // both are dropped, leaving Customers empty and the average of no amounts NaN.
        orders.setPreference("com.ibm.notes.selection.sortby", "Tm9TdWNoSXRlbQ==");
        select("orders", 0, 2);
        Map<String, String> values = values();
        assertEquals("", values.get("Customers"));
        assertEquals("NaN", values.get("Average_amount"));
    }

    @Test
    public void ignoreFirstSelectionSwallowsOnlyTheFirst() {
        component("orders").data.setPreference("com.ibm.notes.view.ignorefirstselection", "true");
        // The swallowed first selection publishes nothing and sets no current document.
        select("orders", 0);
        assertTrue(published().isEmpty());
        assertNull(container("orders").getCurrentDocumentId());
        select("orders", 1);
        assertEquals("Acme Ltd", values().get("Customers"));
        // With this preference given two values, the first selection of customers is not
        // swallowed: row 1 becomes current as 0CA002.
        component("customers").data.setPreference("com.ibm.notes.view.ignorefirstselection", "true", "true");
        select("customers", 1);
        assertEquals("0CA002", container("customers").getCurrentDocumentId());
    }

    @Test
    public void landmarkConfigurerAnswersFromTheCurrentDocument() {
        BaseNotesViewContainer orders = container("orders");
        // Before any selection, there is no current document to suggest fields from.
        assertTrue(orders.getSuggestedFields(null, null).isEmpty());
        select("orders", 0);
        List fields = orders.getSuggestedFields(null, null);
        // Item names such as Notes and Owner are suggested as formulas rather than as plain names,
        // and the list comes back sorted.
        assertTrue(fields.containsAll(Arrays.asList("@Text(Notes);", "@Name([CN]; Owner);", "Amount", "Tags")));
        assertFalse(fields.contains("Notes"));
        assertEquals(fields.stream().sorted().toList(), fields);
        assertEquals(Arrays.asList("Order"), orders.getSuggestedLandmarks("Form"));
        // A multi-valued item gives one suggestion with its values joined by a tab.
        assertEquals(Arrays.asList("urgent\texport"), orders.getSuggestedLandmarks("Tags"));
        assertTrue(orders.getSuggestedLandmarks("@Unknown").isEmpty());
        assertEquals(6, orders.getSuggestedActions().size());
        assertEquals("Average", orders.getSuggestedActions().get(ACTIONS + "average"));
        assertTrue(orders.getAvailableEvents().containsKey("selection"));
        // Without an identifier formula, the landmark builds as the empty string, which
        // publishCurrentLandmark does not publish.
        assertEquals("", ((NVLandmarkIdentifier)orders.getLandmarkIdentifier()).doBuildLandmark(orders, null));
        assertEquals("Order", ((NVLandmarkIdentifier)orders.createLandmarkIdentifier("Form")).doBuildLandmark(orders, null));
        assertTrue(orders.getLandmarkEditorTab() instanceof SelectionTab);
        assertSame(orders.getLandmarkEditorTab(), orders.getLandmarkEditorTab());
    }

    @Test
    public void eachActionTypeSuggestsItsFields() {
        select("orders", 0);
        BaseNotesViewContainer orders = container("orders");
        assertTrue(action("count").getSuggestedFields(orders, null, null).contains("Status;Open"));
        assertEquals(Arrays.asList("OrderNo", "Amount", "Quantity"), action("min").getSuggestedFields(orders, null, null));
        assertEquals("1 (OrderNo)", action("column").getSuggestedFields(orders, null, null).get(1));
        assertEquals(orders.getSuggestedFields("Form", "*"), action("formula").getSuggestedFields(orders, null, null));
        // The registry builds a new instance on every lookup, so setProperty and setField on one
        // action never reach another.
        assertNotSame(action("min"), action("min"));
    }

    private com.ibm.rcp.composite.container.core.actions.Action action(String type) {
        // Null when no action with that id is contributed for the container.
        return ContainerRegistry._instance.getAction("com.ibm.notes.view.container", ACTIONS + type);
    }

    @Test
    public void documentIdIsTheTokenBeforeTheQuery() {
        BaseNotesViewContainer orders = container("orders");
        assertEquals("0R1001", orders.getDocumentId((DocumentSummary)viewer("orders").getElementAt(0)));
        assertEquals("UNID", orders.getDocumentId(summary("Notes://server/R1/0/UNID")));
        assertNull(orders.getDocumentId(summary("Note")));
        assertNull(orders.getDocumentId(summary("Notes://")));
        assertNull(orders.getDocumentId(null));
    }

    private static DocumentSummary summary(final String url) {
        // The anonymous subclass returns the raw url given, ignoring the URL that the constructor
        // builds.
        return new DocumentSummary(null, "", "", new String[0]) {
            public String getUrl() {
                return url;
            }
        };
    }

    @Test
    public void wiredUrlSwitchesTheNotesViewOnTheDisplayThread() {
        select("orders", 1);
        assertEquals("Customers Americas", component("customers").part.getPartName());
        assertEquals("Acme Ltd", viewer("customers").getTable().getItem(0).getText(1));
        PropertyBrokerFactory.getBroker().publish(component("orders").viewId, "CustomerDb", "http://example.com/");
        // spin lets the queued display-thread work run. Afterwards the non-Notes URL has left
        // customers on replica CUSTUS01.
        spin(300);
        assertEquals("Customers Americas", component("customers").part.getPartName());
        assertEquals("CUSTUS01", ((NotesViewContainer)component("customers").part).getContext().getReplicaID());
    }

    @Test
    public void activatorRunsAsABundleAndFindsTheHostAndIcon() {
        assertEquals(Bundle.ACTIVE, Activator.getDefault().getBundle().getState());
        assertSame(host.topology, Activator.getDefault().getTH());
        assertNotNull(Activator.getImageDescriptor("/icons/noteslandmark.png").createImage().getImageData());
    }
}
