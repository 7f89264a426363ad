/*
 * Stand-in for the host's property broker: the one broker, and the declarations a view loads from
 * a WSDL file: each xsd:simpleType is a property in its schema's target namespace, and each
 * <action name="..."> element an action that runs the given handler (of the given type).
 */
package com.ibm.rcp.propertybroker.service;

import com.ibm.rcp.propertybroker.property.ActionController;
import com.ibm.rcp.propertybroker.property.PropertyController;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.IHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PropertyBrokerFactory {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final PropertyBroker broker = new PropertyBroker();

    public static PropertyBroker getBroker() {
        return broker;
    }

    public static void loadWSDL(URL wsdl, IHandler handler, String handlerType, String viewId) throws PropertyBrokerException {
        Document doc;
        try (InputStream in = wsdl.openStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new PropertyBrokerException("Cannot read " + wsdl, e);
        }
        NodeList types = doc.getElementsByTagNameNS(XSD, "simpleType");
        for (int i = 0; i < types.getLength(); i++) {
            Element type = (Element)types.item(i);
            String namespace = ((Element)type.getParentNode()).getAttribute("targetNamespace");
            broker.addProperty(new PropertyController(viewId, namespace, type.getAttribute("name")));
        }
        NodeList actions = doc.getElementsByTagNameNS("*", "action");
        for (int i = 0; i < actions.getLength(); i++)
            broker.addAction(new ActionController(viewId, ((Element)actions.item(i)).getAttribute("name"), handler));
    }
}
