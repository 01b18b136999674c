/*
 * Registers the private chat, group chat and group events on Chat's shared server. Each message
 * handler turns positional arguments into a Msg through privateMsg or groupMsg and hands it to
 * sent, which stores it, echoes it to the sender and relays it. The msgs list, the invited map and
 * the lastId counter are static state that reset clears; Chat.start calls reset and then register,
 * after its server field is set, because Chat.on adds listeners to that server. Group membership
 * is kept in Store.Group.members, which Addtogroup, Jointogroup, Joinlink and leave change in
 * place under the Store.class lock that Chat.on holds.
 */
package stubs.chat;

/*
 * Stand-in for the chat part of the Nogram chat server: private messages (kept until the receiver
 * fetches them with Chatget), group messages (kept for Chatgetnew_group and Mygroupchat), seen
 * state, typing, deletes, and the groups' members and rooms. Groups are the web stand-in's
 * (stubs.backend.Store); uploaded chat files are found there by sender, receiver and militime.
 * Date and time of every message are the server's, in UTC.
 */

import static stubs.chat.Chat.map;
import static stubs.chat.Chat.on;
import static stubs.chat.Chat.reply;
import static stubs.chat.Chat.toRoom;
import static stubs.chat.Chat.toUser;
import static stubs.chat.Chat.utc;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.Store;

final class Messages {

    /** A message; receiver is a user id, or a group id when group is set; sender "0" is a group's info row. */
    static final class Msg {
        /**
         * All fields start null except seen, a string that handlers compare with "true";
         * privateJson and groupJson copy them out unchanged.
         */
        String id, sender, receiver, message, reply, idreply, userreply, typereply, forward, idforward, date, time,
                militime, seen = "false", token, type, url, username;
        /**
         * group chooses the JSON shape and the relay path in sent; fetched marks private messages
         * already handed out by Chatget, and only fetched ones can be dropped by Deleteseenmsg and
         * Deleteseen.
         */
        boolean group, fetched;
    }

    /**
     * Kept in insertion order, which is id order, so Chatget, Chatgetnew_group and Mygroupchat
     * answer oldest first.
     */
    private static final List<Msg> msgs = new ArrayList<>();
    /** Group ids a user was added to and hasn't confirmed with Joingroup yet (Check_Joingroup). */
    private static final Map<String, Set<String>> invited = new HashMap<>();
    /**
     * One counter for private and group messages, so ids within one group rise but skip numbers;
     * Chatgetnew_group depends only on their rising.
     */
    private static int lastId;

    /**
     * Clearing lastId makes the first message after a start get id "1".
     */
    static void reset() {
        msgs.clear();
        invited.clear();
        lastId = 0;
    }

