/*
 * Collects a customer's name, city, mobile, optional email and chat subject on a full-screen form,
 * checks them in a fixed order, and posts them to the AddAppChat endpoint. The click handler
 * copies each accepted value into the activity's string fields, and AddAppChat reads only those
 * fields to build the request, so the handler must fill them before calling it. When the reply
 * carries no error flag, the activity opens UserChatDetail with the returned chat id and user
 * name, then closes itself.
 */
package com.allenex.samorgold.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewClientAdd_Chat extends AppCompatActivity {
    EditText ed_name, ed_city, ed_mobile, ed_email, ed_subject;
    Button btn_save;
    /**
     * Each starts as an empty string, so a value that is never set is sent as "" rather than null.
     */
    String CustomerName = "", EmailID = "", ChatSubject = "", PhoneNo = "", CityName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE stops screenshots and screen recording of the form.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.newappclientadd_chat);
        setTitle("App User");
        ed_name = findViewById(R.id.name);
        ed_city = findViewById(R.id.city);
        ed_mobile = findViewById(R.id.mobile);
        ed_email = findViewById(R.id.email);
        ed_subject = findViewById(R.id.subject);
        btn_save = findViewById(R.id.save);
        Session session = new Session(NewClientAdd_Chat.this);
        // The name comes prefilled from the session but stays editable, and it is still validated
        // on save.
        ed_name.setText(session.getFirstName());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run name, mobile, email, subject, and only the first failing check shows
                // a toast; the city is never required and is sent as typed.
                if (!ed_name.getText().toString().trim().equals("")) {
                    CustomerName = ed_name.getText().toString();
                    CityName = ed_city.getText().toString();
                    // The trimmed text must be longer than 9 characters, so at least 10. There is
                    // no digit check: "98765 4321" passes, and the untrimmed text is what gets
                    // stored.
                    if (!ed_mobile.getText().toString().trim().equals("")
                            && ed_mobile.getText().toString().trim().length() > 9) {
                        PhoneNo = ed_mobile.getText().toString();
                        if ((ed_email.getText().toString().trim().length() > 0)) {
                            if (ed_email.getText().toString().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}")) {
                                EmailID = ed_email.getText().toString();
                                if (!ed_subject.getText().toString().trim().equals("")) {
                                    ChatSubject = ed_subject.getText().toString();
                                    AddAppChat();
                                } else {
                                    Toast.makeText(NewClientAdd_Chat.this, "Subject Is Required!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An email that is blank after trimming is allowed, and the raw text,
                            // possibly just spaces, is sent.
                            EmailID = ed_email.getText().toString();
                            if (!ed_subject.getText().toString().trim().equals("")) {
                                ChatSubject = ed_subject.getText().toString();
                                AddAppChat();
                            } else {
                                Toast.makeText(NewClientAdd_Chat.this, "Subject Is Required!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(NewClientAdd_Chat.this, "Mobile Is Required!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewClientAdd_Chat.this, "Name Is Required!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void AddAppChat() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CustomerName", CustomerName);
            jsonObject.put("EmailID", EmailID);
            jsonObject.put("ChatSubject", ChatSubject);
            jsonObject.put("PhoneNo", PhoneNo);
            jsonObject.put("CityName", CityName);
            // The server receives the fields nested under one key, as
            // {"input":{"CustomerName":...}}.
            Map<String, JSONObject> jsonParams = new HashMap<String, JSONObject>();
            jsonParams.put("input", jsonObject);
            CircleProgressBar progressBar = findViewById(R.id.progress);
            // A random material color is picked on every submit, so the spinner color varies
            // between attempts.
            progressBar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender requestSender = new RequestSender(NewClientAdd_Chat.this, 0, progressBar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject response) {
                    try {
                        // Only HasError == false navigates. A true flag leaves the user on the
                        // form with no message, and a missing key throws and is reported below.
                        if (!response.getBoolean("HasError")) {
                            Intent in = new Intent(NewClientAdd_Chat.this, UserChatDetail.class);
                            in.putExtra("AppChatID", response.getInt("AppChatID"));
                            in.putExtra("UserName", response.getString("UserName"));
                            // The account name is the locally entered customer name, not a value
                            // from the response.
                            in.putExtra("AccountName", CustomerName);
                            in.putExtra("Activity", "NewClientAdd_Chat");
                            startActivity(in);
                            // Finishing removes the form from the back stack, so Back from the
                            // chat does not reopen it.
                            finish();

                        }
                    } catch (JSONException e) {
                        AppUtils.HandleError(NewClientAdd_Chat.this, e.getMessage(), "Exception Occured !", 0);

                    }

                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(NewClientAdd_Chat.this, exception);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {
                }
            });

            Session session = new Session(NewClientAdd_Chat.this);
            // The endpoint URL is the session's live IP, then the shared web path, then the method
            // name.
            String url = session.getLiveIP() + Constants.WEB_URL + "AddAppChat";
            requestSender.send(url, new JSONObject(jsonParams), true, true);
        } catch (Exception e) {
            // This catches failures while building the JSON or sending the request; failures
            // inside the response callback are handled there instead.
            AppUtils.HandleError(NewClientAdd_Chat.this, e.getMessage(), "Exception Occured !", 0);
        }
    }
}
