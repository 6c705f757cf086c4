/*
 * Sends JSON requests through one shared Volley queue, adds token and device headers read from
 * Session, and reports the outcome to a ResponseListener. A successful reply's payload is
 * unwrapped first. When that payload reports HasError, HandleError shows its messages, and on
 * codes 401, 403 and 410 it clears the stored login and opens Validatetoken. Transport errors
 * become alert dialogs and are then passed to OnErrorResponse. The listener and the error-handling
 * flag are instance fields that the callbacks read when they run, so they can be set any time
 * before the reply arrives.
 */
package com.allenex.samorgold.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.activity.Validatetoken;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender {

    JsonObjectRequest mRequest;
    /**
     * Static, so every RequestSender shares one queue, built with the context of whichever
     * instance sends first.
     */
    static RequestQueue queue;
    ResponseListener listener;
    /**
     * Kept between calls: the three-argument send reuses whatever the four-argument send last
     * stored, and true if it never ran.
     */
    boolean HandleWebErrors = true;
    String message = "Please Wait..";
    /**
     * A value of 1 picks the extreme token for headers and for auth-failure clearing, and any
     * value below 2 picks the fixed 50000 ms policy. For example, 0 gives the normal token and
     * 50000 ms, 1 gives the extreme token and 50000 ms, and 2 gives the normal token and
     * DefaultRetryPolicy.
     */
    int IsExtremeService = 0;
    Session mSession;
    Context mContext;
    CircleProgressBar progress1;


    public RequestSender(Context context, int isExtremeService, CircleProgressBar progress1) {
        mContext = context;
        mSession = new Session(context);
        IsExtremeService = isExtremeService;
        this.progress1 = progress1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the request built by the latest send, or null before the first send; each send
     * replaces it.
     */
    public JsonObjectRequest getRequest() {
        return mRequest;
    }

    public void send(String webServiceName, JSONObject jsonRequest, Boolean ShowProgress, boolean HandleWebErrors) {
        this.HandleWebErrors = HandleWebErrors;
        send(webServiceName, jsonRequest, ShowProgress);
    }


    /**
     * The progress bar is shown here and hidden in whichever callback fires, but only when
     * ShowProgress is true and the bar is still visible.
     */
    public void send(String webServiceName, JSONObject jsonRequest, final Boolean ShowProgress) {

        try {
            {
                if (ShowProgress && progress1 != null)
                    progress1.setVisibility(View.VISIBLE);
            }
            // One queue, built on the first call, serves every send. Clearing its cache below means
            // no cached response is ever served.
            if (queue == null)
                queue = Volley.newRequestQueue(mContext);

            mRequest = new JsonObjectRequest(webServiceName, jsonRequest, new com.android.volley.Response.Listener<JSONObject>() {
                @SuppressWarnings("WrongConstant")
                @Override
                public void onResponse(JSONObject response) {

                    if (progress1 != null && ShowProgress)
                        if (progress1.getVisibility() == View.VISIBLE)
                            progress1.setVisibility(View.GONE);


                    try {
                        // The payload is wrapped in "<last path segment>Result"
                        String segments[] = webServiceName.split("/");
                        // For a name ending ".../Svc/GetItems", the split yields "GetItems", so
                        // the payload is read from "GetItemsResult". A missing key or a missing
                        // HasError throws and reaches the catch below.
                        response = response.getJSONObject(segments[segments.length - 1] + "Result");
                        // With HasError set and handling on, only HandleError reacts and the
                        // listener is not called. With handling off, the dialog still shows and
                        // the listener also receives the error payload as a success.
                        if (response.getBoolean("HasError"))
                            if (HandleWebErrors) {
                                new HandleError(response);
                            } else {
                                new HandleError(response);
                                if (listener != null) {
                                    listener.OnSuccessResponse(response);
                                }
                            }
                        else {
                            if (listener != null) {
                                listener.OnSuccessResponse(response);
                            }
                        }
                    } catch (Exception e) {
                        // Reached by failed JSON lookups, including a HandleError constructor that
                        // finds no ErrorCode or Messages. The listener is told first, then
                        // Utils.HandleError reports the exception.
                        if (listener != null) {
                            listener.OnException(e);
                        }
                        Utils.HandleError(mContext, e);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @SuppressWarnings("WrongConstant")
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progress1 != null && ShowProgress)
                        if (progress1.getVisibility() == View.VISIBLE) progress1.setVisibility(View.GONE);
                    // Error dialogs appear only when a listener is set, and the listener then gets
                    // the error through OnErrorResponse.
                    if (listener != null) {
                        // Each listed Volley error type maps to its own alert text. Any other type
                        // shows no dialog but still reaches OnErrorResponse.
                        if (error instanceof NetworkError) {
                            AppUtils.HandleError(mContext, "NetWork Error","Alert !",0 );

                        } else if (error instanceof ServerError) {
                            AppUtils.HandleError(mContext, "Server Error","Alert !",0 );

                        } else if (error instanceof AuthFailureError) {
                            AppUtils.HandleError(mContext,"Authentication Fail error!","Alert !",0 );
                        } else if (error instanceof ParseError) {
                            AppUtils.HandleError(mContext, "Parse error!","Alert !",0 );
                        } else if (error instanceof NoConnectionError) {
                            AppUtils.HandleError(mContext, "Noconnection error!","Alert !",0 );

                        } else if (error instanceof TimeoutError) {
                            AppUtils.HandleError(mContext, "Oops. Timeout error!","Alert !",0 );

                        }
                        listener.OnErrorResponse(error);
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    Session session = new Session(mContext);
                    if (IsExtremeService == 1)
                        params.put("tkt", session.getExtremeTokenNo());
                    else
                        params.put("tkt", session.getTokenNo());
                    params.put("dvd", session.getDeviceID());
                    return params;
                }
            };
            // Below 2, the one attempt has a fixed 50000 ms timeout and no retry. From 2 upward,
            // DefaultRetryPolicy starts at 1000 ms with one retry, and a backoff of 1.0 doubles it
            // to 2000 ms for the retry.
            if (IsExtremeService < 2) {
                mRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        throw error;
                    }
                });
            } else {
                mRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
            }
            queue.getCache().clear();
            queue.add(mRequest);
        } catch (Exception e) {
            // Failures while building or queueing the request land here, for example unboxing a
            // null ShowProgress. Without a listener they are dropped and nothing is queued.
            if (listener != null) {
                listener.OnException(e);
            }
        }
    }

    /**
     * Holds one listener, which each call replaces. Callbacks read the field when they fire. While
     * it is null, success, error and exception reports are skipped, and so are the transport-error
     * dialogs.
     */
    public void setoOnResponseListener(ResponseListener listener) {
        this.listener = listener;
    }


    public interface ResponseListener {
        public void OnSuccessResponse(JSONObject response);

        public void OnErrorResponse(VolleyError error);


        public void OnException(Exception ex);
    }

    /**
     * Joins the items with newlines and adds none after the last one, so ["Bad id","Retry"] gives
     * "Bad id\nRetry". An empty array yields no text.
     */
    public static String getMessage(JSONArray jsonArray) throws JSONException {
        String strMessage = "";
        for (int i = 0; i < jsonArray.length(); i++) {
            strMessage += jsonArray.get(i);
            if (i != jsonArray.length() - 1) {
                strMessage += "\n";
            }
        }
        return strMessage;
    }

    /**
     * An inner class, so it can use mContext, mSession and IsExtremeService. All its work runs in
     * the constructor, which throws if ErrorCode or Messages is absent.
     */
    public class HandleError {
        private String strMessage;
        private int mErrorCode = 0;

        public HandleError(JSONObject response) throws Exception {
            mErrorCode = response.getInt("ErrorCode");
            strMessage = getMessage(response.getJSONArray("Messages"));

            // Codes 0 and 402, and any code not listed, only show the joined messages. 401 clears
            // the login and then shows them. 403 and 410 clear the login with no dialog.
            switch (mErrorCode) {
                case 0: {
                    AppUtils.HandleError(mContext, strMessage,"WebService !",0 );
                    break;
                }
                case 401:
                    handleAuthFail();
                    AppUtils.HandleError(mContext, strMessage,"WebService !",0 );
                    break;
                case 402:
                    AppUtils.HandleError(mContext, strMessage,"WebService !",0 );
                    break;
                case 403:
                    handleAuthFail();
                    break;
                case 410:
                    handleAuthFail();
                    break;
                default:
                    AppUtils.HandleError(mContext, strMessage,"WebService !",0 );
                    break;
            }
        }

        /**
         * Clears only the token that matches IsExtremeService, plus the device ID and the login
         * flag, so later requests send emptied tkt and dvd headers.
         */
        public void handleAuthFail() {
            if (IsExtremeService == 1)
                mSession.putExtremeTokenNo("");
            else
                mSession.putTokenNo("");

            mSession.putDeviceID("");
            mSession.putLoggedIn(false);
            // Opening a screen needs an Activity context; for any other context the login is still
            // cleared but no screen opens. When the caller is Validatetoken itself, it is finished
            // so the newly started instance takes its place.
            if (mContext instanceof Activity) {
                Intent intent = new Intent(mContext, Validatetoken.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                if (mContext instanceof Validatetoken) {
                    ((Activity) mContext).finish();
                }
            }
        }
    }
}
