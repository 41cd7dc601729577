/*
 * Stand-in for the firm's dispatch server, which can't be had: answers the app's SOAP calls
 * (shared/soap-protocol.md) from a data file, keeps job and stop statuses in memory and prints a
 * line for everything it receives. JDK only; binds 127.0.0.1.
 *
 * Start: java standin.DispatchServer PORT DATAFILE
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class DispatchServer {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String DATA_NS = "monitoring.logistics.example";

    private final HttpServer http;
    private final Element data;
    /** Current status by job id, and by "jobId/stopId". */
    private final Map<String, Integer> statuses = new HashMap<>();
    /** Everything received, one line each, as printed. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private DispatchServer(int port, File dataFile) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        data = factory.newDocumentBuilder().parse(dataFile).getDocumentElement();
        for (Element driver : children(data, "driver")) {
            for (Element job : children(driver, "Auftrag")) {
                statuses.put(text(job, "id"), Integer.valueOf(text(job, "statusId")));
                for (Element stop : children(job, "Stop")) {
                    statuses.put(text(job, "id") + "/" + text(stop, "id"), Integer.valueOf(text(stop, "status")));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/soap", this::handle);
        http.start();
    }

    public static DispatchServer start(int port, File dataFile) throws Exception {
        return new DispatchServer(port, dataFile);
    }

    public static void main(String[] args) throws Exception {
        DispatchServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("dispatch stand-in listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/soap";
    }

    public void stop() {
        http.stop(0);
    }

    /** The lines printed so far. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void log(String line) {
        received.add(line);
        System.out.println("[server] " + line);
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int code = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = children(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body").get(0);
            Element call = firstElement(body);
            String imei = text(call, "imei");
            Element driver = null;
            for (Element candidate : children(data, "driver")) {
                if (candidate.getAttribute("imei").equals(imei)) {
                    driver = candidate;
                }
            }
            if (driver == null) {
                log(call.getLocalName() + " device=" + imei + " refused: unknown device");
                throw new IllegalArgumentException("unknown device " + imei);
            }
            answer = envelope(call.getLocalName(), answer(call, driver, imei));
        } catch (Exception e) {
            code = 500;
            answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body><v:Fault>"
                    + "<faultcode>v:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></v:Fault></v:Body></v:Envelope>";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(Element call, Element driver, String imei) throws Exception {
        String method = call.getLocalName();
        StringBuilder xml = new StringBuilder();
        switch (method) {
            case "getFahrer":
                log("getFahrer device=" + imei);
                Element fahrer = children(driver, "Fahrer").get(0);
                return "<return i:type=\"n0:Fahrer\">" + inner(fahrer, null) + "</return>";
            case "getAuftrage":
                log("getAuftrage device=" + imei);
                for (Element job : children(driver, "Auftrag")) {
                    xml.append("<item i:type=\"n0:Auftrag\">").append(inner(job, job)).append("</item>");
                }
                return "<return>" + xml + "</return>";
            case "getStops": {
                String jobId = text(call, "auftragRolandId");
                log("getStops device=" + imei + " job=" + jobId);
                for (Element job : children(driver, "Auftrag")) {
                    if (text(job, "id").equals(jobId)) {
                        List<Element> stops = children(job, "Stop");
                        stops.sort((a, b) -> Integer.parseInt(text(a, "sorting")) - Integer.parseInt(text(b, "sorting")));
                        for (Element stop : stops) {
                            xml.append("<item i:type=\"n0:Stop\">").append(inner(stop, job)).append("</item>");
                        }
                    }
                }
                return "<return>" + xml + "</return>";
            }
            case "getProbleme":
                log("getProbleme device=" + imei);
                for (Element problem : children(children(data, "problems").get(0), "Problem")) {
                    xml.append("<item i:type=\"n0:Problem\">").append(inner(problem, null)).append("</item>");
                }
                return "<return>" + xml + "</return>";
            case "submitImage": {
                String image = text(call, "data");
                String id = sha1(image);
                log("submitImage device=" + imei + " bytes=" + image.length() + " id=" + id);
                return idAnswer(id);
            }
            case "meldeProblem": {
                String stored = "problem=" + text(call, "problemId") + " job=" + text(call, "auftragId")
                        + " stop=" + text(call, "stopId") + " text=" + text(call, "zusatztext");
                log("meldeProblem device=" + imei + " " + stored);
                return idAnswer(sha1(imei + " " + stored));
            }
            case "submitGpsCoords": {
                StringBuilder stored = new StringBuilder();
                for (Element gps : children(children(call, "gpsqueue").get(0), "gps")) {
                    String line = "position " + text(gps, "latitude") + "," + text(gps, "longitude")
                            + " time=" + text(gps, "timestamp") + " jobs=" + text(gps, "auftragIds");
                    log("submitGpsCoords device=" + imei + " " + line);
                    stored.append(line).append('\n');
                }
                return idAnswer(sha1(imei + "\n" + stored));
            }
            case "submitStatusQueue": {
                StringBuilder stored = new StringBuilder();
                for (Element status : children(children(call, "statusQueue").get(0), "status")) {
                    String jobId = text(status, "auftragId");
                    String stopId = text(status, "stopId");
                    int statusId = Integer.parseInt(text(status, "statusId"));
                    String line = "job=" + jobId + " stop=" + stopId + " status=" + statusId
                            + " time=" + text(status, "timestamp") + " data=" + text(status, "data");
                    log("submitStatusQueue device=" + imei + " " + line);
                    stored.append(line).append('\n');
                    if (stopId != null && statusId >= 2100 && statusId <= 2900) {
                        statuses.replace(jobId + "/" + stopId, statusId);
                    } else if (stopId == null && statusId >= 1000 && statusId <= 4000) {
                        statuses.replace(jobId, statusId);
                    }
                }
                return idAnswer(sha1(imei + "\n" + stored));
            }
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    private static String idAnswer(String id) {
        return "<return i:type=\"d:string\">" + id + "</return>";
    }

    private static String envelope(String method, String result) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:i=\"" + XSI + "\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body><n0:" + method
                + "Response xmlns:n0=\"" + DATA_NS + "\">" + result + "</n0:" + method + "Response></v:Body></v:Envelope>";
    }

    // ------------------------------------------------------------------ data

    /**
     * The object's child elements as the protocol writes them: a job's stops are left out, the
     * statuses come from memory and lieferzeit becomes seconds since the epoch.
     */
    private String inner(Element object, Element job) {
        StringBuilder xml = new StringBuilder();
        for (Element child : children(object, null)) {
            String name = child.getLocalName();
            if (name.equals("Stop")) {
                continue;
            }
            if (job != null && object == job && name.equals("statusId")) {
                xml.append("<statusId>").append(statuses.get(text(job, "id"))).append("</statusId>");
            } else if (job != null && object != job && name.equals("status")) {
                xml.append("<status>").append(statuses.get(text(job, "id") + "/" + text(object, "id"))).append("</status>");
            } else if (name.equals("lieferzeit")) {
                long seconds = LocalDateTime.parse(child.getTextContent().trim()).atZone(ZoneId.systemDefault()).toEpochSecond();
                xml.append("<lieferzeit i:type=\"d:long\">").append(seconds).append("</lieferzeit>");
            } else if (children(child, null).isEmpty()) {
                xml.append('<').append(name).append('>').append(escape(child.getTextContent())).append("</").append(name).append('>');
            } else {
                xml.append('<').append(name).append('>').append(inner(child, null)).append("</").append(name).append('>');
            }
        }
        return xml.toString();
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Element firstElement(Element parent) {
        return children(parent, null).get(0);
    }

    /** The text of the named child, or null where it is missing or nil. */
    private static String text(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        if (found.isEmpty() || "true".equals(found.get(0).getAttributeNS(XSI, "nil"))) {
            return null;
        }
        return found.get(0).getTextContent();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String sha1(String stored) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(stored.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
