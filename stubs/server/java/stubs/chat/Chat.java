package stubs.chat;

/*
 * Stand-in for the Nogram chat server, the app's own socket.io server on port 3000: one
 * socket.io server (Engine.IO 3, as the app's io.socket 1.0 client speaks it) on
 * 127.0.0.1:3000 that takes TLS and plain connections on the same port, for the placeholder hosts
 * the app names over https and http. Users, Nogram posts, groups and notifications are those of the
 * web stand-in (stubs.backend.Store); messages, follows, likes and comments are kept here, in
 * memory. Every event handler runs under the Store.class lock. The events are in Messages (chats
 * and groups) and Social (follows, posts, profiles); presence is here.
 */

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.ClientHead;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import io.netty.channel.ChannelPipeline;
import io.netty.handler.ssl.OptionalSslHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubs.backend.Backend;
import stubs.backend.Store;

public final class Chat {

    private static SocketIOServer server;
    /** Every event is read with up to this many positional arguments (Sendchat has 14). */
    private static final Class<?>[] ARGS = new Class<?>[16];

    static {
        Arrays.fill(ARGS, Object.class);
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            SslContext tls = SslContextBuilder.forServer(Backend.keys()).build();
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(3000);
            config.getSocketConfig().setReuseAddress(true);
            SocketIOServer s = new SocketIOServer(config);
            // TLS or plain, told apart per connection by its first bytes
            s.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void addSslHandler(ChannelPipeline pipeline) {
                    pipeline.addLast(SSL_HANDLER, new OptionalSslHandler(tls));
                }
            });
            server = s;
            Messages.reset();
            Social.reset();
            Messages.register();
            Social.register();
            registerPresence();
            flushUpgrades();
            try {
                s.start();
            } catch (RuntimeException e) {
                s.stop();
                throw e;
            }
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("chat stand-in failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs with the web stand-in, whose Store it reads. */
    public static void main(String[] args) throws InterruptedException {
        Backend.start();
        start();
        System.out.println("web and chat stand-ins listening; chat on 127.0.0.1:3000 (socket.io, https and http)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- events

    interface Handler {
        void on(SocketIOClient c, Args a) throws Exception;
    }

    /** An event's positional arguments; an absent or null one reads as "null", the app's absent value. */
    static final class Args {
        final List<Object> l;

        Args(List<Object> l) {
            this.l = l;
        }

        Object o(int i) {
            return i < l.size() ? l.get(i) : null;
        }

        String s(int i) {
            Object v = o(i);
            return v == null ? "null" : String.valueOf(v);
        }

        int n(int i, int def) {
            try {
                return Integer.parseInt(s(i));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static void on(String event, Handler h) {
        server.addMultiTypeEventListener(event, (c, data, ack) -> {
            synchronized (Store.class) {
                try {
                    h.on(c, new Args(data.getArgs()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ARGS);
    }

    /** To the socket that asked. */
    static void reply(SocketIOClient c, String event, Object... a) {
        c.sendEvent(event, a);
    }

    /** To every socket of a user that named itself with Online or Connect_user*. */
    static void toUser(String userId, String event, Object... a) {
        for (SocketIOClient c : server.getAllClients()) if (userId.equals(c.get("user"))) c.sendEvent(event, a);
    }

    /** To the sockets that joined a group's room (connect_group, Joingroup), but one. */
    static void toRoom(String groupId, SocketIOClient except, String event, Object... a) {
        for (SocketIOClient c : roomClients(groupId))
            if (except == null || !c.getSessionId().equals(except.getSessionId())) c.sendEvent(event, a);
    }

    static Collection<SocketIOClient> roomClients(String groupId) {
        return server.getRoomOperations(groupId).getClients();
    }

    /** The user id a socket named itself with, or null. */
    static String user(SocketIOClient c) {
        return c.get("user");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /**
     * While a socket moves from polling to WebSocket (from its probe, a ping), sends it a noop every 100 ms
     * on its transport, and once more when it is on WebSocket. The one noop that netty-socketio sends on the
     * probe can end the open poll before the client has read the pong, and then nothing answers the client's
     * next poll, so the upgrade stalls until its timeout and drops the events sent meanwhile. A reply sent as
     * the upgrade completes can land in the queue after the upgrade flushed it, and would wait for the next ping.
     */
    static void flushUpgrades() {
        int timeout = server.getConfiguration().getUpgradeTimeout();
        server.addPingListener(c -> {
            if (c.getTransport() != Transport.POLLING) return; // a regular ping, after the upgrade
            ClientHead head = ((NamespaceClient) c).getBaseClient();
            Thread t = new Thread(() -> {
                long end = System.currentTimeMillis() + timeout;
                Transport on = Transport.POLLING;
                try {
                    while (on == Transport.POLLING && head.isConnected() && System.currentTimeMillis() < end) {
                        Thread.sleep(100);
                        on = c.getTransport();
                        head.send(new Packet(PacketType.NOOP), on);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            t.setDaemon(true);
            t.start();
        });
    }

    // ---------------------------------------------------------------- presence

    /** A user is online while one of its sockets has sent Online and neither Disconnect nor dropped. */
    static void registerPresence() {
        for (String e : new String[]{"Connect_user", "Connect_users", "Connect_userfollow", "Connect_usergroup"})
            on(e, (c, a) -> c.set("user", a.s(0)));
        on("Online", (c, a) -> {
            c.set("user", a.s(0));
            c.set("online", true);
            online();
        });
        on("Disconnect", (c, a) -> {
            c.del("online");
            recheck(a.s(0));
        });
        server.addDisconnectListener(c -> {
            synchronized (Store.class) {
                if (!c.has("online")) return;
                c.del("online");
                recheck(c.get("user"));
            }
        });
    }

    /** Tells everyone who is online. */
    static void online() {
        List<String> ids = server.getAllClients().stream().filter(c -> c.has("online"))
                .map(c -> (String) c.get("user")).distinct().toList();
        server.getBroadcastOperations().sendEvent("Online_user", ids);
    }

    /**
     * A socket of the user went away: asks the user's other sockets with Checkonline, each to answer
     * through the Ack; one that doesn't answer in time no longer counts.
     */
    static void recheck(String userId) {
        online();
        for (SocketIOClient c : server.getAllClients()) {
            if (!c.has("online") || !userId.equals(c.get("user"))) continue;
            c.sendEvent("Checkonline", new AckCallback<>(Object.class, 10) {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onTimeout() {
                    synchronized (Store.class) {
                        c.del("online");
                        online();
                    }
                }
            }, userId);
        }
    }
}
