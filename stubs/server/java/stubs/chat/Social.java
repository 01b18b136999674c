package stubs.chat;

/*
 * Stand-in for the social part of the Nogram chat server: profiles and user search, follows and
 * follow requests, contacts matched by mobile number, the feed and the public post search, likes,
 * comments and replies, and the notifications of likes, comments, replies and follows. Users, posts
 * and notifications are the web stand-in's (stubs.backend.Store, whose getcounts.php counts the
 * unseen ones); follows, likes and comments are kept here, the seed's like and comment
 * notifications taken as made.
 */

import static stubs.chat.Chat.map;
import static stubs.chat.Chat.on;
import static stubs.chat.Chat.reply;
import static stubs.chat.Chat.toUser;
import static stubs.chat.Chat.utc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import stubs.backend.Store;

final class Social {

    /** from follows to; status "1" followed, "0" requested; viewed once the followed user saw it. */
    static final class Follow {
        String from, to, status;
        boolean viewed;
    }

    static final class Like {
        String post, user;
    }

    /** idreply is "0" for a comment, else the id of the comment it answers. */
    static final class Comment {
        String id, post, user, comment, date, time, idreply;
    }

    private static final List<Follow> follows = new ArrayList<>();
    private static final List<Like> likes = new ArrayList<>();
    private static final List<Comment> comments = new ArrayList<>();
    private static int lastComment;

    static void reset() {
        follows.clear();
        likes.clear();
        comments.clear();
        lastComment = 0;
        for (Store.Notif n : Store.notifs()) {
            if (n.kind.equals("like")) like(n.postid, n.from);
            if (n.kind.equals("comment")) {
                Comment m = comment(n.postid, n.from, n.content, "0");
                m.date = n.date;
                m.time = n.time;
            }
        }
    }

