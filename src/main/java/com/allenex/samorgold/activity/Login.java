/*
 * Runs a login screen that uses a phone number and a six-digit one-time code, with an
 * auto-scrolling image banner. Entering a number calls SendOTPForClientLogin. On success it stores
 * the account and company ids, switches to the code boxes and starts a 60-second resend countdown.
 * Submitting checks all six boxes with ContainOTP and passes the joined code to
 * ValidateClientLoginOTP, which writes the client into Session and opens HomePage. At start,
 * getSliderhome fetches banner entries and hands them to init, which attaches SlidingImage_Adapter
 * and a Timer that advances the pager each second until onDestroy cancels it.
 */
package com.allenex.samorgold.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.Sliders;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the login flow's shared state in fields: the ids returned by the send-code request, the
 * two timers and the banner list, all read and written from this activity's callbacks.
 */
public class Login extends AppCompatActivity {
    /**
     * Passed as the last argument of every RequestSender.send call here. It is never changed in
     * this class, so each request is sent with it true.
     */
    public boolean showErrors = true;
    /**
     * Passed with showErrors to every send call and never changed here, so each request is sent
     * with it true.
     */
    public boolean showProcess = true;
    ViewPager mPager;
    CirclePageIndicator indicator;
    /**
     * Filled by getSliderhome from the "lstSlider" array and handed to init. Each successful reply
     * replaces it with a fresh list.
     */
    public ArrayList<Sliders> lstSliders;
    ImageView img_done;
    Button btn_otpsub;
    EditText ed_mobile;
    TextView otpretry, tv_skip, tv_skipotp;
    LinearLayout linear_mobile;
    LinearLayout LinearOTP;
    CircleProgressBar progress1;
    /**
     * Static, so the auto-advance position survives across instances of this activity in the same
     * process. The runnable in init reads and increments it, and onPageSelected overwrites it.
     */
    private static int currentPage = 0;
    /**
     * Set to the slide count in init before the timer starts. It is static like currentPage, so
     * the latest banner list's size applies to both.
     */
    private static int NUM_PAGES = 0;
    /**
     * These stay 0 until a send-code reply without an error fills them. ValidateClientLoginOTP
     * sends whatever they hold, so validation relies on an earlier successful send.
     */
    int mCompanyID = 0, mAccountID = 0;
    /**
     * Holds the seconds left from the countdown's latest tick, which is also the value the linear
     * progress bar shows.
     */
    int progressStatus = 0;
    /**
     * Created in init and cancelled in onDestroy. Its background thread only posts to a Handler
     * and never touches views itself.
     */
    Timer swipeTimer;
    /**
     * Kept so a resend can cancel the running countdown before starting a new one.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the activity starts in portrait, turning with the sensor
        // only between the two portrait orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if the content is
        // already set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps this window, with its phone number and code, out of screenshots and
        // off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.login);

        img_done = (ImageView) findViewById(R.id.imgdone);
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        ed_mobile = (EditText) findViewById(R.id.ed_mobile);
        btn_otpsub = (Button) findViewById(R.id.otpsub);
        linear_mobile = (LinearLayout) findViewById(R.id.li_mobilelayout);
        LinearOTP = (LinearLayout) findViewById(R.id.LinearOTP);
        otpretry = (TextView) findViewById(R.id.otpretry);
        tv_skip = (TextView) findViewById(R.id.skip);
        tv_skipotp = (TextView) findViewById(R.id.skipotp);
        // This spinner is also the one the banner request in getSliderhome uses.
        progress1 = (CircleProgressBar) findViewById(R.id.progress);

        // Picks a random color from ColorGenerator's material palette for the spinner; each
        // request below picks a new one.
        int color = ColorGenerator.MATERIAL.getRandomColor();
        progress1.setColorSchemeColors(color);

        // Skip leaves without logging in. CLEAR_TOP together with finish keeps this screen out of
        // the back stack.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Login.this, HomePage.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        // The same skip from the code panel, so the user can also leave after a code was sent.
        tv_skipotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Login.this, HomePage.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });


        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hide virtual keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before the check so the toast or progress spinner is not
                // hidden behind it.
                imm.hideSoftInputFromWindow(img_done.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Only blank or whitespace-only input is refused here; any other text, trimmed,
                // goes to the server as MobileNo.
                if (!(ed_mobile.getText().toString().trim().equals(""))) {
                    SendOTPForClientLogin();
                } else {
                    Toast.makeText(Login.this, "Please Enter Your MobileNo", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ed_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // By Java operator precedence this reads (event != null && Enter) || Done. A
                // hardware Enter or the keyboard's Done action both submit, and a null event is
                // fine when actionId is Done.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // hide virtual keyboard

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_mobile.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (!(ed_mobile.getText().toString().trim().equals(""))) {

                        SendOTPForClientLogin();

                    } else {
                        Toast.makeText(Login.this, "Please Enter Your MobileNo", Toast.LENGTH_SHORT).show();
                    }

                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });


        // These are the six single-digit code boxes. The watchers and key listeners below link
        // each box to its neighbours by view id.
        final EditText et1 = (EditText) findViewById(R.id.et1);
        final EditText et2 = (EditText) findViewById(R.id.et2);
        final EditText et3 = (EditText) findViewById(R.id.et3);
        final EditText et4 = (EditText) findViewById(R.id.et4);
        final EditText et5 = (EditText) findViewById(R.id.et5);
        final EditText et6 = (EditText) findViewById(R.id.et6);

        // Each watcher keeps its own box and switches on that box's id to choose which neighbour
        // to focus.
        et1.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et1)));
        et2.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et2)));

        et3.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et3)));
        et4.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et4)));

        et5.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et5)));
        et6.addTextChangedListener(new GenericTextWatcher(findViewById(R.id.et6)));

        // Any key pressed in a box restores its normal outline, clearing the red one that
        // ContainOTP sets when the box was empty on submit.
        et1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                return false;
            }
        });

        // A delete in an already empty box moves focus out of it and empties the previous box, so
        // one backspace steps back over a digit. The listeners for et3 to et6 repeat this with
        // their own neighbours.
        et2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (((EditText) findViewById(R.id.et2)).getText().toString().trim().equals("")) {
                        ((EditText) findViewById(R.id.et2)).clearFocus();
                        ((EditText) findViewById(R.id.et1)).setFocusable(true);
                        ((EditText) findViewById(R.id.et1)).setText("");
                    }
                }
                return false;
            }
        });

        et3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (((EditText) findViewById(R.id.et3)).getText().toString().trim().equals("")) {
                        ((EditText) findViewById(R.id.et3)).clearFocus();
                        ((EditText) findViewById(R.id.et2)).setFocusable(true);
                        ((EditText) findViewById(R.id.et2)).setText("");
                    }
                }
                return false;
            }
        });

        et4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (((EditText) findViewById(R.id.et4)).getText().toString().trim().equals("")) {
                        ((EditText) findViewById(R.id.et4)).clearFocus();
                        ((EditText) findViewById(R.id.et3)).setFocusable(true);
                        ((EditText) findViewById(R.id.et3)).setText("");
                    }
                }
                return false;
            }
        });

        et5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (((EditText) findViewById(R.id.et5)).getText().toString().trim().equals("")) {
                        ((EditText) findViewById(R.id.et5)).clearFocus();
                        ((EditText) findViewById(R.id.et4)).setFocusable(true);
                        ((EditText) findViewById(R.id.et4)).setText("");
                    }
                }
                return false;
            }
        });

        et6.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                ((EditText) findViewById(R.id.et6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshap));
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (((EditText) findViewById(R.id.et6)).getText().toString().trim().equals("")) {
                        ((EditText) findViewById(R.id.et6)).clearFocus();
                        ((EditText) findViewById(R.id.et5)).setFocusable(true);
                        ((EditText) findViewById(R.id.et5)).setText("");
                    }
                }
                return false;
            }
        });

        // Done or Enter on the last box submits through the button's click handler, so both paths
        // go through the same checks.
        et6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
//Find the currently focused view, so we can grab the correct window token from it.
                    View view = getCurrentFocus();
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // performClick runs btn_otpsub's listener synchronously, including
                    // ContainOTP's red marking of any empty box.
                    btn_otpsub.performClick();

                }
                return false;
            }
        });

        btn_otpsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ContainOTP stops at the first empty box, so nothing is sent until all six boxes
                // hold text.
                if (ContainOTP()) {
                    EditText et1 = (EditText) findViewById(R.id.et1);
                    EditText et2 = (EditText) findViewById(R.id.et2);
                    EditText et3 = (EditText) findViewById(R.id.et3);
                    EditText et4 = (EditText) findViewById(R.id.et4);
                    EditText et5 = (EditText) findViewById(R.id.et5);
                    EditText et6 = (EditText) findViewById(R.id.et6);
                    // Digits are joined in box order; for example, boxes 4, 0, 7, 1, 9, 2 give
                    // "407192".
                    String str = (et1.getText().toString() +
                            et2.getText().toString() +
                            et3.getText().toString() +
                            et4.getText().toString() +
                            et5.getText().toString() +
                            et6.getText().toString());

                    if (!(str.equals(""))) {
                        try {
                            // Any exception thrown while building or sending the request is shown
                            // through AppUtils.HandleError instead of escaping the click handler.
                            ValidateClientLoginOTP(str.toString());
                        } catch (Exception ex) {
                            AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
                        }
                    } else {
                        Toast.makeText(Login.this, "Please Enter OTP Code", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The banner request starts as soon as the screen is created, whatever the login state.
        getSliderhome();

        // Resend calls the same method as the first send. On success it replaces the running
        // countdown with a new 60-second one.
        otpretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendOTPForClientLogin();
            }
        });

    }

    // Method to send OTP from here
    private void SendOTPForClientLogin() {

        // Covers building the JSON and setting up the request. A failure here goes to
        // AppUtils.HandleError and no request is sent.
        try {
            JSONObject params = new JSONObject();
            // The number is trimmed here too, so the value the callers checked as non-blank is the
            // value sent.
            params.put("MobileNo", ed_mobile.getText().toString().trim());

            // Each call looks up the shared spinner again and gives it a new random color before
            // RequestSender uses it.
            final CircleProgressBar progressbar = (CircleProgressBar) findViewById(R.id.progress);
            int color = ColorGenerator.MATERIAL.getRandomColor();
            progressbar.setColorSchemeColors(color);

            RequestSender requestSender = new RequestSender(Login.this, 0, progressbar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    Log.d("response", "" + jsonObject);
                    try {
                        // getBoolean throws when "HasError" is missing, which lands in the
                        // JSONException handler below. A reply without the flag is therefore
                        // treated as a failure here.
                        if (!jsonObject.getBoolean("HasError")) {

                            // ValidateClientLoginOTP sends these ids back with the code; a later
                            // successful resend overwrites them.
                            mAccountID = jsonObject.getInt("AccountID");
                            mCompanyID = jsonObject.getInt("CompanyID");
                            JSONArray Messages = jsonObject.getJSONArray("Messages");
                            TextView tv = (TextView) findViewById(R.id.message);
                            // Only the first message in the array is shown. An empty array throws
                            // and goes to the JSONException handler before the panels switch.
                            tv.setText(Messages.getString(0));

                            // Hides the number entry and shows the code boxes; nothing in this
                            // class switches the panels back.
                            linear_mobile.setVisibility(View.GONE);
                            LinearOTP.setVisibility(View.VISIBLE);
                            otpretry.setTextColor(Color.BLACK);

                            // Reset so the bar starts from a known value before the first tick
                            // arrives.
                            progressStatus = 0;
                            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearcount);
                            linearLayout.setVisibility(View.VISIBLE);

                            // 60 000 ms total with a 1000 ms interval gives about 60 ticks. The
                            // retry link turns red only when the timer finishes. A resend replaces
                            // the running countdown.
                            if (countDownTimer != null) countDownTimer.cancel();
                            countDownTimer = new CountDownTimer(60000, 1000) {
                                @SuppressLint("ResourceAsColor")
                                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                @TargetApi(Build.VERSION_CODES.N)
                                public void onTick(long millisUntilFinished) {
                                    TextView txtcount = (TextView) findViewById(R.id.txtcount);
                                    // Integer division drops the partial second; for example, 45
                                    // 300 ms left shows 45.
                                    long secondsLeft = millisUntilFinished / 1000;
                                    txtcount.setText("seconds remaining: " + secondsLeft);
                                    // The value is at most 60, so the cast cannot overflow an
                                    // int.
                                    progressStatus = (int) secondsLeft;

                                    ProgressBar progressbar1 = ((ProgressBar) findViewById(R.id.pb));
                                    progressbar1.setProgress(progressStatus);
                                }

                                @SuppressLint("ResourceAsColor")
                                public void onFinish() {
                                    // When time runs out, the countdown row is hidden and the
                                    // retry link turns red to show that a new code can be
                                    // requested.
                                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearcount);
                                    linearLayout.setVisibility(View.GONE);
                                    otpretry.setEnabled(true);
                                    otpretry.setTextColor(Color.RED);
                                }

                            }.start();

                        } else {
                            // An error reply shows only its first message as a toast and leaves
                            // the number panel in place.
                            JSONArray Messages = jsonObject.getJSONArray("Messages");
                            Toast.makeText(Login.this, Messages.getString(0), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException ex) {
                        AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError volleyError) {
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(Login.this, ex);
                }
            });
            // The URL is the Session's live address, then the shared Constants.WEB_URL path, then
            // the endpoint name.
            String Url = (new Session(Login.this).getLiveIP() + Constants.WEB_URL + "SendOTPForClientLogin");
            // RequestSender gets both flags and the spinner, and its reply reaches the listener
            // set above.
            requestSender.send(Url, params, showProcess, showErrors);
        } catch (Exception ex) {
            // Anything thrown during setup, including JSON errors, is reported here instead of
            // reaching the caller.
            AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    //Method to Validate OTP here
    private void ValidateClientLoginOTP(String OTPCode) {
        try {
            JSONObject params = new JSONObject();
            // The code is sent with the ids saved from the send reply; if no send has succeeded,
            // both ids are 0.
            params.put("VerificationCode", OTPCode);
            params.put("AccountID", mAccountID);
            params.put("CompanyID", mCompanyID);

            final CircleProgressBar progressbar = (CircleProgressBar) findViewById(R.id.progress);
            int color = ColorGenerator.MATERIAL.getRandomColor();
            progressbar.setColorSchemeColors(color);

            RequestSender requestSender = new RequestSender(Login.this, 0, progressbar);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    try {
                        // optBoolean defaults to false, so unlike the send reply, a missing
                        // "HasError" is treated as success and the code goes on to read "Client".
                        if (jsonObject.optBoolean("HasError", false)) {
                            JSONArray Messages = jsonObject.getJSONArray("Messages");
                            Toast.makeText(Login.this, Messages.getString(0), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getJSONObject throws if "Client" is absent, and the handler below
                        // reports it before anything is saved.
                        JSONObject jsonClient = jsonObject.getJSONObject("Client");
                        Toast.makeText(Login.this, "Login Successfully", Toast.LENGTH_SHORT).show();
                        String AccountName1 = jsonClient.getString("AccountName");
                        int AccountID = jsonClient.getInt("AccountID");

                        // Each Session write here uses its own Session object for this activity,
                        // and putLoggedIn comes last, just before leaving.
                        new Session(Login.this).putRegionName(jsonClient.getString("RegionName"));
                        //default login company
                        Session session = new Session(Login.this);
                        session.putFirstName(AccountName1);
                        session.putAccountID(AccountID);
                        // The default company id saved here comes from the Client object, not from
                        // the mCompanyID field that was sent with the code.
                        session.putDefaultCompanyID(jsonClient.getInt("CompanyID"));

                        // Logged-in is set only after every client field has been read, so a
                        // missing field throws first and leaves the user logged out.
                        new Session(Login.this).putLoggedIn(true);
                        // CLEAR_TOP plus finish removes this screen, so pressing back does not
                        // return to login.
                        Intent i = new Intent(Login.this, HomePage.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } catch (JSONException ex) {
                        AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
                    }
                }

                @Override
                public void OnErrorResponse(VolleyError volleyError) {

                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(Login.this, ex);
                }
            });
            // Uses the same URL pattern as the send request, with this endpoint's name at the end.
            String Url = (new Session(Login.this).getLiveIP() + Constants.WEB_URL + "ValidateClientLoginOTP");
            requestSender.send(Url, params, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    //Method to Add views in pages

    private void init(final ArrayList<Sliders> sliders) {
        // The adapter holds the same list object as lstSliders.
        mPager.setAdapter(new SlidingImage_Adapter(Login.this, sliders));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The dot radius scales with screen density; for example, 5 × 2.0 gives 10-pixel dots on a
        // density-2 screen.
        indicator.setRadius(5 * density);
        // The Handler is tied to the looper of the thread running init, so Update runs there and
        // not on the timer's thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before moving. With 3 slides, ticks show 0, 1 and 2; then currentPage is
                // 3, it is reset, and slide 0 shows again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // A new Timer is created on each call, and onDestroy cancels the one stored in this field.
        swipeTimer = new Timer();
        // Set before scheduling, so the first tick one second later already wraps at the right
        // count.
        NUM_PAGES = sliders.size();

        // The first run comes after 1000 ms and then every 1000 ms. The task only posts Update,
        // because pager calls belong on the handler's thread.
        swipeTimer.schedule(new TimerTask() {
            public void run() {
                handler.post(Update);
            }
        }, 1000, 1000);
        // The listener is set on the indicator, which forwards page changes from the pager it
        // wraps.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Points the auto-advance index at the slide after the one shown, so the next
                // tick moves on from it, also after a manual swipe.
                currentPage = position + 1;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner timer's thread ends with the screen.
        if (swipeTimer != null) swipeTimer.cancel();
        super.onDestroy();
    }

    // Moves focus between the OTP digit fields as digits are typed or deleted
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The box this watcher was created for; its id picks the branch in afterTextChanged.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        /**
         * A length of 1 focuses the next box and a length of 0 the previous one; any other length
         * leaves focus where it is.
         */
        public void afterTextChanged(Editable editables) {
            Log.d("RegisterLicense", "afterTextChanged called");
            String text = editables.toString();
            switch (view.getId()) {
                // The first box only moves forward, since there is no box before it.
                case R.id.et1:
                    if (text.length() == 1) {
                        EditText edittext = (EditText) findViewById(R.id.et2);
                        edittext.requestFocus();
                    }

                    break;
                case R.id.et2:
                    if (text.length() == 1) {
                        EditText edittext = (EditText) findViewById(R.id.et3);
                        edittext.requestFocus();
                    } else if (text.length() == 0) {
                        EditText edittext = (EditText) findViewById(R.id.et1);
                        edittext.requestFocus();
                    }
                    break;
                case R.id.et3:
                    if (text.length() == 1) {
                        EditText edittext = (EditText) findViewById(R.id.et4);
                        edittext.requestFocus();
                    } else if (text.length() == 0) {
                        EditText edittext = (EditText) findViewById(R.id.et2);
                        edittext.requestFocus();
                    }
                    break;
                case R.id.et4:
                    if (text.length() == 1) {
                        EditText edittext = (EditText) findViewById(R.id.et5);
                        edittext.requestFocus();
                    } else if (text.length() == 0) {
                        EditText edittext = (EditText) findViewById(R.id.et3);
                        edittext.requestFocus();
                    }
                    break;
                case R.id.et5:
                    if (text.length() == 1) {
                        EditText edittext = (EditText) findViewById(R.id.et6);
                        edittext.requestFocus();
                    } else if (text.length() == 0) {
                        EditText edittext = (EditText) findViewById(R.id.et4);
                        edittext.requestFocus();
                    }
                    break;
                // The last box only moves back; filling it keeps focus here for the Done action.
                case R.id.et6:
                    if (text.length() == 0) {
                        EditText edittext = (EditText) findViewById(R.id.et5);
                        edittext.requestFocus();
                    }
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            Log.d("RegisterLicense", "OnTextChanged called");
        }
    }

