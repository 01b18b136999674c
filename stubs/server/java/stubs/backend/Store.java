package stubs.backend;

/*
 * Stand-in for the data the app's web backend shares with its Nogram chat server: the site's
 * users (who are also the shop's customers), Nogram's posts, groups and notifications, and the
 * files uploaded for chat messages. The web stand-in (Backend) and the chat stand-in use it in the
 * same JVM, outside Robolectric's sandbox. In memory, loaded at start from users.json and
 * nogram.json; every method locks the class, as must a caller that changes a group's members.
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class Store {

    /** Absent values are the string "null", as the app writes and tests them. */
    public static final class User {
        public String id, username, password, token, name = "null", email = "null", mobile = "null", image = "null",
                uni_field = "null", city = "null", expert = "null", biography = "null", privacy = "0";
    }

    /** A Nogram post; date "yyyy/MM/dd" and time "HH:mm" in UTC; type "image" or "video". */
    public static final class Post {
        public String id, userid, image, content = "", date, time, type = "image";
    }

    /** A Nogram group; type "0" public, "1" private; members are user ids, the creator first. */
    public static final class Group {
        public String id, idname, name, description = "", image = "null", type = "0", category = "", creator, link;
        public List<String> members = new ArrayList<>();
    }

    /** A Nogram notification to user `to` from user `from`; kind "comment", "reply", "like" or "follow". */
    public static final class Notif {
        public String to, from, kind, postid = "null", content = "", date, time;
        public boolean seen;
    }

    /** A file uploaded for a chat message: from `userid` to a user or group id `to`, keyed by `militime`. */
    public static final class Upload {
        public String userid, to, militime, type, url;
    }

    private static List<User> users;
    private static List<Post> posts;
    private static List<Group> groups;
    private static List<Notif> notifs;
    private static List<Upload> files;

    private static final class Seed {
        List<User> users = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Notif> notifs = new ArrayList<>();
    }

    static synchronized void load() throws Exception {
        users = Backend.seed("users.json", Seed.class).users;
        Seed n = Backend.seed("nogram.json", Seed.class);
        posts = n.posts;
        groups = n.groups;
        notifs = n.notifs;
        files = new ArrayList<>();
    }

    public static synchronized User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public static synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    static synchronized User userByToken(String token) {
        for (User u : users) if (u.token.equals(token)) return u;
        return null;
    }

    /** By username or e-mail. */
    static synchronized User userByLogin(String login) {
        for (User u : users) if (u.username.equalsIgnoreCase(login) || u.email.equalsIgnoreCase(login)) return u;
        return null;
    }

    /** By mobile number, typed as +989…, 09… or 9…. */
    public static synchronized User userByMobile(String mobile) {
        String m = mobile(mobile);
        for (User u : users) if (u.mobile.equals(m)) return u;
        return null;
    }

    static String mobile(String typed) {
        String d = typed.replaceAll("\\D", "");
        if (d.startsWith("98")) d = d.substring(2);
        return d.startsWith("0") ? d : "0" + d;
    }

    static synchronized User addUser(String username, String mobile, String password) {
        User u = new User();
        u.id = next(users.stream().map(x -> x.id).toList());
        u.username = username;
        u.mobile = mobile(mobile);
        u.password = password;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.add(u);
        return u;
    }

    static synchronized void removeUser(User u) {
        users.remove(u);
    }

    /** Newest first. */
    public static synchronized List<Post> posts() {
        List<Post> l = new ArrayList<>(posts);
        l.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
        return l;
    }

    public static synchronized Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    static synchronized Post addPost(String userid, String image, String content, String type) {
        Post p = new Post();
        p.id = next(posts.stream().map(x -> x.id).toList());
        p.userid = userid;
        p.image = image;
        p.content = content;
        p.type = type;
        p.date = utc("yyyy/MM/dd");
        p.time = utc("HH:mm");
        posts.add(p);
        return p;
    }

    public static synchronized boolean removePost(String id) {
        return posts.removeIf(p -> p.id.equals(id));
    }

    public static synchronized List<Group> groups() {
        return new ArrayList<>(groups);
    }

    public static synchronized Group group(String id) {
        for (Group g : groups) if (g.id.equals(id)) return g;
        return null;
    }

    public static synchronized Group groupByIdname(String idname) {
        for (Group g : groups) if (g.idname.equalsIgnoreCase(idname)) return g;
        return null;
    }

    static synchronized Group addGroup(String creator) {
        Group g = new Group();
        g.id = next(groups.stream().map(x -> x.id).toList());
        g.creator = creator;
        g.members.add(creator);
        groups.add(g);
        return g;
    }

    public static synchronized List<Notif> notifs() {
        return new ArrayList<>(notifs);
    }

    public static synchronized Notif addNotif(String to, String from, String kind, String postid, String content) {
        Notif n = new Notif();
        n.to = to;
        n.from = from;
        n.kind = kind;
        n.postid = postid;
        n.content = content;
        n.date = utc("yyyy/MM/dd");
        n.time = utc("HH:mm");
        notifs.add(n);
        return n;
    }

    /** Notifications not yet seen by the user: the club badge of the bottom bar. */
    static synchronized int unseen(String userId) {
        return (int) notifs.stream().filter(n -> n.to.equals(userId) && !n.seen).count();
    }

    /** The file a chat message refers to, or null. */
    public static synchronized Upload upload(String userid, String to, String militime) {
        for (Upload f : files) if (f.userid.equals(userid) && f.to.equals(to) && f.militime.equals(militime)) return f;
        return null;
    }

    static synchronized void addUpload(Upload f) {
        files.add(f);
    }

    static String next(List<String> ids) {
        return String.valueOf(ids.stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
    }

    static String utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
