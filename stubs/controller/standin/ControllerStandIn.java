// Stand-in for the home controller (a server that commands other machines): not a rebuild, just enough protocol for the app to run against.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

/**
 * Line protocol over TCP on 127.0.0.1. All answers come from the home file (format: see
 * example-home.txt) and the stand-in's own state (switch levels, shutters, AC remotes, scenes).
 * Command line: {@code java standin.ControllerStandIn <port> <home file>}.
 * Tests: {@code s = new ControllerStandIn(path, keepAliveMs, shutterMs); int port = s.start(0); ... s.received(); s.stop();}
 */
public final class ControllerStandIn {
    private static final List<String> AC_KEYS = List.of("Off", "16", "18", "20", "22", "24", "25", "26", "28", "30");
    private static final int MAX_LINE = 1000;

    private static final class Unit {
        final int level, room, id, type;
        int value;   // switches: 0 = off, >0 = on at that level
        int shutter; // shutters: 0 closed, 1 open, 11 moving up, 21 moving down
        int moves;   // counts shutter moves, so a stale timer does nothing
        Unit(int level, int room, int id, int type) { this.level = level; this.room = room; this.id = id; this.type = type; }
    }

    private static final class Remote {
        final String name;
        String current;
        Remote(String name, String current) { this.name = name; this.current = current; }
    }

    private final Set<String> keypads = new HashSet<>();
    private final Set<String> dimmable = new HashSet<>();            // key(level, room, id)
    private final Map<String, Unit> units = new LinkedHashMap<>();   // key(level, room, id) -> switch unit (type 0..3)
    private final Map<String, Remote> remoteByCmd = new HashMap<>(); // props(18) + code(6) -> remote
    private final List<String> sceneHex = new ArrayList<>();         // hex scene names, file order
    private final Set<String> runningScenes = new HashSet<>();
    private final String layout;                                     // the whole RN| answer
    private final long keepAliveMs, shutterMs;

    private final List<String> received = new ArrayList<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private ScheduledExecutorService timer;

    public ControllerStandIn(Path home) throws IOException { this(home, 3000, 3000); }

    public ControllerStandIn(Path home, long keepAliveMs, long shutterMs) throws IOException {
        this(Files.readAllLines(home, UTF_8), keepAliveMs, shutterMs);
    }

