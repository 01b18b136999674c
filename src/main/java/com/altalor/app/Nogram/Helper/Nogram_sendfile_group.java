/*
 * Sends group chat messages and media for one conversation. Each send stores a pending row in the
 * local chat database, appends a placeholder model to the shared message list and redraws the
 * recycler. Text is then emitted over the socket at once; media starts an AsyncTask that posts the
 * file, or a downscaled JPEG, as multipart form data to a group upload script. When an upload
 * ends, its UI-thread callback looks the stored row up by receiver and millisecond time and emits
 * a socket event with the UTC day and minute. The reupload path repeats an upload for a given
 * sender, group and time and finishes through check_sendfinish; Sendfile and send_message both
 * call storeChat before addChatMessage because the emit step reads that row back.
 */
package com.altalor.app.Nogram.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Socket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * One instance serves one open group chat. Its reply fields and mediaType change with each send,
 * and upload tasks read sender, receiver and username from the shared fields when they run in the
 * background.
 */
public class Nogram_sendfile_group implements Base_url {

    /**
     * Non-empty text in this view marks a pending reply; Sendfile and send_message then attach the
     * reply fields and clear the view.
     */
    TextView captionView;
    EmojiconEditText messageInput;
    RelativeLayout previewLayout;
    /**
     * Only mediaType gets an initial value, the string "null", and only Sendfile changes it. The
     * literal string "null" is the placeholder stored and compared all through this class,
     * distinct from a Java null.
     */
    String sender, receiver, replyMessage, replyId, replyUser, replyType, fileUrl, fileTime, seenFlag, username, mediaType = "null";
    Datamodel_nogram_chat chatMessage;
    Context context;
    /**
     * Shared with the caller; addChatMessage appends every new message to this list.
     */
    List<Datamodel_nogram_chat> messageList;
    RecyclerView messageRecycler;
    /**
     * Replaced by a new adapter on every addChatMessage call.
     */
    Adapter_nogram_chat chatAdapter;
    Socket socket;
    /**
     * messageTime holds the millisecond time of the last text sent by send_message.
     */
    String userId, groupId, milliTime, messageTime;
    /**
     * What the private twin Nogram_sendfile changes: the token of shown rows, the upload scripts
     * and the upload field that names the receiver.
     */
    String token = "group", fileScript = "https://chat.example/app/nodejs/uploadfile_group.php",
            imageScript = "https://chat.example/app/nodejs/uploadimage_group.php", receiverField = "groupid";

    /**
     * Keeps references to the caller's views, list, adapter, recycler and socket, so later sends
     * change the caller's screen and list directly.
     */
    public Nogram_sendfile_group(Context context, TextView captionView, EmojiconEditText messageInput, RelativeLayout previewLayout,
                                 String sender, String receiver, String replyMessage, String replyId, String replyUser, String replyType,
                                 String fileUrl, String seenFlag, String username, String mediaType, Datamodel_nogram_chat chatMessage,
                                 List<Datamodel_nogram_chat> messageList, Adapter_nogram_chat chatAdapter, RecyclerView messageRecycler,
                                 Socket socket) {

        this.context = context;
        this.captionView = captionView;
        this.messageInput = messageInput;
        this.previewLayout = previewLayout;
        this.sender = sender;
        this.receiver = receiver;
        this.replyMessage = replyMessage;
        this.replyId = replyId;
        this.replyUser = replyUser;
        this.replyType = replyType;
        this.fileUrl = fileUrl;
        this.seenFlag = seenFlag;
        this.username = username;
        this.chatMessage = chatMessage;
        this.messageList = messageList;
        this.chatAdapter = chatAdapter;
        this.messageRecycler = messageRecycler;
        this.socket = socket;
    }

