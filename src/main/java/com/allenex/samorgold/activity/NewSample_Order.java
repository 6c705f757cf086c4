/*
 * Runs a sample-order form: the user picks an item from a searchable full-screen list fetched from
 * the server, enters gross weight, touch and wastage percentage, sets a quantity, may attach a
 * camera or gallery photo, and sends the order. The numeric fields share cached doubles (GrossWt,
 * Touch, WastagePrc), which each field's focus-loss or Done handler parses before Startcalculation
 * derives FineWt and rewrites all four fields. Picking an item sets ItemIDs and Touch, and a photo
 * result leaves a Base64 JPEG in imageString. Order Now checks the item, weight and quantity and
 * asks for confirmation. UploadOrder then posts the values it reads back from the views, and Done
 * on the success dialog resets the form.
 */
package com.allenex.samorgold.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.allenex.samorgold.Adpter.ItemSpinnerAdapter;
import com.allenex.samorgold.ProgressBar.CircleProgressBar;
import com.allenex.samorgold.R;
import com.allenex.samorgold.helper.AppUtils;
import com.allenex.samorgold.helper.ColorGenerator;
import com.allenex.samorgold.helper.Constants;
import com.allenex.samorgold.helper.RequestSender;
import com.allenex.samorgold.helper.Session;
import com.allenex.samorgold.helper.Utils;
import com.allenex.samorgold.model.ModelForFilterItem;
import com.android.volley.VolleyError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NewSample_Order extends AppCompatActivity {
    EditText edt_weight, edt_remarks, edt_touch, edt_wastage, edt_description, edt_lenghth;
    TextView tv_finewt, txt_quantity, txt_ordernow, spnr_product;
    CheckBox chk_rodium, chk_hallmark;
    CircleImageView profile_image;
    LinearLayout l_pluse, l_minus;
    /**
     * Base64 JPEG of the attached photo, sent as ImageBase64. It is null until a photo is picked
     * and again after a successful order. Each camera or gallery result first sets it to an empty
     * string, so a failed decode leaves it empty instead of keeping the previous photo.
     */
    String imageString;
    String ClientFileName = "";
    String FileExtension;
    /**
     * Quantity mirrored in txt_quantity. The minus button keeps it from going below 0, and Order
     * Now refuses the text "0".
     */
    int count = 0;
    int acid = 0;
    /**
     * ID of the item last picked in the list dialog, sent as ItemID. It starts at 0 and the
     * post-order reset does not clear it, but Order Now still demands a new pick because the reset
     * empties spnr_product.
     */
    int ItemIDs=0;
    /**
     * Request code for the camera capture intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int REQUEST_CAMERA = 1;
    ArrayList<ModelForFilterItem> lstItem;
    private static final int FILE_SELECT_CODE = 221;
    /**
     * Request code passed with the permission request in checkPermission and compared in
     * onRequestPermissionsResult.
     */
    private int MULTIPLE_PERMISSIONS = 1267;
    /**
     * Both flags are passed unchanged to each RequestSender.send call in this activity.
     */
    public boolean showErrors = true;
    public boolean showProcess = true;
    Bitmap bitmap1;
    /**
     * Last committed values of the weight, touch and wastage fields, with FineWt derived from them
     * by Startcalculation. They lag the text while a field is being edited, and the post-order
     * reset zeroes all of them.
     */
    Double GrossWt = 0.0;
    Double Touch = 0.0;
    Double WastagePrc = 0.0;
    Double FineWt = 0.0;
    /**
     * Output buffer reused by the gallery branch of onActivityResult; the camera branch uses a
     * local stream of the same name.
     */
    ByteArrayOutputStream baos;
    /**
     * Item picker dialog, replaced by a new instance each time spnr_product is tapped.
     * onResultreport fills its list only if this instance is still showing when the item response
     * arrives.
     */
    Dialog dialog;
    /**
     * Adapter over lstItem. It is created only when a non-empty item response arrives while the
     * picker is open, and it stays null until then; the search watcher relies on that.
     */
    ItemSpinnerAdapter itemSpinnerAdapter;
    String searchText;
    ListView lst_account_Name;
    EditText ed_search_Account_Item;

    ImageView  txt_Account_close_click;

    /**
     * Request code for the gallery pick started from the attachment chooser.
     */
    private static final int GALLERY_PICTURE = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait, letting the sensor choose upright or upside-down portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.newsample_order);

        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        edt_weight = (EditText) findViewById(R.id.edt_weight);
        edt_touch = (EditText) findViewById(R.id.edt_touch);
        tv_finewt = (TextView) findViewById(R.id.edt_finewt);
        edt_wastage = (EditText) findViewById(R.id.edt_wastage);
        edt_lenghth = (EditText) findViewById(R.id.edt_lenghth);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);
        chk_rodium = (CheckBox) findViewById(R.id.chk_rodium);
        chk_hallmark = (CheckBox) findViewById(R.id.chk_hallmark);
        txt_quantity = (TextView) findViewById(R.id.txt_quantity);
        txt_ordernow = (TextView) findViewById(R.id.txt_ordernow);
        l_minus = (LinearLayout) findViewById(R.id.l_minus);
        l_pluse = (LinearLayout) findViewById(R.id.l_pluse);
        spnr_product = (TextView) findViewById(R.id.spnr_product);
        edt_description = (EditText) findViewById(R.id.description);


        // Selects the whole value on tap, so typing replaces it instead of appending. The cast
        // holds because this listener is attached only to the three EditTexts below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) v;
                editText.selectAll();
            }
        };

        edt_weight.setOnClickListener(onClickListener);
        edt_wastage.setOnClickListener(onClickListener);
        edt_touch.setOnClickListener(onClickListener);

        // Losing focus commits the weight into GrossWt and recalculates. This is the path taken
        // when the user moves to another field without pressing Done.
        edt_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    setGrossValueChange();
                }
            }
        });
        // Enter or the Done action hides the keyboard and commits the weight the same way.
        // Returning false leaves the event unconsumed, so the editor's default handling of the
        // action still runs.
        edt_weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(edt_weight.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    setGrossValueChange();

                }
                return false;
            }
        });

        // Touch follows the same commit pattern as weight, updating the cached Touch before
        // recalculating.
        edt_touch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    setTouchValueChange();
                }
            }
        });

        edt_touch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(edt_touch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    setTouchValueChange();

                }
                return false;
            }
        });

        // Wastage uses the same focus-loss and Done commit as the other two numeric fields.
        edt_wastage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    setWstPrcValueChange();
                }
            }
        });
        edt_wastage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(edt_wastage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    setWstPrcValueChange();
                }
                return false;
            }
        });

        // The chooser opens only when all three permissions are already granted. Otherwise they
        // are requested and the user has to tap the image again, because the permission callback
        // does not reopen it.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()) {
                    cameraIntent();
                }
            }
        });

        l_pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit. The text is rewritten from count on each tap, so the
                // two stay equal.
                count = count + 1;
                txt_quantity.setText(count + "");
            }
        });

        l_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0, which Order Now then rejects.
                if (count > 0) {
                    count = count - 1;
                    txt_quantity.setText(count + "");
                }
            }
        });

        txt_ordernow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As when the item is picked, a field still being typed in is committed first, so
                // FineWt follows the weight and touch sent; an empty weight stays empty.
                if (!edt_weight.getText().toString().trim().equals("") && getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
                // Checks run in this order and only the first failure is shown: an empty item
                // name, then weight text that is exactly empty, then a quantity text of "0".
                if(spnr_product.getText().toString().equals("")){
                    new SweetAlertDialog(NewSample_Order.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Alert")
                            .setContentText("Please Select Any Item")
                            .show();
                }
                else if(edt_weight.getText().toString().equals("")) {
                    new SweetAlertDialog(NewSample_Order.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Alert")
                            .setContentText("Weight should not Empty")
                            .show();
                }

                else if(txt_quantity.getText().toString().equals("0")){
                    new SweetAlertDialog(NewSample_Order.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Alert")
                            .setContentText("Item Quantity should be minimum 1")
                            .show();
                }
                else {
                    // Yes starts the upload and closes this dialog at once. The server's answer
                    // arrives later through UploadOrder's response listener.
                    new SweetAlertDialog(NewSample_Order.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Place Order")
                            .setContentText("Are you sure you want to place this order?")
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    UploadOrder();
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();

                                }

                            })
                            .show();
                }

            }
        });

        spnr_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a fresh picker and starts loading the item list into it.
                account_popup_Logic();
            }
        });

    }

    /**
     * A blank field counts as 0.0. Double.parseDouble ignores surrounding spaces, but text that is
     * not a number throws NumberFormatException, which is not caught here and leaves the calling
     * listener.
     */
    private void setGrossValueChange() {
        if (!edt_weight.getText().toString().trim().equals("")) {
            GrossWt = Double.parseDouble(edt_weight.getText().toString());

            Startcalculation();
        } else {
            GrossWt = 0.0;
            Startcalculation();
        }
    }

    /**
     * Same rule as setGrossValueChange: a blank field gives 0.0, and the cached Touch is updated
     * before recalculating.
     */
    private void setTouchValueChange() {
        if (!edt_touch.getText().toString().trim().equals("")) {
            Touch = Double.parseDouble(edt_touch.getText().toString());
            Startcalculation();
        } else {
            Touch = 0.0;
            Startcalculation();
        }
    }

    private void setWstPrcValueChange() {
        if (!edt_wastage.getText().toString().trim().equals("")) {
            WastagePrc = Double.parseDouble(edt_wastage.getText().toString());
            Startcalculation();
        } else {
            WastagePrc = 0.0;
            Startcalculation();
        }
    }


    private void Startcalculation() {
        // Touch is a percentage: with GrossWt 10 and Touch 91.6 the fine weight is 10 × 91.6 / 100
        // = 9.16. A touch of 0 or less falls back to FineWt equal to GrossWt.
        if (Touch > 0) {
            FineWt = GrossWt * Touch / 100.0d;
        } else {
            FineWt = GrossWt;
        }

        // Wastage is added on top of the touch percentage
        if (WastagePrc != 0) {
            // This replaces the result above instead of adjusting it. With GrossWt 10, Touch 91.6
            // and WastagePrc 2, the fine weight is 10 × 93.6 / 100 = 9.36. With Touch 0 and
            // WastagePrc 2 it becomes 10 × 2 / 100 = 0.2, not 10.
            FineWt = GrossWt * (Touch + WastagePrc) / 100.0d;
        }

        // Rewriting the inputs normalises their text, so "10" typed as weight reads "10.000"
        // afterwards and an emptied field shows zeros. The decimal point stays a point in every
        // locale, so the text parses again.
        edt_wastage.setText(String.format(Locale.US, "%.2f", WastagePrc));
        // Touch is shown rounded to two places while the cached Touch keeps full precision.
        // UploadOrder reads the text, so a touch of 91.666 is sent as 91.67, and FineWt is sent as
        // its three-place text.
        edt_touch.setText(String.format(Locale.US, "%.2f", Touch));
        edt_weight.setText(String.format(Locale.US, "%.3f", GrossWt));
        tv_finewt.setText(String.format(Locale.US, "%.3f", FineWt));
    }

    /**
     * Every one of these must be granted before the photo chooser opens.
     */
    String[] permissions = new String[]{
            WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE,
    };

    /**
     * Collects only the permissions not yet granted and requests them together in one call. It
     * returns true only when that list is empty, so a tap that triggers the system prompt never
     * opens the chooser.
     */
    private boolean checkPermission() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // The result is read but nothing acts on it. A grant or denial leaves the screen as it
        // was, and the next tap on the image checks again through checkPermission.
        if (requestCode == MULTIPLE_PERMISSIONS) {
            if (grantResults.length > 0) {
                int Write_permssion = grantResults[0];
            }
            return;
        }
    }

    private void getAllItem() {
        try {
            JSONObject filtereditems = new JSONObject();
            // The body sent is {"filters":{"OnlyOrderItem":1}}.
            filtereditems.put("OnlyOrderItem", 1);

            HashMap<String, Object> jsonParams = new HashMap<>();
            jsonParams.put("filters", filtereditems);

            // The progress view from this activity's layout is handed to RequestSender, with a
            // random material colour on each request.
            CircleProgressBar progbar = (CircleProgressBar) this.findViewById(R.id.progress);
            progbar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender sender = new RequestSender(this, 0, progbar);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {
                    // A successful response is parsed into lstItem. The error callback does
                    // nothing in this class, and exceptions go to Utils.HandleError.
                    onResultreport(jsonObject);
                    Log.d("responce", "" + jsonObject);
                }

                @Override
                public void OnErrorResponse(VolleyError error) {

                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(NewSample_Order.this, exception);
                }
            });

            // The URL is the session's live server address, then Constants.WEB_URL, then the
            // method name.
            sender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "GetAllItems", new JSONObject(jsonParams), showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }

    private void onResultreport(JSONObject jsonObject) {
        try {
            // Each entry needs ItemName, ItemID and Touch. A missing one throws a JSONException,
            // caught below; by then lstItem already holds the entries read so far and no adapter
            // has been set.
            JSONArray jsonArray = jsonObject.getJSONArray("Items");
            if (jsonArray.length() > 0) {
                lstItem = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.getJSONObject(i);
                    ModelForFilterItem item = new ModelForFilterItem(jsonItem.getString("ItemName"), jsonItem.getInt("ItemID"),0,jsonItem.getDouble("Touch"));
                    lstItem.add(item);
                }

                // The response can arrive after the picker was closed. In that case the list is
                // kept but no adapter is built, and the next opening fetches again.
                if (dialog.isShowing()) {
                    itemSpinnerAdapter = new ItemSpinnerAdapter(this, lstItem);
                    lst_account_Name.setAdapter(itemSpinnerAdapter);
                }

            } else {
                // An empty array leaves lstItem and itemSpinnerAdapter as any earlier response
                // left them.
                Toast.makeText(this,"No Item Available!",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }
    }
    private void UploadOrder() {
        try {
            // Every value is read back from the views at send time, not from the cached doubles.
            JSONObject params = new JSONObject();
            params.put("Remarks", edt_remarks.getText().toString());
            params.put("ItemID", ItemIDs);
            // Weight is trimmed and parsed. Text that does not parse throws, the outer catch
            // reports it, and no request is sent.
            params.put("Weight", Double.parseDouble(edt_weight.getText().toString().trim()));
            params.put("IsHallmark", chk_hallmark.isChecked());
            params.put("IsRodium", chk_rodium.isChecked());
            // Pcs is parsed from txt_quantity's text, which the plus and minus buttons keep equal
            // to count.
            params.put("Pcs", Integer.parseInt(txt_quantity.getText().toString()));
            params.put("Size", edt_lenghth.getText().toString().trim());
            // With no photo imageString is null, and org.json's put removes the key for a null
            // value. ImageBase64 is then absent from the body instead of being sent as null.
            params.put("ImageBase64", imageString);
            // Touch, FineWt and WastagePrc fall back to 0.0 when their text is blank, as it is
            // after the post-order reset.
            if (edt_touch.getText().toString().trim().equals("")) {
                params.put("Touch", 0.0);
            }else {
                params.put("Touch", Double.parseDouble(edt_touch.getText().toString().trim()));
            }
            if (tv_finewt.getText().toString().trim().equals("")) {
                params.put("FineWt", 0.0);
            }else {
                params.put("FineWt", Double.parseDouble(tv_finewt.getText().toString().trim()));
            }

            if (edt_wastage.getText().toString().trim().equals("")) {
                params.put("WastagePrc", 0.0);
            }else {
                params.put("WastagePrc", Double.parseDouble(edt_wastage.getText().toString().trim()));
            }
            params.put("ItemDesc", edt_description.getText().toString());

            CircleProgressBar progbar = (CircleProgressBar) this.findViewById(R.id.progress);
            progbar.setColorSchemeColors(ColorGenerator.MATERIAL.getRandomColor());
            RequestSender sender = new RequestSender(this, 0, progbar);
            sender.setoOnResponseListener(new RequestSender.ResponseListener() {
                @Override
                public void OnSuccessResponse(JSONObject jsonObject) {

                    try {
                        // Done clears the views, count, the cached weights and the photo; ItemIDs
                        // keeps its last value. Any exception here, such as a missing
                        // VoucherNo, is swallowed and no dialog appears.
                        new SweetAlertDialog(NewSample_Order.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success")
                                .setContentText("Order No. "+jsonObject.getString("VoucherNo"))
                                .setConfirmText("Done")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {


                                        edt_remarks.setText("");
                                        spnr_product.setText("");
                                        edt_weight.setText("");
                                        // The cached doubles are zeroed along with the text.
                                        // Otherwise the next recalculation would mix the previous
                                        // order's values into the new one.
                                        GrossWt = Touch = WastagePrc = FineWt = 0.0;
                                        edt_lenghth.setText("");
                                        count = 0;
                                        txt_quantity.setText("0");
                                        edt_remarks.setText("");
                                        edt_touch.setText("");
                                        edt_wastage.setText("");
                                        tv_finewt.setText("");
                                        edt_description.setText("");
                                        profile_image.setImageDrawable(getResources().getDrawable(R.drawable.camerapluse));
                                        // The next order sends no ImageBase64 unless a new photo
                                        // is attached.
                                        imageString = null;
                                        chk_rodium.setChecked(false);
                                        chk_hallmark.setChecked(false);

                                        // The emptied fields get their placeholder hints again.
                                        edt_weight.setHint("0.000");
                                        edt_description.setHint("Item Description");
                                        spnr_product.setHint("Select Item Name");
                                        tv_finewt.setHint("0.000");
                                        edt_touch.setHint("0.0");
                                        edt_wastage.setHint("0.0");

                                        sweetAlertDialog.dismiss();

                                    }
                                })
                                .show();
                    }
                    catch (Exception e){}
                }

                @Override
                public void OnErrorResponse(VolleyError error) {

                }

                @Override
                public void OnException(Exception exception) {
                    Utils.HandleError(NewSample_Order.this, exception);
                }
            });
            // Posts the order to the GenerateSampleOrder method on the same server that supplied
            // the item list.
            sender.send(new Session(this).getLiveIP() + Constants.WEB_URL + "GenerateSampleOrder", params, showProcess, showErrors);
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }

    }

    private void cameraIntent() {

        try {
            // Builds the attachment chooser from the shared error-dialog layout: its OK button is
            // hidden, its two-option row is shown, and the yes and no buttons are relabelled
            // Gallery and Camera.
            final Dialog d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.error_dialog);
            // Not cancelable, so back or an outside tap does not close it. Only the close icon or
            // one of the two choices dismisses it.
            d.setCancelable(false);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView msg = (TextView) d.findViewById(R.id.msg);
            msg.setText("How do you want to set a Attachment?");

            TextView tvtitle = (TextView) d.findViewById(R.id.title);
            tvtitle.setText("Upload File");

            final Button camera_picker, gallary_picker;
            Button btn_ok = (Button) d.findViewById(R.id.ok);
            btn_ok.setVisibility(View.GONE);

            LinearLayout twooption = (LinearLayout) d.findViewById(R.id.twooption);
            twooption.setVisibility(View.VISIBLE);

            gallary_picker = (Button) d.findViewById(R.id.yes);
            camera_picker = (Button) d.findViewById(R.id.no);
            ImageView btn_close = (ImageView) d.findViewById(R.id.close);
            btn_close.setVisibility(View.VISIBLE);

            gallary_picker.setText("Gallery");
            camera_picker.setText("Camera");

            gallary_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks the media store for an image. The result comes back under
                    // GALLERY_PICTURE with the picked content Uri.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, GALLERY_PICTURE);
                    d.dismiss();

                }
            });

            camera_picker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Any exception from starting the camera, such as no app able to handle
                        // the capture intent, is shown as a toast. The chooser is closed either
                        // way.
                        cameraIntent1();
                    } catch (Exception ex) {
                        Toast.makeText(NewSample_Order.this,ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    d.dismiss();
                }
            });

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    d.dismiss();
                }
            });

            d.show();
        } catch (Exception ex) {
            AppUtils.HandleError(this, ex.getMessage(), "Exception Occured !", 0);
        }

    }

    private void cameraIntent1() {
        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the "data"
        // extra, which onActivityResult reads.
        Intent CamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(CamIntent, TAKE_PICTURE);
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        imageString = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. 1600×800 has ratio
     * 2 and becomes 800×400, 800×1600 becomes 400×800, and a square takes the else branch to
     * maxSize on both sides. Smaller images are scaled up the same way, so a camera thumbnail
     * grows to 800 on its longer side.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch handles only a successful result, so a cancelled pick leaves imageString and
        // the shown image as they were.
        if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                onCaptureImageResult(data);

                // imageString is emptied before decoding. A failure below therefore leaves it
                // empty, while profile_image keeps whatever it showed before.
                FileExtension="jpg";
                ClientFileName="img.pdf";
                imageString="";
                try {
                    // The thumbnail is scaled to 800 on its longer side, compressed at quality 100
                    // and encoded without line breaks. The same scaled bitmap becomes the preview.
                    bitmap1 = (Bitmap) data.getExtras().get("data");
                    Bitmap bitmap2 = getResizedBitmap(bitmap1, 800);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    imageString = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                    profile_image.setImageBitmap(bitmap2);
                } catch (Exception e) {
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                }

            }
        }
        else if (requestCode == GALLERY_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                FileExtension = "jpg";
                ClientFileName = "img.pdf";
                imageString = "";
                Uri selectedImage = data.getData();
                try {
                    // Reads the image's file path from the MediaStore DATA column, then decodes the
                    // file from disk; a path that is null or can't be read, as for cloud images or
                    // on newer Android, is read through the content resolver instead.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    bitmap1 = BitmapFactory.decodeFile(picturePath);
                    if (bitmap1 == null) {
                        InputStream in = getContentResolver().openInputStream(selectedImage);
                        bitmap1 = BitmapFactory.decodeStream(in);
                        in.close();
                    }
                    // Same 800-pixel scaling as the camera branch, but encoded with DEFAULT flags.
                    // This Base64 text therefore contains line breaks that the camera's NO_WRAP
                    // text lacks.
                    Bitmap bitmap2 = getResizedBitmap(bitmap1, 800);

                    baos = new ByteArrayOutputStream();
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    imageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    profile_image.setImageBitmap(bitmap2);
                } catch (Exception e) {
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // imageString first holds the Uri text, then the Base64 of the file's contents
                // once its path is read.
                imageString = "";
                Uri uri = data.getData();
                imageString = uri.toString();
                String filePath = null;
                try {
                    filePath = getPath(this, uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                try {
                    File file = new File(filePath);
                    // The buffer is 100 bytes longer than the file and is filled by a single read.
                    // Only the count that read returns is encoded.
                    byte[] bytes = new byte[(int) file.length() + 100];
                    FileInputStream fileInputStream = new FileInputStream(file);
                    imageString = Base64.encodeToString(bytes, 0, fileInputStream.read(bytes), Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Resolves a content or document Uri to a file system path, or null if it cannot be resolved
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // Document Uris exist from API 19, so older versions go straight to the scheme checks
        // below.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= 19;
        String selection = null;
        String[] selectionArgs = null;
        if (needToCheckUri && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            // External-storage document IDs look like "primary:DCIM/a.jpg". The part after the
            // colon is appended to the primary external storage directory, whatever volume the
            // prefix names.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                // The download document ID is parsed as a number and appended to the public
                // downloads Uri, which the content query below then resolves.
                final String id = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            } else if (isMediaDocument(uri)) {
                // Media IDs look like "image:42": the type picks the media-store table and the
                // number becomes the _id selection argument. Any other type keeps the document Uri
                // while still adding the selection.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[] { split[1] };
            }
        }
        // Content Uris are looked up through the DATA column. Any failure, including a null
        // cursor, is swallowed and null is returned. File Uris carry their path directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) { }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private void account_popup_Logic() {
        // A new full-screen dialog is built on every tap. It is shown before getAllItem runs, so
        // onResultreport finds it showing when the response comes.
        dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.account_master_member_list);
        // Back does not close it; only the close icon or picking an item dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        lst_account_Name = (ListView) dialog.findViewById(R.id.lst_account_Name);
        txt_Account_close_click = (ImageView)dialog. findViewById(R.id.tv_Account_close_click);
        ed_search_Account_Item = (EditText) dialog.findViewById(R.id.search_Account_Item);

        getAllItem();
        try {
            lst_account_Name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    // Reads the picked row from lstItem by list position, then stores the name,
                    // item ID and Touch. The touch is shown at two decimals, as Startcalculation
                    // shows it.
                    spnr_product.setText(lstItem.get(position).ItemName.toString());
                    ItemIDs = lstItem.get(position).ItemID;
                    Touch = lstItem.get(position).Touch;
                    edt_touch.setText(String.format(Locale.US, "%.2f", Touch));
                    // With a weight given, a field still being typed in is committed by its focus
                    // listener and FineWt then follows the picked item's Touch. An empty weight
                    // stays empty, so Order Now still asks for it.
                    if (!edt_weight.getText().toString().trim().equals("")) {
                        if (getCurrentFocus() != null) {
                            getCurrentFocus().clearFocus();
                        }
                        Startcalculation();
                    }

                    dialog.dismiss();


                }
            });
        } catch (Exception ex) {

        }
        ed_search_Account_Item.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Double quotes become spaces, and the text is trimmed and lowercased in the
                // device locale. Inside this method count is the TextWatcher parameter, not the
                // quantity field.
                searchText = ed_search_Account_Item.getText().toString().replace('"', ' ').trim().toLowerCase(Locale.getDefault());
                // Until a non-empty item list has come there is nothing to filter.
                if (itemSpinnerAdapter == null) {
                    return;
                }
                // A non-empty term filters the adapter and reattaches it. An empty one passes a
                // fixed placeholder string to filter instead of the empty text.
                if (!searchText.equals("")) {
                    itemSpinnerAdapter.filter(searchText);
                    lst_account_Name.setAdapter(itemSpinnerAdapter);

                } else {
                    itemSpinnerAdapter.filter("-------------");
                    lst_account_Name.setAdapter(itemSpinnerAdapter);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txt_Account_close_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the picker without changing the current item.
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {


        // Default back handling: the activity finishes without asking about an unsent order.
        super.onBackPressed();


    }



}
