// Stands in for the vCE servlet that the room viewer applet (001_part) talks to: on 127.0.0.1, port from
// -Dvce.port (default 8180), rooms from rooms.txt, state kept while it runs; also serves the code base's
// monitor pictures and html/applet/close.html. Its main then opens the applet in AppletHost.
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class VceServletStandIn {
    static final int PORT = Integer.getInteger("vce.port", 8180);
    static final String ROOT = "/vCE/", CODE_BASE = ROOT + "applets/vCE/Applet/RoomWithAView/";
    /** Which request parameter names the workstations each action works on. */
    static final Map<String, String> TARGETS = Map.of("ajax.setWS", "WS", "ajax.c0", "data", "ajax.c1", "data", "control", "SEL");

    /** Room cn to its workstations, each the fields of its getWS line: name, cn, user, user cn, "x;y", state. */
    final Map<String, List<String[]>> rooms = new LinkedHashMap<>();
    /** Workstation cn to the option flags that are on. */
    final Map<String, Set<String>> flags = new HashMap<>();
    final HttpServer server;

    public VceServletStandIn(int port, List<String> data) throws IOException {
        List<String[]> room = null;
        for (String line : data) {
            if (line.startsWith("["))
                rooms.put(line.substring(1, line.length() - 1), room = new ArrayList<>());
            else if (!line.isBlank() && !line.startsWith("#"))
                room.add(line.split("\\|", -1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT + "servlet/vCEservlet", this::servlet);
        server.createContext(CODE_BASE, ex -> file(ex, CODE_BASE));
        server.createContext(ROOT + "html/", ex -> file(ex, ROOT));
        server.start();
    }

    static List<String> data() {
        return new BufferedReader(new InputStreamReader(VceServletStandIn.class.getResourceAsStream("/rooms.txt"), UTF_8))
                .lines().toList();
    }

    String[] find(String cn) {
        for (List<String[]> room : rooms.values())
            for (String[] ws : room)
                if (ws.length > 1 && ws[1].equals(cn))
                    return ws;
        return null;
    }

    synchronized void servlet(HttpExchange ex) throws IOException {
        System.out.println("[vCE] " + ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Cookie"));
        Map<String, String> q = new LinkedHashMap<>();
        for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
            int i = kv.indexOf('=');
            q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        String act = q.get("Action"), key = TARGETS.get(act);
        StringBuilder out = new StringBuilder();
        if ("ajax.getWS".equals(act)) {
            for (String[] ws : rooms.getOrDefault(q.get("Room"), List.of()))
                out.append('#').append(String.join("|", ws)).append('\n');
        } else if (key == null) {
            reply(ex, 400, ("unknown action " + act).getBytes(UTF_8), "text/plain");
            return;
        } else for (String cn : q.get(key).split(";")) {
            String[] ws = find(cn);
            if (ws == null)
                continue;
            if (key.equals("WS"))
                ws[4] = q.get("Pos");
            else if (key.equals("data")) { // c0 shuts down, c1 restarts: off, or on again, and nobody logged in
                ws[5] = act.substring(6);
                ws[2] = ws[3] = "";
            } else for (Map.Entry<String, String> e : q.entrySet())
                if (e.getKey().startsWith("Flag_")) {
                    Set<String> on = flags.computeIfAbsent(cn, k -> new TreeSet<>());
                    if (e.getValue().equals("on")) on.add(e.getKey().substring(5));
                    else on.remove(e.getKey().substring(5));
                }
            String line = String.join("|", ws) + " flags " + flags.getOrDefault(cn, Set.of());
            System.out.println("[vCE]   " + line);
            out.append(line).append('\n');
        }
        reply(ex, 200, out.toString().getBytes(UTF_8), "text/html; charset=utf-8");
    }

    void file(HttpExchange ex, String prefix) throws IOException {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        System.out.println("[vCE] " + ex.getRequestURI());
        try (InputStream in = getClass().getResourceAsStream("/" + name)) {
            if (in == null) reply(ex, 404, new byte[0], "text/plain");
            else reply(ex, 200, in.readAllBytes(), URLConnection.guessContentTypeFromName(name));
        }
    }

    static void reply(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) throws Exception {
        new VceServletStandIn(PORT, data());
        System.out.println("[vCE] stand-in on http://127.0.0.1:" + PORT + ROOT);
        AppletHost.main(args);
    }
}