    /**
     * Mirrors by scaling the chosen axis by -1; a mirror keeps both dimensions, so the new bitmap
     * has the source's width and height.
     */
    public static Bitmap flip(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the EXIF orientation tag from the file at image_path, not from the bitmap, and undoes
     * it: the 90, 180 and 270 degree tags rotate by that angle, the two mirror tags flip one axis,
     * and any other value, including a missing tag read as normal, returns the same bitmap. Throws
     * IOException when the EXIF data cannot be read.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String image_path) throws IOException {
        ExifInterface ei = new ExifInterface(image_path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotate(bitmap, 90f);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotate(bitmap, 180f);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotate(bitmap, 270f);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flip(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flip(bitmap, false, true);
            default:
                return bitmap;
        }
    }

    /**
     * Rotates about the origin, and createBitmap shifts the rotated bounds back to positive
     * coordinates, so a 90 or 270 degree turn of a 4000x3000 bitmap gives a 3000x4000 one.
     */
    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Sends one media message of the given type for the file at url. The message text is stored as
     * the string "null", and that is what later makes the emit step send a file event rather than
     * a text event.
     */
    public void Sendfile(String url, String type) {

        // Set before addChatMessage, which branches on this field rather than on its type argument
        // to fill the file name and size.
        mediaType = type;
        // Current epoch milliseconds as a string; this is the key that later finds the stored row
        // again.
        fileTime = String.valueOf(new Date().getTime());
        Database_Chat dcm = new Database_Chat(context);

        // A showing caption means a reply is pending: the row and the model carry the reply
        // fields, then the preview and reply state are cleared so the next send is not a reply.
        if (!captionView.getText().toString().isEmpty()) {
            // Stored first because the emit step after the upload reads this row back by receiver
            // and time.
            storeChat(dcm, "null", replyMessage, replyId, replyUser, replyType, fileTime, mediaType, url);
            addChatMessage(sender, receiver, "null", replyMessage, replyId, replyUser, replyType, fileTime, username, url, mediaType);

            previewLayout.setVisibility(View.GONE);
            captionView.setVisibility(View.GONE);
            captionView.setText("");
            replyMessage = null;
            replyId = null;
            replyUser = null;
            replyType = "null";

        } else {
            // Without a reply every reply column gets the string "null".
            storeChat(dcm, "null", "null", "null", "null", "null", fileTime, mediaType, url);
            addChatMessage(sender, receiver, "null", "null", "null", "null", "null", fileTime, username, url, mediaType);
        }
        // The emit step opens its own database when it runs, so this connection can close now.
        dcm.close();
    }

    /**
     * Stores a message of this user, not yet sent (idchat and seen "null"); the private twin stores
     * it in the private table.
     */
    void storeChat(Database_Chat dcm, String message, String replyMessage, String replyId, String replyUser, String replyType,
                   String time, String type, String url) {
        // Positional call into the database helper. The time argument is the same millisecond
        // string that emitSavedChat and check_sendfinish later pass to get_sendchat_group, and the
        // other "null" literals are placeholders.
        dcm.add_chatgroup("null", sender, receiver, message, replyMessage, replyId, replyUser, replyType, "null", "null", "null", "null",
                time, "null", fileUrl, seenFlag, username, "null", type, url);
    }

    /**
     * Runs on the UI thread, either directly for a text send or from an upload task's
     * onPostExecute. It emits the stored row for this receiver and time, with the current moment
     * given in UTC as a day and an HH:mm minute.
     */
    void emitSavedChat(String time) {

        // The pattern is fixed width: yyyy/MM/dd takes characters 0 to 9 and HH:mm starts at index
        // 11, which the substring calls below rely on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDateMilliseconds = sdf.format(new Date());
        Date milliseconds = null;
        try {
            // Formatting and then parsing back drops the seconds, so the instant converted to UTC
            // is the start of the current local minute.
            milliseconds = sdf.parse(formattedDateMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat transformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        transformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: a local 12:30 in a zone at UTC+03:30 becomes 09:00 in UTC, and the day part
        // moves back one when the shift crosses midnight.
        String c = transformat.format(milliseconds);
        String day = c.substring(0, 10);
        String time1 = c.substring(11);
        String day2 = formattedDateMilliseconds.substring(0, 10);
        String time2 = formattedDateMilliseconds.substring(11);

        Database_Chat dcm = new Database_Chat(context);
        // The first matching row is read, so a row must exist; storeChat runs before this for that
        // reason.
        Cursor cu = dcm.get_sendchat_group(receiver, time);
        cu.moveToFirst();
        @SuppressLint("Range") String message = cu.getString(cu.getColumnIndex("message"));
        @SuppressLint("Range") String replyMessage = cu.getString(cu.getColumnIndex("reply"));
        @SuppressLint("Range") String replyId = cu.getString(cu.getColumnIndex("idreply"));
        @SuppressLint("Range") String replyUser = cu.getString(cu.getColumnIndex("userreply"));
        @SuppressLint("Range") String replyType = cu.getString(cu.getColumnIndex("typereply"));

        // The message column tells the two kinds apart. Real text emits Send_chatgroup with the
        // text and username, while the string "null" marks a media row, whose event carries only
        // the ids, the times and the reply fields.
        if (!message.equals("null")) {
            socket.emit("Send_chatgroup", day, time1, time, sender, receiver, username, message,
                    replyMessage, replyId, replyUser, replyType, null, null, "text");

        } else {
            socket.emit("Sendfile_group", day, time1, time, sender, receiver, replyMessage,
                    replyId, replyUser, replyType);
        }

        cu.close();
        dcm.close();
    }

    /**
     * Builds the placeholder model for a message that was just stored, shows it at the end of the
     * list, then starts the network step chosen by type. Values the server fills in later, such as
     * idchat, date, time and seen, are set to "null"; link holds the local path, or "null" for
     * text.
     */
    void addChatMessage(String sender, String receiver, String message, String replyMessage, String replyId, String replyUser, String replyType,
                        String time, String username, String url, String type) {

        chatMessage = new Datamodel_nogram_chat();
        chatMessage.setIdchat("null");
        chatMessage.setUsername(username);
        chatMessage.setSender(sender);
        chatMessage.setReceiver(receiver);
        chatMessage.setMessage(message);
        chatMessage.setReplymsg(replyMessage);
        chatMessage.setReplyid(replyId);
        chatMessage.setReplyuser(replyUser);
        chatMessage.setReplytype(replyType);
        chatMessage.setForward("null");
        chatMessage.setIdforward("null");
        chatMessage.setDate("null");
        chatMessage.setTime("null");
        chatMessage.setMilitime(time);
        chatMessage.setToken(token);
        chatMessage.setSeen("null");
        chatMessage.setUrl("null");
        chatMessage.setType(type);
        chatMessage.setLink(url);

        // Tests the mediaType field set by Sendfile, not the type argument.
        if (mediaType.equals("file")) {
            // The name is the part after the last slash; a path with no slash gives lastIndexOf -1
            // and so the whole string.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            chatMessage.setFile_name(fileName);

            File fd = new File(url);
            // Integer division truncates: 1,500,000 bytes gives 1464 KB.
            long fileSize = fd.length() / 1024; //KB

            // MB is used only when the KB value divided by 1024 is above 1, that is from 2048 KB
            // on. 1464 KB stays "1464KB", while 3,500,000 bytes gives 3417 KB and then "3MB", with
            // the fraction dropped.
            if ((fileSize / 1024) > 1) {
                fileSize = fileSize / 1024;
                chatMessage.setFile_size(String.valueOf(fileSize) + "MB");
            } else {
                chatMessage.setFile_size(String.valueOf(fileSize) + "KB");
            }

        } else if (mediaType.equals("audio")) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            chatMessage.setFile_name(fileName);
            // No size is shown for audio.
            chatMessage.setFile_size("null");

        } else {
            chatMessage.setFile_name("null");
            chatMessage.setFile_size("null");
        }
        messageList.add(chatMessage);
        // A new adapter over the same list replaces the old one on each add, so setAdapter rebinds
        // the whole list. The insert notice goes to the new adapter before it is attached.
        chatAdapter = new Adapter_nogram_chat(context, messageList, socket);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        messageRecycler.setAdapter(chatAdapter);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) messageRecycler.getLayoutManager();
        // The cast needs a LinearLayoutManager, and requireNonNull throws if the recycler has
        // none; the scroll brings the new last row into view.
        Objects.requireNonNull(linearLayoutManager).scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);

        // Each upload task gets url, time and type in that order and reads them by index. Text
        // needs no upload and is emitted at once; any other type value is shown but never sent.
        // AsyncTask.execute runs tasks one after another on a single background thread, so uploads
        // go out in send order.
        switch (type) {
            case "image":
                Upload_image uploadImageTask = new Upload_image();
                uploadImageTask.execute(url, time, type);
                break;

            case "file":
            case "video":
            case "audio":
            case "voice":
                Upload_task uploadTask = new Upload_task();
                uploadTask.execute(url, time, type);
                break;

            case "text":
                emitSavedChat(time);
                break;
        }
    }

