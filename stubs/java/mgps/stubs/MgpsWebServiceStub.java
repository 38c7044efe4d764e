// Stand-in for the mGPS web service (SOAP 1.1, .NET style), written for this project so the app
// and its tests can run against a local server. Users, devices and sessions live in memory.
package mgps.stubs;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Usage: java -cp target/classes mgps.stubs.MgpsWebServiceStub PORT [user=LOGIN:PASSWORD ...]
 * [device=IMEI:NAME:DESCRIPTION[:OWNERLOGIN] ...]. PORT 0 picks a free port. With no user given
 * there is a user demo:demo; with neither users nor devices given, demo owns one device.
 */
public class MgpsWebServiceStub {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final List<String> METHODS = Arrays.asList("Login_rsp", "WebuserProfileInfo_rsp",
            "tt_list2", "GetTtRowByImei", "smart_dev_add_rsp", "AndrWebUserTtAdd");

    private static class User {
        int id;
        String login, password;

        User(int id, String login, String password) {
            this.id = id;
            this.login = login;
            this.password = password;
        }
    }

    private static class Device {
        int ttId;
        String imei, name, descr, number;
        Set<Integer> owners = new LinkedHashSet<>();
    }

    /** One method result: code, columns (null for a failure), rows and an optional cookie. */
    private static class Reply {
        int code;
        String[] cols;
        List<Object[]> rows = new ArrayList<>();
        String cookie;

        Reply(int code, String... cols) {
            this.code = code;
            this.cols = code > 0 ? cols : null;
        }

