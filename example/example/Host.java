/*
 * The host's part, as the desktop client does it for this plug-in: starts the OSGi framework
 * (Atomos, every jar on the class path and target/classes become bundles), loads the databases,
 * components and wires of an XML file, registers the TopologyHandler, and opens one window with a
 * tab per component, each view part with a site of its own and a status line under it. The
 * Landmarks menu opens the landmark editor of a component. The broker's publish lines are the
 * program's output.
 */
package example;

import com.ibm.rcp.ca.utils.componentconfig.IComponentConfigurator;
import com.ibm.rcp.composite.container.core.AppContainer;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Event;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Landmark;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.LandmarkFactory;
import com.ibm.rcp.composite.container.core.internal.ui.landmarkeditor.Operation;
import com.ibm.rcp.propertybroker.property.Wire;
import com.ibm.rcp.propertybroker.service.PropertyBrokerFactory;
import com.ibm.rcp.topology.ComponentData;
import com.ibm.rcp.topology.TopologyHandler;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import lotus.domino.Database;
import lotus.domino.DbDirectory;
import lotus.domino.Document;
import lotus.domino.Item;
import lotus.domino.RichTextItem;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Host {
    /**
     * Namespace given to a wire whose XML element has no namespace attribute.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** A component of the page: its view part, where it is shown, and its settings. */
    public static class Component {
        /**
         * The id attribute, which is also the key in components and the second part of viewId.
         */
        public String id;
        public String viewClass;
        public String name;
        /**
         * Set by load to viewClass + ":" + id; the topology, the broker's wires and
         * AppContainer.getContainer all key the component by this value.
         */
        public String viewId;
        public ComponentData data;
        /**
         * Both this and statusLine stay null until openPart runs for the component.
         */
        public ViewPart part;
        public StatusLineManager statusLine;
    }

    /**
     * Started in the constructor and stopped by stop().
     */
    public final Framework framework;
    /**
     * Registered as an OSGi service; load fills it with each component's data under its viewId.
     */
    public final TopologyHandler topology = new TopologyHandler();
    /**
     * Insertion order is the XML order, which becomes the tab order and the Landmarks menu order.
     * A repeated id replaces the earlier entry.
     */
    public final Map<String, Component> components = new LinkedHashMap<>();

    public Host(File storage) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.getAbsolutePath());
        // The storage directory is cleaned the first time the framework is initialized.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = Atomos.newAtomos().newFramework(config);
        framework.start();
        // The bundle context is only usable after start, so registration comes after it; the
        // service has no properties.
        framework.getBundleContext().registerService(TopologyHandler.class.getName(), topology, null);
    }

    /** Loads the databases, components and wires that the XML file describes. */
    public void load(File xml) throws Exception {
        org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        // Databases come first, then components, then wires. Wires look components up by id, so
        // all components are loaded before any wire, whatever order they appear in within the
        // file.
        for (Element dbElement : children(doc.getDocumentElement(), "database")) {
            Database db = new Database(dbElement.getAttribute("server"), dbElement.getAttribute("replica"), dbElement.getAttribute("title"));
            for (Element docElement : children(dbElement, "document")) {
                Document document = new Document(docElement.getAttribute("unid"));
                for (Element itemElement : children(docElement, "item")) {
                    List<String> values = new ArrayList<>();
                    for (Element value : children(itemElement, "value"))
                        values.add(value.getTextContent());
                    // An item with no <value> children takes its own text instead, so <item
                    // name="Status">Open</item> gives the single value "Open".
                    if (values.isEmpty())
                        values.add(itemElement.getTextContent());
                    // The type defaults to "text". A richtext item keeps only its first value.
                    String type = itemElement.hasAttribute("type") ? itemElement.getAttribute("type") : "text";
                    document.addItem(type.equals("richtext") ? new RichTextItem(itemElement.getAttribute("name"), values.get(0))
                        : new Item(itemElement.getAttribute("name"), type, values));
                }
                db.addDocument(document);
            }
            DbDirectory.register(db);
        }
        for (Element element : children(doc.getDocumentElement(), "component")) {
            Component component = new Component();
            component.id = element.getAttribute("id");
            component.viewClass = element.getAttribute("view");
            component.name = element.getAttribute("name");
            // For example view "a.V" with id "orders" gives "a.V:orders".
            component.viewId = component.viewClass + ":" + component.id;
            component.data = new ComponentData(element.getAttribute("url"));
            for (Element pref : children(element, "preference"))
                component.data.setPreference(pref.getAttribute("name"), pref.getAttribute("value"));
            List<Landmark> landmarks = new ArrayList<>();
            for (Element markElement : children(element, "landmark")) {
                Landmark mark = LandmarkFactory.createLandmark();
                mark.setExpression(markElement.getAttribute("expression"));
                List<Event> events = new ArrayList<>();
                for (Element eventElement : children(markElement, "event")) {
                    Event event = LandmarkFactory.createEvent();
                    event.setId(eventElement.getAttribute("id"));
                    List<Operation> ops = new ArrayList<>();
                    for (Element op : children(eventElement, "operation"))
                        ops.add(LandmarkFactory.createOperation(op.getAttribute("type"), op.getAttribute("property"), op.getAttribute("field")));
                    event.setOperations(ops.toArray(new Operation[0]));
                    events.add(event);
                }
                mark.setEvents(events.toArray(new Event[0]));
                landmarks.add(mark);
            }
            // hasAttribute is needed because getAttribute returns "" for a missing attribute; a
            // missing identifier is passed as null.
            component.data.setLandmarks(landmarks.toArray(new Landmark[0]), element.hasAttribute("identifier") ? element.getAttribute("identifier") : null);
            // Stored during load, so the data is in place before openWindow creates any part.
            topology.setComponentData(component.viewId, component.data);
            components.put(component.id, component);
        }
        for (Element wire : children(doc.getDocumentElement(), "wire")) {
            String namespace = wire.hasAttribute("namespace") ? wire.getAttribute("namespace") : XSD;
            // Source and target ids are turned into view ids. An id with no matching component
            // makes get return null, and the load fails with a NullPointerException.
            PropertyBrokerFactory.getBroker().addWire(new Wire(namespace, components.get(wire.getAttribute("source")).viewId,
                wire.getAttribute("property"), components.get(wire.getAttribute("target")).viewId, wire.getAttribute("action")));
        }
    }

    /**
     * Only direct children are checked, in document order, and text and comment nodes are skipped.
     * The name is matched against the node name exactly as written.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i) instanceof Element && nodes.item(i).getNodeName().equals(name))
                result.add((Element)nodes.item(i));
        return result;
    }

    /** Opens the window: a tab per component, and the Landmarks menu. */
    public Shell openWindow(Display display) throws Exception {
        Shell shell = new Shell(display);
        shell.setText("Composite application");
        shell.setLayout(new FillLayout());
        Menu menuBar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(menuBar);
        MenuItem landmarksItem = new MenuItem(menuBar, SWT.CASCADE);
        landmarksItem.setText("&Landmarks");
        Menu landmarksMenu = new Menu(shell, SWT.DROP_DOWN);
        landmarksItem.setMenu(landmarksMenu);
        CTabFolder folder = new CTabFolder(shell, SWT.BORDER);
        for (Component component : components.values()) {
            CTabItem tab = new CTabItem(folder, SWT.NONE);
            Composite page = new Composite(folder, SWT.NONE);
            tab.setControl(page);
            // The part has to exist before the tab can take its name.
            openPart(component, page);
            tab.setText(component.part.getPartName());
            // Keeps the tab title in step with later name changes. The disposed check skips tabs
            // that are already gone.
            component.part.addPropertyListener((source, property) -> {
                if (property == IWorkbenchPartConstants.PROP_PART_NAME && !tab.isDisposed())
                    tab.setText(component.part.getPartName());
            });
            MenuItem edit = new MenuItem(landmarksMenu, SWT.PUSH);
            edit.setText("Edit " + component.name + "...");
            edit.addListener(SWT.Selection, e -> {
                // A component without a registered container gets a menu item that does nothing.
                AppContainer container = AppContainer.getContainer(component.viewId);
                if (container != null)
                    new LandmarkEditorDialog(shell, container).open();
            });
        }
        folder.setSelection(0);
        // Each part is disposed when the window closes, since parts are not SWT widgets and are
        // not disposed with the shell.
        shell.addListener(SWT.Dispose, e -> {
            for (Component component : components.values())
                component.part.dispose();
        });
        shell.setSize(1000, 600);
        shell.open();
        return shell;
    }

    /** Creates the component's view part in the page, with its own site, and a status line under it. */
    public void openPart(Component component, Composite page) throws Exception {
        // The view area takes all extra space and the status line keeps its natural height below
        // it.
        page.setLayout(new GridLayout());
        Composite viewArea = new Composite(page, SWT.NONE);
        viewArea.setLayout(new FillLayout());
        viewArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        component.statusLine = new StatusLineManager();
        // The status line is created before the part, so the action bars can hand it over during
        // init.
        component.statusLine.createControl(page).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The view class must be loadable from Host's class loader and have a no-argument
        // constructor.
        ViewPart part = (ViewPart)Class.forName(component.viewClass).getDeclaredConstructor().newInstance();
        component.part = part;
        // Only getAttribute("name") gets an answer, the component's name, which ViewPart uses as
        // its part name. Every other attribute, the icon included, answers null.
        part.setInitializationData(proxy(IConfigurationElement.class, (method, args) ->
            method.equals("getAttribute") && args[0].equals("name") ? component.name : null), null, null);
        IPerspectiveDescriptor perspective = proxy(IPerspectiveDescriptor.class, (method, args) -> method.equals("getId") ? "composite.page" : null);
        IWorkbenchPage workbenchPage = proxy(IWorkbenchPage.class, (method, args) -> method.equals("getPerspective") ? perspective : null);
        IActionBars actionBars = proxy(IActionBars.class, (method, args) -> method.equals("getStatusLineManager") ? component.statusLine : null);
        // A one-element array, because the lambda can capture only effectively final locals. It
        // lets the site return the provider that the part set through setSelectionProvider.
        Object[] selectionProvider = new Object[1];
        // The plug-in id is the symbolic name of the bundle that holds the view class.
        String pluginId = FrameworkUtil.getBundle(part.getClass()).getSymbolicName();
        Shell shell = page.getShell();
        part.init(proxy(IViewSite.class, (method, args) -> {
            switch (method) {
            case "getId": return component.viewClass;
            case "getSecondaryId": return component.id;
            case "getPluginId": return pluginId;
            case "getShell": return shell;
            case "getPage": return workbenchPage;
            case "getPart": return part;
            case "getActionBars": return actionBars;
            case "getSelectionProvider": return selectionProvider[0];
            case "setSelectionProvider": selectionProvider[0] = args[0]; return null;
            default: return null;
            }
        }));
        // Controls are created only after init, the order a workbench part expects.
        part.createPartControl(viewArea);
        // The manager is handed in for an editing application only, as the views expect.
        if (part instanceof IComponentConfigurator && "true".equals(component.data.getProperty("com.ibm.rcp.editingApplication")))
            ((IComponentConfigurator)part).setSaveablePropertyManager(component.data);
        // Lays out all new descendants, so controls added by createPartControl get their sizes.
        page.layout(true, true);
    }

    /**
     * Gets the method name and arguments of a call on a proxy; null means no answer.
     */
    interface Answer {
        Object answer(String method, Object[] args);
    }

    /** An interface whose methods give the answer's values: null, false or 0 where it has none. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        // equals, hashCode and toString are handled here by identity, so the lambdas never see
        // them. Null from the answer would fail when unboxed for boolean and int returns, so those
        // give false and 0 instead.
        return (T)Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
            switch (method.getName()) {
            case "equals": return self == args[0];
            case "hashCode": return System.identityHashCode(self);
            case "toString": return type.getSimpleName() + " of the host";
            }
            Object value = answer.answer(method.getName(), args);
            if (value == null && method.getReturnType() == boolean.class)
                return false;
            if (value == null && method.getReturnType() == int.class)
                return 0;
            return value;
        });
    }

    public void stop() throws Exception {
        framework.stop();
        // Waits at most 10000 ms for the framework to finish stopping.
        framework.waitForStop(10000);
    }

    public static void main(String[] args) throws Exception {
        Display display = new Display();
        // Every run gets a new temporary storage directory. args[0] is the path of the XML file.
        Host host = new Host(Files.createTempDirectory("host").toFile());
        host.load(new File(args[0]));
        Shell shell = host.openWindow(display);
        // A RuntimeException from an event handler is printed and the loop goes on, so one failing
        // handler does not end the program.
        while (!shell.isDisposed()) {
            try {
                if (!display.readAndDispatch())
                    display.sleep();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // The framework stops only after the window has been closed, and the display is disposed
        // last.
        host.stop();
        display.dispose();
    }
}
