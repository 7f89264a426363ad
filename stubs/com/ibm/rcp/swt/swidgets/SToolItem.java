/*
 * Stand-in for the host's widgets: an item of an SToolBar at an index, showing an optional image
 * and a control (a child of the bar) at a set width. Disposing the item leaves its control alone.
 */
package com.ibm.rcp.swt.swidgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class SToolItem {
    private final SToolBar bar;
    private Label imageLabel;
    private Control control;
    private int width = SWT.DEFAULT;

    public SToolItem(SToolBar bar, int style, int index) {
        this.bar = bar;
        bar.insert(this, index);
    }

    public void setImage(Image image) {
        if (imageLabel == null)
            imageLabel = new Label(bar, SWT.NONE);
        imageLabel.setImage(image);
        bar.arrange();
    }

    public void setWidth(int width) {
        this.width = width;
        if (control != null)
            control.setLayoutData(new RowData(width, SWT.DEFAULT));
        bar.layout();
    }

    public void setControl(Control control) {
        this.control = control;
        setWidth(width);
        bar.arrange();
    }

    List<Control> getControls() {
        List<Control> controls = new ArrayList<>();
        if (imageLabel != null)
            controls.add(imageLabel);
        if (control != null)
            controls.add(control);
        return controls;
    }

    public void dispose() {
        bar.remove(this);
        if (imageLabel != null)
            imageLabel.dispose();
    }
}
