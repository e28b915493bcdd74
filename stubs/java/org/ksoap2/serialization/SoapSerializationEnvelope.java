// Stand-in for the ksoap2-android SoapSerializationEnvelope: writes the SOAP 1.1 request
// envelope for a SoapObject and reads the result (or fault) out of the response envelope.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** When true, the properties are written in the method's namespace (as .NET services expect). */
    public boolean dotNet;

    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the first child element of the method's response element, or null. */
    public Object getResponse() {
        return response;
    }

    /** Builds the request document for bodyOut. */
    public String createRequest() throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("bodyOut must be a SoapObject, got " + bodyOut);
        }
        SoapObject request = (SoapObject) bodyOut;
        String childPrefix = dotNet ? "m:" : "";

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<s:Envelope xmlns:s=\"").append(ENV_NS)
                .append("\" xmlns:i=\"").append(XSI_NS).append("\">");
        xml.append("<s:Body>");
        xml.append("<m:").append(request.getName())
                .append(" xmlns:m=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo property = request.getPropertyInfo(i);
            Object value = property.getValue();
            xml.append('<').append(childPrefix).append(property.getName());
            if (value == null) {
                xml.append(" i:nil=\"true\"/>");
            } else {
                xml.append('>').append(escape(String.valueOf(value)))
                        .append("</").append(childPrefix).append(property.getName()).append('>');
            }
        }
        xml.append("</m:").append(request.getName()).append('>');
        xml.append("</s:Body></s:Envelope>");
        return xml.toString();
    }

    /**
     * Reads a response envelope. Sets the response on success; throws an IOException carrying
     * the fault code and text if the body holds a SOAP Fault.
     */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        response = null;
        Document document;
        try {
            document = newDocumentBuilder().parse(in);
        } catch (SAXException e) {
            throw new XmlPullParserException("Malformed SOAP response: " + e.getMessage(), null, e);
        }

        Element envelope = document.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName()) || !ENV_NS.equals(envelope.getNamespaceURI())) {
            throw new XmlPullParserException("Response is not a SOAP 1.1 envelope: <"
                    + envelope.getNodeName() + ">");
        }
        Element body = null;
        for (Element e = firstChildElement(envelope); e != null; e = nextSiblingElement(e)) {
            if ("Body".equals(e.getLocalName()) && ENV_NS.equals(e.getNamespaceURI())) {
                body = e;
                break;
            }
        }
        if (body == null) {
            throw new XmlPullParserException("SOAP response has no Body");
        }

        Element content = firstChildElement(body);
        if (content == null) {
            return;
        }
        if ("Fault".equals(content.getLocalName()) && ENV_NS.equals(content.getNamespaceURI())) {
            throw new IOException("SOAP fault: " + childText(content, "faultcode")
                    + ": " + childText(content, "faultstring"));
        }

        Element result = firstChildElement(content);
        if (result == null || "true".equals(result.getAttributeNS(XSI_NS, "nil"))) {
            return;
        }
        response = result.getTextContent();
    }

    private static DocumentBuilder newDocumentBuilder() throws IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Report parse errors only through the exception, not on stderr.
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (ParserConfigurationException e) {
            throw new IOException("No XML parser available", e);
        }
    }

    private static String childText(Element parent, String localName) {
        for (Element e = firstChildElement(parent); e != null; e = nextSiblingElement(e)) {
            if (localName.equals(e.getLocalName())) {
                return e.getTextContent();
            }
        }
        return "";
    }

    private static Element firstChildElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextSiblingElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    /** Escapes text for element content or a double-quoted attribute value. */
    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                case '\r': out.append("&#13;"); break; // keep it: a parser would turn a raw CR into LF
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