    /**
     * Finishing step for a reupload. It works like emitSavedChat, but the sender, group, username
     * and time come from the arguments, and the row is looked up by friendUserId. Here the UTC
     * pair is held in day2 and time2, and those are the values emitted.
     */
    public void check_sendfinish(String myUserId, String friendUserId, String username, String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        String formattedDateMilliseconds = sdf.format(new Date());
        Date milliseconds = null;
        try {
            milliseconds = sdf.parse(formattedDateMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat transformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        transformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String c = transformat.format(milliseconds);
        String day = formattedDateMilliseconds.substring(0, 10);
        String time_ = formattedDateMilliseconds.substring(11);
        String day2 = c.substring(0, 10);
        String time2 = c.substring(11);

        Database_Chat dcm = new Database_Chat(context);
        // friendUserId is the group id that was handed to reupload.
        Cursor cu = dcm.get_sendchat_group(friendUserId, time);
        cu.moveToFirst();
        @SuppressLint("Range") String message = cu.getString(cu.getColumnIndex("message"));
        @SuppressLint("Range") String replyMessage = cu.getString(cu.getColumnIndex("reply"));
        @SuppressLint("Range") String replyId = cu.getString(cu.getColumnIndex("idreply"));
        @SuppressLint("Range") String replyUser = cu.getString(cu.getColumnIndex("userreply"));
        @SuppressLint("Range") String replyType = cu.getString(cu.getColumnIndex("typereply"));

        if (!message.equals("null")) {
            socket.emit("Send_chatgroup", day2, time2, time, myUserId, friendUserId, username, message,
                    replyMessage, replyId, replyUser, replyType, null, null, "text");

        } else {
            socket.emit("Sendfile_group", day2, time2, time, myUserId, friendUserId, replyMessage,
                    replyId, replyUser, replyType);
        }

        cu.close();
        dcm.close();
    }

    /**
     * Repeats an upload for a message that is already stored. The six values are packed as url,
     * userid, friendid, time, type and username because the task reads them as params[0] to
     * params[5]. Images take the resize path; every other type is sent as raw file bytes.
     */
    public void reupload(String url, String userid, String friendid, String username, String time, String type) {

        Object[] params = new Object[]{url, userid, friendid, time, type, username};

        if (type.equals("image")) {
            Reupload_image reuploadImageTask = new Reupload_image();
            reuploadImageTask.execute(params);

        } else {
            Reupload_task reuploadTask = new Reupload_task();
            reuploadTask.execute(params);
        }
    }

    /**
     * Sends the text in messageInput through the same store, add and emit steps as Sendfile, with
     * the same reply handling; text is emitted at once without an upload. An empty input does
     * nothing.
     */
    public void send_message() {
        // This millisecond time keys both the stored row and the emit lookup.
        messageTime = String.valueOf(new Date().getTime());

        if (!messageInput.getText().toString().isEmpty()) {
            Database_Chat dcm = new Database_Chat(context);

            if (!captionView.getText().toString().isEmpty()) {
                storeChat(dcm, messageInput.getText().toString(), replyMessage, replyId, replyUser, replyType, messageTime, "text", "null");
                addChatMessage(sender, receiver, messageInput.getText().toString(), replyMessage, replyId, replyUser, replyType, messageTime, username, "null", "text");

                previewLayout.setVisibility(View.GONE);
                captionView.setVisibility(View.GONE);
                captionView.setText("");
                replyMessage = null;
                replyId = null;
                replyUser = null;
                replyType = "null";

            } else {
                storeChat(dcm, messageInput.getText().toString(), "null", "null", "null", "null", messageTime, "text", "null");
                addChatMessage(sender, receiver, messageInput.getText().toString(), "null", "null", "null", "null", messageTime, username, "null", "text");
            }
            dcm.close();
            // Cleared last because the store and add calls above each read the text from the
            // input.
            messageInput.getText().clear();
        }
    }

    /**
     * Re-sends a non-image file in the background for explicit ids and time. It returns the
     * username when the request completes, so onPostExecute can pass it on, and "notfile" or
     * "error" as markers otherwise.
     */
    class Reupload_task extends AsyncTask<Object, Integer, String> {

        String userId, groupId, milliTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            String url = (String) params[0];
            // These task fields are written here so onPostExecute can pass them to
            // check_sendfinish. Each reupload keeps its own copies.
            userId = (String) params[1];
            groupId = (String) params[2];
            milliTime = (String) params[3];
            String type = (String) params[4];
            String username = (String) params[5];
            int bytesRead, bytesAvailable, bufferSize, serverResponseCode;
            // Multipart boundary; the Content-Type header below has to name the same value for the
            // parts to be split.
            String delimiter = "*****";
            int maxBufferSize = 1024 * 100;

            File fd = new File(url);
            // A missing path or a directory returns "notfile" before any connection is opened.
            if (!fd.isFile()) {
                return "notfile";
            }

            FileInputStream fis;

            try {
                fis = new FileInputStream(fd);
                URL con = new URL(fileScript);
                HttpURLConnection urlc = (HttpURLConnection) con.openConnection();

                urlc.setDoInput(true);
                urlc.setDoOutput(true);
                urlc.setUseCaches(false);
                urlc.setRequestMethod("POST");

                urlc.setRequestProperty("Connection", "Keep-Alive");
                urlc.setRequestProperty("Charsert", "UTF-8");
                urlc.setRequestProperty("ENCTYPE", "multipart/form-data");
                urlc.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + delimiter);
                urlc.setRequestProperty("uploaded_file", url);

                DataOutputStream dos = new DataOutputStream(urlc.getOutputStream());
                String connstr = null;
                // First part header: the uploaded_file field with the full local path as filename.
                // The blank line ends the part headers, so the file bytes follow directly.
                connstr = "--" + delimiter + "\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"" + url + "\"\r\n\r\n";
                byte[] bt = connstr.getBytes(StandardCharsets.UTF_8);

                dos.write(bt);

                // Copies in chunks of at most 100 KB (102,400 bytes). On a file stream available()
                // gives the bytes left, which only shrinks, so the buffer sized here is never too
                // small. A 250 KB file is read as 100, 100 and 50 KB; then available() is 0, a
                // read of length 0 returns 0 and the loop stops. An empty file sends no bytes.
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];
                bytesRead = fis.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bytesRead);
                    bytesAvailable = fis.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fis.read(buffer, 0, bufferSize);
                }
                dos.writeBytes("\r\n");
                // This closing boundary is followed by the form-field parts, and a second closing
                // boundary ends the body.
                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                String time = milliTime;
                // Text fields sent beside the file. HashMap iteration order is not fixed, so the
                // parts can arrive in any order and have to be read by name.
                Map<String, String> typeMessage = new HashMap<>(5);
                typeMessage.put("myuserid", userId);
                typeMessage.put(receiverField, groupId);
                typeMessage.put("username", username);
                typeMessage.put("militime", milliTime);
                typeMessage.put("type", type);

