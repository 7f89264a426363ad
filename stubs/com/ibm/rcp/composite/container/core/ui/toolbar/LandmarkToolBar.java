/*
 * Stand-in for the host's composite-application container: the toolbar over a view in an editing
 * application. Items: 0 a label, 1 the field combo, 2 the action combo, then the property name,
 * an Add button and a status label. Add saves, for each of getEvents(), an operation on the
 * landmark createLandmarkExpression(), and declares the output property, as the editor does.
 */
package com.ibm.rcp.composite.container.core.ui.toolbar;

import com.ibm.rcp.ca.utils.componentconfig.ISaveablePropertyManager;
import com.ibm.rcp.ca.utils.componentconfig.WiredProperty;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.actions.Action;
import com.ibm.rcp.composite.container.core.internal.registry.ContainerRegistry;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.ContainerUtil;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Event;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.ILandmarkConfigurer;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.LandmarkFactory;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Operation;
import com.ibm.rcp.swt.swidgets.SToolBar;
import com.ibm.rcp.swt.swidgets.SToolItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class LandmarkToolBar {
    protected AppContainer container;
    protected ISaveablePropertyManager manager;
    protected SToolBar bar;
    protected Combo field;
    protected Combo actions;
    protected SToolItem actionsItem;
    private List<String> actionIds = new ArrayList<>();
    private Text propertyName;
    private Label status;
    private Image blank;

    protected abstract String createLandmarkExpression();

    protected abstract List getEvents();

    public Composite createControl(Composite parent, int height) {
        bar = new SToolBar(parent, SWT.NONE, height);
        Label label = new Label(bar, SWT.NONE);
        label.setText("Field:");
        addItem(label, SWT.DEFAULT);
        field = new Combo(bar, SWT.DROP_DOWN);
        field.addListener(SWT.FocusIn, e -> showSuggestedFields());
        addItem(field, 180);
        actions = new Combo(bar, SWT.DROP_DOWN | SWT.READ_ONLY);
        actionsItem = addItem(actions, 110);
        propertyName = new Text(bar, SWT.BORDER);
        propertyName.setMessage("Property name");
        addItem(propertyName, 140);
        Button add = new Button(bar, SWT.PUSH);
        add.setText("Add");
        add.addListener(SWT.Selection, e -> addOutput());
        addItem(add, SWT.DEFAULT);
        status = new Label(bar, SWT.NONE);
        addItem(status, 320);
        bar.addListener(SWT.Dispose, e -> {
            if (blank != null)
                blank.dispose();
        });
        return bar;
    }

    private SToolItem addItem(Control control, int width) {
        control.setSize(control.computeSize(width, SWT.DEFAULT));
        SToolItem item = new SToolItem(bar, SWT.NONE, bar.getItemCount());
        item.setWidth(control.getSize().x);
        item.setControl(control);
        return item;
    }

    /** Hands in the container the toolbar edits and the manager of its component's preferences. */
    public void init(AppContainer container, ISaveablePropertyManager manager) {
        this.container = container;
        this.manager = manager;
        Map<String, String> contributed = ((ILandmarkConfigurer)container).getSuggestedActions();
        actionIds = new ArrayList<>(contributed.keySet());
        actions.removeAll();
        for (String id : actionIds)
            actions.add(contributed.get(id));
        actions.select(0);
    }

    /** The fields the selected action suggests for the current document. */
    private void showSuggestedFields() {
        if (container == null || actions.getSelectionIndex() < 0)
            return;
        String text = field.getText();
        field.removeAll();
        Action action = ContainerRegistry._instance.getAction(container.getPrimaryId(), actionIds.get(actions.getSelectionIndex()));
        for (Object suggestion : action.getSuggestedFields(container, null, null))
            field.add(suggestion.toString());
        field.setText(text);
    }

    private void addOutput() {
        String fieldText = field.getText().trim();
        String name = propertyName.getText().trim();
        if (container == null || fieldText.length() == 0 || name.length() == 0 || actions.getSelectionIndex() < 0) {
            setStatus(IMessageProvider.ERROR, "Choose a field, an action and a property name.");
            return;
        }
        // The editor's rule for a property id: the name's parts between its split characters, joined by "_".
        StringJoiner parts = new StringJoiner("_");
        for (StringTokenizer st = new StringTokenizer(name, "~`!@#$^&*()<>,.?/+=\\|}{[]\" "); st.hasMoreTokens();)
            parts.add(st.nextToken());
        String propId = parts.toString();
        ContainerUtil util = new ContainerUtil(container);
        StringBuffer identifier = new StringBuffer();
        List<Landmark> marks = new ArrayList<>(Arrays.asList(util.getLandmarks(identifier)));
        String expression = createLandmarkExpression();
        Landmark mark = marks.stream().filter(m -> m.getExpression().equals(expression)).findFirst().orElse(null);
        if (mark == null) {
            mark = LandmarkFactory.createLandmark();
            mark.setExpression(expression);
            marks.add(mark);
        }
        for (Object eventId : getEvents()) {
            List<Event> events = new ArrayList<>(Arrays.asList(mark.getEvents()));
            Event event = events.stream().filter(e -> e.getId().equals(eventId)).findFirst().orElse(null);
            if (event == null) {
                event = LandmarkFactory.createEvent();
                event.setId((String)eventId);
                events.add(event);
            }
            List<Operation> ops = new ArrayList<>(Arrays.asList(event.getOperations()));
            ops.add(LandmarkFactory.createOperation(actionIds.get(actions.getSelectionIndex()), propId, fieldText));
            event.setOperations(ops.toArray(new Operation[0]));
            mark.setEvents(events.toArray(new Event[0]));
        }
        util.setLandmarks(marks.toArray(new Landmark[0]), identifier.length() == 0 ? null : identifier.toString());
        if (util.getAvailableProperties().stream().noneMatch(p -> ((WiredProperty)p).getId().equals(propId))) {
            String wired = manager.getProperty(ContainerUtil.WIRED_PROPERTIES);
            String entry = new WiredProperty(propId, name, null, "o").toPrefString();
            manager.setProperty(ContainerUtil.WIRED_PROPERTIES, wired == null || wired.length() == 0 ? entry : wired + ";" + entry);
        }
        setStatus(IMessageProvider.INFORMATION, "Added output " + name + ".");
    }

    public void setStatus(int type, String message) {
        status.setForeground(status.getDisplay().getSystemColor(type >= IMessageProvider.WARNING ? SWT.COLOR_DARK_RED : SWT.COLOR_WIDGET_FOREGROUND));
        status.setText(message);
    }

    public void clearStatus() {
        status.setText("");
    }

    /** A blank placeholder image for any name. */
    public Image getImage(String name) {
        if (blank == null)
            blank = new Image(bar.getDisplay(), 16, 16);
        return blank;
    }
}