    static void register() {
        // ------------------------------------------------ profiles
        on("Userinfo", (c, a) -> {
            Store.User u = Store.user(a.s(0));
            if (u != null) reply(c, "User_info", map("username", u.username, "token", u.token, "image", u.image,
                    "privacy", u.privacy, "name", u.name, "uni_field", u.uni_field, "city", u.city, "expert", u.expert,
                    "biography", u.biography));
        });
        on("Usernameinfo", (c, a) -> Store.users().stream().filter(u -> u.username.equalsIgnoreCase(a.s(0))).findFirst()
                .ifPresent(u -> reply(c, "Username_info", Integer.parseInt(u.id))));
        on("Searchuser", (c, a) -> reply(c, "Search_user", Store.users().stream()
                .filter(u -> Messages.contains(u.username, a.s(0)) || Messages.contains(u.name, a.s(0)))
                .map(u -> map("username", u.username, "userid", u.id, "name", u.name, "token", u.token, "image", u.image,
                        "privacy", u.privacy)).toList()));
        on("Countposts", (c, a) -> reply(c, "Count_posts", (int) Store.posts().stream().filter(p -> p.userid.equals(a.s(0))).count()));

        // ------------------------------------------------ follows
        on("Countfollower", (c, a) -> reply(c, "Count_follower", followers(a.s(0)).size()));
        on("Countfollowing", (c, a) -> reply(c, "Count_following", following(a.s(0)).size()));
        on("Listfollower", (c, a) -> reply(c, "List_follower", users(followers(a.s(0)))));
        on("Listfollowing", (c, a) -> reply(c, "List_following", users(following(a.s(0)))));
        // mobiles of the users followed or asked, which the contact list leaves out
        on("Listfollow", (c, a) -> reply(c, "List_follow", follows.stream().filter(f -> f.from.equals(a.s(0)))
                .map(f -> Store.user(f.to)).filter(u -> u != null).map(u -> map("phone", u.mobile)).toList()));
        on("Checkphoneuser", (c, a) -> {
            Store.User u = Store.userByMobile(a.s(1));
            reply(c, "Check_phoneuser", u == null ? map("check", "error", "name", a.s(0), "phone", a.s(1))
                    : map("check", "ok", "name", a.s(0), "phone", a.s(1), "userid", u.id, "username", u.username,
                    "userimage", u.image));
        });
        on("Checkfollow", (c, a) -> {
            Follow f = follow(a.s(0), a.s(1));
            reply(c, "Check_follow", map("checkfollow", f == null ? "false" : f.status.equals("1") ? "true" : "pending"));
        });
        // requester, target: a public profile is followed at once, a private one asked
        on("Requestfollower", (c, a) -> {
            Store.User from = Store.user(a.s(0)), to = Store.user(a.s(1));
            if (from == null || to == null) return;
            Follow f = follow(from.id, to.id);
            if (f == null) {
                f = new Follow();
                f.from = from.id;
                f.to = to.id;
                f.status = to.privacy.equals("1") ? "0" : "1";
                follows.add(f);
                Store.addNotif(to.id, from.id, "follow", "null", "");
            }
            toUser(to.id, "Request_follower", map("status_check", f.status, "userid", from.id, "username", from.username,
                    "image", from.image));
        });
        on("Check_requestfollow", (c, a) -> reply(c, "Check_request_follow", follows.stream()
                .filter(f -> f.to.equals(a.s(0)) && (f.status.equals("0") || !f.viewed)).map(f -> {
                    Map<String, Object> m = user(Store.user(f.from));
                    m.put("status", f.status);
                    return m;
                }).toList()));
        // requester, me
        on("Acceptfollow", (c, a) -> {
            Follow f = follow(a.s(0), a.s(1));
            if (f == null) return;
            f.status = "1";
            f.viewed = true;
            seen(a.s(1), a.s(0), "follow");
        });
        on("Viewfollow", (c, a) -> {
            Follow f = follow(a.s(0), a.s(1));
            if (f != null) f.viewed = true;
            seen(a.s(1), a.s(0), "follow");
        });
        // follower, me: refuses a request or drops a follower
        on("Deletefollower", (c, a) -> unfollow(a.s(0), a.s(1)));
        // me, followed user: unfollows, or takes back a request
        on("Deletefollowing", (c, a) -> unfollow(a.s(0), a.s(1)));
        on("Deletefollow", (c, a) -> unfollow(a.s(0), a.s(1)));

        // ------------------------------------------------ posts
        // one array: [own id, followed ids..., page]; 6 a page, newest first
        on("Getimages", (c, a) -> {
            List<?> ids = (List<?>) a.o(0);
            List<String> users = ids.subList(0, ids.size() - 1).stream().map(String::valueOf).toList();
            int page = Integer.parseInt(String.valueOf(ids.get(ids.size() - 1)));
            reply(c, "Get_images", page(Store.posts().stream().filter(p -> users.contains(p.userid)), page, 6)
                    .map(p -> {
                        Store.User u = Store.user(p.userid);
                        Map<String, Object> m = post(p);
                        m.put("username", u == null ? "null" : u.username);
                        m.put("userimage", u == null ? "null" : u.image);
                        return m;
                    }).toList());
        });
        // text, page: posts of public profiles whose text has it, 12 a page
        on("Publicimages", (c, a) -> reply(c, "Public_images", page(Store.posts().stream().filter(p -> {
            Store.User u = Store.user(p.userid);
            return u != null && u.privacy.equals("0") && Messages.contains(p.content, a.s(0).equals("null") ? "" : a.s(0));
        }), a.n(1, 1), 12).map(Social::post).toList()));
        on("Imagevideo", (c, a) -> {
            Store.Post p = Store.post(a.s(0));
            reply(c, "Image_video", p == null || p.content.isEmpty() || p.content.equals("null") ? null : p.content);
        });
        on("Deleteimage", (c, a) -> {
            if (!Store.removePost(a.s(0))) return;
            likes.removeIf(l -> l.post.equals(a.s(0)));
            comments.removeIf(m -> m.post.equals(a.s(0)));
        });
        on("Ckecklike", (c, a) -> reply(c, "Ckeck_like", likes.stream().filter(l -> l.post.equals(a.s(0)))
                .map(l -> map("userid", l.user)).toList()));
        // post, me, my username, owner
        on("Likeimage", (c, a) -> {
            if (likes.stream().anyMatch(l -> l.post.equals(a.s(0)) && l.user.equals(a.s(1)))) return;
            like(a.s(0), a.s(1));
            Store.addNotif(a.s(3), a.s(1), "like", a.s(0), "");
            toUser(a.s(3), "Like_image", "ok");
        });
        on("Dislikeimage", (c, a) -> likes.removeIf(l -> l.post.equals(a.s(0)) && l.user.equals(a.s(1))));
        on("Ckeckcomment", (c, a) -> reply(c, "Ckeck_comment", comments.stream()
                .filter(m -> m.post.equals(a.s(0)) && m.idreply.equals("0")).map(Social::comment).toList()));
        on("Getreplycomment", (c, a) -> reply(c, "Getreply_comment", comments.stream()
                .filter(m -> m.idreply.equals(a.s(0))).map(Social::comment).toList()));
        // post, me, my username, my image, text, date, time, owner, post image, I own it (0/1),
        // comment answered (or 0), its writer (or null), it is mine (0/1)
        on("Addcomment", (c, a) -> {
            Store.Post p = Store.post(a.s(0));
            if (p == null) return;
            Comment m = comment(p.id, a.s(1), a.s(4), a.s(10));
            reply(c, "Add_comment", map("id", m.id, "myuser", m.user, "username", a.s(2), "userimage", a.s(3),
                    "comment", m.comment, "idreply", m.idreply));
            boolean answer = !m.idreply.equals("0");
            if (answer && a.n(12, 0) == 0) {
                Store.addNotif(a.s(11), m.user, "reply", p.id, m.comment);
                toUser(a.s(11), "Reply_comment", "ok");
            }
            if (a.n(9, 0) == 0 && !(answer && a.s(11).equals(p.userid))) {
                Store.addNotif(p.userid, m.user, "comment", p.id, m.comment);
                toUser(p.userid, "Add_comment", "ok");
            }
        });

        // ------------------------------------------------ notifications (not yet seen)
        on("Checklike", (c, a) -> reply(c, "Check_like", notifs(a.s(0), "like")));
        on("Notifcomment", (c, a) -> reply(c, "Notif_comment", notifs(a.s(0), "comment")));
        on("Notifreply", (c, a) -> reply(c, "Notif_reply", notifs(a.s(0), "reply")));
        on("Viewlike", (c, a) -> seen(a.s(0), null, "like"));
        on("Viewcomment", (c, a) -> seen(a.s(0), null, "comment"));
        on("Viewreply", (c, a) -> seen(a.s(0), null, "reply"));
    }

