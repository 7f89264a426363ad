/*
 * Checks the two Notes views as the user sees them: rows, column labels and tab titles after
 * opening, reloading when the view URL is set, and cleanup when the window closes. setUrl may keep
 * or reset the container's current document, and disposing the shell must remove both containers
 * and the broker action of the customers view.
 */
package com.ibm.notes.view.container.views;

import static com.ibm.notes.view.container.Fixture.*;
import static org.junit.Assert.*;

import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.propertybroker.service.PropertyBrokerFactory;

import org.eclipse.swt.custom.CTabFolder;
import org.junit.Before;
import org.junit.Test;

public class ViewsTest {

    @Before
    public void open() throws Exception {
        openPage();
    }

    @Test
    public void bothViewsOpenWithTheirDocumentsAndNames() {
        assertEquals(4, viewer("orders").getTable().getItemCount());
        assertEquals("Customer", viewer("orders").getTable().getColumn(2).getLabel());
        // Column 7 shows the multi-valued Tags joined by ";", while the landmark suggestions join
        // the same values with a tab.
        assertEquals("urgent;export", viewer("orders").getTable().getItem(0).getText(7));
        assertEquals(2, viewer("customers").getTable().getItemCount());
        CTabFolder tabs = find(shell, CTabFolder.class).get(0);
        assertEquals("Orders", tabs.getItem(0).getText());
        assertEquals("Customers Europe", tabs.getItem(1).getText());
    }

    @Test
    public void setUrlResetsTheContainerAndReloadsTheView() {
        NotesViewContainer customers = (NotesViewContainer)component("customers").part;
        select("customers", 1);
        // Setting the URL of the database already shown (the Europe one, per the tab) keeps the
        // selected document 0CE002.
        customers.setUrl("notes:///CUSTEU01");
        assertEquals("0CE002", container("customers").getCurrentDocumentId());
        // A different database, even with a leading space and an upper-case scheme, clears the
        // current document and reloads both the rows and the tab title.
        customers.setUrl(" NOTES:///CUSTUS01");
        assertNull(container("customers").getCurrentDocumentId());
        assertEquals("Midland Corp", viewer("customers").getTable().getItem(1).getText(1));
        assertEquals("Customers Americas", find(shell, CTabFolder.class).get(0).getItem(1).getText());
        select("customers", 0);
        assertEquals("0CA001", container("customers").getCurrentDocumentId());
    }

    @Test
    public void closingTheWindowDisposesThePartsAndContainers() throws Exception {
        String customers = component("customers").viewId;
        assertNotNull(PropertyBrokerFactory.getBroker().getAction(customers, "$pbda-sSetNotesViewURL"));
        // Disposing the shell must run AppContainer.dispose for each part, which removes the
        // container from the static map and the view from the broker.
        shell.dispose();
        shell = null;
        assertNull(AppContainer.getContainer(component("orders").viewId));
        assertNull(AppContainer.getContainer(customers));
        assertNull(PropertyBrokerFactory.getBroker().getAction(customers, "$pbda-sSetNotesViewURL"));
    }
}