    /** keepAliveMs: interval of "BOM IA EOM" (0 = none); shutterMs: how long a shutter moves. */
    public ControllerStandIn(List<String> homeLines, long keepAliveMs, long shutterMs) {
        this.keepAliveMs = keepAliveMs;
        this.shutterMs = shutterMs;
        List<String> rooms = new ArrayList<>(), unitRecs = new ArrayList<>(), ctrls = new ArrayList<>(),
                remotes = new ArrayList<>(), scenes = new ArrayList<>();
        int n = 0;
        for (String raw : homeLines) {
            n++;
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0]) {
                    case "KEYPAD" -> keypads.add(f[1]);
                    case "DIMMABLE" -> dimmable.add(key(num(f[1]), num(f[2]), num(f[3])));
                    case "SCENE" -> {
                        sceneHex.add(hex(f[1]));
                        scenes.add(hex(f[1]) + line.substring(("SCENE|" + f[1]).length()));
                    }
                    case "R", "I" -> (f[0].equals("R") ? rooms : ctrls).add(record(f));
                    case "U" -> {
                        int type = num(f[6]);
                        if (type <= 3) units.put(key(num(f[3]), num(f[4]), num(f[5])), new Unit(num(f[3]), num(f[4]), num(f[5]), type));
                        if (!f[9].isEmpty()) f[9] = hex(f[9].replace('/', '|'));
                        unitRecs.add(record(f));
                    }
                    case "Y" -> remotes.add(remote(f));
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("home file line " + n + ": " + line + " (" + e.getMessage() + ")", e);
            }
        }
        List<String> all = new ArrayList<>(List.of("RN|"));
        all.addAll(rooms); all.addAll(unitRecs); all.addAll(ctrls); all.addAll(remotes);
        all.add("CODE:SCENES.txt"); all.addAll(scenes); all.add("CODE:STATUSES.txt");
        layout = String.join(";;;", all);
    }

    /** R/U/I record: hex-encode field 2 (the name), keep the rest. */
    private static String record(String[] f) {
        String[] g = f.clone();
        g[1] = hex(g[1]);
        return String.join("|", g);
    }

    /** Y record: field 9 in the file is "<type>" or "<type>;<key>;<key>..."; on the wire "<type>;<key>,<cmd>;...". */
    private String remote(String[] f) {
        String props = pad(f[7], 3) + pad(f[2], 6) + pad(f[4], 3) + pad(f[3], 3) + pad(f[5], 3); // freq h1h2 room level id
        String[] spec = f[8].split(";");
        List<String> keys = new ArrayList<>(Arrays.asList(spec).subList(1, spec.length));
        if (keys.isEmpty()) {
            keys.addAll(AC_KEYS);
            if (spec[0].equals("2")) keys.set(0, "Off/On");
        }
        StringBuilder wire = new StringBuilder(spec[0]);
        Remote r = null;
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i), code = k.matches("\\d+") ? pad(k, 6) : String.format("%06d", i * 1000);
            String cmd = "R" + props + "00" + code;
            if (r == null) r = new Remote(f[1], cmd); // starts at the first key (Off)
            remoteByCmd.put(props + code, r);
            wire.append(';').append(k).append(',').append(cmd);
        }
        String[] g = f.clone();
        g[8] = wire.toString();
        return record(g);
    }

    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-timer"));
        if (keepAliveMs > 0)
            timer.scheduleAtFixedRate(() -> clients.forEach(c -> c.send("BOM IA EOM")), keepAliveMs, keepAliveMs, MILLISECONDS);
        daemon(this::acceptLoop, "standin-accept").start();
        return server.getLocalPort();
    }

    public synchronized int port() { return server.getLocalPort(); }

    public synchronized void stop() {
        if (server == null) return;
        try { server.close(); } catch (IOException ignored) { }
        clients.forEach(Client::close);
        timer.shutdownNow();
    }

    /** Copy of every line received so far, from all clients, in order. */
    public List<String> received() { synchronized (received) { return List.copyOf(received); } }

    private void acceptLoop() {
        try {
            while (true) {
                Client c = new Client(server.accept());
                clients.add(c);
                daemon(c::run, "standin-client").start();
            }
        } catch (IOException closed) { /* stopped */ }
    }

    private final class Client {
        final Socket socket;
        final Writer out;
        Client(Socket s) throws IOException {
            socket = s;
            s.setTcpNoDelay(true);
            out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8));
        }
        synchronized void send(String... lines) {
            try {
                for (String l : lines) out.write(l + "\n");
                out.flush();
            } catch (IOException e) { close(); }
        }
        void close() {
            clients.remove(this);
            try { socket.close(); } catch (IOException ignored) { }
        }
        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("RECV " + line);
                    synchronized (received) { received.add(line); }
                    if (!handle(this, line)) break;
                }
            } catch (IOException ignored) {
            } finally { close(); }
        }
    }

    /** Returns false when the connection is to be closed. */
    private boolean handle(Client c, String line) {
        String[] f = line.split("\\|", -1);
        switch (f[0]) {
            case "NC" -> {
                String name = f.length > 1 ? unhex(f[1]) : null;
                if (name == null || !keypads.contains(name)) { reply(c, "D|DN/LN|"); return false; }
                reply(c, "OK|");
            }
            case "RN" -> reply(c, split(layout));
            case "WN" -> reply(c, statuses());
            case "G" -> { if (f.length > 1 && f[1].startsWith("O")) command(f[1].substring(1)); }
            case "B10" -> {
                if (f.length > 1 && f[1].length() >= 9) {
                    String a = f[1];
                    boolean dim = dimmable.contains(key(num(a.substring(3, 6)), num(a.substring(0, 3)), num(a.substring(6, 9))));
                    broadcast("B10|" + a + "|12|" + (dim ? "021" : "020") + "|");
                }
            }
            case "AY", "AX" -> { if (f.length > 1) scene(f[0].equals("AY"), f[1]); }
            case "AG" -> { if (f.length > 1) dmx(f[1]); }
            default -> { } // only logged
        }
        return true;
    }

    /** Payload after "G|O": cmd[0,3) freq[3,6) h1h2[6,12) room[12,15) level[15,18) id[18,21) value[21,24) extra[24,27). */
    private synchronized void command(String p) {
        if (p.length() < 24) return;
        String cmd = p.substring(0, 3);
        if (cmd.equals("090")) {
            Remote r = p.length() >= 27 ? remoteByCmd.get(p.substring(3, 27)) : null;
            if (r == null) return;
            r.current = "R" + p.substring(3, 21) + "00" + p.substring(21, 27);
            broadcast("BREM," + r.current);
            return;
        }
        int room = num(p.substring(12, 15)), level = num(p.substring(15, 18)), id = num(p.substring(18, 21));
        if (cmd.equals("112")) {
            String v = dimmable.contains(key(level, room, id)) ? "021" : "020";
            broadcast(String.format("BOM 112 LEVEL=%03d ROOM=%03d ID=%03d VALUE=%s EOM", level, room, id, v));
        } else if (cmd.equals("080")) {
            Unit u = units.get(key(level, room, id));
            if (u != null) set(u, num(p.substring(21, 24)));
        }
    }

    /** Switches take the value as their level; shutters: value > 0 = up, 0 = down. */
    private void set(Unit u, int value) {
        if (u.type != 1) { u.value = Math.max(0, value); broadcast(status(u)); return; }
        int moving = value > 0 ? 11 : 21, done = value > 0 ? 1 : 0, move = ++u.moves;
        u.shutter = u.shutter == moving ? done : moving; // same direction again while moving = stop
        broadcast(status(u));
        if (u.shutter == moving)
            timer.schedule(() -> {
                synchronized (this) {
                    if (u.moves == move) { u.shutter = done; broadcast(status(u)); }
                }
            }, shutterMs, MILLISECONDS);
    }

    private static String status(Unit u) {
        String where = String.format("BOM 069 LEVEL=%03d ROOM=%03d ID=%03d ", u.level, u.room, u.id);
        if (u.type == 1) return where + String.format("STATUS=%03d EOM", u.shutter);
        int current = u.value == 0 ? 0 : u.type == 0 ? u.value / 10 : 5;
        return where + String.format("STAT=%s CURRENT=%03d EOM", u.value > 0 ? "002" : "000", current);
    }

    private synchronized String statuses() {
        StringBuilder b = new StringBuilder("WN|");
        for (Unit u : units.values()) b.append(status(u)).append('|');
        return units.isEmpty() ? "WN||" : b.toString();
    }

    private synchronized void scene(boolean start, String hexName) {
        if (!sceneHex.contains(hexName)) return; // e.g. AY|SCENE<n>|...: ad-hoc, only logged
        if (start) runningScenes.add(hexName); else runningScenes.remove(hexName);
        broadcast("AS|" + String.join(";;", sceneHex.stream().filter(runningScenes::contains).toList()) + "|");
    }

    /** "<a>,<v>" or "<a1>,<v1>;<a2>,<v2>;...". */
    private synchronized void dmx(String pairs) {
        for (String pair : pairs.split(";")) {
            String[] av = pair.split(",");
            if (av.length != 2 || num(av[0]) < 0 || num(av[1]) < 0) continue;
            broadcast("BDMX" + num(av[0]) + "," + num(av[1]));
        }
    }

    /** A line longer than MAX_LINE goes as ZX|first, ZY|middle..., ZZ|last. */
    private static String[] split(String line) {
        if (line.length() <= MAX_LINE) return new String[] {line};
        int parts = (line.length() + MAX_LINE - 1) / MAX_LINE;
        String[] out = new String[parts];
        for (int i = 0; i < parts; i++)
            out[i] = (i == 0 ? "ZX|" : i == parts - 1 ? "ZZ|" : "ZY|")
                    + line.substring(i * MAX_LINE, Math.min(line.length(), (i + 1) * MAX_LINE));
        return out;
    }

    private static void reply(Client c, String... lines) {
        for (String l : lines) System.out.println("SEND " + l);
        c.send(lines);
    }

    private void broadcast(String line) {
        System.out.println("SEND " + line);
        clients.forEach(c -> c.send(line));
    }

    private static String key(int level, int room, int id) { return level + "/" + room + "/" + id; }

    private static int num(String s) {
        try { return Integer.parseInt(s.strip()); } catch (NumberFormatException e) { return -1; }
    }

    private static String pad(String s, int width) {
        if (num(s) < 0) throw new IllegalArgumentException("not a number: " + s);
        return String.format("%0" + width + "d", num(s));
    }

    static String hex(String s) {
        StringBuilder b = new StringBuilder();
        for (byte x : s.getBytes(UTF_8)) b.append(String.format("%02x", x));
        return b.toString();
    }

    static String unhex(String h) {
        try {
            byte[] out = new byte[h.length() / 2];
            for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
            return h.length() % 2 == 0 ? new String(out, UTF_8) : null;
        } catch (NumberFormatException e) { return null; }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java standin.ControllerStandIn <port> <home file>");
            System.exit(2);
        }
        ControllerStandIn s = new ControllerStandIn(Path.of(args[1]));
        System.out.println("ControllerStandIn listening on 127.0.0.1:" + s.start(Integer.parseInt(args[0])));
        Thread.currentThread().join(); // until killed
    }
}
