/*
 * Turns a server JSON error response into an app reaction: it reads ErrorCode and the Messages
 * array, clears the stored token or login flag for certain codes, sends the user to Login, or
 * shows an alert. A JSON parse failure shows an error dialog through AppUtils.HandleError instead.
 */
package com.allenex.samorgold.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.allenex.samorgold.activity.Login;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHandler {
    /**
     * Used for Session access, starting Login and showing alerts. The context is finished after
     * redirects when it is an Activity.
     */
    private Context mContext;

    public ErrorHandler(Context context) {
        mContext = context;
    }

    public void HandleErrors(JSONObject response) {
        try {
            int ErrorCode = response.getInt("ErrorCode");
            // Clearing the token is separate from redirecting. Code 412 clears the token but still
            // falls through to an alert, and 402 redirects but keeps the token.
            if (ErrorCode == 410 || ErrorCode == 411 || ErrorCode == 412 || ErrorCode == 401)
                new Session(mContext).putTokenNo("");
            // Read before any redirect, so a response without Messages throws even for logout
            // codes. For example, 410 without Messages clears the token, then shows the error
            // dialog, and never reaches Login.
            String strMsg = Utils.GetAllMessages(response.getJSONArray("Messages"));
            // Codes 402, 410, 411 and 401 run identical logout steps: the logged-in flag is set
            // false, Login opens over a cleared stack, and the caller finishes.
            if (ErrorCode == 402) {
                new Session(mContext).putLoggedIn(false);
                Intent intent = new Intent(mContext, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                if (mContext instanceof Activity)
                    ((Activity) mContext).finish();
            } else if (ErrorCode == 410) {
                new Session(mContext).putLoggedIn(false);
                Intent intent = new Intent(mContext, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                if (mContext instanceof Activity)
                    ((Activity) mContext).finish();
            } else if (ErrorCode == 411) {
                new Session(mContext).putLoggedIn(false);
                Intent intent = new Intent(mContext, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                if (mContext instanceof Activity)
                    ((Activity) mContext).finish();
            } else if (ErrorCode == 401) {
                new Session(mContext).putLoggedIn(false);
                Intent intent = new Intent(mContext, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                if (mContext instanceof Activity)
                    ((Activity) mContext).finish();
            } else {
                Utils.ShowAlert(strMsg, null, mContext, "ok");
            }
        } catch (JSONException ex) {
            // Error code 0 makes the dialog's OK button only dismiss, with no navigation.
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }

}
