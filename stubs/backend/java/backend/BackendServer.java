// Stand-in for the app's servers: a local socket.io server with the HTTP routes the app calls.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One port serves both socket.io (namespaces /version5, /realTimeServerV1 and /transfer under the
 * default /socket.io path) and the plain HTTP routes of {@link HttpRoutes}. The app reaches it by
 * the system property app.domain set to {@link #url()}.
 */
public final class BackendServer {

    /** Pool size sent with "validate": the app opens this many sockets in all. */
    static final int POOL_SIZE = 3;

    private static BackendServer running;

    /**
     * A new connection is answered once its account is checked, a moment after it is up, as a
     * real server does: the app's client registers its handlers right after it connects.
     */
    private static final ScheduledExecutorService CHECKS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "backend-checks");
        thread.setDaemon(true);
        return thread;
    });

    private static void afterCheck(Runnable answer) {
        CHECKS.schedule(answer, 200, TimeUnit.MILLISECONDS);
    }

    private final SocketIOServer server;
    private final Store store;
    private final String url;

    private BackendServer(int port, Path dataDir) {
        this.store = new Store(dataDir);
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxFramePayloadLength(16 * 1024 * 1024);
        config.setMaxHttpContentLength(16 * 1024 * 1024);
        config.setJsonSupport(new PrefixEvents());
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "routes", new HttpRoutes(store, config.getContext()));
                pipeline.addLast("eio4Binary", new Eio4Binary());
                pipeline.addBefore(WEB_SOCKET_TRANSPORT, "eio4BinaryIn", new Eio4BinaryIn());
            }
        });
        Events events = new Events(store);
        SocketIONamespace main = server.addNamespace("/version5");
        main.addConnectListener(client -> afterCheck(() -> client.sendEvent("validate",
                store.validToken(param(client, "account"), param(client, "token")) ? "valid" : "invalid", POOL_SIZE)));
        events.register(main);
        // data transfer from an older install: this server keeps no older data, so it is done at once
        server.addNamespace("/transfer").addConnectListener(client -> afterCheck(() -> client.sendEvent("dataTransfer", "synced")));
        SocketIONamespace realTime = server.addNamespace("/realTimeServerV1");
        realTime.addConnectListener(client -> {
            client.joinRoom("account:" + Store.norm(param(client, "account")));
            afterCheck(() -> client.sendEvent("validate", "valid"));
        });
        events.registerRealTime(realTime);
        this.url = "http://127.0.0.1:" + port;
    }

    /**
     * netty-socketio writes each binary attachment over websocket with a leading 4, the
     * Engine.IO 3 message type; Engine.IO 4 clients (the app's) take the frame as it is, so the
     * byte is dropped here.
     */
    private static final class Eio4Binary extends ChannelOutboundHandlerAdapter {
        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
            if (msg instanceof BinaryWebSocketFrame) {
                ByteBuf content = ((BinaryWebSocketFrame) msg).content();
                if (content.isReadable() && content.getByte(content.readerIndex()) == 4) content.skipBytes(1);
            }
            super.write(ctx, msg, promise);
        }
    }

    /**
     * The other way: an event with a binary attachment from the app (a recording) comes as its
     * text with placeholders, then one binary frame an attachment. netty-socketio puts an
     * attachment into the text as base64 broken into lines, which its JSON reader refuses, so the
     * two are joined here into one plain event with the base64 in one line.
     */
    private static final class Eio4BinaryIn extends ChannelInboundHandlerAdapter {
        private static final Pattern BINARY_EVENT = Pattern.compile("45(\\d+)-(.*)", Pattern.DOTALL);
        private final List<byte[]> attachments = new ArrayList<>();
        private String pending;
        private int expected;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof TextWebSocketFrame) {
                Matcher m = BINARY_EVENT.matcher(((TextWebSocketFrame) msg).text());
                if (m.matches()) {
                    ((TextWebSocketFrame) msg).release();
                    expected = Integer.parseInt(m.group(1));
                    pending = m.group(2);
                    attachments.clear();
                    return;
                }
            } else if (msg instanceof BinaryWebSocketFrame && pending != null) {
                BinaryWebSocketFrame frame = (BinaryWebSocketFrame) msg;
                attachments.add(ByteBufUtil.getBytes(frame.content()));
                frame.release();
                if (attachments.size() < expected) return;
                String text = pending;
                for (int i = 0; i < attachments.size(); i++) {
                    String data = "\"" + Base64.getEncoder().encodeToString(attachments.get(i)) + "\"";
                    text = text.replace("{\"_placeholder\":true,\"num\":" + i + "}", data)
                            .replace("{\"num\":" + i + ",\"_placeholder\":true}", data);
                }
                pending = null;
                msg = new TextWebSocketFrame("42" + text);
            }
            super.channelRead(ctx, msg);
        }
    }

    static String param(SocketIOClient client, String name) {
        String value = client.getHandshakeData().getSingleUrlParam(name);
        return value == null ? "" : value.trim();
    }

    /** Starts the server on a free local port (once per JVM) and returns its base URL. */
    public static synchronized String start() {
        if (running == null) {
            running = new BackendServer(freePort(), dataDir());
            running.server.start();
        }
        return running.url;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop();
            running = null;
        }
    }

    /** Base URL of the running server, or null. */
    public static synchronized String url() {
        return running == null ? null : running.url;
    }

    /** The kept state of the running server, for tests that read what the app sent. */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    /** Starts, sets app.domain for this JVM and returns the base URL. */
    public static String startForApp() {
        String base = start();
        System.setProperty("app.domain", base);
        openHttpsAsHttp();
        return base;
    }

    private static boolean httpsAsHttp;

    /**
     * The app turns every media link into https (Utils.configLink) and this server speaks plain
     * HTTP, so in the app's JVM an https link to this server is opened over http; other https links
     * keep the JVM's own handler.
     */
    private static synchronized void openHttpsAsHttp() {
        if (httpsAsHttp) return;
        httpsAsHttp = true;
        URL direct;
        try {
            direct = new URL("https://localhost/"); // made before the factory: holds the JVM's https handler
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return ("http://" + u.getAuthority()).equals(url()) ? new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection()
                        : new URL(direct, u.toExternalForm()).openConnection();
            }
        });
    }

    private static int freePort() {
        String fixed = System.getProperty("backend.port");
        if (fixed != null && !fixed.isEmpty() && !fixed.equals("0")) return Integer.parseInt(fixed);
        try (ServerSocket socket = new ServerSocket(0)) {
            socket.setReuseAddress(true);
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Path dataDir() {
        String dir = System.getProperty("backend.data");
        if (dir != null && !dir.isEmpty()) return Paths.get(dir);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs/backend/data");
            if (candidate.toFile().isDirectory()) return candidate;
        }
        throw new IllegalStateException("stubs/backend/data not found; set -Dbackend.data");
    }

    public static void main(String[] args) throws InterruptedException {
        List<String> list = new ArrayList<>(Arrays.asList(args));
        if (!list.isEmpty()) System.setProperty("backend.port", list.get(0));
        String base = start();
        System.out.println("backend listening at " + base + "  (run the app with -Dapp.domain=" + base + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        Thread.currentThread().join();
    }
}
