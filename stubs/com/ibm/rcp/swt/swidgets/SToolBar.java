/*
 * Stand-in for the host's widgets: a tool bar row at least `height` pixels high, whose items
 * (SToolItem: an optional image, then a control) are laid out left to right in item order.
 */
package com.ibm.rcp.swt.swidgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SToolBar extends Composite {
    private final List<SToolItem> items = new ArrayList<>();
    private final int height;

    public SToolBar(Composite parent, int style, int height) {
        super(parent, style);
        this.height = height;
        RowLayout layout = new RowLayout(SWT.HORIZONTAL);
        layout.center = true;
        layout.wrap = false;
        setLayout(layout);
    }

    public int getItemCount() {
        return items.size();
    }

    void insert(SToolItem item, int index) {
        items.add(index, item);
        arrange();
    }

    void remove(SToolItem item) {
        items.remove(item);
        arrange();
    }

    /** Puts the children in item order, each item's image before its control. */
    void arrange() {
        for (SToolItem item : items)
            for (Control control : item.getControls())
                control.moveBelow(null);
        layout();
    }

    public Point computeSize(int wHint, int hHint, boolean changed) {
        Point size = super.computeSize(wHint, hHint, changed);
        size.y = Math.max(size.y, height);
        return size;
    }
}
