/*
 * Tests the contact form against a local shop server, once as a signed-in user and once as a
 * guest. open() taps the main screen's contact-us entry and keeps the form's view in form, which
 * field() and submit() read, so open() must run before either of them. The signed-in test checks
 * the prefilled name and email, sends a message, and reads it back from the server's store. The
 * guest test submits again and again, filling one more field each time, to see each check's
 * message in order.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Contact us (no caller in the code: opened as the menu opens its screens) sends the name,
 * email and message to the shop, which keeps it; the form is prefilled for a signed-in user and
 * checks each field in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedbackTest {
    private ShopServer server;
    private MainActivity main;
    /**
     * Holds the form's root view, which open() sets; it is null until open() has run.
     */
    private View form;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedInUserSendsAMessageThatTheShopKeeps() throws Exception {
        Store.User user = server.store.users.get(0);
        ShopRun.signIn(main, user);
        // Keeps the fragment shown before the form opens, so the test can later check that sending
        // returns to this same instance.
        Object home = ShopRun.shown(main);
        open();
        // The name is prefilled from the signed-in user, with the first and last name joined by a
        // space.
        assertEquals("Asha Patel", field(R.id.fragment_contact_us_edittext_user_name).getText().toString());
        assertEquals(user.app_user_email, field(R.id.fragment_contact_us_edittext_user_email).getText().toString());

        field(R.id.fragment_contact_us_edittext_suggestion).setText("Do you deliver to Pune?");
        submit();

        assertTrue(ShopRun.waitFor(() -> "Thank you, Asha Patel. We will get back to you soon."
                .equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one message reached the store, and it carries the text, the email and the user
        // id of the signed-in user.
        assertEquals(1, server.store.contact_messages.size());
        Store.ContactMessage message = server.store.contact_messages.get(0);
        assertEquals("Do you deliver to Pune?", message.suggestion);
        assertEquals(user.app_user_email, message.email);
        assertEquals(user.qes_app_user_id, message.user_id);
        // Compares by ==, so after sending, the earlier home fragment itself must be shown again,
        // not a new copy of it.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) == home));
    }

    @Test
    public void guestFormChecksEachFieldInTurn() throws Exception {
        open();
        // For a guest, the name field starts empty.
        assertEquals("", field(R.id.fragment_contact_us_edittext_user_name).getText().toString());

        // With nothing filled, the name check fails first and shows its message as a toast.
        submit();
        assertEquals(main.getString(R.string.name_alert), ShadowToast.getTextOfLatestToast());
        field(R.id.fragment_contact_us_edittext_user_name).setText("Ravi Shah");
        submit();
        assertEquals(main.getString(R.string.email_alert), ShadowToast.getTextOfLatestToast());
        // ravi@example passes the empty check, but the format check rejects it.
        field(R.id.fragment_contact_us_edittext_user_email).setText("ravi@example");
        submit();
        TextInputLayout email = (TextInputLayout) form.findViewById(R.id.fragment_contact_us_input_layout_email);
        // The format check reports on the email layout's error, not on a toast, and getError
        // returns a CharSequence, so it is turned into a String for the compare.
        assertEquals(main.getString(R.string.enter_valid_emailid), String.valueOf(email.getError()));
        field(R.id.fragment_contact_us_edittext_user_email).setText("ravi@example.com");
        submit();
        // With the name and a valid email filled, the message check is the one left, and the
        // earlier email error is cleared.
        assertEquals(main.getString(R.string.review_message), ShadowToast.getTextOfLatestToast());
        assertEquals(null, email.getError());
    }

    private void open() throws Exception {
        // The form is opened from the main activity's contact-us entry.
        main.findViewById(R.id.activity_main_textview_contact_us).performClick();
        // Waits for both the fragment and its view, because form is read from that view on the
        // next line.
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentFeedback && ShopRun.shown(main).getView() != null));
        form = ShopRun.shown(main).getView();
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    /** Taps Submit, a second apart from the last tap (Submit drops a double tap). */
    private void submit() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        form.findViewById(R.id.fragment_contact_us_textview_submit).performClick();
    }
}
