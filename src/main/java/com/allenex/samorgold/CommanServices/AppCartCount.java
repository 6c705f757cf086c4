/*
 * Fetches the cart item count for the session's catalogue type from the server and caches it in
 * the static Constants.CartCount. GetCartCount sends the request through RequestSender. On success
 * the callback stores the count and writes it into the calling activity's counting badge. Errors
 * flagged by the server go to ErrorHandler, and JSON or send failures go to the HandleError
 * helpers.
 */
package com.allenex.samorgold.CommanServices;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class AppCartCount {
    public int Count = 0;

    public static void GetCartCount(final Context mContext, CircleProgressBar progress) {

        try {
            JSONObject params = new JSONObject();
            // The request body carries only the catalogue type taken from the session.
            params.put("CatalogType", new Session(mContext).getCatalogueType());

            // No progress bar is handed to the sender for this request.
            RequestSender rs = new RequestSender(mContext, 0, null);
            rs.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("HasError")) {
                            ErrorHandler err = new ErrorHandler(mContext);
                            err.HandleErrors(response);
                        } else {
                            // The count is kept in a static field, so it outlives this callback
                            // and the calling screen.
                            Constants.CartCount = response.getInt("CartCount");
                            // The calling screen's badge shows the count as soon as it arrives.
                            TextView badge = ((Activity) mContext).findViewById(R.id.counting);
                            // The cast requires mContext to be an Activity, and the null check
                            // skips layouts that have no counting view.
                            if (badge != null) badge.setText("" + Constants.CartCount);
                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                // A network failure does nothing here, so Constants.CartCount and the badge keep
                // their previous values.
                @Override
                public void OnErrorResponse(VolleyError error) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(mContext, ex);
                }
            });
            rs.send(new Session(mContext).getLiveIP() + Constants.WEB_URL + "GetCartCount", params, false, true);
        } catch (Exception ex) {
            AppUtils.HandleError(mContext, ex.getMessage(), "Exception Occured !", 0);
        }
    }
}
