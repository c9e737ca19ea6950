// Stand-in for the cloud look-up service
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.*;
import java.net.*;
import java.util.*;

/**
 * Answers at which ip:port a controller name is reachable. Tiny HTTP/1.1 server on 127.0.0.1:
 * GET [/]?server=<name>&... answers 200 "x|<ip>|<port>|", or "x|unknown|0|" for a name not in its
 * table. Raw sockets, because the app may send "GET ?server=... HTTP/1.1" (no leading slash).
 * Command line: {@code java standin.CloudStandIn <port> <name>=<ip>:<port> ...}.
 */
public final class CloudStandIn {
    private final Map<String, String> table; // name -> "ip:port"
    private final List<String> received = new ArrayList<>();
    private ServerSocket server;

    public CloudStandIn(Map<String, String> table) { this.table = Map.copyOf(table); }

    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try { while (true) { Socket s = server.accept(); daemon(() -> serve(s)); } }
            catch (IOException stopped) { }
        });
        return server.getLocalPort();
    }

    public synchronized void stop() { try { if (server != null) server.close(); } catch (IOException ignored) { } }

    /** Copy of every request line received so far. */
    public List<String> received() { synchronized (received) { return List.copyOf(received); } }

    private void serve(Socket s) {
        try (s; BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8))) {
            s.setSoTimeout(10_000);
            String request = in.readLine();
            if (request == null) return;
            System.out.println("RECV " + request);
            synchronized (received) { received.add(request); }
            for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) { } // skip headers
            String target = request.split(" ").length > 1 ? request.split(" ")[1] : "";
            String name = null;
            for (String kv : target.substring(target.indexOf('?') + 1).split("&"))
                if (kv.startsWith("server=")) name = URLDecoder.decode(kv.substring(7), UTF_8);
            String where = name == null ? null : table.get(name);
            int colon = where == null ? -1 : where.lastIndexOf(':');
            String body = colon < 0 ? "x|unknown|0|" : "x|" + where.substring(0, colon) + "|" + where.substring(colon + 1) + "|";
            byte[] b = body.getBytes(UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + b.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(b);
            out.flush();
            System.out.println("SEND " + body);
        } catch (IOException ignored) { }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "cloud-standin");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java standin.CloudStandIn <port> <name>=<ip>:<port> ...");
            System.exit(2);
        }
        Map<String, String> table = new HashMap<>();
        for (String a : Arrays.copyOfRange(args, 1, args.length)) table.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        System.out.println("CloudStandIn listening on 127.0.0.1:" + new CloudStandIn(table).start(Integer.parseInt(args[0])));
        Thread.currentThread().join(); // until killed
    }
}
