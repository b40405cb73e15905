/*
 * Gives each screen, once its onCreate has run, a Preferences store, a Logger tagged with the
 * screen's own class name, a DatabaseHelper whose database is created on the spot, and a Retrofit
 * RequestAPI built against Services.SERVER_URL. Subclasses must call super.onCreate before
 * touching pref, log, databaseHelper or requestAPI, because all four stay null until then. The
 * progress dialog is one object per activity, built on first show and reused. The alert and toast
 * helpers build a new one on each call. createRequest is the starting point for a records query
 * body.
 */
package com.Garnerio.app.baseclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.Garnerio.app.R;
import com.Garnerio.app.RetrofitApiCall.RequestAPI;
import com.Garnerio.app.RetrofitApiCall.Services;
import com.Garnerio.app.common.Preferences;
import com.Garnerio.app.database.DatabaseHelper;
import com.Garnerio.app.responseModels.CommonRequest;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What every screen shares: preferences, logging, the local database, the CloudKit API and the
 * app's dialogs.
 */
public class BaseActivity extends Activity {
    protected Preferences pref;
    protected Logger log;
    /**
     * The same instance is handed to GsonConverterFactory in onCreate, so Retrofit request and
     * response bodies are converted by this Gson.
     */
    protected Gson gsonUtils = new Gson();
    protected DatabaseHelper databaseHelper;
    protected RequestAPI requestAPI;
    /**
     * Created lazily by showDialog and kept for the activity's life, so repeated show and dismiss
     * pairs reuse one dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new Preferences(this);
        // getClass() is the runtime subclass, so a MainActivity logs with the tag "MainActivity",
        // not "BaseActivity".
        log = new Logger(getClass().getSimpleName());
        databaseHelper = new DatabaseHelper(this);
        // A failure here is only logged; onCreate goes on and still builds the API client.
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            log.LOGE("createDataBase", e);
        }
        // Services.SERVER_URL is read at this moment, so a later change to it reaches only screens
        // created afterwards; the tests set it before building any activity for that reason.
        requestAPI = new Retrofit.Builder()
                .baseUrl(Services.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create(gsonUtils))
                .build()
                .create(RequestAPI.class);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The context matters only on the first call, when the dialog is built; later calls show that
     * same dialog whatever context they pass. It is not cancelable, so it stays up until
     * dismissDialog.
     */
    public void showDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * The context is not used; a call before any showDialog, or while the dialog is hidden, does
     * nothing.
     */
    public void dismissDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text, boolean isLong) {
        Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showNoInternetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("No internet connection. Please connect and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks to rate the app; Rate opens this package's store page.
     */
    public void showRateDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    String appPackageName = activity.getPackageName();
                    try {
                        // The market: scheme is tried first; when no app handles it, startActivity
                        // throws ActivityNotFoundException and the store's web page is opened
                        // instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Returns the dialog created but not shown; the caller decides when to show it.
     */
    public AlertDialog customDialog(Context context, View view) {
        return new AlertDialog.Builder(context).setView(view).create();
    }

    /**
     * createRequest(Constants.GarnerioAudio) gives a body whose query.recordType is
     * "GarnerioAudio"; nothing else in the query is set.
     */
    public CommonRequest createRequest(String recordType) {
        CommonRequest request = new CommonRequest();
        request.getQuery().setRecordType(recordType);
        return request;
    }

    /**
     * android.util.Log under the screen's name.
     */
    public static class Logger {
        private final String tag;

        /**
         * Package-private, so only code in this package creates loggers; screens get theirs
         * through the log field.
         */
        Logger(String tag) {
            this.tag = tag;
        }

        public void LOGI(String message) {
            Log.i(tag, message);
        }

        public void LOGD(String message) {
            Log.d(tag, message);
        }

        public void LOGE(String message, Throwable throwable) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.e.
            Log.e(tag, String.valueOf(message), throwable);
        }
    }
}
