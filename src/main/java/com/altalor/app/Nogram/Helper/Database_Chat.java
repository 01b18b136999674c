/*
 * Stores one-to-one chat messages, groups and group messages in three SQLite tables, `tbl_chats`,
 * `tbl_group` and `tbl_chatgroup`. Every column except the autoincrement id is TEXT, so flags such
 * as seen are kept as the strings "true", "false" or "null", and militime is compared as an exact
 * string. Each method gets its own handle from getReadableDatabase or getWritableDatabase, and any
 * returned Cursor is left open for the caller to close. A message row is inserted once per idchat
 * by add_chat or add_chatgroup. update_chattime or update_chattime_group then rewrite it, matched
 * by sender and militime, and the update_chat* methods move seen from "false" to "true".
 */
package com.altalor.app.Nogram.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class Database_Chat extends SQLiteOpenHelper {
    /**
     * The helper passes both values to SQLiteOpenHelper; the database file is named from
     * DATABASENAME and stamped with VERSION.
     */
    public static final String DATABASENAME = "altalor_chat";
    public static final int VERSION = 1;
    /**
     * Table for one-to-one messages; a conversation is grouped by the token_chat column and a
     * participant by sender or receiver.
     */
    public static final String TABLE_NAME = "tbl_chats";
    public static final String COL_ID = "id";
    public static final String COL_IDCHAT = "idchat";
    public static final String COL_SENDER = "sender";
    public static final String COL_RECEIVER = "receiver";
    public static final String COL_MESSAGE = "message";
    public static final String COL_REPLY = "reply";
    public static final String COL_IDREPLY = "idreply";
    public static final String COL_USERREPLY = "userreply";
    public static final String COL_TYPEREPLY = "typereply";
    public static final String COL_FORWARD = "forward";
    public static final String COL_IDFORWARD = "idforward";
    public static final String COL_DATE = "date";
    public static final String COL_TIME = "time";
    public static final String COL_MILITIME = "militime";
    public static final String COL_SEEN = "seen";
    public static final String COL_TOKENCHAT = "token_chat";
    public static final String COL_USERNAME = "username";
    public static final String COL_USERIMAGE = "userimage";
    public static final String COL_URL = "url";
    public static final String COL_TYPE = "type";
    public static final String COL_LINK = "link";
    /**
     * Group message rows reuse the chat column constants, with idgroup taking the place of
     * receiver.
     */
    public static final String TABLE_NAME_CHATGROUP = "tbl_chatgroup";
    public static final String TABLE_NAME_GROUP = "tbl_group";
    /**
     * Several tbl_group column names share spellings with chat columns ("id", "type", "link"), and
     * tbl_chatgroup reuses COL_NAME_GROUP and COL_IMAGE_GROUP for its own name and image columns.
     */
    public static final String COL_ID_G = "id";
    public static final String COL_ID_GROUP = "idgroup";
    public static final String COL_IDNAME_GROUP = "idname";
    public static final String COL_NAME_GROUP = "name";
    public static final String COL_DES_GROUP = "des";
    public static final String COL_IMAGE_GROUP = "image";
    public static final String COL_TYPE_GROUP = "type";
    public static final String COL_CATEGORY_GROUP = "category";
    public static final String COL_CREATOR_GROUP = "creator";
    public static final String COL_LINK_GROUP = "link";
    /**
     * IF NOT EXISTS makes executing the statement on an existing table a no-op instead of an
     * error.
     */
    public static final String QUERY_GROUP = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_GROUP + "(" +
            COL_ID_G + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ID_GROUP + " TEXT, " +
            COL_IDNAME_GROUP + " TEXT, " +
            COL_NAME_GROUP + " TEXT, " +
            COL_DES_GROUP + " TEXT, " +
            COL_IMAGE_GROUP + " TEXT, " +
            COL_TYPE_GROUP + " TEXT, " +
            COL_CATEGORY_GROUP + " TEXT, " +
            COL_CREATOR_GROUP + " TEXT, " +
            COL_LINK_GROUP + " TEXT);" ;
    /**
     * Same layout as tbl_chats except receiver becomes idgroup, and token_chat and userimage
     * become the group name and image columns.
     */
    public static final String QUERY_CHATGROUP = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CHATGROUP + "(" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_IDCHAT + " TEXT, " +
            COL_SENDER + " TEXT, " +
            COL_ID_GROUP + " TEXT, " +
            COL_MESSAGE + " TEXT, " +
            COL_REPLY + " TEXT, " +
            COL_IDREPLY + " TEXT, " +
            COL_USERREPLY + " TEXT, " +
            COL_TYPEREPLY + " TEXT, " +
            COL_FORWARD + " TEXT, " +
            COL_IDFORWARD + " TEXT, " +
            COL_DATE + " TEXT, " +
            COL_TIME + " TEXT, " +
            COL_MILITIME + " TEXT, " +
            COL_SEEN + " TEXT, " +
            COL_NAME_GROUP + " TEXT, " +
            COL_IMAGE_GROUP + " TEXT, " +
            COL_USERNAME + " TEXT, " +
            COL_URL + " TEXT, " +
            COL_TYPE + " TEXT, " +
            COL_LINK + " TEXT);" ;
    /**
     * onCreate runs only when no database file exists yet, so editing these CREATE strings does
     * not change tables already created on a device.
     */
    public static final String QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_IDCHAT + " TEXT, " +
            COL_SENDER + " TEXT, " +
            COL_RECEIVER + " TEXT, " +
            COL_MESSAGE + " TEXT, " +
            COL_REPLY + " TEXT, " +
            COL_IDREPLY + " TEXT, " +
            COL_USERREPLY + " TEXT, " +
            COL_TYPEREPLY + " TEXT, " +
            COL_FORWARD + " TEXT, " +
            COL_IDFORWARD + " TEXT, " +
            COL_DATE + " TEXT, " +
            COL_TIME + " TEXT, " +
            COL_MILITIME + " TEXT, " +
            COL_SEEN + " TEXT, " +
            COL_TOKENCHAT + " TEXT, " +
            COL_USERNAME + " TEXT, " +
            COL_USERIMAGE + " TEXT, " +
            COL_URL + " TEXT, " +
            COL_TYPE + " TEXT, " +
            COL_LINK + " TEXT);" ;

    /**
     * No cursor factory is given; the file is opened or created on the first getReadableDatabase
     * or getWritableDatabase call, not here.
     */
    public Database_Chat(@Nullable Context context){
        super(context, DATABASENAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three statements run in order inside one try; an SQLException skips the remaining
        // ones and is only printed, so onCreate still returns normally.
        try {
            db.execSQL(QUERY);
            db.execSQL(QUERY_GROUP);
            db.execSQL(QUERY_CHATGROUP);
        }catch (SQLException e){
            e.printStackTrace();
        }


    }

    /**
     * SQLiteOpenHelper calls this only when VERSION exceeds the version stored in the file; the
     * body leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Despite the parameter name, the argument is matched against the receiver column, so every
     * unread row addressed to that user is marked seen, whoever sent it.
     */
    public void update_chat(String sender){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SEEN, "true");
        String where = COL_SEEN + "=? AND " + COL_RECEIVER + "=?";
        sd.update(TABLE_NAME,cv,where,new String[]{"false", sender});
    }

    /**
     * Narrows update_chat to one conversation direction: only rows still "false" with this exact
     * receiver and sender pair become "true".
     */
    public void update_chatseen(String receiver, String sender){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SEEN, "true");
        String where = COL_SEEN + "=? AND " + COL_RECEIVER + "=? AND " + COL_SENDER + "=?";
        sd.update(TABLE_NAME,cv,where,new String[]{"false", receiver, sender});
    }

    /**
     * Returns every row where the user appears on either side, with no ORDER BY, so row order is
     * whatever SQLite yields; the caller must close the cursor.
     */
    public Cursor get_chat(String sender){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_SENDER + "=?" + " OR " + COL_RECEIVER + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{sender, sender});
        return cursor;
    }

    /**
     * Counts rows from this sender whose seen text is exactly 'false' and returns the count as a
     * decimal string; no matches gives "0", three unread rows give "3".
     */
    public String chat_count(String sender){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT  * FROM " + TABLE_NAME + " WHERE " + COL_SENDER + "=?" +" AND "+ COL_SEEN + "='false'";
        Cursor cursor = sd.rawQuery(query,new String[]{sender});
        int rowCount = cursor.getCount();
        String count = String.valueOf(rowCount);
        cursor.close();
        return count;
    }

    /**
     * Group variant of chat_count; here 'false' is bound as an argument instead of written into
     * the SQL.
     */
    public String chatgroup_count(String groupid){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT  * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" +" AND "+ COL_SEEN + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{groupid,"false"});
        int rowCount = cursor.getCount();
        String count = String.valueOf(rowCount);
        cursor.close();
        return count;
    }

    /**
     * Returns true when no row carries this idchat, meaning the message is not stored yet, and
     * false when one or more rows exist.
     */
    public boolean check_notifchat(String idchat) {
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_IDCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idchat});
        int i = cursor.getCount();
        boolean cond;
        if (i == 0){
            cond = true;
        }else {
            cond = false;
        }
        return cond;
    }

    /**
     * The delete runs only when the lookup finds at least one row, and it then removes every row
     * sharing that idchat.
     */
    public void delete_chat(String idchat){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_IDCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idchat});

        if (cursor.getCount() > 0){
            sd.delete(TABLE_NAME, COL_IDCHAT + "=?", new String[]{idchat});
        }
        cursor.close();
    }

    /**
     * Matches the idchat column of tbl_chatgroup; a group message is removed by its message id,
     * not by group id.
     */
    public void delete_chatgroup(String idchatgroup){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_IDCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idchatgroup});

        if (cursor.getCount() > 0){
            sd.delete(TABLE_NAME_CHATGROUP, COL_IDCHAT + "=?", new String[]{idchatgroup});
        }
        cursor.close();
    }

    /**
     * A sender and militime pair identifies one locally sent message; both must equal the stored
     * text exactly for the row to be removed.
     */
    public void delete_mychat(String sender, String militime){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_SENDER + "=?" + " AND " + COL_MILITIME + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{sender, militime});

        if (cursor.getCount() > 0){
            sd.delete(TABLE_NAME, COL_SENDER + "=? AND " + COL_MILITIME + "=?", new String[]{ sender, militime});
        }
        cursor.close();
    }

    /**
     * Group counterpart of delete_mychat, matching the group id and militime instead of the
     * sender.
     */
    public void delete_mychatgroup(String groupid, String militime){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" + " AND " + COL_MILITIME + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{ groupid, militime });

        if (cursor.getCount() > 0){
            sd.delete(TABLE_NAME_CHATGROUP, COL_ID_GROUP + "=? AND " + COL_MILITIME + "=?", new String[]{ groupid, militime});
        }
        cursor.close();
    }

    /**
     * Finds the row by sender, receiver and militime rather than by idchat, because idchat is one
     * of the values being replaced. It then writes the new idchat, date, time and url and sets
     * seen to "false", so the row no longer matches get_chatwait, which selects seen 'null'.
     */
    public void update_chattime(String idchat, String sender, String receiver,String date,String time,String militime, String url){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SEEN, "false");
        cv.put(COL_IDCHAT, idchat);
        cv.put(COL_DATE, date);
        cv.put(COL_TIME, time);
        cv.put(COL_URL, url);
        String where = COL_SENDER + "=? AND " + COL_RECEIVER + "=? AND " + COL_MILITIME + "=?";
        sd.update(TABLE_NAME,cv,where,new String[]{sender,receiver,militime});
    }

    /**
     * 'null' here is the four-letter text, not SQL NULL; a row whose seen column is truly NULL
     * does not match this query.
     */
    public Cursor get_chatwait(String sender){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_SENDER + "=?" + " AND " + COL_SEEN + "='null'";
        Cursor cursor = sd.rawQuery(query,new String[]{sender});
        return cursor;
    }

    /**
     * Looks up rows by receiver and militime; the caller owns and must close the cursor.
     */
    public Cursor get_sendchat(String reciver, String militime){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_RECEIVER + "=?" + " AND " + COL_MILITIME + "=?";
        return sd.rawQuery(query,new String[]{reciver, militime});
    }

    /**
     * Same lookup for group messages, using the group id in place of the receiver.
     */
    public Cursor get_sendchat_group(String groupid, String militime){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" + " AND " + COL_MILITIME + "=?";
        return sd.rawQuery(query, new String[]{groupid, militime});
    }

    /**
     * Inserts a message only when its idchat is not yet stored, so repeating a call with the same
     * idchat leaves the first row untouched. All twenty arguments map one-to-one to columns, and
     * embedd is saved in the link column.
     */
    public void add_chat(String idchat, String sender, String receiver, String message,
                         String reply, String idreply, String userreply, String typereply, String forward, String idforward,
                         String date, String time, String militime, String seen, String tokenchat, String username, String userimage,
                         String urlfile,String type,String embedd){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_IDCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idchat});

        if(cursor.getCount() == 0){
            ContentValues cv = new ContentValues();
            cv.put(COL_IDCHAT, idchat);
            cv.put(COL_SENDER, sender);
            cv.put(COL_RECEIVER, receiver);
            cv.put(COL_MESSAGE, message);
            cv.put(COL_REPLY, reply);
            cv.put(COL_IDREPLY, idreply);
            cv.put(COL_USERREPLY, userreply);
            cv.put(COL_TYPEREPLY, typereply);
            cv.put(COL_FORWARD, forward);
            cv.put(COL_IDFORWARD, idforward);
            cv.put(COL_DATE, date);
            cv.put(COL_TIME, time);
            cv.put(COL_MILITIME, militime);
            cv.put(COL_SEEN, seen);
            cv.put(COL_TOKENCHAT, tokenchat);
            cv.put(COL_USERNAME, username);
            cv.put(COL_USERIMAGE, userimage);
            cv.put(COL_URL, urlfile);
            cv.put(COL_TYPE, type);
            cv.put(COL_LINK, embedd);
            sd.insert(TABLE_NAME, null, cv);
        }
        cursor.close();
        // Closing the handle here means the next helper call reopens the database through
        // getWritableDatabase or getReadableDatabase.
        sd.close();
    }

    /**
     * Returns one row per distinct token_chat value among the user's conversations, on either
     * side; ORDER BY id DESC is applied to that distinct list.
     */
    public Cursor token_chat(String sender){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT DISTINCT " + COL_TOKENCHAT + " FROM " + TABLE_NAME + " WHERE " + COL_SENDER + "=?" + " OR " + COL_RECEIVER +"=?" + " ORDER BY " + COL_ID + " DESC" ;
        Cursor cursor = sd.rawQuery(query,new String[]{sender, sender});
        return cursor;
    }

    /**
     * Returns every message stored under one conversation token, in no specified order.
     */
    public Cursor get_listchat(String tokenchat){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_TOKENCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{tokenchat});
        return cursor;
    }

    /**
     * Writes the value into the link column, not the url column; Download_audio uses this to
     * record the local file path of a downloaded audio message.
     */
    public void update_url(String idchat, String url){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_LINK, url);
        sd.update(TABLE_NAME,cv,COL_IDCHAT + "=?",new String[]{idchat});
    }

    /**
     * Removes every message of the conversation that shares this token.
     */
    public void delete_listchat(String tokenchat){
        SQLiteDatabase sd = getWritableDatabase();
        sd.delete(TABLE_NAME, COL_TOKENCHAT + "=?", new String[]{tokenchat});
    }

    /**
     * There is no existence check, so calling twice with the same idgroup leaves two group rows,
     * and get_groupinfo then returns both.
     */
    public void create_group(String idgroup, String idname, String name, String des, String image,
                             String type, String category, String creator, String link){
        ContentValues cv = new ContentValues();
        cv.put(COL_ID_GROUP, idgroup);
        cv.put(COL_IDNAME_GROUP, idname);
        cv.put(COL_NAME_GROUP, name);
        cv.put(COL_DES_GROUP, des);
        cv.put(COL_IMAGE_GROUP, image);
        cv.put(COL_TYPE_GROUP, type);
        cv.put(COL_CATEGORY_GROUP, category);
        cv.put(COL_CREATOR_GROUP, creator);
        cv.put(COL_LINK_GROUP, link);

        SQLiteDatabase sd = getWritableDatabase();
        sd.insert(TABLE_NAME_GROUP, null, cv);
        sd.close();
    }

    /**
     * Returns every stored group row with no filter or ordering.
     */
    public Cursor get_mygroup(){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_GROUP ;
        Cursor cursor = sd.rawQuery(query,null);
        return cursor;
    }

    /**
     * Returns every tbl_group row whose idgroup equals the argument; the caller must close the
     * cursor.
     */
    public Cursor get_groupinfo(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_GROUP + " WHERE " + COL_ID_GROUP + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup});
        return cursor;
    }

    /**
     * Removes only the group row; its messages stay in tbl_chatgroup until delete_allchatgroup is
     * called for the same id.
     */
    public void delete_group(String idgroup){
        SQLiteDatabase sd = getWritableDatabase();
        sd.delete(TABLE_NAME_GROUP, COL_ID_GROUP + "=?", new String[]{idgroup});
    }

    /**
     * Overwrites every editable column of the matching group; idgroup and creator are left
     * unchanged.
     */
    public void update_group(String idgroup, String idname, String name, String description, String type, String category, String image, String link){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_IDNAME_GROUP, idname);
        cv.put(COL_NAME_GROUP, name);
        cv.put(COL_DES_GROUP, description);
        cv.put(COL_TYPE_GROUP, type);
        cv.put(COL_CATEGORY_GROUP, category);
        cv.put(COL_IMAGE_GROUP, image);
        cv.put(COL_LINK_GROUP, link);
        sd.update(TABLE_NAME_GROUP,cv,COL_ID_GROUP + "=?",new String[]{idgroup});
    }

    /**
     * Group counterpart of add_chat; rows are deduplicated by idchat across all groups, not per
     * group.
     */
    public void add_chatgroup(String idchat, String sender, String groupid, String message,
                         String reply, String idreply, String userreply, String typereply, String forward, String idforward,
                         String date, String time, String militime, String seen, String name, String image, String username,
                         String urlfile,String type,String embedd){
        SQLiteDatabase sd = getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_IDCHAT + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idchat});

        if(cursor.getCount() == 0){
            ContentValues cv = new ContentValues();
            cv.put(COL_IDCHAT, idchat);
            cv.put(COL_SENDER, sender);
            cv.put(COL_ID_GROUP, groupid);
            cv.put(COL_MESSAGE, message);
            cv.put(COL_REPLY, reply);
            cv.put(COL_IDREPLY, idreply);
            cv.put(COL_USERREPLY, userreply);
            cv.put(COL_TYPEREPLY, typereply);
            cv.put(COL_FORWARD, forward);
            cv.put(COL_IDFORWARD, idforward);
            cv.put(COL_DATE, date);
            cv.put(COL_TIME, time);
            cv.put(COL_MILITIME, militime);
            cv.put(COL_SEEN, seen);
            cv.put(COL_NAME_GROUP, name);
            cv.put(COL_IMAGE_GROUP, image);
            cv.put(COL_USERNAME, username);
            cv.put(COL_URL, urlfile);
            cv.put(COL_TYPE, type);
            cv.put(COL_LINK, embedd);
            sd.insert(TABLE_NAME_CHATGROUP, null, cv);
        }
        cursor.close();
        sd.close();
    }

    /**
     * Returns all messages of the group in table order; get_listchatgroup runs the same query.
     */
    public Cursor get_chatgroup(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup});
        return cursor;
    }

    public Cursor get_listchatgroup(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup});
        return cursor;
    }

    /**
     * Excludes rows whose idchat is the text "null", and also rows whose idchat is SQL NULL, since
     * NOT applied to a NULL comparison is not true; newest inserts come first.
     */
    public Cursor get_chatgroupnew(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" + " AND NOT " + COL_IDCHAT + "=? ORDER BY " + COL_ID + " DESC";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup, "null"});
        return cursor;
    }

    /**
     * Parentheses keep the OR inside the group filter, so only image or video rows of this group
     * are returned, newest first.
     */
    public Cursor get_chatimage_group(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" + " AND (" + COL_TYPE + "=?" + " OR " + COL_TYPE + "=?)" + " ORDER BY " + COL_ID + " DESC";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup, "image", "video"});
        return cursor;
    }

    /**
     * Returns only rows whose type is exactly "file" for this group, newest first.
     */
    public Cursor get_chatfile_group(String idgroup){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_ID_GROUP + "=?" + " AND " + COL_TYPE + "=?" + " ORDER BY " + COL_ID + " DESC";
        Cursor cursor = sd.rawQuery(query,new String[]{idgroup, "file"});
        return cursor;
    }

    /**
     * Group counterpart of get_chatwait: rows from this sender whose seen text is 'null'.
     */
    public Cursor get_chatwait_group(String sender){
        SQLiteDatabase sd = getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_NAME_CHATGROUP + " WHERE " + COL_SENDER + "=?" + " AND " + COL_SEEN + "='null'";
        Cursor cursor = sd.rawQuery(query,new String[]{sender});
        return cursor;
    }

    /**
     * Deletes every message stored for the group while leaving the group row itself.
     */
    public void delete_allchatgroup(String idgroup){
        SQLiteDatabase sd = getWritableDatabase();
        sd.delete(TABLE_NAME_CHATGROUP, COL_ID_GROUP + "=?", new String[]{idgroup});
    }

    /**
     * Marks every unread message in the group as seen, regardless of sender.
     */
    public void update_chatgroup(String groupid){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SEEN, "true");
        String where = COL_SEEN + "=? AND " + COL_ID_GROUP + "=?";
        sd.update(TABLE_NAME_CHATGROUP,cv,where,new String[]{"false", groupid});
    }

    /**
     * Unlike update_chattime, this sets seen to "true" while replacing idchat, date, time and url
     * on the row matched by sender, group and militime.
     */
    public void update_chattime_group(String idchat, String sender, String groupid,String date,String time,String militime, String url){
        SQLiteDatabase sd = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_SEEN, "true");
        cv.put(COL_IDCHAT, idchat);
        cv.put(COL_DATE, date);
        cv.put(COL_TIME, time);
        cv.put(COL_URL, url);
        String where = COL_SENDER + "=? AND " + COL_ID_GROUP + "=? AND " + COL_MILITIME + "=?";
        sd.update(TABLE_NAME_CHATGROUP,cv,where,new String[]{sender,groupid,militime});
    }

}
