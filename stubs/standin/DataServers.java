package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the archive's data servers, which can't be had, in one process and all serving
 * one archive folder: HTTP as the JVM's HTTP proxy (so each host the code names lands here, the
 * path naming a file of the folder), pictures on port 14769 and PostScript files on port 14768.
 */
public class DataServers {
    static final int PICTURE_PORT = 14769, POSTSCRIPT_PORT = 14768;

    /**
     * Arguments: the archive folder and the HTTP proxy port.
     */
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    public static void start(File archive, int httpPort) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", exchange -> {
            File file = new File(archive, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        http.start();
        serve(PICTURE_PORT, socket -> sendPicture(archive, socket));
        serve(POSTSCRIPT_PORT, socket -> receivePostScript(archive, socket));
    }

    interface Conversation {
        void talk(Socket socket) throws IOException;
    }

    static void serve(int port, Conversation conversation) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    conversation.talk(socket);
                } catch (IOException e) {
                    System.out.println("port " + port + ": " + e);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    static int littleEndian(byte[] b, int at) {
        return (b[at] & 0xff) + 256 * (b[at + 1] & 0xff);
    }

    /**
     * Reads a 4-byte request header, whose first byte is the length of the name that follows, and
     * answers [0,0,0,0]; both servers open so.
     */
    static String request(DataInputStream in, OutputStream out, byte[] header) throws IOException {
        in.readFully(header);
        byte[] name = new byte[header[0] & 0xff];
        in.readFully(name);
        out.write(new byte[4]);
        out.flush();
        return new String(name);
    }

    /**
     * Request [key length, 61, index low, index high] and the key "dir/name"; answer [0,0,0,0],
     * the file's 8-byte header (bytes 4..7 width and height) and picture number index of the file.
     * A missing file or picture answers a size of 0 by 0.
     */
    static void sendPicture(File archive, Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] request = new byte[4];
        String key = request(in, out, request);
        byte[] header = new byte[8];
        byte[] picture = new byte[0];
        try (DataInputStream file = new DataInputStream(new FileInputStream(new File(archive, key)))) {
            file.readFully(header);
            picture = new byte[littleEndian(header, 4) * littleEndian(header, 6)];
            file.skipNBytes((long) littleEndian(request, 2) * picture.length);
            file.readFully(picture);
        } catch (IOException e) {
            System.out.println("no picture " + littleEndian(request, 2) + " of " + key + ": " + e);
            header = new byte[8];
            picture = new byte[0];
        }
        out.write(header);
        out.write(picture);
        out.flush();
    }

    /**
     * Header [name length, '1', 0, 0] and the name; answer [0,0,0,0]; then blocks [code, '1', 0,
     * pad] and their data until code 0: code 128 or more carries (code-127)*128 bytes whose last
     * pad are padding, code 1..127 that many bytes. The file is stored under the archive by its
     * name before the closing answer [0,0,0,0].
     */
    static void receivePostScript(File archive, Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        OutputStream out = socket.getOutputStream();
        byte[] header = new byte[4];
        String name = request(in, out, header);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (in.readFully(header); header[0] != 0; in.readFully(header)) {
            int code = header[0] & 0xff;
            byte[] block = new byte[code >= 128 ? (code - 127) * 128 : code];
            in.readFully(block);
            text.write(block, 0, block.length - (code >= 128 ? header[3] & 0xff : 0));
        }
        File file = new File(archive, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toByteArray());
        out.write(new byte[4]);
        out.flush();
    }
}
