/*
 * Robolectric tests drive the return form for the first item of order RN900 of user 101 against a
 * local shop server. setUp signs in, opens the order's details, builds row 0 from the list adapter
 * and clicks its Return link, then waits for the form. Text fields and list dialogs are filled
 * through pickReason, pick and choose. Photos come back through Robolectric's shadow activity: the
 * next intent the form started for a result is taken and answered with receiveResult, for the
 * camera, the gallery and the crop step in turn. Checks read the form's views, the latest toast,
 * the fragment shown and server.store.returns, whose single return on the vase is already there at
 * the start.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * An item of a delivered order is returned from the order's details: quantity within what
 * was ordered, reason, package condition, resolution, delivery status with the consignment number,
 * notes, a photo from the gallery cropped by the device's crop app, agreement; the shop keeps the
 * return. A camera photo shows in the form, decoded as on a device. The form's checks come in
 * order with their messages, the quantity's first (1 to what was ordered), and the shop refuses
 * more pieces than are left to return.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentAddReturnFormTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        View details = ShopRun.openOrder(main, "RN900");
        // getView with a null convertView builds row 0 outright, so its Return link can be clicked
        // without waiting for the list to lay out.
        ListView items = (ListView) details.findViewById(R.id.fragment_my_order_details_listview);
        // The oak chairs, 2 ordered; the vase already has a return.
        items.getAdapter().getView(0, null, items).findViewById(R.id.row_my_order_details_textview_return).performClick();
        ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentAddReturnForm);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void returnWithAPhotoIsKeptByTheShop() throws Exception {
        // The form shows the item's name and code, the ordered quantity 2, and a return quantity
        // starting at 1.
        assertEquals("Oak Dining Chair #CH-OAK-01", text(R.id.fragment_return_form_textview_name));
        assertEquals("2", text(R.id.fragment_return_form_textview_qty_value));
        assertEquals("1", text(R.id.fragment_return_form_textview_total_qty));
        ShopRun.tap(main, R.id.fragment_return_form_textview_qty_plus);
        ShopRun.tap(main, R.id.fragment_return_form_textview_qty_plus);
        // Two taps on plus from 1 still show 2, so plus stops at the ordered quantity.
        assertEquals("2", text(R.id.fragment_return_form_textview_total_qty));

        pickReason("Item arrived damaged");
        pick(R.id.fragment_return_form_edittext_package, "Damaged");
        pick(R.id.fragment_return_form_edittext_resolutiontype, "Exchange");
        pick(R.id.fragment_return_form_edittext_delivery_status, "Delivered");
        // Choosing "Delivered" shows the consignment number field, which is then filled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_return_form_relative_consignment_number).getVisibility());
        ShopRun.type(main, R.id.fragment_return_form_edittext_consignment_number_status, "CN90210");
        ShopRun.type(main, R.id.fragment_return_form_edittext_information, "One leg is cracked.");

        ShopRun.tap(main, R.id.fragment_return_form_textview_upload_image);
        // The camera is chosen first and cancelled, which must give the cancel toast and leave no
        // photo; the upload is tapped again for the gallery.
        choose(main.getString(R.string.camera));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.alert_user_cancel_capture), ShadowToast.getTextOfLatestToast());
        ShopRun.tap(main, R.id.fragment_return_form_textview_upload_image);
        pickGalleryPhotoAndCrop();
        // The first image slot's delete icon shows only once a photo fills that slot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_return_form_imageview1_delete).getVisibility());

        ((CheckBox) main.findViewById(R.id.fragment_return_form_checkbox_agree)).setChecked(true);
        ShopRun.tap(main, R.id.fragment_return_form_textview_submit_request);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentMyOrderDetails));
        Store.Return kept = server.store.returns.get(server.store.returns.size() - 1);
        // The toast carries the return id the server assigned, read from the last kept return.
        assertEquals("Your return request #" + kept.return_id + " has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("901", kept.item_id);
        assertEquals(2, kept.qty);
        // The reason shown as "Item arrived damaged" is sent as its id "2", and "Delivered" is
        // sent as delivery status "1"; package and resolution are sent as their shown text.
        assertEquals("2", kept.reason_id);
        assertEquals("Damaged", kept.package_condition);
        assertEquals("Exchange", kept.resolution_type);
        assertEquals("1", kept.delivery_status);
        assertEquals("CN90210", kept.customer_consignment_number);
        assertEquals("One leg is cracked.", kept.additional_info);
        // One image reaches the shop, the cropped gallery photo; the cancelled camera try added
        // none.
        assertEquals(1, kept.images.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoShowsInTheForm() throws Exception {
        ShopRun.tap(main, R.id.fragment_return_form_textview_upload_image);
        choose(main.getString(R.string.camera));
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        // The form names the file the camera must write through EXTRA_OUTPUT, and the test writes
        // a 400x300 JPEG to that path in place of a camera.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the form has to read the file it named itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_return_form_imageview1_delete).getVisibility());
        // Shrunk to fit 100x100 (a quarter), then turned a quarter: 75x100.
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.fragment_return_form_imageview1)).getDrawable()).getBitmap();
        // 400x300 shrunk by a quarter gives 100x75, and the turn swaps the sides to 75x100.
        assertEquals("75x100", shown.getWidth() + "x" + shown.getHeight());
    }

    @Test
    public void checksComeInOrderWithTheirMessages() throws Exception {
        // An emptied quantity is refused with the minimum 1, and 3 is refused with the maximum 2,
        // the ordered quantity; these checks come before all others.
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "");
        ShopRun.tap(main, R.id.fragment_return_form_textview_submit_request);
        assertEquals(main.getString(R.string.min_qty, "1"), ShadowToast.getTextOfLatestToast());
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "3");
        ShopRun.tap(main, R.id.fragment_return_form_textview_submit_request);
        assertEquals(main.getString(R.string.max_qty, "2"), ShadowToast.getTextOfLatestToast());
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "2");
        // From here each step fills one more field and expects the next message, fixing the order:
        // reason, package, resolution, delivery status, consignment number, information,
        // agreement.
        assertSubmitSays(R.string.reason_alert);
        pickReason("Not as described");
        assertSubmitSays(R.string.package_condition_alert);
        pick(R.id.fragment_return_form_edittext_package, "Opened");
        assertSubmitSays(R.string.resolution_type_alert);
        pick(R.id.fragment_return_form_edittext_resolutiontype, "Refund");
        assertSubmitSays(R.string.delivery_status_alert);
        pick(R.id.fragment_return_form_edittext_delivery_status, "Delivered");
        assertSubmitSays(R.string.alert_consignment_number);
        // Switching to "Not delivered" hides the consignment field and drops its check, so the
        // next message is about the information.
        pick(R.id.fragment_return_form_edittext_delivery_status, "Not delivered");
        assertEquals(View.GONE, main.findViewById(R.id.fragment_return_form_relative_consignment_number).getVisibility());
        // Information of spaces only is refused like empty information.
        ShopRun.type(main, R.id.fragment_return_form_edittext_information, "  ");
        assertSubmitSays(R.string.info_alert);
        ShopRun.type(main, R.id.fragment_return_form_edittext_information, "Colour differs from the photos.");
        assertSubmitSays(R.string.agree_alert);
        // Only the vase's return is stored; no refused submit reached the shop.
        assertEquals(1, server.store.returns.size());
    }

    @Test
    public void shopRefusesMorePiecesThanAreLeftToReturn() throws Exception {
        // One of the two chairs went back earlier.
        Store.Return earlier = new Store.Return();
        earlier.order_id = "900";
        earlier.item_id = "901";
        earlier.qty = 1;
        // Added straight to the server's store, so the form does not know about it and still
        // allows up to 2.
        server.store.returns.add(earlier);
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "2");
        pickReason("No longer needed");
        pick(R.id.fragment_return_form_edittext_package, "Unopened");
        pick(R.id.fragment_return_form_edittext_resolutiontype, "Refund");
        pick(R.id.fragment_return_form_edittext_delivery_status, "Not delivered");
        ShopRun.type(main, R.id.fragment_return_form_edittext_information, "Ordered too many.");
        ((CheckBox) main.findViewById(R.id.fragment_return_form_checkbox_agree)).setChecked(true);
        ShopRun.tap(main, R.id.fragment_return_form_textview_submit_request);
        // 2 ordered less 1 already returned leaves 1, so the shop's own message allows 1 to 1 and
        // refuses 2.
        assertTrue(ShopRun.waitFor(() -> "You can return 1 to 1 of this item".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShopRun.shown(main) instanceof FragmentAddReturnForm);
        // The vase's return and the one added above; the refused request was not kept.
        assertEquals(2, server.store.returns.size());
    }

    @Test
    public void anEmptiedQuantityKeepsTheLastOneForPlusAndMinus() {
        // 1 to start, 2 ordered: the cleared field counts as the last quantity.
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "");
        ShopRun.tap(main, R.id.fragment_return_form_textview_qty_plus);
        // Plus on the cleared field starts from the last quantity 1 and gives 2; minus on the
        // cleared field then starts from 2 and gives 1, not 0.
        assertEquals("2", text(R.id.fragment_return_form_textview_total_qty));
        ShopRun.type(main, R.id.fragment_return_form_textview_total_qty, "");
        ShopRun.tap(main, R.id.fragment_return_form_textview_qty_minus);
        assertEquals("1", text(R.id.fragment_return_form_textview_total_qty));
    }

    /** The device's gallery hands back a picture, which its crop app crops. */
    private void pickGalleryPhotoAndCrop() {
        // Robolectric's package manager resolves no activity by default, so a crop activity is
        // registered for this intent and image type.
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.android.gallery3d";
        cropApp.activityInfo.name = "com.android.gallery3d.CropActivity";
        cropApp.activityInfo.applicationInfo = new ApplicationInfo();
        cropApp.activityInfo.applicationInfo.packageName = "com.android.gallery3d";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(crop, cropApp);

        choose(main.getString(R.string.from_gallery));
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        // The gallery is opened with ACTION_PICK, answered with a content Uri the test inserts
        // into MediaStore.
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "chair_leg.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // After the picked picture comes back, the form starts the crop step, answered with a
        // 200x200 bitmap under the "data" extra.
        Intent cropping = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        shadowOf(main).receiveResult(cropping, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /** Taps the item of the list dialog that shows. */
    private void choose(String option) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Items are matched by their shown text, and each match is clicked.
        for (int i = 0; i < dialog.getItems().length; i++) {
            if (dialog.getItems()[i].toString().equals(option)) {
                dialog.clickOnItem(i);
            }
        }
    }

    private void pickReason(String reason) throws Exception {
        ShopRun.tap(main, R.id.fragment_return_form_edittext_reason);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The reasons may arrive later, so the wait allows up to 2000 of ShopRun's time units; its
        // result is not asserted, and the check on the field below catches a missing reason.
        ShopRun.waitFor(() -> ShopRun.texts(dialog).contains(reason), 2000);
        ShopRun.tap(dialog, reason);
        assertEquals(reason, text(R.id.fragment_return_form_edittext_reason));
    }

    private void pick(int field, String choice) {
        ShopRun.tap(main, field);
        choose(choice);
        // The field must show the chosen text afterwards, which confirms the dialog closed on that
        // choice.
        assertEquals(choice, text(field));
    }

    private void assertSubmitSays(int message) {
        ShopRun.tap(main, R.id.fragment_return_form_textview_submit_request);
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
