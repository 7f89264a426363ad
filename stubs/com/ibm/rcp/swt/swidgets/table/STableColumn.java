/* Stand-in for the host's widgets: a column of an STable, its label the header text. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.widgets.TableColumn;

public class STableColumn extends TableColumn {
    public STableColumn(STable parent, int style) {
        super(parent, style);
    }

    public String getLabel() {
        return getText();
    }

    protected void checkSubclass() {
    }
}
