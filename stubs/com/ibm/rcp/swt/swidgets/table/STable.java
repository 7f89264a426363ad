/* Stand-in for the host's widgets: an SWT Table whose columns are STableColumns. */
package com.ibm.rcp.swt.swidgets.table;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class STable extends Table {
    public STable(Composite parent, int style) {
        super(parent, style);
    }

    public STableColumn getColumn(int index) {
        return (STableColumn)super.getColumn(index);
    }

    protected void checkSubclass() {
    }
}
