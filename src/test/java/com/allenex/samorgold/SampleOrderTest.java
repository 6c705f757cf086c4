/*
 * Tests the sample order form of NewSample_Order under Robolectric. The form picks an item from a
 * searchable dialog list, takes weight, touch and wastage, sets the quantity with plus and minus
 * buttons, attaches a photo and places the order. Fields are filled with type(), which ends with
 * the keyboard's Done, or with setText on a focused field to mimic text still being typed.
 * placeOrder() confirms and waits for the server's answer, then lastOrder() reads by name the last
 * entry of the server's sampleOrders list to check what was sent. Fine weight assertions follow
 * weight × (touch + wastage) / 100, shown to three decimals.
 */
package com.allenex.samorgold;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.allenex.samorgold.activity.HomePage;
import com.allenex.samorgold.activity.NewSample_Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.allenex.samorgold.AppRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15: sample order with item, weights, quantity and photo.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleOrderTest {

    @Before
    public void setUp() {
        AppRun.startServer();
        // Camera and storage permissions are granted up front, since the photo tests use the
        // camera and the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void sampleOrderWithCameraPhoto() throws Exception {
        NewSample_Order order = openSampleOrder();
        ListView list = openPicker(order);
        // Five items come unfiltered, and the search text ring leaves two.
        assertEquals(5, list.getCount());
        search("ring");
        assertEquals(2, list.getCount());
        // Position 1 of the filtered list is Gents Ring, and picking it fills the touch with
        // 75.00.
        list.performItemClick(null, 1, 1);
        assertEquals("Gents Ring", AppRun.text(order, R.id.spnr_product));
        assertEquals("75.00", AppRun.text(order, R.id.edt_touch));
        type(order, R.id.edt_weight, "10");
        type(order, R.id.edt_wastage, "2");
        // 10 × (75 + 2) / 100 = 7.7, shown as 7.700.
        assertEquals("7.700", AppRun.text(order, R.id.edt_finewt));
        AppRun.click(order, R.id.l_pluse);
        AppRun.click(order, R.id.l_pluse);
        assertEquals("2", AppRun.text(order, R.id.txt_quantity));

        AppRun.click(order, R.id.profile_image);
        // No in the photo dialog chooses the camera; Yes, in the other tests, chooses the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries the bitmap under the data extra, where ACTION_IMAGE_CAPTURE
        // returns its thumbnail.
        shadowOf(order).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo()));

        // Order numbers rise from SMP-1001 within one server start, so a second order in the same
        // test gets SMP-1002.
        assertEquals("Order No. SMP-1001", placeOrder(order).getContentText());
        Object kept = lastOrder();
        // ItemID 2 is the item picked at filtered position 1, and Pcs and FineWt must match the
        // quantity and fine weight shown.
        assertEquals(2, field(kept, "ItemID"));
        assertEquals(2, field(kept, "Pcs"));
        assertEquals(7.7, (double) field(kept, "FineWt"), 1e-9);
        assertNotNull(field(kept, "photo"));
    }

    /** Fine weight = weight x (touch + wastage) / 100 after each field, and after the item is picked last. */
    @Test
    public void fineWeightFromWeightTouchAndWastage() throws Exception {
        NewSample_Order order = openSampleOrder();
        type(order, R.id.edt_weight, "10");
        // With only the weight typed, the fine weight equals the weight. Next comes 10 × 91.6 /
        // 100 = 9.160, then 10 × (91.6 + 2) / 100 = 9.360, and clearing touch leaves 10 × 2 / 100
        // = 0.200.
        assertEquals("10.000", AppRun.text(order, R.id.edt_finewt));
        type(order, R.id.edt_touch, "91.6");
        assertEquals("9.160", AppRun.text(order, R.id.edt_finewt));
        type(order, R.id.edt_wastage, "2");
        assertEquals("9.360", AppRun.text(order, R.id.edt_finewt));
        type(order, R.id.edt_touch, "");
        assertEquals("0.200", AppRun.text(order, R.id.edt_finewt));

        type(order, R.id.edt_weight, "3.25");
        // The wastage is still being typed in when the item is picked.
        EditText wastage = order.findViewById(R.id.edt_wastage);
        // Focus plus setText without Done leaves 4 in the wastage field unconfirmed, so the fine
        // weight includes it only if picking the item reads the field again.
        wastage.requestFocus();
        shadowOf(order).setCurrentFocus(wastage);
        wastage.setText("4");
        openPicker(order).performItemClick(null, 0, 0);
        assertEquals("91.60", AppRun.text(order, R.id.edt_touch));
        // Item 0 fills touch with 91.60, giving 3.25 × (91.6 + 4) / 100 = 3.107.
        assertEquals("3.107", AppRun.text(order, R.id.edt_finewt));
        AppRun.click(order, R.id.l_pluse);
        placeOrder(order);
        // The saved order carries the same 3.107, so the value on screen is the one sent.
        assertEquals(3.107, (double) field(lastOrder(), "FineWt"), 1e-9);
    }

    @Test
    public void orderNowChecksItemThenWeightThenQuantity() {
        NewSample_Order order = openSampleOrder();
        // Each Order Now tap shows the first rule that fails, checked in the order item, weight,
        // quantity.
        assertEquals("Please Select Any Item", warning(order));
        openPicker(order).performItemClick(null, 0, 0);
        assertEquals("Weight should not Empty", warning(order));
        type(order, R.id.edt_weight, "5");
        AppRun.click(order, R.id.l_pluse);
        // One plus and two minus presses leave the quantity under 1, which brings the quantity
        // warning.
        AppRun.click(order, R.id.l_minus);
        AppRun.click(order, R.id.l_minus);
        assertEquals("Item Quantity should be minimum 1", warning(order));
    }

    @Test
    public void secondOrderStartsFromTheClearedForm() throws Exception {
        NewSample_Order order = openSampleOrder();
        openPicker(order).performItemClick(null, 1, 1);
        type(order, R.id.edt_weight, "10");
        type(order, R.id.edt_wastage, "2");
        AppRun.click(order, R.id.l_pluse);
        AppRun.click(order, R.id.l_pluse);
        AppRun.click(order, R.id.profile_image);
        // Yes picks the gallery, whose ACTION_PICK result is answered with the URI of a real file
        // that galleryPhoto() writes.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(order).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(order)));
        assertEquals("Order No. SMP-1001", placeOrder(order).getContentText());
        assertNotNull(field(lastOrder(), "photo"));
        // Confirming the success dialog clears the form: quantity reads 0, and the next order has
        // no wastage and no photo.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        assertEquals("0", AppRun.text(order, R.id.txt_quantity));
        openPicker(order).performItemClick(null, 0, 0);
        type(order, R.id.edt_weight, "5");
        // With wastage cleared, 5 × 91.6 / 100 = 4.580.
        assertEquals("4.580", AppRun.text(order, R.id.edt_finewt));
        AppRun.click(order, R.id.l_pluse);
        assertEquals("Order No. SMP-1002", placeOrder(order).getContentText());
        Object kept = lastOrder();
        assertEquals(1, field(kept, "Pcs"));
        assertEquals(0.0, (double) field(kept, "WastagePrc"), 0);
        assertNull(field(kept, "photo"));
    }

    /** Order Now tapped while the weight is still being typed in sends the fine weight of that weight. */
    @Test
    public void orderNowTakesTheWeightStillBeingTyped() throws Exception {
        NewSample_Order order = openSampleOrder();
        openPicker(order).performItemClick(null, 0, 0);
        type(order, R.id.edt_weight, "10");
        assertEquals("9.160", AppRun.text(order, R.id.edt_finewt));
        EditText weight = order.findViewById(R.id.edt_weight);
        // The weight changes to 20 without Done, and the order must still send 20 with 20 × 91.6 /
        // 100 = 18.32, not the 9.16 computed for 10.
        weight.requestFocus();
        shadowOf(order).setCurrentFocus(weight);
        weight.setText("20");
        AppRun.click(order, R.id.l_pluse);
        placeOrder(order);
        assertEquals(20.0, (double) field(lastOrder(), "Weight"), 1e-9);
        assertEquals(18.32, (double) field(lastOrder(), "FineWt"), 1e-9);
    }

    /** With a decimal comma in the device's locale, the fields still read back and the order goes. */
    @Test
    public void decimalCommaLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale switches to one with a decimal comma and is restored in finally, so
        // later tests in the same JVM keep the earlier default.
        Locale.setDefault(Locale.GERMANY);
        try {
            NewSample_Order order = openSampleOrder();
            openPicker(order).performItemClick(null, 0, 0);
            type(order, R.id.edt_weight, "10");
            type(order, R.id.edt_wastage, "2");
            // The weight is typed back as the field shows it under this locale, so the formatted
            // text must parse to the same value and still give 10 × (91.6 + 2) / 100 = 9.360.
            type(order, R.id.edt_weight, AppRun.text(order, R.id.edt_weight));
            assertEquals("9.360", AppRun.text(order, R.id.edt_finewt));
            AppRun.click(order, R.id.l_pluse);
            assertEquals("Order No. SMP-1001", placeOrder(order).getContentText());
            assertEquals(9.36, (double) field(lastOrder(), "FineWt"), 1e-9);
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Text typed in the item search before the items have come is no crash; typed again, it filters them. */
    @Test
    public void searchTypedBeforeTheItemsArrive() {
        NewSample_Order order = openSampleOrder();
        // The item field is tapped without waiting for the list, so the search text is set before
        // the adapter exists.
        order.findViewById(R.id.spnr_product).performClick();
        search("ring");
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lst_account_Name);
        AppRun.waitUntil(() -> list.getAdapter() != null);
        // Set again after the items arrive, the same text must filter them to two rows.
        search("ring");
        assertEquals(2, list.getCount());
    }

    /** A gallery pick the device can't read back says so, and the order still goes, without a photo. */
    @Test
    public void galleryPhotoThatCantBeRead() throws Exception {
        NewSample_Order order = openSampleOrder();
        openPicker(order).performItemClick(null, 0, 0);
        type(order, R.id.edt_weight, "5");
        AppRun.click(order, R.id.l_pluse);
        AppRun.click(order, R.id.profile_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(order).getNextStartedActivityForResult();
        // The test put nothing into the media store at this URI; the form reports that with a
        // toast, and the order still goes without a photo.
        shadowOf(order).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.photos/picked/1")));
        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
        assertEquals("Order No. SMP-1001", placeOrder(order).getContentText());
        assertNull(field(lastOrder(), "photo"));
    }

    private static NewSample_Order openSampleOrder() {
        HomePage home = AppRun.login("9876543210");
        AppRun.click(home, R.id.tv_sampleorder);
        return AppRun.next(NewSample_Order.class);
    }

    /** Taps the item field and waits for the picker's list. */
    private static ListView openPicker(Activity order) {
        AppRun.click(order, R.id.spnr_product);
        // The picker is the latest dialog, and its list gets an adapter once the items load.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lst_account_Name);
        AppRun.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void search(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_Account_Item)).setText(text);
    }

    /** Types into a field and presses the keyboard's Done, as a user would. */
    private static void type(Activity activity, int id, String value) {
        EditText field = activity.findViewById(id);
        field.setText(value);
        // The tests read the recomputed fine weight right after this Done.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static Bitmap photo() {
        // A 160 × 120 bitmap in a single colour: only its presence in the order is checked.
        Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF3366CC);
        return shot;
    }

    /** A photo in the device's media store, as the gallery hands it over. */
    private static Uri galleryPhoto(Activity order) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "ring.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into the media store gives a content URI. Its DATA column names the file
        // behind it, and that file gets a JPEG here so that reading the URI back yields a real
        // image.
        Uri picked = order.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = order.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The parent directories are made before writing, so the file can be created at the path
        // the media store gave.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return picked;
    }

    /** Taps Order Now and returns the warning it shows. */
    private static String warning(Activity order) {
        AppRun.click(order, R.id.txt_ordernow);
        // Order Now's checks show a SweetAlertDialog, and its content text is the warning.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /** Taps Order Now, confirms and returns the success dialog. */
    private static SweetAlertDialog placeOrder(Activity order) {
        AppRun.click(order, R.id.txt_ordernow);
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to place this order?", confirm.getContentText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The order goes to the server asynchronously, so the wait ends when a new dialog, the
        // success one, replaces the confirmation.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The last sample order the replacement keeps. */
    private static Object lastOrder() throws Exception {
        // field() reads members by name: the server's data object, then its sampleOrders list,
        // whose last entry is the order just placed.
        List<?> orders = (List<?>) field(field(AppRun.server, "data"), "sampleOrders");
        return orders.get(orders.size() - 1);
    }
}
