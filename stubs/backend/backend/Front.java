// Part of the stand-in for the app's backend (see BackendServer): the public port in front of the JDK HttpServer.
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Accepts connections on one public port (plain or TLS) and passes each request to the inner HttpServer, one request per
 * connection, with the request target percent-encoded where the JDK server would answer 400 (the app sends raw UTF-8 bytes,
 * '|' and spaces in query strings); {@link Req} decodes them back.
 */
final class Front implements Runnable {
    private final ServerSocket socket;
    private final int inner;
    private final ExecutorService pool;

    Front(ServerSocket socket, int inner, ExecutorService pool) {
        this.socket = socket;
        this.inner = inner;
        this.pool = pool;
        pool.execute(this);
    }

    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                pool.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or a refused handshake
            }
        }
    }

    void close() throws IOException {
        socket.close();
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket in = new Socket(InetAddress.getLoopbackAddress(), inner)) {
            InputStream from = new BufferedInputStream(c.getInputStream());
            OutputStream to = in.getOutputStream();
            String line = readLine(from);
            if (line == null) return;
            StringBuilder head = new StringBuilder(fix(line)).append("\r\n");
            for (String h = readLine(from); h != null && !h.isEmpty(); h = readLine(from))
                if (!h.regionMatches(true, 0, "Connection:", 0, 11)) head.append(h).append("\r\n");
            to.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            to.flush();
            pool.execute(() -> {
                try {
                    from.transferTo(to);
                } catch (IOException e) {
                    // the answer is sent and both sockets are closed
                }
            });
            in.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** "GET /a?b=c|d e HTTP/1.1" → "GET /a?b=c%7Cd%20e HTTP/1.1"; chars are the line's bytes (ISO-8859-1). */
    static String fix(String line) {
        int first = line.indexOf(' '), last = line.lastIndexOf(' ');
        if (first < 0 || last <= first || !line.startsWith("HTTP/", last + 1)) return line;
        StringBuilder out = new StringBuilder(line.substring(0, first + 1));
        String target = line.substring(first + 1, last);
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escape = c == '%' && i + 2 < target.length() && Character.digit(target.charAt(i + 1), 16) >= 0
                    && Character.digit(target.charAt(i + 2), 16) >= 0;
            if (c <= ' ' || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0 || c == '%' && !escape) out.append(String.format("%%%02X", (int) c & 0xff));
            else out.append(c);
        }
        return out.append(line.substring(last)).toString();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }
}
