// The socket.io events of the backend stand-in: each answers on its own name, as EmitManager waits.
package backend;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.Transport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A handler gets the arguments the app emitted and returns the reply arguments, or null for an
 * event that the app sends without waiting for a reply.
 */
final class Events {

    interface Handler {
        Object[] on(Call call);
    }

    /** One received event: its sender and arguments. */
    static final class Call {
        final SocketIOClient client;
        final List<Object> args;
        final Store.Account account;

        Call(SocketIOClient client, List<Object> args, Store store) {
            this.client = client;
            this.args = args;
            this.account = store.account(BackendServer.param(client, "account"));
        }

        Object arg(int i) {
            return i < args.size() ? args.get(i) : null;
        }

        String str(int i) {
            return Store.str(arg(i));
        }

        int num(int i) {
            return Store.num(arg(i));
        }

        Map<String, Object> map(int i) {
            return Store.map(arg(i));
        }
    }

    private static final int MAX_ARGS = 12;
    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-later");
        t.setDaemon(true);
        return t;
    });

    private final Store store;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private SocketIONamespace realTime;

    Events(Store store) {
        this.store = store;
        Accounts.define(this, store);
        Learning.define(this, store);
        Support.define(this, store);
    }

    void register(SocketIONamespace ns) {
        Class<?>[] types = new Class<?>[MAX_ARGS];
        Arrays.fill(types, Object.class);
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            String name = e.getKey();
            Handler handler = e.getValue();
            ns.addMultiTypeEventListener(name, (client, data, ack) -> {
                List<Object> args = new ArrayList<>(data.getArgs());
                String replyName = name;
                // an event that a prefix stands for carries its own name last (see PrefixEvents)
                if (!args.isEmpty() && args.get(args.size() - 1) instanceof String
                        && ((String) args.get(args.size() - 1)).startsWith(PrefixEvents.MARK)) {
                    replyName = ((String) args.remove(args.size() - 1)).substring(PrefixEvents.MARK.length());
                }
                Call call = new Call(client, args, store);
                if (call.account != null) {
                    synchronized (call.account) {
                        call.account.events.add(new Object[]{replyName, new ArrayList<>(call.args)});
                        if (call.account.events.size() > 500) call.account.events.remove(0);
                    }
                }
                Object[] reply;
                try {
                    reply = handler.on(call);
                } catch (RuntimeException ex) {
                    System.err.println("backend: " + name + " failed: " + ex);
                    reply = new Object[0];
                }
                if (reply != null) send(client, replyName, reply, 30);
            }, types);
        }
    }

    /**
     * netty-socketio sends binary over long polling in a form Engine.IO 4 clients don't read, so a
     * reply holding bytes waits (up to 3 s) for the client's upgrade to websocket.
     */
    private void send(SocketIOClient client, String name, Object[] reply, int triesLeft) {
        boolean binary = false;
        for (Object o : reply) binary |= o instanceof byte[];
        if (binary && triesLeft > 0 && client.isChannelOpen() && client.getTransport() == Transport.POLLING) {
            LATER.schedule(() -> send(client, name, reply, triesLeft - 1), 100, TimeUnit.MILLISECONDS);
            return;
        }
        client.sendEvent(name, reply);
    }

    void registerRealTime(SocketIONamespace ns) {
        this.realTime = ns;
        ns.addEventListener("openTunnel", String.class, (client, name, ack) -> client.joinRoom("tunnel:" + name));
    }

    /** Pushes a tunnel event to every real-time socket of the account that opened that tunnel. */
    void push(String account, String tunnel, Object... data) {
        if (realTime == null) return;
        for (SocketIOClient c : realTime.getRoomOperations("account:" + Store.norm(account)).getClients()) {
            if (c.getAllRooms().contains("tunnel:" + tunnel)) c.sendEvent(tunnel, data);
        }
    }

    void add(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** Events sent without a listener: the server only keeps them (in Account.events). */
    void addKept(String... names) {
        for (String name : names) handlers.put(name, c -> null);
    }

    static Object[] of(Object... args) {
        return args;
    }

    static String newId() {
        return UUID.randomUUID().toString().substring(0, 8);
    }
}
