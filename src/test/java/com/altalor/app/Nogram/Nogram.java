package com.altalor.app.Nogram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the Nogram tests: the logged-in user, waiting for the stand-ins, another user's socket. */
public class Nogram {

    static final List<Runnable> closers = new ArrayList<>();

    /** Starts a screen; close() ends it, so that its socket leaves the chat stand-in. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        closers.add(() -> c.pause().stop().destroy());
        return c.get();
    }

    /** Ends the screens and the sockets of a test. */
    public static void close() {
        for (Runnable r : closers) {
            try {
                r.run();
            } catch (RuntimeException e) {
                // already finished, or its socket never came up
            }
        }
        closers.clear();
    }

    /** Logs in a seed user of the web stand-in: 2 ali, 3 sara (private profile), 4 reza. */
    public static void login(String id, String username) {
        String token = id.equals("2") ? "a1b2c3d4e5f60718293a4b5c6d7e8f90" : id.equals("3") ? "0f9e8d7c6b5a49382716f5e4d3c2b1a0" : "5a5b5c5d5e5f60616263646566676869";
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("info", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        Hawk.init(context).build();
        Hawk.put("userid", id);
        Hawk.put("username", username);
        Hawk.put("usertoken", token);
        Hawk.put("userimage", "null");
        Hawk.put("usermobile", "null");
        Hawk.put("useremail", "null");
    }

    /**
     * Idles the main looper until the condition holds (socket and Volley answers are delivered
     * there); the looper's clock moves on with real time, for the screens' delayed posts.
     */
    public static void until(BooleanSupplier ok) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !ok.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("no answer from the stand-ins", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the view of row i. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(i);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Adds a post of the user through the web stand-in's upload, as the add-post screen does; returns its id. */
    public static String upload(String userid, String content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://portal.example/app/nodejs/upload.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userid=" + userid + "&content=" + content + "&image=" + Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})).getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("id");
    }

    /** A seed picture of the stand-in as a local file, as a picker would give it. */
    public static String picture() throws Exception {
        File f = File.createTempFile("nogram", ".png");
        Files.copy(Paths.get("stubs/server/data/media/post1.png"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f.getPath();
    }

    /**
     * Another user on the chat stand-in: its socket, named with Online and counted online, and the
     * events it got. It speaks WebSocket from the start: an event sent while a socket moves from
     * polling to WebSocket can be lost.
     */
    public static class Peer {
        public final Socket socket;
        public final List<Object[]> got = new CopyOnWriteArrayList<>();

        public Peer(String userId, String... events) throws Exception {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.transports = new String[]{WebSocket.NAME};
            socket = IO.socket("http://chat.example:3000/", options);
            for (String e : events) socket.on(e, args -> got.add(new Object[]{e, args[0]}));
            List<String> online = new CopyOnWriteArrayList<>();
            socket.on("Online_user", args -> online.add(String.valueOf(args[0])));
            socket.connect();
            socket.emit("Online", userId);
            closers.add(socket::close);
            until(() -> online.stream().anyMatch(ids -> ids.contains("\"" + userId + "\"")));
        }

        public boolean got(String event) {
            return got.stream().anyMatch(a -> a[0].equals(event));
        }
    }
}
