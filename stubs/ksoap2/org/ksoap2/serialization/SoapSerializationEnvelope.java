/*
 * Stand-in for ksoap2-android, which no registry serves: writes a request as a SOAP 1.1 envelope
 * and reads the answer's result into the mapped classes (shared/soap-protocol.md).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final Map<String, Class<?>> mappings = new HashMap<>();
    private SoapObject bodyOut;
    private Object response;

    public void addMapping(String namespace, String name, Class<?> type) {
        mappings.put(namespace + "#" + name, type);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public Object getResponse() {
        return response;
    }

    // ------------------------------------------------------------------ writing

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(XSD).append("\"><v:Body>");
        xml.append("<n0:").append(bodyOut.getName()).append(" xmlns:n0=\"").append(escape(bodyOut.getNamespace())).append("\">");
        writeProperties(xml, bodyOut);
        xml.append("</n0:").append(bodyOut.getName()).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private void writeProperties(StringBuilder xml, KvmSerializable object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, null, info);
            writeElement(xml, info.name, object.getProperty(i));
        }
    }

    private void writeElement(StringBuilder xml, String name, Object value) {
        if (value == null) {
            xml.append('<').append(name).append(" i:nil=\"true\"/>");
            return;
        }
        if (value instanceof KvmSerializable) {
            xml.append('<').append(name).append('>');
            writeProperties(xml, (KvmSerializable) value);
            xml.append("</").append(name).append('>');
            return;
        }
        String type = value instanceof Integer ? "int" : value instanceof Long ? "long"
                : value instanceof Float ? "float" : value instanceof Double ? "double"
                : value instanceof Boolean ? "boolean" : "string";
        xml.append('<').append(name).append(" i:type=\"d:").append(type).append("\">")
                .append(escape(value.toString())).append("</").append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ reading

    /**
     * Reads the answer's "return" element; a Fault in the body is thrown as SoapFault.
     */
    public void parse(InputStream in) throws IOException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP answer", e);
        }
        Element body = firstChild(document.getDocumentElement(), "Body");
        Element content = body == null ? null : firstChild(body, null);
        if (content == null) {
            throw new IOException("SOAP answer without body");
        }
        if ("Fault".equals(content.getLocalName())) {
            Element code = firstChild(content, "faultcode");
            Element reason = firstChild(content, "faultstring");
            // This stub throws the fault while parsing; ksoap2 keeps it as the envelope's bodyIn
            // and throws it from getResponse instead.
            throw new SoapFault(code == null ? "" : code.getTextContent(), reason == null ? "" : reason.getTextContent());
        }
        Element result = firstChild(content, "return");
        // Only a child named return becomes the response here, whereas ksoap2's getResponse takes
        // the response element's properties whatever their names.
        response = result == null ? null : readValue(result, null);
    }

    private Object readValue(Element element, Object declaredType) throws IOException {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        String type = element.getAttributeNS(XSI, "type");
        if (!type.isEmpty()) {
            int colon = type.indexOf(':');
            String prefix = colon < 0 ? null : type.substring(0, colon);
            String localType = type.substring(colon + 1);
            String namespace = element.lookupNamespaceURI(prefix);
            if (XSD.equals(namespace)) {
                return simpleValue(localType, element.getTextContent());
            }
            Class<?> mapped = mappings.get(namespace + "#" + localType);
            // An unmapped type throws here; ksoap2 reads such an element as a SoapObject or
            // SoapPrimitive instead.
            if (mapped == null) {
                throw new IOException("no mapping for " + namespace + ":" + localType);
            }
            return readObject(element, mapped);
        }
        if (declaredType instanceof Class && KvmSerializable.class.isAssignableFrom((Class<?>) declaredType)) {
            return readObject(element, (Class<?>) declaredType);
        }
        if (declaredType == null) {
            Vector<Object> list = new Vector<>();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    list.add(readValue((Element) node, null));
                }
            }
            return list;
        }
        String simple = declaredType == Integer.class ? "int" : declaredType == Long.class ? "long"
                : declaredType == Float.class ? "float" : declaredType == Double.class ? "double"
                : declaredType == Boolean.class ? "boolean" : "string";
        return simpleValue(simple, element.getTextContent());
    }

    private Object readObject(Element element, Class<?> type) throws IOException {
        KvmSerializable object;
        try {
            object = (KvmSerializable) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create " + type.getName(), e);
        }
        Map<String, Integer> indexes = new HashMap<>();
        Map<String, Object> types = new HashMap<>();
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, null, info);
            indexes.put(info.name, i);
            types.put(info.name, info.type);
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String name = node.getLocalName();
                Integer index = indexes.get(name);
                if (index != null) {
                    object.setProperty(index, readValue((Element) node, types.get(name)));
                }
            }
        }
        return object;
    }

    private static Object simpleValue(String type, String text) throws IOException {
        try {
            switch (type) {
                case "int":
                    return Integer.valueOf(text.trim());
                case "long":
                    return Long.valueOf(text.trim());
                case "float":
                    return Float.valueOf(text.trim());
                case "double":
                    return Double.valueOf(text.trim());
                case "boolean":
                    return Boolean.valueOf(text.trim());
                default:
                    return text;
            }
        } catch (NumberFormatException e) {
            throw new IOException("bad " + type + " value '" + text + "'", e);
        }
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }
}