    static void register() {
        // ------------------------------------------------ private chat
        on("Sendchat", (c, a) -> sent(c, privateMsg(a.s(0), a.s(4), a.s(5), a.s(6), a.s(3), a.s(7), a.s(8), a.s(9),
                a.s(10), a.s(11), a.s(12), "null", a.s(13)), "Receiveme"));
        // Media: token_chat, date, time, militime, sender, receiver, reply, idreply, userreply, typereply,
        // after the file went up through uploadfile.php / uploadimage.php with the same militime
        on("Sendfile", (c, a) -> {
            // Matches the upload by sender (argument 4), receiver (5) and militime (3); if the
            // file has not been uploaded yet, nothing is stored and the sender gets no echo.
            Store.Upload f = Store.upload(a.s(4), a.s(5), a.s(3));
            // The message text is "null"; url and type come from the upload record, and the
            // forward fields are "null".
            if (f != null) sent(c, privateMsg(a.s(0), a.s(4), a.s(5), "null", a.s(3), a.s(6), a.s(7), a.s(8), a.s(9),
                    "null", "null", f.url, f.type), "Receiveme");
        });
        // For a forward, militime is argument 8 and forward and idforward are 4 and 5; the reply
        // fields are "null".
        on("Sendforward", (c, a) -> sent(c, privateMsg(a.s(0), a.s(1), a.s(2), a.s(3), a.s(8), "null", "null", "null",
                "null", a.s(4), a.s(5), a.s(9), a.s(10)), "Receiveforward"));
        on("Chatget", (c, a) -> {
            List<Object> l = new ArrayList<>();
            // Only messages to the user in argument 0 that no earlier Chatget returned; with three
            // queued, the first call returns all three and a second returns an empty list.
            for (Msg m : msgs)
                if (!m.group && !m.fetched && m.receiver.equals(a.s(0))) {
                    // Messages stay in msgs after being fetched so seen state and deletes still
                    // find them.
                    m.fetched = true;
                    l.add(privateJson(m));
                }
            reply(c, "Chat_get", l);
        });
        on("Chatnotif", (c, a) -> {
            Store.User u = Store.user(a.s(0));
            // Unseen private messages from argument 0 to argument 1, fetched or not.
            List<Msg> unread = msgs.stream().filter(m -> !m.group && m.sender.equals(a.s(0)) && m.receiver.equals(a.s(1))
                    && !m.seen.equals("true")).toList();
            // No reply when the sender id is unknown or nothing is unread; with unseen "hi" then
            // "ok", the reply has message "ok" and count "2".
            if (u == null || unread.isEmpty()) return;
            reply(c, "Chat_notif", map("userid", u.id, "username", u.username, "message",
                    unread.get(unread.size() - 1).message, "count", String.valueOf(unread.size()), "image", u.image));
        });
        on("Chatseen", (c, a) -> {
            // Marks every message of that pair seen, including ones the receiver has not fetched
            // yet.
            for (Msg m : msgs) if (!m.group && m.sender.equals(a.s(0)) && m.receiver.equals(a.s(1))) m.seen = "true";
            toUser(a.s(0), "Chat_seen", map("seen", "seen", "userid", a.s(1)));
            // The sender's sockets get Chat_seen above; the socket that asked gets Chat_myseen.
            reply(c, "Chat_myseen", map("seen", "seen", "usersend", a.s(0), "userid", a.s(1)));
        });
        // The receiver has the messages: read ones it already fetched are dropped here
        on("Deleteseenmsg", (c, a) -> msgs.removeIf(m -> !m.group && m.fetched && m.seen.equals("true")
                && m.sender.equals(a.s(0)) && m.receiver.equals(a.s(1))));
        // Drops the message only when it was both fetched and seen; otherwise nothing happens and
        // nothing is answered.
        on("Deleteseen", (c, a) -> msgs.removeIf(m -> !m.group && m.fetched && m.seen.equals("true") && m.id.equals(a.s(0))));
        on("Deletemessage", (c, a) -> {
            // Unlike Deleteseen, removes the message whether or not it was fetched or seen, and
            // tells argument 1's sockets only if one was removed.
            if (msgs.removeIf(m -> !m.group && m.id.equals(a.s(0)))) toUser(a.s(1), "Delete_message", a.s(0));
        });
        // type is "true" only when argument 2 is exactly "type"; any other value, "null" included,
        // gives "false".
        on("Istype", (c, a) -> toUser(a.s(1), "Is_type", map("type", String.valueOf(a.s(2).equals("type")), "userid", a.s(0))));
        on("Userpic2", (c, a) -> userPic(c, a.s(0), "User_pic2"));
        on("Userpicchat", (c, a) -> userPic(c, a.s(0), "User_picchat"));

        // ------------------------------------------------ group chat
        on("connect_group", (c, a) -> c.joinRoom(a.s(0)));
        on("Joingroup", (c, a) -> {
            c.joinRoom(a.s(0));
            // A user with no pending invites gets a throwaway empty set, so nothing changes.
            invited.getOrDefault(a.s(1), new HashSet<>()).remove(a.s(0));
        });
        on("Send_chatgroup", (c, a) -> sent(c, groupMsg(a.s(3), a.s(4), a.s(5), a.s(6), a.s(2), a.s(7), a.s(8), a.s(9),
                a.s(10), a.s(11), a.s(12), "null", a.s(13)), "Receiveme_group"));
        // date, time, militime, sender, group, reply, idreply, userreply, typereply, after uploadfile_group.php
        on("Sendfile_group", (c, a) -> {
            Store.Upload f = Store.upload(a.s(3), a.s(4), a.s(2));
            Store.User u = Store.user(a.s(3));
            // Needs both the upload and a known sender, whose username is stored on the message.
            if (f != null && u != null) sent(c, groupMsg(a.s(3), a.s(4), u.username, "null", a.s(2), a.s(5), a.s(6),
                    a.s(7), a.s(8), "null", "null", f.url, f.type), "Receiveme_group");
        });
        on("Sendforward_group", (c, a) -> sent(c, groupMsg(a.s(0), a.s(1), a.s(2), a.s(3), a.s(8), "null", "null",
                "null", "null", a.s(4), a.s(5), a.s(9), a.s(10)), "Receiveforward_group"));
        // Argument 0 is the group, 1 the username, 2 the notice text and 5 the militime.
        on("creategroupinfo", (c, a) -> info(c, a.s(0), a.s(1), a.s(2), a.s(5)));
        // groupId [, last idchat the device has, group name, group image]
        on("Chatgetnew_group", (c, a) -> {
            // An absent or non-numeric argument 1 gives 0, so the whole history is sent; with "7",
            // messages with id 8 and up in that group.
            int last = a.n(1, 0);
            List<Object> l = new ArrayList<>();
            for (Msg m : msgs) if (m.group && m.receiver.equals(a.s(0)) && Integer.parseInt(m.id) > last) l.add(groupJson(m));
            reply(c, "Chat_getnew_group", l);
        });
        on("Mygroupchat", (c, a) -> {
            // Sends one Mygroup_chat event per message rather than one list.
            for (Msg m : msgs) if (m.group && m.receiver.equals(a.s(0))) reply(c, "Mygroup_chat", groupJson(m));
        });
        on("Chatseen_group", (c, a) -> {
            // Marks seen every message of the group not sent by the asking socket's user, info
            // rows included; a socket that never named itself marks them all.
            for (Msg m : msgs) if (m.group && m.receiver.equals(a.s(0)) && !m.sender.equals(Chat.user(c))) m.seen = "true";
            toRoom(a.s(0), c, "Chat_seen_group", map("seen", "seen", "idgroup", a.s(0)));
        });
        on("Istypegroup", (c, a) -> {
            Object typing = map("type", String.valueOf(a.s(2).equals("type")), "username", a.s(0), "groupid", a.s(1));
            toRoom(a.s(1), c, "Is_typegroup", typing);
            // the group list (Nogram_profile) shows it too, on sockets that never join the room
            Store.Group g = Store.group(a.s(1));
            // Also reaches members whose sockets joined the room, so such a socket gets the event
            // from both loops.
            if (g != null) for (String member : g.members) if (!member.equals(c.get("user"))) toUser(member, "Is_typegroup", typing);
        });
        on("Deletemessage_group", (c, a) -> {
            // Removes the group message by id alone; argument 1 only picks the room told.
            if (msgs.removeIf(m -> m.group && m.id.equals(a.s(0)))) toRoom(a.s(1), c, "Delete_message_group", a.s(0));
        });

        // ------------------------------------------------ groups
        on("Getgroupinfo", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            if (g != null) reply(c, "Get_groupinfo", groupInfo(g));
        });
        on("Changegroup", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            if (g == null) return;
            reply(c, "Change_group", groupInfo(g));
            // Sends the group as Store holds it; this handler changes nothing.
            toRoom(g.id, c, "Change_group", groupInfo(g));
        });
        on("Editgroup", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            if (g != null) toRoom(g.id, c, "Edit_group", groupInfo(g));
        });
        on("Countusergroup", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            // count is sent as a number, unlike the string count of Chat_notif.
            if (g != null) reply(c, "Count_usergroup", map("count", g.members.size(), "idgroup", g.id));
        });
        on("Groupusers", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            // Member ids with no Store user are left out.
            if (g != null) reply(c, "Group_users", g.members.stream().map(Store::user).filter(u -> u != null)
                    .map(u -> map("userid", u.id, "username", u.username, "name", u.name, "image", u.image)).toList());
        });
        on("Listgroup", (c, a) -> reply(c, "List_group", Store.groups().stream().filter(g -> g.members.contains(a.s(0)))
                .map(g -> map("id", g.id, "idname", g.idname, "name", g.name, "image", g.image)).toList()));
        on("Mygroup", (c, a) -> reply(c, "My_group", Store.groups().stream().filter(g -> g.members.contains(a.s(0)))
                .map(Messages::groupInfo).toList()));
        // Case-insensitive substring match on name or idname; groups whose name and idname are
        // null never match.
        on("Searchgroup", (c, a) -> reply(c, "Search_group", Store.groups().stream()
                .filter(g -> contains(g.name, a.s(0)) || contains(g.idname, a.s(0)))
                .map(g -> map("type", g.type, "id", g.id, "idname", g.idname, "name", g.name, "image", g.image)).toList()));
        on("Check_Joingroup", (c, a) -> {
            List<Object> l = new ArrayList<>();
            // Groups the user was added to but has not joined with Joingroup; ids of groups no
            // longer in Store are skipped, and the order follows the HashSet.
            for (String id : invited.getOrDefault(a.s(0), new HashSet<>())) {
                Store.Group g = Store.group(id);
                if (g != null) l.add(map("idgroup", g.id, "idname", g.idname, "name", g.name, "des", g.description,
                        "image", g.image, "type", g.type, "category", g.category, "creator", g.creator, "link", g.link));
            }
            reply(c, "Check_Join_group", l);
        });
        // groupId, invited user, inviter's username, invited username
        on("Addtogroup", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            if (g == null) return;
            if (g.members.contains(a.s(1))) {
                // inviter "e" tells the asker the user is already a member; nothing changes.
                reply(c, "Addto_group", map("inviter", "e", "inviting", a.s(3)));
                return;
            }
            // The user becomes a member at once; the invite entry only feeds Check_Joingroup until
            // Joingroup clears it.
            g.members.add(a.s(1));
            invited.computeIfAbsent(a.s(1), k -> new HashSet<>()).add(g.id);
            reply(c, "Addto_group", map("inviter", a.s(2), "inviting", a.s(3)));
            toUser(a.s(1), "Addto_group_me", groupInfo(g));
        });
        // groupId, userId, username, notice, date, time, militime
        on("Jointogroup", (c, a) -> {
            Store.Group g = Store.group(a.s(0));
            if (g == null) return;
            // The asker gets the group even when already a member, but only a new member adds an
            // info row.
            reply(c, "Jointo_group", groupInfo(g));
            if (g.members.contains(a.s(1))) return;
            g.members.add(a.s(1));
            // With no asking socket, the info row goes to every socket in the room.
            info(null, g.id, a.s(2), a.s(3), a.s(6));
        });
        // the link's idname, userId, username, notice, date, time, militime
        on("Joinlink", (c, a) -> {
            Store.Group g = Store.groupByIdname(a.s(0));
            if (g == null || g.type.equals("1")) {
                // An unknown or private group answers a map with every value "null", its keys
                // taken from groupInfo.
                Map<String, Object> none = groupInfo(new Store.Group());
                none.replaceAll((k, v) -> "null");
                reply(c, "Join_link", none);
            } else if (g.members.contains(a.s(1))) {
                Map<String, Object> m = groupInfo(g);
                // idname "e" marks that the user is already a member.
                m.put("idname", "e");
                reply(c, "Join_link", m);
            } else {
                g.members.add(a.s(1));
                reply(c, "Join_link", groupInfo(g));
                info(null, g.id, a.s(2), a.s(3), a.s(6));
            }
        });
        // groupId, userId, username, notice, date, time, militime: the user leaves
        on("Removegroup", (c, a) -> {
            // The info row is posted only when the user really was a member.
            if (!leave(a.s(0), a.s(1))) return;
            info(null, a.s(0), a.s(2), a.s(3), a.s(6));
        });
        // Same removal as Removegroup, but posts no info row.
        on("Removefromgroup", (c, a) -> leave(a.s(0), a.s(1)));
    }

    /** Keeps a new message, answers the sender's socket and relays it to the receiver or the group's room. */
    static void sent(SocketIOClient c, Msg m, String echo) {
        // The message is kept before any relay, so a later Chatget or Chatgetnew_group also finds
        // it.
        msgs.add(m);
        if (m.group) {
            reply(c, echo, groupJson(m));
            toRoom(m.receiver, c, "Receivechat_group", groupJson(m));
        } else {
            reply(c, echo, privateJson(m));
            // The private relay reaches every socket that named itself as the receiver, not a
            // room.
            toUser(m.receiver, "Receivechat", privateJson(m));
        }
    }

    static Msg privateMsg(String token, String sender, String receiver, String message, String militime, String reply,
                          String idreply, String userreply, String typereply, String forward, String idforward,
                          String url, String type) {
        // Built as a group message, then turned private; username stays "null" and only private
        // messages carry a token.
        Msg m = groupMsg(sender, receiver, "null", message, militime, reply, idreply, userreply, typereply, forward,
                idforward, url, type);
        m.group = false;
        m.token = token;
        return m;
    }

    static Msg groupMsg(String sender, String groupId, String username, String message, String militime, String reply,
                        String idreply, String userreply, String typereply, String forward, String idforward,
                        String url, String type) {
        Msg m = new Msg();
        // Pre-increment, so after reset the first message gets id "1".
        m.id = String.valueOf(++lastId);
        m.group = true;
        m.sender = sender;
        m.receiver = groupId;
        m.username = username;
        m.message = message;
        m.militime = militime;
        m.reply = reply;
        m.idreply = idreply;
        m.userreply = userreply;
        m.typereply = typereply;
        m.forward = forward;
        m.idforward = idforward;
        m.url = url;
        m.type = type;
        m.date = utc("yyyy/MM/dd");
        m.time = utc("HH:mm");
        return m;
    }

    /** An info row of a group (sender "0"): to the group's room, and to the socket that asked for it. */
    static void info(SocketIOClient c, String groupId, String username, String text, String militime) {
        Msg m = groupMsg("0", groupId, username, text, militime, "null", "null", "null", "null", "null", "null", "null", "text");
        msgs.add(m);
        // The asker gets the row directly and is excluded from the room send, so it gets it once
        // even when in the room.
        if (c != null) reply(c, "Receivechat_group", groupJson(m));
        toRoom(groupId, c, "Receivechat_group", groupJson(m));
    }

    /** Takes a user out of a group and its room, and tells the user's sockets. */
    static boolean leave(String groupId, String userId) {
        Store.Group g = Store.group(groupId);
        // False when the group is unknown or the user was not a member; then no room or socket
        // changes.
        if (g == null || !g.members.remove(userId)) return false;
        invited.getOrDefault(userId, new HashSet<>()).remove(groupId);
        // Only sockets in the room that named themselves as this user leave it; other sockets of
        // the user that joined the room stay.
        for (SocketIOClient s : Chat.roomClients(groupId)) if (userId.equals(Chat.user(s))) s.leaveRoom(groupId);
        toUser(userId, "Remove_group", groupId);
        return true;
    }

    static void userPic(SocketIOClient c, String userId, String event) {
        Store.User u = Store.user(userId);
        if (u != null) reply(c, event, map("userid", u.id, "username", u.username, "image", u.image));
    }

    static Map<String, Object> privateJson(Msg m) {
        // The sender is looked up when the message is sent, so username and userimage are "null"
        // for an unknown sender id.
        Store.User u = Store.user(m.sender);
        return map("id", m.id, "sender", m.sender, "userid", m.sender, "receiver", m.receiver, "message", m.message,
                "reply", m.reply, "idreply", m.idreply, "userreply", m.userreply, "typereply", m.typereply,
                "forward", m.forward, "idforward", m.idforward, "date", m.date, "time", m.time, "militime", m.militime,
                "seen", m.seen, "token_chat", m.token, "type", m.type, "url", m.url,
                "username", u == null ? "null" : u.username, "userimage", u == null ? "null" : u.image);
    }

    static Map<String, Object> groupJson(Msg m) {
        // Info rows (sender "0") carry the username given to info; groupname and groupimage are
        // "null" once the group is gone from Store.
        Store.Group g = Store.group(m.receiver);
        return map("id", m.id, "sender", m.sender, "idgroup", m.receiver, "message", m.message, "reply", m.reply,
                "idreply", m.idreply, "userreply", m.userreply, "typereply", m.typereply, "forward", m.forward,
                "idforward", m.idforward, "date", m.date, "time", m.time, "militime", m.militime, "seen", m.seen,
                "username", m.username, "url", m.url, "type", m.type,
                "groupname", g == null ? "null" : g.name, "groupimage", g == null ? "null" : g.image);
    }

    static Map<String, Object> groupInfo(Store.Group g) {
        return map("id", g.id, "idgroup", g.id, "idname", g.idname, "name", g.name, "description", g.description,
                "image", g.image, "type", g.type, "category", g.category, "creator", g.creator, "link", g.link);
    }

    static boolean contains(String s, String part) {
        // A null field never matches; part comes from Args.s, which gives "null" rather than null
        // for an absent argument.
        return s != null && s.toLowerCase().contains(part.toLowerCase());
    }
}
