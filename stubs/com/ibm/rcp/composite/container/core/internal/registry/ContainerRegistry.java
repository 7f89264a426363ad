/*
 * Stand-in for the host's composite-application container: the actions that plug-ins contribute
 * in their plugin.xml, to the extension point com.ibm.rcp.composite.container.core.actions, as
 * <action container="..." id="..." name="..." class="..."/>.
 */
package com.ibm.rcp.composite.container.core.internal.registry;

import com.ibm.rcp.composite.container.core.actions.Action;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContainerRegistry {
    public static final ContainerRegistry _instance = new ContainerRegistry();

    private static final String EXTENSION_POINT = "com.ibm.rcp.composite.container.core.actions";

    private List<Object[]> contributions;

    /** Action id to name, for the actions contributed to a container. */
    public Map getContributedActions(String containerId) {
        Map<String, String> actions = new LinkedHashMap<>();
        for (Object[] contribution : contributions()) {
            Element action = (Element)contribution[1];
            if (action.getAttribute("container").equals(containerId))
                actions.put(action.getAttribute("id"), action.getAttribute("name"));
        }
        return actions;
    }

    /** A new instance of the contributed action each call; null when there is none. */
    public Action getAction(String containerId, String actionId) {
        for (Object[] contribution : contributions()) {
            Element element = (Element)contribution[1];
            if (element.getAttribute("container").equals(containerId) && element.getAttribute("id").equals(actionId)) {
                try {
                    Action action = (Action)((Bundle)contribution[0]).loadClass(element.getAttribute("class")).getDeclaredConstructor().newInstance();
                    action.setId(actionId);
                    action.setName(element.getAttribute("name"));
                    return action;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create action " + actionId, e);
                }
            }
        }
        return null;
    }

    /** Each contribution is its bundle and its action element, read once from every bundle. */
    private synchronized List<Object[]> contributions() {
        if (contributions == null) {
            contributions = new ArrayList<>();
            for (Bundle bundle : FrameworkUtil.getBundle(ContainerRegistry.class).getBundleContext().getBundles()) {
                URL pluginXml = bundle.getEntry("plugin.xml");
                if (pluginXml == null)
                    continue;
                try (InputStream in = pluginXml.openStream()) {
                    NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("extension");
                    for (int i = 0; i < extensions.getLength(); i++) {
                        Element extension = (Element)extensions.item(i);
                        if (!extension.getAttribute("point").equals(EXTENSION_POINT))
                            continue;
                        NodeList actions = extension.getElementsByTagName("action");
                        for (int j = 0; j < actions.getLength(); j++)
                            contributions.add(new Object[] { bundle, actions.item(j) });
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + pluginXml, e);
                }
            }
        }
        return contributions;
    }
}