        Reply row(Object... cells) {
            rows.add(cells);
            return this;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket server;
    private final Thread thread;
    private int nextTtId = 100;

    private MgpsWebServiceStub(int port, String... args) throws IOException {
        List<String[]> devs = new ArrayList<>();
        for (String a : args) {
            if (a.startsWith("user=")) {
                String[] p = a.substring(5).split(":", 2);
                users.add(new User(users.size() + 1, p[0], p.length > 1 ? p[1] : ""));
            } else if (a.startsWith("device=")) {
                devs.add(a.substring(7).split(":", -1));
            } else {
                throw new IllegalArgumentException("Unknown argument: " + a);
            }
        }
        if (users.isEmpty()) {
            users.add(new User(1, "demo", "demo"));
            if (devs.isEmpty()) {
                devs.add(new String[]{"356938035643809", "Demo car", "Company car", "demo"});
            }
        }
        for (String[] p : devs) {
            Device d = addDevice(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "", "");
            if (p.length > 3 && !p[3].isEmpty()) {
                User u = users.stream().filter(x -> x.login.equals(p[3])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unknown owner: " + p[3]));
                d.owners.add(u.id);
            }
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::acceptLoop, "MgpsWebServiceStub");
        thread.setDaemon(true);
        thread.start();
    }

    public static MgpsWebServiceStub start(int port, String... args) throws IOException {
        return new MgpsWebServiceStub(port, args);
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: MgpsWebServiceStub PORT [user=LOGIN:PASSWORD ...] [device=IMEI:NAME:DESCRIPTION:OWNERLOGIN ...]");
            System.exit(2);
        }
        MgpsWebServiceStub stub = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("MgpsWebServiceStub listening on " + stub.getUrl());
        stub.thread.join();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/MGPSService.asmx?WSDL";
    }

    /** Closes the port; returns once the accept thread has ended, so new connections are refused. */
    public void stop() {
        try {
            server.close();
            thread.join(5000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** Forgets all sessions, so calls answer -2 until the next login. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    private Device addDevice(String imei, String name, String descr, String number) {
        Device d = new Device();
        d.ttId = nextTtId++;
        d.imei = imei;
        d.name = name;
        d.descr = descr;
        d.number = number;
        devices.put(imei, d);
        return d;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                if (server.isClosed()) {
                    s.close();
                } else {
                    new Thread(() -> serve(s), "MgpsWebServiceStub-conn").start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int c, last = 0; (c = in.read()) >= 0 && head.size() < 65536; ) {
                head.write(c);
                last = last << 8 | c;
                if (last == 0x0d0a0d0a) {
                    break;
                }
            }
            int length = 0;
            String cookie = "";
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                int colon = line.indexOf(':');
                String key = colon > 0 ? line.substring(0, colon).trim() : "", value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(value);
                } else if (key.equalsIgnoreCase("Cookie")) {
                    cookie = value;
                }
            }
            byte[] body = in.readNBytes(length);
            String xml, setCookie = null, method = "(bad request)", logged = "fault";
            int status = 500;
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                DocumentBuilder db = f.newDocumentBuilder();
                db.setErrorHandler(new DefaultHandler());
                Element env = db.parse(new ByteArrayInputStream(body)).getDocumentElement();
                Element call = children(children(env, "Body").get(0), null).get(0);
                method = call.getLocalName();
                Map<String, String> fields = new HashMap<>();
                for (Element e : children(call, null)) {
                    fields.put(e.getLocalName(), "true".equals(e.getAttributeNS(XSI, "nil")) ? "" : e.getTextContent());
                }
                Reply r = call(method, fields, sessionId(cookie));
                if (r == null) {
                    xml = fault("Unknown method: " + method);
                } else {
                    status = 200;
                    logged = String.valueOf(r.code);
                    setCookie = r.cookie;
                    String ns = call.getNamespaceURI() == null ? "http://tempuri.org/" : call.getNamespaceURI();
                    xml = result(method, ns, r);
                }
            } catch (Exception e) {
                xml = fault("Bad request: " + e);
            }
            System.out.println("MgpsWebServiceStub: " + method + " -> " + logged);
            byte[] out = xml.getBytes(StandardCharsets.UTF_8);
            String headers = "HTTP/1.1 " + (status == 200 ? "200 OK" : "500 Internal Server Error") + "\r\n"
                    + "Content-Type: text/xml; charset=utf-8\r\nContent-Length: " + out.length + "\r\n"
                    + (setCookie == null ? "" : "Set-Cookie: " + setCookie + "\r\n") + "Connection: close\r\n\r\n";
            OutputStream os = s.getOutputStream();
            os.write(headers.getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (IOException ignored) {
        }
    }

    /** The value of ASP.NET_SessionId= up to the next ';' ("" when absent). */
    private static String sessionId(String cookie) {
        int i = cookie.indexOf("ASP.NET_SessionId=");
        String rest = i < 0 ? "" : cookie.substring(i + "ASP.NET_SessionId=".length());
        return rest.split(";", 2)[0].trim();
    }

    /** Runs one method; null means an unknown method (answered with a fault). */
    private synchronized Reply call(String method, Map<String, String> f, String sid) {
        if (!METHODS.contains(method)) {
            return null;
        }
        if (method.equals("Login_rsp")) {
            User u = users.stream().filter(x -> x.login.equals(f.get("username"))).findFirst().orElse(null);
            if (u == null || !u.password.equals(f.get("password"))) {
                return new Reply(-2);
            }
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 24; i++) {
                id.append("abcdefghijklmnopqrstuvwxyz012345".charAt(random.nextInt(32)));
            }
            sessions.put(id.toString(), u.id);
            Reply r = new Reply(1, "id").row(u.id);
            r.cookie = "ASP.NET_SessionId=" + id + "; path=/";
            return r;
        }
        Integer me = sessions.get(sid);
        if (me == null) {
            return new Reply(-2);
        }
        Device d = devices.get(f.getOrDefault("imei", ""));
        switch (method) {
            case "WebuserProfileInfo_rsp": {
                User u = user(f.get("wu_id"), me);
                return u == null ? new Reply(-1) : new Reply(1, "id", "login").row(u.id, u.login);
            }
            case "tt_list2": {
                User u = user(f.get("wu_id"), me);
                Reply r = new Reply(u == null ? -1 : 1, "name", "description", "imei");
                for (Device x : devices.values()) {
                    if (u != null && x.owners.contains(u.id)) {
                        r.row(x.name, x.descr, x.imei);
                    }
                }
                return r;
            }
            case "GetTtRowByImei":
                return d == null ? new Reply(-1) : new Reply(1, "tt_id", "imei", "name").row(d.ttId, d.imei, d.name);
            case "smart_dev_add_rsp":
                if (f.getOrDefault("imei", "").isEmpty()) {
                    return new Reply(-1);
                }
                if (d == null) {
                    d = addDevice(f.get("imei"), f.getOrDefault("name", ""), f.getOrDefault("descr", ""), f.getOrDefault("number", ""));
                }
                return new Reply(1, "tt_id", "imei", "name").row(d.ttId, d.imei, d.name);
            default: { // AndrWebUserTtAdd
                User u = user(f.get("webuser_id"), 0);
                d = devices.values().stream().filter(x -> String.valueOf(x.ttId).equals(f.get("tt_id"))).findFirst().orElse(null);
                if (u == null || d == null) {
                    return new Reply(-1);
                }
                d.owners.add(u.id);
                return new Reply(1);
            }
        }
    }

    /** The user with this id; -1 (or empty) means the session's user me; null when unknown. */
    private User user(String id, int me) {
        try {
            int n = id == null || id.isEmpty() ? -1 : Integer.parseInt(id.trim());
            int want = n == -1 ? me : n;
            return want >= 1 && want <= users.size() ? users.get(want - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Text cells are typed xsd:string (so "" reads back as ""), numbers are left untyped. */
    private static String result(String method, String ns, Reply r) {
        StringBuilder b = new StringBuilder(envelopeStart()).append('<').append(method).append("Response xmlns=\"")
                .append(esc(ns)).append("\"><").append(method).append("Result><statuscode>").append(r.code).append("</statuscode>");
        if (r.cols != null) {
            b.append("<col_headers>");
            for (String col : r.cols) {
                b.append("<string xsi:type=\"xsd:string\">").append(esc(col)).append("</string>");
            }
            b.append("</col_headers><data>");
            for (Object[] row : r.rows) {
                b.append("<row>");
                for (int i = 0; i < row.length; i++) {
                    b.append('<').append(r.cols[i]).append(row[i] instanceof String ? " xsi:type=\"xsd:string\">" : ">")
                            .append(esc(String.valueOf(row[i]))).append("</").append(r.cols[i]).append('>');
                }
                b.append("</row>");
            }
            b.append("</data>");
        }
        return b.append("</").append(method).append("Result></").append(method).append("Response></soap:Body></soap:Envelope>").toString();
    }

    private static String fault(String message) {
        return envelopeStart() + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String envelopeStart() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Child elements of e with this local name (all when null); throws when there is none. */
    private static List<Element> children(Element e, String localName) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                list.add((Element) n);
            }
        }
        if (list.isEmpty() && localName != null) {
            throw new IllegalArgumentException("missing element " + localName);
        }
        return list;
    }
}
