/* Stand-in for the host's CSI views: the column texts of view rows (DocumentSummary). */
package com.ibm.rcp.csiviews.providers;

import com.ibm.csi.types.DocumentSummary;
import com.ibm.csi.types.DocumentSummaryColumn;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CSILabelProvider extends LabelProvider implements ITableLabelProvider {
    private final List<String> attributes;

    /** attributes: the item name each column shows. */
    public CSILabelProvider(List<String> attributes) {
        this.attributes = attributes;
    }

    /** The column that shows the attribute, -1 when none does. */
    public int getAttributeColumn(String attribute) {
        return attributes.indexOf(attribute);
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        DocumentSummaryColumn column = ((DocumentSummary)element).getColumn(columnIndex);
        return column == null ? "" : column.getColumnValue();
    }
}
