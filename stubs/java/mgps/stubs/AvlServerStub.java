/*
 * Stand-in for the AVL tracking server the app reports to, written for this project to exercise
 * the client protocol locally (plain Java, 127.0.0.1 only). Not the real server.
 * Usage: java -cp target/classes mgps.stubs.AvlServerStub <port>   (0 = pick a free port)
 */
package mgps.stubs;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AvlServerStub {
    private static final int MAX_BODY = 1 << 20;
    private final ServerSocket server;
    private final List<String> records = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    private AvlServerStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "avl-stub-accept");
        t.setDaemon(true);
        t.start();
    }

    public static AvlServerStub start(int port) throws IOException {
        return new AvlServerStub(port);
    }

    public int getPort() { return server.getLocalPort(); }
    public void stop() {
        running = false;
        try { server.close(); } catch (IOException ignored) { }
        for (Socket s : clients) try { s.close(); } catch (IOException ignored) { }
    }

    public synchronized List<String> getRecords() { return new ArrayList<>(records); }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread(() -> serve(s), "avl-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** IMEI frame, answer 1; then packets until the client closes. Bad CRC or body: close. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] imeiBytes = new byte[in.readUnsignedShort()];
            in.readFully(imeiBytes);
            String imei = new String(imeiBytes, StandardCharsets.US_ASCII);
            out.write(1);
            out.flush();
            while (true) {
                long len;
                try { len = in.readLong(); } catch (EOFException e) { return; }
                if (len < 3 || len > MAX_BODY) return;
                byte[] body = new byte[(int) len];
                in.readFully(body);
                if (in.readInt() != crc16(body)) return;
                List<String> lines = decode(imei, body);
                if (lines == null) return;
                synchronized (this) { records.addAll(lines); }
                for (String line : lines) System.out.println(line);
                out.writeInt(lines.size());
                out.flush();
            }
        } catch (IOException e) { // dropped, or closed by stop()
        } finally {
            clients.remove(socket);
        }
    }

    /** One line per record, or null if the body does not parse. */
    static List<String> decode(String imei, byte[] body) {
        try {
            ByteBuffer b = ByteBuffer.wrap(body);
            b.get(); // codec id
            int count = b.get() & 0xFF;
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                long time = b.getLong();
                b.get(); // priority
                int lon = b.getInt(), lat = b.getInt();
                b.getShort(); // altitude
                int azimuth = b.getShort();
                int sats = b.get() & 0xFF;
                short speed = b.getShort();
                b.get(); // event IO id
                b.get(); // total IO count
                for (int size : new int[] {1, 2, 4, 8}) {
                    int n = b.get() & 0xFF;
                    b.position(b.position() + n * (1 + size));
                }
                lines.add(String.format(Locale.ROOT,
                        "IMEI %s time %s lat %.7f lon %.7f speed %d sats %d azimuth %d", imei,
                        Instant.ofEpochMilli(time), lat / 1e7, lon / 1e7, speed, sats, azimuth));
            }
            if ((b.get() & 0xFF) != count || b.hasRemaining()) return null;
            return lines;
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            return null;
        }
    }

    /** CRC-16, reflected polynomial 0xA001, initial value 0, low bit first. */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte value : data) {
            int b = value & 0xFF;
            for (int j = 0; j < 8; j++) {
                boolean carry = ((crc ^ b) & 1) != 0;
                crc >>>= 1;
                if (carry) crc ^= 0xA001;
                b >>>= 1;
            }
        }
        return crc;
    }

    public static void main(String[] args) throws Exception {
        AvlServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AVL server stub listening on 127.0.0.1:" + stub.getPort());
        Thread.currentThread().join();
    }
}
