/*
 * Stand-in for one networked amplifier (a device, which is not rebuilt here): it answers the
 * program's discovery datagram, serves an SNMP v1/v2c agent through SNMP4J and the few HTTP pages
 * that the program calls, and prints a line for every request it serves.
 * Usage: AmplifierStandIn ip hostName mac model 2x2|4x4 [snmpPort [writeCommunity]]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Acts as one networked amplifier for the program to talk to: a UDP loop answers discovery
 * datagrams with the host name and MAC, an SNMP4J command responder serves GET and SET on objects
 * under one enterprise base (except for the HTTP-only model), and a small HTTP server serves an
 * LED page and file uploads. Values live in one shared map keyed by object number, and indexed
 * objects append the current values of objects 4 and 5 as selectors, so a SET of a selector
 * changes which slot later reads and writes reach. Indexed values never written read back as a
 * short text or 0. A SET sent in any community other than the write community is refused, with
 * noSuchName under v1 and noAccess otherwise. The query led=22 on the LED page starts a restart
 * that drops SNMP and HTTP for about five seconds, while requests and discovery go unanswered, and
 * then calls start again with the stored values kept. main calls start and then
 * listenForDiscovery, which blocks until stop closes its socket.
 */
public class AmplifierStandIn implements CommandResponder {

    /** The model that has no SNMP agent, only its web pages. */
    public static final String HTTP_ONLY_MODEL = "DPA102PM";
    private static final String BASE = "1.3.6.1.4.1.44690.1.3.";
    /** Objects that hold one value per index, chosen by the selectors .4 (and .5 for two). */
    private static final int[] ONE_INDEX = {7, 8, 9, 10, 12, 24, 26, 29, 30};
    private static final int[] TWO_INDEX = {25, 27};
    /** Integer objects of the configuration beside those above. */
    private static final int[] INTEGERS = {4, 5, 11, 14, 15, 16, 18, 19, 20, 21, 22, 23};
    private static final int[] STRINGS = {7, 8, 26, 27};

    private final String ip;
    private final String hostName;
    private final String mac;
    private final String model;
    private final int snmpPort;
    private final String writeCommunity;
    private final int discoveryPort;
    private final Map<String, Variable> table = new ConcurrentHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private Snmp snmp;
    private HttpServer http;
    private DatagramSocket discovery;
    private volatile boolean restarting;

    public AmplifierStandIn(String ip, String hostName, String mac, String model, boolean fourByFour,
                            int snmpPort, String writeCommunity, int discoveryPort) {
        this.ip = ip;
        this.hostName = hostName;
        this.mac = mac;
        this.model = model;
        this.snmpPort = snmpPort;
        this.writeCommunity = writeCommunity;
        this.discoveryPort = discoveryPort;
        table.put("33", new OctetString(hostName));
        table.put("28", new OctetString(model + " v1.0"));
        table.put("1", new Integer32(1));
        table.put("2", new Integer32(0));
        table.put("3", new Integer32(fourByFour ? 5 : 1));
        table.put("13", new Integer32(fourByFour ? 1 : 0));
        for (int n : INTEGERS) {
            table.put(Integer.toString(n), new Integer32(0));
        }
    }

    public static void main(String[] args) throws Exception {
        AmplifierStandIn amp = new AmplifierStandIn(args[0], args[1], args[2], args[3], "4x4".equals(args[4]),
                args.length > 5 ? Integer.parseInt(args[5]) : 161, args.length > 6 ? args[6] : "sciwrite", 30303);
        amp.start();
        amp.listenForDiscovery();
    }

