/*
 * Shows a non-cancelable horizontal progress dialog as soon as it is constructed, then streams the
 * URL into a file on a new thread, posting each percent to the dialog through a main-looper
 * Handler. On success the main thread passes the record's fields to DatabaseHelper.addToOffline,
 * with the file's absolute path as the link, then dismisses the dialog and toasts. On an
 * IOException the file is deleted and only the failure is toasted. Constructing the object starts
 * all of this; there is nothing to call afterwards.
 */
package com.Garnerio.app.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.Garnerio.app.database.DatabaseHelper;
import com.Garnerio.app.responseModels.CommonDataResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one record's audio into dirPath/fileName on its own thread, showing the progress.
 * Once the file is complete the record is stored for offline use, its link being the local file.
 * A failed download deletes the partial file and stores nothing.
 */
public class DownloadManager {
    /**
     * All UI work from the worker thread goes through this handler: progress, the database write
     * and finish. They run on the main thread in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ProgressDialog dialog;

    public DownloadManager(Context context, String url, String dirPath, String fileName, DatabaseHelper databaseHelper, CommonDataResponse.Record record) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("Downloading " + fileName);
        dialog.setCancelable(false);
        dialog.show();
        new Thread(() -> {
            File file = new File(dirPath, fileName);
            try {
                download(url, file);
                // Posted after the last progress update, so the dialog reaches its final percent
                // before it is dismissed.
                handler.post(() -> {
                    CommonDataResponse.Record.Fields fields = record.getFields();
                    // Each text field goes through value(), so a record that lacks one is stored
                    // with null in its place; the ID is read directly.
                    databaseHelper.addToOffline(fields.getID().getValue(), value(fields.getAudioName()), record.getRecordName(),
                            file.getAbsolutePath(), value(fields.getAudioDesc()), value(fields.getInAppPlans()), value(fields.getLength()));
                    finish("Download complete");
                });
            } catch (IOException e) {
                // Removes whatever part of the file was written before the failure, so no partial
                // audio is left on disk.
                file.delete();
                handler.post(() -> finish("Download failed: " + e.getMessage()));
            }
        }).start();
    }

    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails, for example with the message "HTTP 404", which the
            // caller toasts as "Download failed: HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length; the percent step is then skipped and the
            // bar stays at 0.
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // read returns -1 at the end of the stream, and any value not above 0 ends the
                // loop.
                for (int length; (length = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, length);
                    done += length;
                    if (total > 0) {
                        // Multiplies before dividing, in long, so the division does not truncate
                        // to 0: 4096 of 16384 bytes gives 409600 / 16384 = 25.
                        int percent = (int) (done * 100 / total);
                        handler.post(() -> dialog.setProgress(percent));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void finish(String message) {
        dialog.dismiss();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Null-safe unwrap for a field that is absent from the record's JSON.
     */
    private static String value(CommonDataResponse.TextValue field) {
        return field != null ? field.getValue() : null;
    }
}
