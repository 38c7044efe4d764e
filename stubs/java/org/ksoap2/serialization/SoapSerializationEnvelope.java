// Stand-in for ksoap2-android's SoapSerializationEnvelope, written for this project (the library
// is not available from a registry here). Covers only what the app uses, with the JDK's DOM.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes the outgoing SoapObject as a SOAP 1.1 envelope and reads a reply back into SoapObjects.
 * Reading rules: an element with child elements becomes a SoapObject; a leaf typed xsd:string
 * becomes a String; an untyped empty leaf becomes an empty SoapObject (as in ksoap2, so an empty
 * list reads as a list); xsi:nil="true" becomes null; any other leaf becomes a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True: children of the method element are written in its namespace, as .NET expects. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The method's result: the first child of the body's first element; throws on a fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyIn;
            return so.getPropertyCount() == 0 ? null : so.getProperty(0);
        }
        return null;
    }

    public byte[] writeRequest() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        b.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            String ns = so.getNamespace() == null ? "" : so.getNamespace();
            String tag = dotNet ? so.getName() : "n0:" + so.getName();
            b.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(ns)).append("\">");
            writeProperties(b, so);
            b.append("</").append(tag).append('>');
        }
        b.append("</v:Body></v:Envelope>");
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeProperties(StringBuilder b, SoapObject so) {
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo p = new PropertyInfo();
            so.getPropertyInfo(i, p);
            Object v = p.getValue();
            if (v == null) {
                b.append('<').append(p.getName()).append(" i:nil=\"true\" />");
            } else if (v instanceof SoapObject) {
                b.append('<').append(p.getName()).append('>');
                writeProperties(b, (SoapObject) v);
                b.append("</").append(p.getName()).append('>');
            } else {
                b.append('<').append(p.getName()).append('>').append(escape(v.toString()))
                        .append("</").append(p.getName()).append('>');
            }
        }
    }

    public static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = f.newDocumentBuilder();
            db.setErrorHandler(new DefaultHandler()); // throw, don't print, on malformed XML
            root = db.parse(in).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot parse SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChild(root, "Body");
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) {
            throw new IOException("SOAP reply has no body content");
        }
        if ("Fault".equals(first.getLocalName())) {
            bodyIn = new SoapFault(text(firstChild(first, "faultcode")), text(firstChild(first, "faultstring")));
        } else {
            bodyIn = read(first);
        }
    }

    private static Object read(Element e) {
        List<Element> children = children(e);
        if (children.isEmpty()) {
            if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
                return null;
            }
            String text = e.getTextContent();
            String type = e.getAttributeNS(XSI, "type");
            int colon = type.indexOf(':');
            if (colon > 0 && "string".equals(type.substring(colon + 1))
                    && XSD.equals(e.lookupNamespaceURI(type.substring(0, colon)))) {
                return text;
            }
            if (type.isEmpty() && text.trim().isEmpty()) {
                return new SoapObject(e.getNamespaceURI(), e.getLocalName());
            }
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
        }
        SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Element c : children) {
            so.addProperty(c.getLocalName(), read(c));
        }
        return so;
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The first child element with this local name, or the first child element when name is null. */
    private static Element firstChild(Element e, String name) {
        for (Element c : children(e)) {
            if (name == null || name.equals(c.getLocalName())) {
                return c;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? "" : e.getTextContent();
    }
}
