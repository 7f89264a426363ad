package com.ibm.notes.view.container;

import com.ibm.notes.view.container.internal.Messages;
import com.ibm.notes.view.container.views.BaseNotesViewContainer;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.jface.viewers.TableViewer;

import example.Host;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** The example page, opened by the example's host as the program opens it, and its output. */
public class Fixture {
    public static Display display;
    public static Host host;
    public static Shell shell;
    private static final List<String> published = new CopyOnWriteArrayList<>();

    /** Closes the page that is open and opens example/orders.xml anew; forgets what was published. */
    public static void openPage() throws Exception {
        if (host == null) {
            display = new Display();
            host = new Host(Files.createTempDirectory("host").toFile());
            System.setOut(new PrintStream(System.out, true) {
                public void println(String line) {
                    if (line.startsWith("publish "))
                        published.add(line.substring(line.indexOf(' ', 8) + 1));
                    super.println(line);
                }
            });
        }
        if (shell != null)
            shell.dispose();
        host.load(new File("example/orders.xml"));
        shell = host.openWindow(display);
        settle();
        published.clear();
    }

    public static Host.Component component(String id) {
        return host.components.get(id);
    }

    public static BaseNotesViewContainer container(String id) {
        return (BaseNotesViewContainer)AppContainer.getContainer(component(id).viewId);
    }

    public static TableViewer viewer(String id) {
        return (TableViewer)component(id).part.getSite().getSelectionProvider();
    }

    /** Selects the rows of a component's view, then waits for the selection job. */
    public static void select(String id, int... rows) {
        List<Object> elements = new ArrayList<>();
        for (int row : rows)
            elements.add(viewer(id).getElementAt(row));
        viewer(id).setSelection(new StructuredSelection(elements));
        settle();
    }

    /** Runs the display until no selection job is waiting or running. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            spin(400);
        } while (busy() && System.currentTimeMillis() < end);
    }

    private static boolean busy() {
        for (Job job : Job.getJobManager().find(null))
            if (job.getName().equals(Messages.ViewContainer_2))
                return true;
        return false;
    }

    public static void spin(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                LockSupport.parkNanos(5000000);
    }

    /** "property = value" lines published since the last call, line breaks shown as \n. */
    public static List<String> published() {
        List<String> lines = new ArrayList<>(published);
        published.clear();
        return lines;
    }

    /** The last value published for each property, since the last call. */
    public static Map<String, String> values() {
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : published())
            values.put(line.substring(0, line.indexOf(" = ")), line.substring(line.indexOf(" = ") + 3));
        return values;
    }

    /** The message shown in a component's status line. */
    public static String statusMessage(String id) {
        return find((Composite)component(id).statusLine.getControl(), CLabel.class).get(0).getText();
    }

    /** The controls of a type under a composite, depth first. */
    public static <T> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Composite)
                found.addAll(find((Composite)child, type));
        }
        return found;
    }
}