    /**
     * Checks the boxes in order and stops at the first empty one, giving only that box the red
     * outline. For example, with et1 to et3 filled, only et4 turns red.
     */
    public boolean ContainOTP() {
        if (((EditText) findViewById(R.id.et1)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et1)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;
        } else if (((EditText) findViewById(R.id.et2)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et2)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;
        } else if (((EditText) findViewById(R.id.et3)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et3)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;
        } else if (((EditText) findViewById(R.id.et4)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et4)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;
        } else if (((EditText) findViewById(R.id.et5)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et5)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;
        } else if (((EditText) findViewById(R.id.et6)).getText().toString().equals("")) {
            ((EditText) findViewById(R.id.et6)).setBackgroundDrawable(getResources().getDrawable(R.drawable.roundshapred));
            return false;

        }
        // All six boxes hold text. Their contents are not checked here for being digits or for
        // length.
        return true;

    }

    /**
     * Asks the server for the banner list of type "LOGIN" and turns the reply into Sliders items
     * for init.
     */
    private void getSliderhome() {
        try {
            RequestSender requestSender = new RequestSender(Login.this, 0, progress1);
            requestSender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnErrorResponse(VolleyError volleyError) {
                    // A network error shows the Volley message in an alert, and the pager is left
                    // without an adapter.
                    AppUtils.HandleError(Login.this, volleyError.getMessage(), "Alert !", 0);
                }

                @Override
                public void OnSuccessResponse(JSONObject jsSlider) {
                    onResume();

                    try {
                        // getJSONArray throws if "lstSlider" is missing; that and any other parse
                        // error go to the alert below and leave the pager empty.
                        JSONArray jsLstSlider = jsSlider.getJSONArray("lstSlider");
                        lstSliders = new ArrayList<Sliders>();
                        Sliders itemBO;

                        for (int i = 0; i < jsLstSlider.length(); i++) {
                            JSONObject jsItem = jsLstSlider.getJSONObject(i);
                            itemBO = new Sliders();
                            itemBO.ImageName = jsItem.getString("ImageName");
                            // The slider id is read from the "SrNo" field.
                            itemBO.SliderID = jsItem.getInt("SrNo");
                            lstSliders.add(itemBO);
                        }

                        // An empty list gets one item with a blank image name, which the adapter
                        // shows as the placeholder. Once a reply parses, the pager always has at
                        // least one page.
                        if (lstSliders.size() > 0) {
                            init(lstSliders);
                        } else {
                            Sliders item = new Sliders();
                            item.ImageName = "";
                            item.SliderID = 1;
                            lstSliders.add(item);
                            init(lstSliders);
                        }
                    } catch (Exception ex) {
                        AppUtils.HandleError(Login.this, ex.getMessage(), "Alert !", 0);
                    }
                }

                @Override
                public void OnException(Exception ex) {
                    Utils.HandleError(Login.this, ex);
                }
            });
            // The parameters are built after the listener is set; the catch below also covers JSON
            // errors while building them.
            String strURL = new Session(Login.this).getLiveIP() + Constants.WEB_URL + "GetSlider";
            JSONObject jsPara = new JSONObject();
            jsPara.put("SliderType","LOGIN");
            requestSender.send(strURL, jsPara, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(Login.this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    /**
     * Builds one page per Sliders entry, and each page's view also serves as its key object.
     */
    public class SlidingImage_Adapter extends PagerAdapter {

        private ArrayList<Sliders> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<Sliders> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is the size of the list passed to the constructor.
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching it to the container; it is added below at index 0.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            Session session = new Session(context);

            // A non-blank name is loaded from the live address plus the name; a blank one goes
            // straight to the placeholder image.
            if (!IMAGES.get(position).ImageName.equals("")) {

                final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                circularProgressDrawable.setStrokeWidth(5f);
                circularProgressDrawable.setCenterRadius(30f);
                circularProgressDrawable.start();
                circularProgressDrawable.setColorSchemeColors(getResources().getColor(R.color.textblack));

                // Picasso loads the image asynchronously into the view and calls the callback once
                // the load succeeds or fails.
                Picasso.with(context)
                        .load(session.getLiveIP() + IMAGES.get(position).ImageName)
                        .into(imageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                circularProgressDrawable.stop();
                            }
                            @Override
                            public void onError() {
                                //Then you set image whenever it fails to load images
                                circularProgressDrawable.stop();
                                // On a failed load the image is centred and replaced with the same
                                // placeholder used for blank names.
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageView.setImageResource(R.drawable.noimage_samor);
                            }
                        });
            } else {
                imageView.setImageResource(R.drawable.noimage_samor);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The layout is added to the container and also returned, which is why
            // isViewFromObject can compare the view with the object directly.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState above ignores whatever it receives.
            return null;
        }

    }


}
