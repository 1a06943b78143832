/*
 * Exercises the returns screens through the running app against a local ShopServer. Before each
 * test, setUp keeps the store's first return in vase, signs in user 101 and opens the returns list
 * from the side menu. The tests then open that return's details and either read them, cancel the
 * return or go on to its message thread. Assertions read the screen's text and also the vase
 * object itself, whose status and comments the server changes in place. answer taps a confirmation
 * dialog's button, and openDetails waits until the details have loaded.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The side menu's Returns row lists the user's returns; one opens its details, with the
 * photos the return was sent with, and an open return is cancelled after a confirmation (refused
 * by the shop once it is solved). The details open the return's messages, which are read and
 * answered, marking the return solved; a message needs text, and the consignment number while the
 * item is marked received.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentReturnDetailsTest {
    private ShopServer server;
    private MainActivity main;
    private Store.Return vase;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // The return is held as a field so tests can change its status and images on the server
        // before the app asks for them, and check what the server stored afterwards.
        vase = server.store.returns.get(0);
        main = ShopRun.startApp();
        ShopRun.signIn(main, server.store.user("101"));
        main.findViewById(R.id.fragment_menu_linear_returns).performClick();
        // Each test starts from a settled returns list, so openDetails can click its first row at
        // once.
        ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsList && ShopRun.settled(ShopRun.shown(main)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void returnsListOpensDetailsWhoseMessagesAreReadAndAnswered() throws Exception {
        List<String> listed = ShopRun.texts(main.findViewById(R.id.fragment_returns_list_listview));
        assertTrue(listed.toString(), listed.contains("#900 - 801") && listed.contains("Ceramic Vase #DC-VAS-01")
                && listed.contains("Pending"));
        openDetails();
        assertEquals("#900 - 801", text(R.id.fragment_return_detail_textview_order_number));
        assertEquals("Pending", text(R.id.fragment_return_detail_textview_status));
        assertEquals("Damaged", text(R.id.fragment_return_detail_textview_package_condition));
        assertEquals("Exchange", text(R.id.fragment_return_detail_textview_resolution_type));
        assertEquals("Wed, Feb, 14, 2024  09:15:00", text(R.id.fragment_return_detail_textview_createdon));
        // A dash stands in when the shop has entered no consignment number of its own.
        assertEquals("-", text(R.id.fragment_return_detail_textview_admin_consignment_no));
        // The field with the reason id holds the user's consignment number, which the message step
        // below requires.
        assertEquals("CN48213", text(R.id.fragment_return_form_edittext_reason));

        ShopRun.tap(main, R.id.fragment_return_detail_linear_sendmessage);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsMessageList));
        // The store starts this return with two messages, so the count reads 2 before anything is
        // sent.
        assertEquals("2 Message(s)", text(R.id.fragment_return_message_total_message));
        List<String> thread = ShopRun.texts(main.findViewById(R.id.fragment_return_message_listview));
        assertTrue(thread.toString(), thread.contains("Sorry about that. Please send it back; we will ship a new one.")
                && thread.contains("Wed, Feb, 14, 2024  16:40:00"));

        CheckBox solved = (CheckBox) main.findViewById(R.id.fragment_return_message_checkboxreopen);
        assertEquals(main.getString(R.string.mark_as_solved), solved.getText().toString());
        ShopRun.type(main, R.id.fragment_return_message_edittext_suggestion, "The new vase arrived, thanks.");
        solved.setChecked(true);
        ShopRun.tap(main, R.id.fragment_return_message_textview_submit_request);
        // Waiting for the count to reach 3 confirms that the server stored the message and the
        // list reloaded.
        assertTrue(ShopRun.waitFor(() -> "3 Message(s)".equals(text(R.id.fragment_return_message_total_message))));
        assertEquals("Your message has been sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Solved", vase.status);
        assertEquals("The new vase arrived, thanks.", vase.comments.get(2).comment);
        // Once the return is solved, the checkbox is relabelled as reopen and unchecked, and the
        // message field is emptied for the next message.
        assertEquals(main.getString(R.string.check_reopen), solved.getText().toString());
        assertFalse(solved.isChecked());
        assertEquals("", text(R.id.fragment_return_message_edittext_suggestion));
    }

    @Test
    public void detailsShowThePhotosTheReturnWasSentWith() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 30 JPEG is Base64-encoded into the return's images before the details open, so
        // the details reply includes it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        vase.images.add(Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        openDetails();
        ImageView photo = (ImageView) ShopRun.find(main.findViewById(R.id.fragment_return_detail_linear_images),
                view -> view.getId() == R.id.row_gridview_imageview_main);
        // Picasso hands its pictures to the screen in batches, 200 ms of the clock after the first
        // one: the clock moves on while the test waits.
        assertTrue(ShopRun.waitFor(() -> {
            // The clock is moved on by a second on every poll, because the picture is handed over
            // only once the clock has moved past Picasso's batching delay.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // A width of 40 shows that the decoded test image is on screen rather than a
            // placeholder.
            return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40;
        }));
    }

    @Test
    public void confirmedCancelCancelsTheReturnAndTheListShowsIt() throws Exception {
        openDetails();
        ShopRun.tap(main, R.id.fragment_return_detail_linear_cancel);
        // Cancelling needs a confirmation, and the Yes button is found by the app's own string.
        answer(main.getString(R.string.yes));
        assertTrue(ShopRun.waitFor(() -> "Cancelled".equals(vase.status)
                && "Return #801 has been cancelled".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(main.getString(R.string.order_status_cancelled), text(R.id.fragment_return_detail_textview_status));
        // After cancelling, the two-button row is hidden and only the single send-message row
        // stays visible.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_return_detail_linear_both_buttons).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_return_detail_linear_sendmessageone).getVisibility());

        main.onBackPressed();
        // Going back shows the list again with the Cancelled status, so the list reloads rather
        // than showing what it held before.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsList && ShopRun.settled(ShopRun.shown(main))
                && ShopRun.texts(main.findViewById(R.id.fragment_returns_list_listview)).contains("Cancelled")));
    }

    @Test
    public void shopRefusesToCancelAReturnSolvedMeanwhile() throws Exception {
        openDetails();
        // The status changes on the server after the details have loaded, so the screen still
        // offers Cancel while the server now refuses it.
        vase.status = "Solved";
        ShopRun.tap(main, R.id.fragment_return_detail_linear_cancel);
        answer(main.getString(R.string.yes));
        assertTrue(ShopRun.waitFor(() ->
                "Return #801 is solved and can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the screen keeps its earlier status.
        assertEquals("Pending", text(R.id.fragment_return_detail_textview_status));
    }

    @Test
    public void aMessageNeedsTheConsignmentNumberAndText() throws Exception {
        openDetails();
        // A consignment number of one space is refused, so it is trimmed before the empty check,
        // and the screen stays on the details.
        ShopRun.type(main, R.id.fragment_return_form_edittext_reason, " ");
        ShopRun.tap(main, R.id.fragment_return_detail_linear_sendmessage);
        assertEquals(main.getString(R.string.consignment_number), ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.shown(main) instanceof FragmentReturnDetails);

        ShopRun.type(main, R.id.fragment_return_form_edittext_reason, "CN55555");
        ShopRun.tap(main, R.id.fragment_return_detail_linear_sendmessage);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsMessageList));
        ShopRun.type(main, R.id.fragment_return_message_edittext_suggestion, "   ");
        ShopRun.tap(main, R.id.fragment_return_message_textview_submit_request);
        assertEquals(main.getString(R.string.review_message), ShadowToast.getTextOfLatestToast());
        // The blank message never reached the store, which still holds its two original comments.
        assertEquals(2, vase.comments.size());
    }

    @Test
    public void messagesShowOnceAfterTheCartAndBack() throws Exception {
        openDetails();
        ShopRun.tap(main, R.id.fragment_return_detail_linear_sendmessage);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsMessageList));

        // Visiting the cart and coming back rebuilds the message list's view, and the count of 2
        // checks that the messages were not added a second time.
        ShopRun.tap(main, R.id.activity_main_imageview_cart);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCart && ShopRun.settled(ShopRun.shown(main))));
        main.onBackPressed();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnsMessageList
                && ShopRun.shown(main).getView() != null));
        assertEquals("2 Message(s)", text(R.id.fragment_return_message_total_message));
        assertEquals(2, ((ListView) main.findViewById(R.id.fragment_return_message_listview)).getAdapter().getCount());
    }

    private void openDetails() throws Exception {
        ListView returns = (ListView) main.findViewById(R.id.fragment_returns_list_listview);
        // performItemClick runs the list's item click for row 0 without a touch, using the row's
        // own view and id.
        returns.performItemClick(returns.getChildAt(0), 0, returns.getItemIdAtPosition(0));
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentReturnDetails
                && ShopRun.settled(ShopRun.shown(main)) && !text(R.id.fragment_return_detail_textview_status).isEmpty()));
    }

    /** Taps the confirmation dialog's button with this text. */
    private void answer(String button) throws Exception {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's buttons may be laid out after the dialog appears, so the wait lets them
        // show up for up to 2000 ms before the tap.
        ShopRun.waitFor(() -> ShopRun.texts(dialog).contains(button), 2000);
        ShopRun.tap(dialog, button);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
