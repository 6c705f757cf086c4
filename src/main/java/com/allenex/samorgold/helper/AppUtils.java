/*
 * Static helpers that read device and app details, hide the soft keyboard, show a blocking error
 * dialog, measure text height, format server dates, copy a bundled database into place and write
 * text files to external storage. The methods do not call one another and hold no state. The one
 * exception is getDeviceNo, which also writes its result into Session. getCurrentAppVersion is the
 * only instance method, so it needs an AppUtils object.
 */
package com.allenex.samorgold.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.samorgold.R;
import com.allenex.samorgold.activity.Validatetoken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class AppUtils  {

    public static int getVersionSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads the versionName of this app's own package from PackageManager. Both catch blocks
     * rethrow the same exception unchanged, so callers still receive NameNotFoundException, or a
     * NullPointerException for a null context.
     */
    public String getCurrentAppVersion(Context mContext) throws PackageManager.NameNotFoundException ,NullPointerException{
        try {

            PackageManager packageManager = mContext.getPackageManager();
            return packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException mex) {
            throw mex;
        } catch (NullPointerException ex) {
            throw ex;
        }
    }

    /**
     * Appends a fixed client suffix to the platform ANDROID_ID. The result is stored through
     * Session.putDeviceID before it is returned, so every call overwrites the stored device id.
     */
    public static String getDeviceNo(Context mContext) throws NullPointerException {
        String strDeviceID = "";
        try
        {
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            new Session(mContext).putDeviceID(android_id+"-SamorGoldClient");
            strDeviceID = android_id+"-SamorGoldClient";
        } catch (NullPointerException ex) {
            throw ex;
        }
        return  strDeviceID;
    }

    /**
     * A null at any step, such as a null context, surfaces as a NullPointerException, which is
     * rethrown unchanged.
     */
    public static String getMACAddress(Context mContext) throws NullPointerException{
        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            String macAddress = wInfo.getMacAddress();
            return macAddress;
        } catch (NullPointerException ex) {
            throw ex;
        }
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        return release;
    }

    /**
     * Does nothing for non-Activity contexts or when no view has focus. Despite the throws clause,
     * exceptions are only printed.
     */
    public static void closeSoftInputIfOpen(Context mContext)throws  NullPointerException {

        try {
            if (!(mContext instanceof Activity)) {
                return;
            }

            Activity activity = (Activity) mContext;
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    0);

            // Also sets the window's soft input mode, not just the current view's keyboard, so the
            // keyboard stays hidden when the window regains focus.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
    }

    /**
     * Shows a non-cancelable, title-less dialog built from error_dialog. Any exception while
     * building or showing it is swallowed, so no dialog appears.
     */
    public static void HandleError(final Context mContext, String strMessage, final String strTitle, final int errorcode)
    {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.error_dialog);
            dialog.setCancelable(false);
            // The transparent window background lets the layout's own background shape show
            // instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            msg.setText(strMessage);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText(strTitle);
            Button btn_ok = (Button) dialog.findViewById(R.id.ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only errorcode 1 navigates: it opens Validatetoken over a cleared back stack
                    // and finishes the caller when that caller is an Activity. Every other code
                    // just dismisses the dialog.
                    if (errorcode == 1) {
                        Intent intent = new Intent(mContext, Validatetoken.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                        if (mContext instanceof Activity)
                            ((Activity)mContext).finish();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        catch (Exception ex)
        {}
    }

    /**
     * Whitespace-only text also counts as empty, e.g. "  " trims to length 0 and returns true.
     */
    public static boolean IsNullOrEmpty(String value) {
        if(value == null) {
            return true;
        }
        if(value.isEmpty()) {
            return true;
        }
        if(value.trim().length()==0)
        {
            return true;
        }
        return false;
    }

    /**
     * Measures an off-screen TextView with the width capped at deviceWidth and the height
     * unconstrained, so long text wraps and yields a taller result. textSize is in sp. Returns 0
     * if measuring throws.
     */
    public static int getHeight(Context mContext, String text, int textSize, int deviceWidth) {
        int height = 0;
        try {
            TextView textPopupMessage = new TextView(mContext);
            textPopupMessage.setText(text);
            textPopupMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textPopupMessage.measure(widthMeasureSpec, heightMeasureSpec);
            height = textPopupMessage.getMeasuredHeight();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return height;
    }

    /**
     * Expects text like "(1500000000000+0530)". It takes what lies between the parentheses, splits
     * it at '+' into epoch milliseconds and an hhmm offset, adds the offset, and formats the
     * result as dd-MM-yyyy. Any parse failure returns "".
     */
    @SuppressLint("SimpleDateFormat")
    public static String GetDate(String strMillisecond)
    {
        String strDate = "";
        try
        {
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            int startPos = strMillisecond.indexOf("(");
            int endPos = strMillisecond.indexOf(")");
            String jsonDateInnerText = strMillisecond.substring(startPos + 1, endPos);
            String[] timeAndTimezone = jsonDateInnerText.split("\\+");
            int timezone = Integer.valueOf(timeAndTimezone[1]);
            // Converts hhmm to milliseconds, e.g. 530 gives (5*60+30)*60*1000 = 19,800,000 ms.
            int timezoneDiff = ((timezone / 100) * 60 + timezone % 100) * 60 * 1000;
            long mills = Long.valueOf(timeAndTimezone[0]);
            long finalMills = mills + timezoneDiff;

            java.sql.Date date=new java.sql.Date(finalMills);
            strDate =  dateFormat.format(date);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return  strDate;
    }
    /**
     * Copies the asset db.db over the app's sale_orders_db database file, replacing any existing
     * file. Errors are only logged.
     */
    public static void PushDatabse(Context context)
    {
        try
        {
            InputStream in;
            in=context.getAssets().open("db.db");
            File db = context.getDatabasePath("sale_orders_db");
            // The databases directory may not exist yet on a fresh install, and FileOutputStream
            // would fail without it.
            db.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(db);
            byte[] buff  = new byte[1024];
            int len      = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len =in.read(buff))>0){
                out.write(buff,0,len);
            }
            out.flush();
            out.close();
            in.close();
        }
        catch (Exception e)
        {
            Log.e("error",e.toString());
        }
    }
    /**
     * FileWriter is opened without append mode, so data/data.txt is replaced on each call.
     * append() only adds to this fresh writer.
     */
    public static void WriteToFile(String _data) {

        try {
            File root = new File(Environment.getExternalStorageDirectory(), "data");
            if (!root.exists()) {
                root.mkdirs();
            }
            File _file = new File(root, "data.txt");
            FileWriter writer = new FileWriter(_file);
            writer.append(_data);
            writer.flush();
            writer.close();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static void WriteSaleOrderToFile(String tagNumber, String _data) {
        try {
            // Names the file by the current time and the trimmed tag, e.g. tag " T12 " gives
            // "dd-MM-yyyy:HH-mm-ss-SaleOrderT12.txt" with real values. A null tagNumber throws
            // inside the try, and no file is written.
            String _time = new SimpleDateFormat("dd-MM-yyyy:HH-mm-ss-").format(new Date(System.currentTimeMillis()));
            String _FileName=_time+"SaleOrder"+tagNumber.trim()+".txt";
            File root = new File(Environment.getExternalStorageDirectory(), "HIGHAIMS");
            if (!root.exists()) {
                root.mkdirs();
            }
            File _file = new File(root, _FileName);
            FileWriter writer = new FileWriter(_file);
            writer.append(_data);
            writer.flush();
            writer.close();
        }
        catch (Exception ex)
        {
        }
    }
}
