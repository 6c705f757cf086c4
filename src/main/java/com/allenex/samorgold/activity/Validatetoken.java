/*
 * Startup screen that gets and checks the device's tokens, then sends the user to the home or
 * login screen. onCreate marks the app as running and picks a path. With no stored extreme token
 * it first registers the device, stores the returned token and then validates it; otherwise it
 * validates the stored token directly. A successful validation stores the live service address,
 * registers a client token if none is stored, and validates that token against the live address.
 * Every step passes its results to the next through Session, and failures are shown through
 * AppUtils.HandleError or ErrorHandler.
 */
package com.allenex.samorgold.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.ErrorHandler;
import com.allenex.samorgold.helper.RegisterDevice;
import com.allenex.samorgold.helper.Session;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Validatetoken extends AppCompatActivity{
    /**
     * Captured when the class loads, before handleSSLHandshake installs its own default, so the
     * custom verifier below can delegate to the platform check. Reading the default after
     * installing would return the custom verifier, which would then call itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * One indicator shared by every request in this screen. Each request shows it when queued and
     * hides it in its response and error handlers. It is also handed to RegisterDevice.
     */
    CircleProgressBar progress1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.validatetoken);
        // Installed before any request is queued, so HTTPS connections opened afterwards use these
        // process-wide defaults.
        handleSSLHandshake();
        progress1 = findViewById(R.id.progress);
        progress1.setVisibility(View.VISIBLE);
        // A new random colour is picked on each launch of this screen.
        int color1 = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color1);

        Session session = new Session(this);
        // The app is running: HomePage's rights-ended checks act only while this is true.
        session.putAppRun(true);
        // An empty extreme token sends the flow through device registration, whose success handler
        // calls validate. A stored token skips straight to validate.
        if (session.getExtremeTokenNo().isEmpty()) {
            try {
                Registerdevice();
            } catch (Exception e) {
                AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
            }
        } else {
            try {
                validate();
            } catch (Exception e) {
                AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
            }
        }
    }


    /**
     * Posts the device details from getRegisterDeviceJson to the RegisterExtremeDevice endpoint.
     * On success it stores the returned Token as the extreme token and chains into validate. The
     * request runs asynchronously, so this method returns before any response, and its catch
     * covers only building and queueing.
     */
    private void Registerdevice() {
        try {


            progress1.setVisibility(View.VISIBLE);
            // A new request queue is created for each call rather than shared.
            RequestQueue queue = Volley.newRequestQueue(this);
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
                    Constants.local + "RegisterExtremeDevice", getRegisterDeviceJson(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Hidden before parsing so the indicator is gone whichever branch
                            // follows.
                            progress1.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject1 = response.getJSONObject("RegisterExtremeDeviceResult");
                                Boolean hasError = jsonObject1.getBoolean("HasError");
                                JSONArray messages = jsonObject1.getJSONArray("Messages");
                                // When HasError is true, the whole result object goes to
                                // ErrorHandler and Token is not read.
                                if (hasError) {
                                    new ErrorHandler(Validatetoken.this).HandleErrors(jsonObject1);
                                } else {
                                    String tokenNo = jsonObject1.getString("Token");
                                    // Stored before validate runs because validate's getHeaders
                                    // reads it back as the tkt header.
                                    new Session(Validatetoken.this).putExtremeTokenNo(tokenNo);

                                    try {
                                        validate();
                                    } catch (Exception e) {
                                        AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                    }

                                }
                            } catch (JSONException je) {
                                progress1.setVisibility(View.GONE);
                                AppUtils.HandleError(Validatetoken.this, je.getMessage(), "Exception Occured !", 0);
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress1.setVisibility(View.GONE);
                    // In Volley, NoConnectionError is a subclass of NetworkError. It is excluded
                    // here so it reaches its own branch below. A plain VolleyError that matches
                    // none of the branches only hides the indicator, with no message.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        AppUtils.HandleError(Validatetoken.this, "Network Error!", "Alert!", 0);
                    } else if (error instanceof ServerError) {
                        AppUtils.HandleError(Validatetoken.this, "Server error!", "Alert!", 0);
                    } else if (error instanceof AuthFailureError) {
                        AppUtils.HandleError(Validatetoken.this, "Authentication Fail error!", "Alert!", 0);
                    } else if (error instanceof ParseError) {
                        AppUtils.HandleError(Validatetoken.this, "Parse error!", "Alert!", 0);
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.HandleError(Validatetoken.this, "Noconnection error!", "Alert!", 0);
                    } else if (error instanceof TimeoutError) {
                        AppUtils.HandleError(Validatetoken.this, "Oops. Timeout error!", "Alert!", 0);
                    }
                }
            });

            // Each attempt may take up to 50000 ms. Because retry rethrows, the first failure goes
            // straight to the error listener.
            postRequest.setRetryPolicy(new RetryPolicy() {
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

            queue.getCache().clear();
            queue.add(postRequest);
        } catch (Exception e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
        }
    }
    /**
     * Returns the versionName of this app's own package; callers must handle
     * NameNotFoundException.
     */
    private static String getMyAppVerison(Context c) throws PackageManager.NameNotFoundException {
        PackageManager manager = c.getPackageManager();
        PackageInfo info = manager.getPackageInfo(c.getPackageName(), 0);
        return info.versionName;

    }
    /**
     * Posts the app version to the ValidateExtremeToken endpoint, with the device id and extreme
     * token as headers. On success it reads the live service address and its secure flag, stores
     * them, and continues to client-token registration or validation. Error codes 410 and 411 send
     * the flow back through Registerdevice, which calls this method again after storing a new
     * token.
     */
    private void validate() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Map<String, String> bodyParams = new HashMap<>();
        try {
            // If the version lookup fails, the body is sent without AppVersion.
            bodyParams.put("AppVersion", getMyAppVerison(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        progress1.setVisibility(View.VISIBLE);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
                Constants.local + "ValidateExtremeToken", new JSONObject(bodyParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("response",""+response);
                            progress1.setVisibility(View.GONE);
                            JSONObject jsonObject1 = response.getJSONObject("ValidateExtremeTokenResult");
                            boolean hasError = jsonObject1.getBoolean("HasError");
                            JSONArray jsonArray =  jsonObject1.getJSONArray("Messages");
                            if (hasError) {
                                // ErrorCode is read only when HasError is true; a missing code
                                // throws JSONException, which the outer catch reports.
                                int ErrorCode = jsonObject1.getInt("ErrorCode");
                                if (ErrorCode == 410 || ErrorCode == 411) {
                                    try {
                                        Registerdevice();
                                    } catch (Exception e) {
                                        AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                    }
                                } else {

                                    // The loop leaves msg set to the first message when the array
                                    // has any entries, and empty when it has none.
                                    String msg = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        msg = jsonArray.getString(0);
                                    }

                                    AppUtils.HandleError(Validatetoken.this, msg, "Alert!", 0);
                                }
                            } else {
                                // A missing IP or UseSecureWebservice field throws JSONException,
                                // which goes to the outer catch.
                                String liveIP = jsonObject1.getString("IP");
                                boolean UseSecureWebservice = jsonObject1.getBoolean("UseSecureWebservice");
                                // An empty IP stops the flow with a toast, and nothing is stored.
                                if (!liveIP.equals("")) {
                                    // Android 9+ blocks cleartext traffic, so a non-secure service cannot be used
                                    if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.P && !UseSecureWebservice) {
                                        // The dialog cannot be cancelled, so its OK button is the
                                        // only way out, and that button also closes this screen.
                                        final Dialog dialog = new Dialog(Validatetoken.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.error_dialog);
                                        dialog.setCancelable(false);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                                        TextView msg = dialog.findViewById(R.id.msg);
                                        msg.setText("Secure Connection is not Available \n Please Contact to Northwind Systems");

                                        TextView textView = dialog.findViewById(R.id.title);
                                        textView.setText("Alert !");

                                        Button ok = dialog.findViewById(R.id.ok);
                                        ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.show();
                                    }else {
                                        // String.replace changes every occurrence. For example,
                                        // host:9991 becomes host:9992, and an address without 9991
                                        // is kept as it is.
                                        liveIP = liveIP.replace("9991", "9992");
                                        if (UseSecureWebservice) {
                                            // LiveIP gets the scheme and is the base of the
                                            // client-token URL. CheckIP is stored without a scheme
                                            // and is what the hostname verifier matches against:
                                            // with CheckIP host:9992, the hostname host passes the
                                            // contains test.
                                            new Session(Validatetoken.this).putLiveIP("https://" + liveIP);
                                            new Session(Validatetoken.this).putCheckIP(liveIP);
                                        } else {
                                            new Session(Validatetoken.this).putLiveIP("http://" + liveIP);
                                            new Session(Validatetoken.this).putCheckIP(liveIP);
                                        }
                                        Session session = new Session(Validatetoken.this);
                                        // With no client token, the RegisterDevice helper first
                                        // obtains one; its onSuccess then calls
                                        // ClientvalidateToken. Otherwise the client token is
                                        // validated directly.
                                        if (session.getTokenNo().isEmpty()) {

                                            try {
                                                RegisterDevice registerDevice = new RegisterDevice(Validatetoken.this, progress1);
                                                registerDevice.SetonResponseLsitener(new RegisterDevice.OnResultRegisterDevice() {
                                                    @Override
                                                    public void onVolleyError(VolleyError e) {
                                                        AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        try {
                                                            ClientvalidateToken();
                                                        } catch (Exception e) {
                                                            AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                                    }
                                                });
                                                registerDevice.registerDevice();
                                            } catch (Exception e) {
                                                AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                            }
                                        } else {
                                            try {
                                                ClientvalidateToken();
                                            } catch (Exception e) {
                                                AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(Validatetoken.this, "No IP Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            progress1.setVisibility(View.GONE);
                            AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress1.setVisibility(View.GONE);
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.HandleError(Validatetoken.this, "Network Error!", "Alert!", 0);
                } else if (error instanceof ServerError) {
                    AppUtils.HandleError(Validatetoken.this, "Server error!", "Alert!", 0);
                } else if (error instanceof AuthFailureError) {
                    AppUtils.HandleError(Validatetoken.this, "Authentication Fail error!", "Alert!", 0);
                } else if (error instanceof ParseError) {
                    AppUtils.HandleError(Validatetoken.this, "Parse error!", "Alert!", 0);
                } else if (error instanceof NoConnectionError) {
                    AppUtils.HandleError(Validatetoken.this, "Noconnection error!", "Alert!", 0);
                } else if (error instanceof TimeoutError) {
                    AppUtils.HandleError(Validatetoken.this, "Oops. Timeout error!", "Alert!", 0);
                }
            }

        }) {
            // Volley asks for headers when it sends the request, so the device id and extreme
            // token are read from Session at that moment, not when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                try {

                    Session session = new Session(Validatetoken.this);
                    String deviceID = session.getDeviceID();
                    headers.put("dvd", deviceID);
                    String extremeToken = session.getExtremeTokenNo();
                    headers.put("tkt", extremeToken);

                } catch (Exception e) {
                    AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                }
                return headers;
            }

        };
        postRequest.setRetryPolicy(new RetryPolicy() {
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
        queue.getCache().clear();
        queue.add(postRequest);
    }


    /**
     * Builds the registration body from Session and AppUtils device lookups, plus a fixed
     * ProductID and this app's package name. If a put fails, the error is reported and the partly
     * filled object is still returned and sent.
     */
    private JSONObject getRegisterDeviceJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GCMID", new Session(this).getGCMID());
            jsonObject.put("DeviceNo", AppUtils.getDeviceNo(this));

            jsonObject.put("MacAddress", AppUtils.getMACAddress(this));
            jsonObject.put("DeviceModel", AppUtils.getDeviceName());
            jsonObject.put("DeviceName", AppUtils.getDeviceManufacturer());
            jsonObject.put("OsVersion", AppUtils.getAndroidVersion());
            jsonObject.put("ProductID", 34);
            jsonObject.put("AppPackageName",getPackageName());
            return jsonObject;
        } catch (JSONException e) {
            AppUtils.HandleError(this, e.getMessage(), "Exception Occured !", 0);
            return jsonObject;
        }
    }


    /**
     * Validates the client token against the live address stored by validate, so it must run only
     * after validate has succeeded. Success stores TokenNo and IsLoggedIn. A logged-in client also
     * gets its region, name, account and company ids stored and opens HomePage; otherwise Login
     * opens. Both paths close this screen.
     */
    private void ClientvalidateToken() {
        Session session = new Session(this);
        // The URL joins the stored live address (with its scheme) and the WEB_URL path.
        String url = session.getLiveIP() + Constants.WEB_URL + "ValidateClientToken";
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the extreme token, while the tkt header below carries the client
            // token.
            jsonObject.put("ExtremeTokenNo", session.getExtremeTokenNo());
        } catch (JSONException je) {
            AppUtils.HandleError(this, je.getMessage(), "Exception Occured!", 0);
        }
        progress1.setVisibility(View.VISIBLE);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            progress1.setVisibility(View.GONE);
                            JSONObject jsonObject1 = response.getJSONObject("ValidateClientTokenResult");
                            boolean hasError = jsonObject1.getBoolean("HasError");
                            JSONArray jsonArray =  jsonObject1.getJSONArray("Messages");
                            if (hasError) {
                                int ErrorCode = jsonObject1.getInt("ErrorCode");
                                // Codes 410 and 411 register the client again through
                                // RegisterDevice and retry this method when that succeeds. Other
                                // codes show the first server message.
                                if (ErrorCode == 410 || ErrorCode == 411) {
                                    RegisterDevice registerDevice = new RegisterDevice(Validatetoken.this, progress1);
                                    registerDevice.SetonResponseLsitener(new RegisterDevice.OnResultRegisterDevice() {
                                        @Override
                                        public void onVolleyError(VolleyError e) {
                                            AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ClientvalidateToken();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                                        }
                                    });
                                    registerDevice.registerDevice();
                                } else {
                                    String msg = "";
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        msg = jsonArray.getString(0);
                                    }
                                    AppUtils.HandleError(Validatetoken.this, msg, "Alert!", 0);
                                }
                            } else {
                                // TokenNo is stored before the IsLoggedIn branch, so both the home
                                // and login paths find it in Session.
                                String tokenNo = jsonObject1.getString("TokenNo");
                                new Session(Validatetoken.this).putTokenNo(tokenNo);
                                boolean IsloggedIn = jsonObject1.getBoolean("IsLoggedIn");
                                new Session(Validatetoken.this).putLoggedIn(IsloggedIn);
                                if (IsloggedIn) {
                                    String FirstName;
                                    int AccountID, DefaultCompanyID;
                                    // The Client object is read only for logged-in responses; any
                                    // missing field throws and is reported by the catch below.
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("Client");
                                    String RegionName = jsonObject2.getString("RegionName");
                                    new Session(Validatetoken.this).putRegionName(RegionName);
                                    FirstName = jsonObject2.getString("AccountName");

                                    new Session(Validatetoken.this).putFirstName(FirstName);

                                    AccountID = jsonObject2.getInt("AccountID");
                                    new Session(Validatetoken.this).putAccountID(AccountID);
                                    DefaultCompanyID = jsonObject2.getInt("CompanyID");
                                    new Session(Validatetoken.this).putDefaultCompanyID(DefaultCompanyID);
                                    Intent i = new Intent(Validatetoken.this, HomePage.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP together with finish means Back does
                                    // not return to this screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                } else {
                                    Intent i = new Intent(Validatetoken.this, Login.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        } catch (JSONException je) {
                            progress1.setVisibility(View.GONE);
                            AppUtils.HandleError(Validatetoken.this, je.getMessage(), "Exception Occured !", 0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ihtdoiny-Exception", "error");
                progress1.setVisibility(View.GONE);
                // Same ordering as the other error listeners: NoConnectionError is excluded from
                // the NetworkError branch so it reaches its own message.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.HandleError(Validatetoken.this, "NetWork Error", "Exception Occured !", 0);
                } else if (error instanceof ServerError) {
                    AppUtils.HandleError(Validatetoken.this, "Server Error", "Exception Occured !", 0);
                } else if (error instanceof AuthFailureError) {
                    AppUtils.HandleError(Validatetoken.this, "Auth Error", "Exception Occured !", 0);
                } else if (error instanceof ParseError) {
                    AppUtils.HandleError(Validatetoken.this, "Parse Error", "Exception Occured !", 0);
                } else if (error instanceof NoConnectionError) {
                    AppUtils.HandleError(Validatetoken.this, "No Connection Available", "Exception Occured !", 0);
                } else if (error instanceof TimeoutError) {
                    AppUtils.HandleError(Validatetoken.this, "TimeOut Error", "Exception Occured !", 0);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                try {
                    Session session = new Session(Validatetoken.this);
                    String deviceID = session.getDeviceID();
                    headers.put("dvd", deviceID);
                    // Unlike validate, the tkt header here is the client token, not the extreme
                    // token.
                    String tokenNo = session.getTokenNo();
                    headers.put("tkt", tokenNo);
                } catch (Exception e) {
                    AppUtils.HandleError(Validatetoken.this, e.getMessage(), "Exception Occured !", 0);
                }
                return headers;
            }

        };
        postRequest.setRetryPolicy(new RetryPolicy() {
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
        queue.getCache().clear();
        queue.add(postRequest);
    }

    // Uses the platform's certificate checks; host names are limited to the configured service hosts
    public void handleSSLHandshake() {
        try {
            // Initialising with null key and trust managers makes the context fall back to the
            // installed default managers.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            // This replaces the default for every HttpsURLConnection opened later in the process,
            // not just this screen's requests.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // A host passes only if it is a substring of the stored CheckIP or of
                    // Constants.local, and the platform verifier also accepts it for the session's
                    // certificate. Session is read on every check, so a CheckIP stored later by
                    // validate applies to later connections without reinstalling the verifier.
                    return (new Session(Validatetoken.this).getCheckIP().contains(hostname) || Constants.local.contains(hostname))
                            && PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
