/*
 * Static helpers that screens call to show errors and alerts, stamp the current time, and pull
 * server messages out of a JSON array, each handing the work to AppUtils, RequestSender or
 * Android's AlertDialog.
 */
package com.allenex.samorgold.helper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Small shared helpers for error dialogs, alerts, server messages and the current time.
 */
public class Utils {

    public static void HandleError(Context mContext, Exception ex) {
        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
    }

    /**
     * Now as dd-MM-yyyy HH:mm:ss, the pattern every caller parses it with.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTime() {
        // Makes a new formatter on each call, since SimpleDateFormat is not thread-safe and must
        // not be shared across threads.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }

    public static String GetAllMessages(JSONArray jsonArray) throws JSONException {
        return RequestSender.getMessage(jsonArray);
    }

    public static void ShowAlert(String strMessage, DialogInterface.OnClickListener okListener, Context mContext, String strOk) {
        ShowAlert(strMessage, okListener, mContext, strOk, null);
    }

    /**
     * The negative button, when given, only dismisses.
     */
    public static void ShowAlert(String strMessage, DialogInterface.OnClickListener okListener, Context mContext, String strOk, String strCancel) {
        // The dialog is not cancelable, so back or an outside tap cannot close it and only a
        // button does. With strCancel null, the positive button is the only one.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setMessage(strMessage)
                .setCancelable(false)
                .setPositiveButton(strOk, okListener);
        if (strCancel != null) {
            builder.setNegativeButton(strCancel, null);
        }
        builder.show();
    }
}