    static Follow follow(String from, String to) {
        return follows.stream().filter(f -> f.from.equals(from) && f.to.equals(to)).findFirst().orElse(null);
    }

    static void unfollow(String from, String to) {
        follows.removeIf(f -> f.from.equals(from) && f.to.equals(to));
        seen(to, from, "follow");
    }

    static List<String> followers(String userId) {
        return follows.stream().filter(f -> f.to.equals(userId) && f.status.equals("1")).map(f -> f.from).toList();
    }

    static List<String> following(String userId) {
        return follows.stream().filter(f -> f.from.equals(userId) && f.status.equals("1")).map(f -> f.to).toList();
    }

    static List<Map<String, Object>> users(List<String> ids) {
        return ids.stream().map(Store::user).filter(u -> u != null).map(Social::user).toList();
    }

    static Map<String, Object> user(Store.User u) {
        return map("userid", u.id, "username", u.username, "name", u.name, "image", u.image);
    }

    static void like(String post, String user) {
        Like l = new Like();
        l.post = post;
        l.user = user;
        likes.add(l);
    }

    static Comment comment(String post, String user, String text, String idreply) {
        Comment m = new Comment();
        m.id = String.valueOf(++lastComment);
        m.post = post;
        m.user = user;
        m.comment = text;
        m.idreply = idreply;
        m.date = utc("yyyy/MM/dd");
        m.time = utc("HH:mm");
        comments.add(m);
        return m;
    }

    static Map<String, Object> comment(Comment m) {
        Store.User u = Store.user(m.user);
        return map("id", m.id, "userid", m.user, "username", u == null ? "null" : u.username,
                "userimage", u == null ? "null" : u.image, "comment", m.comment, "date", m.date, "time", m.time,
                "idreply", m.idreply);
    }

    static Map<String, Object> post(Store.Post p) {
        return map("id", p.id, "userid", p.userid, "image", p.image, "content", p.content, "date", p.date,
                "time", p.time, "type", p.type);
    }

    static <T> Stream<T> page(Stream<T> all, int page, int per) {
        return all.skip((long) Math.max(page - 1, 0) * per).limit(per);
    }

    /** A user's unseen notifications of a kind, each with its post (the post's owner, date and time). */
    static List<Map<String, Object>> notifs(String to, String kind) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Store.Notif n : Store.notifs()) {
            Store.Post p = Store.post(n.postid);
            Store.User u = Store.user(n.from);
            if (!n.to.equals(to) || !n.kind.equals(kind) || n.seen || p == null || u == null) continue;
            Map<String, Object> m = post(p);
            m.put("imageid", p.id);
            m.put("username", u.username);
            m.put("userimage", u.image);
            m.put("content", n.content);
            l.add(m);
        }
        return l;
    }

    /** Marks notifications seen: to a user, of a kind, from one user or (null) anyone. */
    static void seen(String to, String from, String kind) {
        for (Store.Notif n : Store.notifs())
            if (n.to.equals(to) && n.kind.equals(kind) && (from == null || n.from.equals(from))) n.seen = true;
    }
}
