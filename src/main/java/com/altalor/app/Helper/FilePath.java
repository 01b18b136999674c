/*
 * Maps a Uri to a path in three ways: a document Uri is split by its provider's authority and id,
 * a plain content Uri is queried for its data column, and a file Uri gives its own path. Anything
 * else, or any case no path can be found for, returns null. Exceptions from the content query are
 * not caught here and reach the caller.
 */
package com.altalor.app.Helper;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * The file-system path of a picked file, or null when the Uri has none.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest"; split[0] picks the volume or media type and
            // split[1] carries the path or row id.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                // external storage: "primary:relative/path"
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped; ids on other volumes, or with nothing
                    // after the colon, give null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                // downloads: a numeric id, or "raw:" and the path itself
                case "com.android.providers.downloads.documents":
                    if (docId.startsWith("raw:")) {
                        // Strips the four characters of "raw:", leaving the path stored in the id.
                        return docId.substring(4);
                    }
                    // A non-numeric id would make Long.parseLong throw NumberFormatException, so
                    // it returns null first.
                    if (!TextUtils.isDigitsOnly(docId)) {
                        return null;
                    }
                    // Appends the numeric id to the base Uri to name the single download row to
                    // query.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                // media: "image:12", "video:12" or "audio:12"
                case "com.android.providers.media.documents":
                    Uri mediaUri;
                    if ("image".equals(split[0])) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // The number after the colon is the row's _id in the chosen media table,
                    // passed as a selection argument.
                    return getDataColumn(context, mediaUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried as it stands, with no selection.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    // the _data column of the first row, or null
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the data column is asked for, since that is the one read back.
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path, and a null cursor is allowed: it is
        // simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives −1 when the provider returns no such column, which falls
                // through to null.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        }
        return null;
    }
}