                for (Map.Entry<String, String> entry : typeMessage.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    dos.writeBytes("--" + delimiter + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                    dos.writeBytes("Content-Type: text/plain" + "\r\n");
                    dos.writeBytes("\r\n");
                    // writeBytes sends only the low eight bits of each char, so a value passes
                    // unchanged only when every char is below 256.
                    dos.writeBytes(value);
                    dos.writeBytes("\r\n");
                }

                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                // getResponseCode finishes the request and waits for the status. The username is
                // returned once a status is read, whatever its value; only an IOException turns
                // into "error".
                serverResponseCode = urlc.getResponseCode();

                if (serverResponseCode == 200) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                fis.close();
                dos.flush();
                dos.close();
                return username;

            } catch (IOException ioe) {
                // Any connection, write or read failure after the file check ends here.
                ioe.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("error")) {
                ColoredToast.warning(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();

            } else if (result.equals("notfile")) {
                ColoredToast.warning(context, "فایل موجود نیست", Toast.LENGTH_SHORT).show();

            } else {
                check_sendfinish(userId, groupId, result, milliTime);
            }
        }
    }

    /**
     * Re-sends an image in the background for explicit ids and time. Instead of raw bytes it sends
     * a downscaled JPEG as a Base64 text field, and it finishes through check_sendfinish.
     */
    class Reupload_image extends AsyncTask<Object, Integer, String> {

        String userId, groupId, milliTime;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            String url = (String) params[0];
            userId = (String) params[1];
            groupId = (String) params[2];
            milliTime = (String) params[3];
            String type = (String) params[4];
            String username = (String) params[5];
            int serverResponseCode;
            String delimiter = "*****";

            File fd = new File(url);
            if (!fd.isFile()) {
                return "notfile";
            }

            FileInputStream fis;

            try {
                fis = new FileInputStream(fd);
                URL con = new URL(imageScript);
                HttpURLConnection urlc = (HttpURLConnection) con.openConnection();

                urlc.setDoInput(true);
                urlc.setDoOutput(true);
                urlc.setUseCaches(false);
                urlc.setRequestMethod("POST");

                urlc.setRequestProperty("Connection", "Keep-Alive");
                urlc.setRequestProperty("Charsert", "UTF-8");
                urlc.setRequestProperty("ENCTYPE", "multipart/form-data");
                urlc.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + delimiter);
                urlc.setRequestProperty("uploaded_file", url);

                DataOutputStream dos = new DataOutputStream(urlc.getOutputStream());
                String connstr = null;
                connstr = "--" + delimiter + "\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"" + url + "\"\r\n\r\n";
                byte[] bt = connstr.getBytes(StandardCharsets.UTF_8);

                dos.write(bt);
                // The uploaded_file part gets only an empty line as its body; the picture travels
                // in the image field below.
                dos.write("\r\n".getBytes(StandardCharsets.UTF_8));

                // decodeStream reads the whole file. EXIF is then read again from the path so the
                // pixels are turned upright before the size is measured.
                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                bitmap = modifyOrientation(bitmap, url);

                //compress image
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Caps the longer side at 1080, keeps the ratio and truncates the other side.
                // 4000x3000 has ratio 1.333 and becomes 1080x810, 3000x4000 becomes 810x1080, and
                // a 2000x2000 square becomes 1080x1080. Images with both sides at most 1080 keep
                // their size.
                float bitmapRatio = (float) width / (float) height;
                if (bitmapRatio > 1) {
                    if (width > 1080) {
                        width = 1080;
                        height = (int) (width / bitmapRatio);
                    }
                } else if (bitmapRatio < 1) {
                    if (height > 1080) {
                        height = 1080;
                        width = (int) (height * bitmapRatio);
                    }
                } else {
                    if (width > 1080) {
                        height = 1080;
                        width = 1080;
                    }
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is tried first. The loop goes on while the size in whole KB is above
                // 300, so up to 308,223 bytes pass. Since c starts at 100, quality 100 runs again
                // before 90 and 80: if 100 gives 900 KB, 90 gives 400 KB and 80 gives 250 KB, the
                // loop compresses three times and quality 80 is sent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int c = 100;
                while (baos.toByteArray().length / 1024 > 300) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, c, baos);
                    c -= 10;
                }
                byte[] b = baos.toByteArray();
                // Base64.DEFAULT breaks the output into lines, so the field value contains
                // newlines; every char is ASCII and passes writeBytes unchanged.
                String c64 = Base64.encodeToString(b, Base64.DEFAULT);

                // Same form fields as the file path plus image; their order again comes from
                // HashMap iteration.
                Map<String, String> dbArrayParams = new HashMap<>(6);
                dbArrayParams.put("myuserid", userId);
                dbArrayParams.put(receiverField, groupId);
                dbArrayParams.put("username", username);
                dbArrayParams.put("militime", milliTime);
                dbArrayParams.put("type", type);
                dbArrayParams.put("image", c64);

                for (Map.Entry<String, String> entry : dbArrayParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    dos.writeBytes("--" + delimiter + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                    dos.writeBytes("Content-Type: text/plain" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.writeBytes(value);
                    dos.writeBytes("\r\n");
                }

                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                serverResponseCode = urlc.getResponseCode();

                if (serverResponseCode == 200) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                fis.close();
                dos.flush();
                dos.close();
                return username;

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("error")) {
                ColoredToast.warning(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
            } else if (result.equals("notfile")) {
                ColoredToast.warning(context, "فایل موجود نیست", Toast.LENGTH_SHORT).show();
            } else {
                // The task's own ids and time, set in doInBackground, choose the row; result is
                // the username.
                check_sendfinish(userId, groupId, result, milliTime);
            }
        }
    }

    /**
     * Uploads the file at params[0] right after a send. params[1] is the message time and
     * params[2] its type, and the time is returned so onPostExecute can emit the stored row.
     */
    class Upload_task extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = params[0];
            int bytesRead, bytesAvailable, bufferSize, serverResponseCode;
            String delimiter = "*****";
            int maxBufferSize = 1024 * 100;

            File fd = new File(url);
            if (!fd.isFile()) {
                return "notfile";
            }

            FileInputStream fis;

            try {
                fis = new FileInputStream(fd);
                URL con = new URL(fileScript);
                HttpURLConnection urlc = (HttpURLConnection) con.openConnection();

                urlc.setDoInput(true);
                urlc.setDoOutput(true);
                urlc.setUseCaches(false);
                urlc.setRequestMethod("POST");

                urlc.setRequestProperty("Connection", "Keep-Alive");
                urlc.setRequestProperty("Charsert", "UTF-8");
                urlc.setRequestProperty("ENCTYPE", "multipart/form-data");
                urlc.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + delimiter);
                urlc.setRequestProperty("uploaded_file", url);

                DataOutputStream dos = new DataOutputStream(urlc.getOutputStream());
                String connstr = null;
                connstr = "--" + delimiter + "\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"" + url + "\"\r\n\r\n";
                byte[] bt = connstr.getBytes(StandardCharsets.UTF_8);

                dos.write(bt);

                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];
                bytesRead = fis.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bytesRead);
                    bytesAvailable = fis.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fis.read(buffer, 0, bufferSize);
                }
                dos.writeBytes("\r\n");
                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                // The time and type are passed in when the task is started, so a later Sendfile
                // does not change them. Sendfile must not overwrite sender or receiver.
                String time = params[1];
                Map<String, String> typeMessage = new HashMap<>(5);
                // username is also taken from the outer field, read when the task runs.
                typeMessage.put("myuserid", sender);
                typeMessage.put(receiverField, receiver);
                typeMessage.put("username", username);
                typeMessage.put("militime", time);
                typeMessage.put("type", params[2]);

                for (Map.Entry<String, String> entry : typeMessage.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    dos.writeBytes("--" + delimiter + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                    dos.writeBytes("Content-Type: text/plain" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.writeBytes(value);
                    dos.writeBytes("\r\n");
                }

                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                serverResponseCode = urlc.getResponseCode();

                if (serverResponseCode == 200) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                fis.close();
                dos.flush();
                dos.close();
                return time;

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("error")) {
                ColoredToast.warning(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
            } else if (result.equals("notfile")) {
                ColoredToast.warning(context, "فایل موجود نیست", Toast.LENGTH_SHORT).show();
            } else {
                // The result here is the fileTime captured when the upload was started.
                emitSavedChat(result);
            }
        }
    }

    /**
     * Image counterpart of Upload_task. It resizes and recompresses as Reupload_image does, posts
     * with the outer sender, receiver and username, and returns the message time for
     * emitSavedChat.
     */
    class Upload_image extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String url = params[0];
            int serverResponseCode;
            String delimiter = "*****";

            File fd = new File(url);
            if (!fd.isFile()) {
                return "notfile";
            }

            FileInputStream fis;

            try {
                fis = new FileInputStream(fd);
                URL con = new URL(imageScript);
                HttpURLConnection urlc = (HttpURLConnection) con.openConnection();

                urlc.setDoInput(true);
                urlc.setDoOutput(true);
                urlc.setUseCaches(false);
                urlc.setRequestMethod("POST");

                urlc.setRequestProperty("Connection", "Keep-Alive");
                urlc.setRequestProperty("Charsert", "UTF-8");
                urlc.setRequestProperty("ENCTYPE", "multipart/form-data");
                urlc.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + delimiter);
                urlc.setRequestProperty("uploaded_file", url);

                DataOutputStream dos = new DataOutputStream(urlc.getOutputStream());
                String connstr = null;
                connstr = "--" + delimiter + "\r\nContent-Disposition: form-data; name=\"uploaded_file\";filename=\"" + url + "\"\r\n\r\n";
                byte[] bt = connstr.getBytes(StandardCharsets.UTF_8);

                dos.write(bt);
                dos.write("\r\n".getBytes(StandardCharsets.UTF_8));

                Bitmap bitmap = BitmapFactory.decodeStream(fis);

                bitmap = modifyOrientation(bitmap, url);

                //compress image
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float bitmapRatio = (float) width / (float) height;
                if (bitmapRatio > 1) {
                    if (width > 1080) {
                        width = 1080;
                        height = (int) (width / bitmapRatio);
                    }
                } else if (bitmapRatio < 1) {
                    if (height > 1080) {
                        height = 1080;
                        width = (int) (height * bitmapRatio);
                    }
                } else {
                    if (width > 1080) {
                        height = 1080;
                        width = 1080;
                    }
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int c = 100;
                while (baos.toByteArray().length / 1024 > 300) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, c, baos);
                    c -= 10;
                }
                byte[] b = baos.toByteArray();
                String c64 = Base64.encodeToString(b, Base64.DEFAULT);

                // The message time passed in by addChatMessage, returned on completion as the emit
                // key.
                String time = params[1];
                Map<String, String> dbArrayParams = new HashMap<>(6);
                dbArrayParams.put("myuserid", sender);
                dbArrayParams.put(receiverField, receiver);
                dbArrayParams.put("username", username);
                dbArrayParams.put("militime", time);
                dbArrayParams.put("type", params[2]);
                dbArrayParams.put("image", c64);

                for (Map.Entry<String, String> entry : dbArrayParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    dos.writeBytes("--" + delimiter + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n");
                    dos.writeBytes("Content-Type: text/plain" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.writeBytes(value);
                    dos.writeBytes("\r\n");
                }

                dos.writeBytes("--" + delimiter + "--" + "\r\n");

                serverResponseCode = urlc.getResponseCode();

                if (serverResponseCode == 200) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                fis.close();
                dos.flush();
                dos.close();
                return time;

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equals("error")) {
                ColoredToast.warning(context, "خطا در اتصال به اینترنت", Toast.LENGTH_SHORT).show();
            } else if (result.equals("notfile")) {
                ColoredToast.warning(context, "فایل موجود نیست", Toast.LENGTH_SHORT).show();
            } else {
                // Emits the stored row keyed by the returned time. On a failure marker the row
                // stays stored and no event is sent.
                emitSavedChat(result);
            }
        }
    }
}
