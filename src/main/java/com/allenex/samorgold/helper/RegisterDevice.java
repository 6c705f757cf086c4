/*
 * Posts the stored extreme token number and the device number to the live host's RegisterDevice
 * endpoint on a fresh Volley queue, with the session's device ID in a dvd header, and reports the
 * outcome through OnResultRegisterDevice. The answer is read from its RegisterDeviceResult object.
 * If HasError is set, onError gets the server messages; otherwise TokenNo is saved in Session
 * before onSuccess is called. The listener must be set with SetonResponseLsitener before
 * registerDevice runs, since every outcome calls it.
 */
package com.allenex.samorgold.helper;

import android.content.Context;
import android.view.View;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers this client device with the live host (RegisterDevice) and stores the client token
 * it answers, which ValidateClientToken then sends as tkt. The device ID goes into Session while
 * the body is built.
 */
public class RegisterDevice {

    /**
     * onError covers body-building, parse and server-reported errors; onVolleyError covers the
     * failures Volley reports.
     */
    public interface OnResultRegisterDevice {
        void onSuccess();

        void onError(Exception e);

        void onVolleyError(VolleyError e);
    }

    private Context mContext;
    private CircleProgressBar progress1;
    private OnResultRegisterDevice listener;

    public RegisterDevice(Context context, CircleProgressBar progress1) {
        mContext = context;
        this.progress1 = progress1;
    }

    public void SetonResponseLsitener(OnResultRegisterDevice listener) {
        this.listener = listener;
    }

    public void registerDevice() {
        // Final so the callbacks and getHeaders can use the same Session.
        final Session session = new Session(mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ExtremeTokenNo", session.getExtremeTokenNo());
            jsonObject.put("DeviceNo", AppUtils.getDeviceNo(mContext));
        } catch (Exception e) {
            // When the body fails to build, nothing is sent and the spinner is never shown.
            listener.onError(e);
            return;
        }
        // Shown here and hidden first thing in both Volley callbacks.
        progress1.setVisibility(View.VISIBLE);
        RequestQueue queue = Volley.newRequestQueue(mContext);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
                session.getLiveIP() + Constants.WEB_URL + Constants.RegisterDevice, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress1.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject1 = response.getJSONObject("RegisterDeviceResult");
                            if (jsonObject1.getBoolean("HasError")) {
                                listener.onError(new Exception(RequestSender.getMessage(jsonObject1.getJSONArray("Messages"))));
                            } else {
                                // Stored before onSuccess so the listener can already read the new
                                // token.
                                session.putTokenNo(jsonObject1.getString("TokenNo"));
                                listener.onSuccess();
                            }
                        } catch (Exception e) {
                            listener.onError(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress1.setVisibility(View.GONE);
                listener.onVolleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read when Volley asks for the request headers, not when registerDevice is
                // called.
                headers.put("dvd", session.getDeviceID());
                return headers;
            }
        };
        queue.getCache().clear();
        queue.add(postRequest);
    }
}