    /** Starts the SNMP agent (not for the HTTP-only model) and the web pages. */
    public synchronized void start() throws IOException {
        if (!HTTP_ONLY_MODEL.equals(model)) {
            snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(ip), snmpPort)));
            snmp.addCommandResponder(this);
            snmp.listen();
        }
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/leds.cgi", this::leds);
        http.createContext("/mpfsupload", this::upload);
        http.createContext("/upload.htm", this::upload);
        http.start();
        log("up: " + model + " at " + ip);
    }

    public synchronized void stop() throws IOException {
        if (snmp != null) {
            snmp.close();
            snmp = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (discovery != null) {
            discovery.close();
        }
    }

    /** Files received over HTTP, by upload path. */
    public Map<String, byte[]> uploads() {
        return uploads;
    }

    /** Answers each discovery datagram with the host name and MAC, from the unit's own address. */
    public void listenForDiscovery() throws IOException {
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(discoveryPort));
        byte[] buf = new byte[256];
        while (!discovery.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                discovery.receive(packet);
            } catch (IOException closed) {
                return;
            }
            String text = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII);
            if (!text.startsWith("Discovery: Who is out there?") || restarting) {
                continue;
            }
            byte[] answer = (String.format("%-16s", hostName) + "\r\n" + mac + "\r\n").getBytes(StandardCharsets.US_ASCII);
            try (DatagramSocket reply = new DatagramSocket(new InetSocketAddress(ip, 0))) {
                reply.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            }
            log("DISCOVERY from " + packet.getSocketAddress());
        }
    }

    /** Where a stored value lives: the object number, and for indexed objects the selectors. */
    private String key(String oid) {
        String n = oid.substring(BASE.length());
        if (n.endsWith(".0")) {
            n = n.substring(0, n.length() - 2);
        }
        for (int one : ONE_INDEX) {
            if (n.equals(Integer.toString(one))) {
                return n + "[" + table.get("4") + "]";
            }
        }
        for (int two : TWO_INDEX) {
            if (n.equals(Integer.toString(two))) {
                return n + "[" + table.get("4") + "][" + table.get("5") + "]";
            }
        }
        return n;
    }

    /** A value never written: indexed strings get a short text, indexed integers 0. */
    private Variable read(String key) {
        Variable value = table.get(key);
        if (value != null || !key.contains("[")) {
            return value;
        }
        String n = key.substring(0, key.indexOf('['));
        for (int s : STRINGS) {
            if (n.equals(Integer.toString(s))) {
                return new OctetString("ch" + key.substring(key.indexOf('[')).replaceAll("[\\[\\]]", ""));
            }
        }
        return new Integer32(0);
    }

    @Override
    public synchronized <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        if (request == null || restarting) {
            return;
        }
        String community = new String(event.getSecurityName(), StandardCharsets.US_ASCII);
        boolean v1 = event.getMessageProcessingModel() == SnmpConstants.version1;
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            String oid = vb.getOid().toDottedString();
            String key = oid.startsWith(BASE) ? key(oid) : null;
            if (request.getType() == PDU.SET) {
                if (!community.equals(writeCommunity)) {
                    response.setErrorStatus(v1 ? PDU.noSuchName : PDU.noAccess);
                    response.setErrorIndex(i + 1);
                    break;
                }
                if (key == null) {
                    response.setErrorStatus(v1 ? PDU.noSuchName : PDU.notWritable);
                    response.setErrorIndex(i + 1);
                    break;
                }
                table.put(key, vb.getVariable());
                log("SET ." + oid + indexText(key) + " = " + vb.getVariable());
            } else {
                Variable value = key == null ? null : read(key);
                if (value == null) {
                    if (v1) {
                        response.setErrorStatus(PDU.noSuchName);
                        response.setErrorIndex(i + 1);
                        break;
                    }
                    value = Null.noSuchObject;
                }
                vb.setVariable(value);
                log("GET ." + oid + indexText(key == null ? "" : key) + " = " + value);
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            log("could not answer: " + e);
        }
        event.setProcessed(true);
    }

    private static String indexText(String key) {
        return key.contains("[") ? " index " + key.substring(key.indexOf('[')).replace("][", ",").replaceAll("[\\[\\]]", "") : "";
    }

    private void leds(HttpExchange exchange) throws IOException {
        if (restarting) {
            exchange.close();
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        boolean reset = "led=22".equals(query);
        log("HTTP GET /leds.cgi" + (query == null ? "" : "?" + query));
        answer(exchange, reset ? "Resetting\n" : "<leds><power>" + table.get("1") + "</power></leds>\n");
        if (reset) {
            new Thread(this::restart).start();
        }
    }

    /** Goes silent for a few seconds, then comes back with its values kept. */
    private void restart() {
        restarting = true;
        try {
            Thread.sleep(200);
            synchronized (this) {
                if (snmp != null) {
                    snmp.close();
                    snmp = null;
                }
                http.stop(0);
            }
            log("restarting");
            Thread.sleep(5000);
            restarting = false;
            start();
        } catch (Exception e) {
            log("restart failed: " + e);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int nameAt = text.indexOf("filename=\"") + "filename=\"".length();
        String fileName = text.substring(nameAt, text.indexOf('"', nameAt));
        int start = text.indexOf("\r\n\r\n", nameAt) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        String path = exchange.getRequestURI().getPath();
        uploads.put(path, file);
        log("HTTP POST " + path + " " + fileName + " " + file.length + " bytes");
        answer(exchange, "OK\n");
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void log(String line) {
        System.out.println(hostName + " " + line);
        System.out.flush();
    }
}
