/*
 * Tests the settings screen opened from the side menu: password change with its local checks and
 * the server's refusal, the push toggle, the currency picker and the language picker, plus the
 * rows a guest does not see. Each test calls openSettings itself to start the app as the store's
 * first user or as a guest, and the helpers read and write the fields of the settings view it
 * keeps. The tests change the default locale and static Tags fields that outlive a test, so their
 * values are captured when the test object is built and restored in tearDown, after the server
 * stops.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.utils.Tags;
import com.rennovio.comman.utils.Utility;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * Settings, opened from the side menu: change the password (with its checks and the server's
 * refusal), the push toggle, the currency (searched in its list) and the language; a guest has no
 * password or push rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsTest {
    private ShopServer server;
    private Store.User user;
    private MainActivity main;
    private View settings;
    /**
     * Captured when the test object is built, before any test changes them, so tearDown can put
     * back the values the test started with.
     */
    private final Locale locale = Locale.getDefault();
    private final String languageCode = Tags.LANGUAGE_CODE;
    private final String currencySign = Tags.LABEL_DOLLAR_SIGN;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        // The first store user is both the one signed in and the one whose password the server
        // changes, so user.password shows what the server holds.
        user = server.store.users.get(0);
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
        Tags.LANGUAGE_CODE = languageCode;
        Tags.LABEL_DOLLAR_SIGN = currencySign;
    }

    @Test
    public void changePasswordSavesTheNewOneOnTheServer() throws Exception {
        openSettings(true);
        settings.findViewById(R.id.fragment_setting_linear_change_password).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_setting_linear_password).getVisibility());

        savePassword("secret123", "newsecret1", "newsecret1");

        assertTrue(ShopRun.waitFor(() -> "Your password has been changed".equals(ShadowToast.getTextOfLatestToast())));
        // The server keeps the plain new password, but the app's preferences store
        // Utility.passwordHash of it.
        assertEquals("newsecret1", user.password);
        assertEquals(Utility.passwordHash("newsecret1"), main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_EMAIL, Context.MODE_PRIVATE)
                .getString(Tags.TAG_PASSWORD, ""));
        // On success the password form collapses and its fields are emptied.
        assertEquals(View.GONE, settings.findViewById(R.id.fragment_setting_linear_password).getVisibility());
        assertEquals("", text(R.id.fragment_setting_edittext_old_password));
    }

    @Test
    public void changePasswordShowsEachCheckThenTheServerRefusal() throws Exception {
        openSettings(true);
        settings.findViewById(R.id.fragment_setting_linear_change_password).performClick();

        // Every call refills all three fields, so the field left empty or wrong decides which
        // check fails: first the old password, then the new one, its minimum length (five
        // characters is refused), the confirmation, and a match between the two.
        savePassword("", "", "");
        assertToast(main.getString(R.string.enter_old_password_setting));
        savePassword("secret123", "", "");
        assertToast(main.getString(R.string.enter_new_password_setting));
        savePassword("secret123", "short", "");
        assertToast(main.getString(R.string.min_character_setting));
        savePassword("secret123", "newsecret1", "");
        assertToast(main.getString(R.string.enter_re_type_password_setting));
        savePassword("secret123", "newsecret1", "newsecret2");
        assertToast(main.getString(R.string.password_not_match));

        // A wrong old password passes every local check, so only the server refuses it; the stored
        // password is unchanged and the form stays open.
        savePassword("wrongpass1", "newsecret1", "newsecret1");
        assertTrue(ShopRun.waitFor(() -> "Your old password is not correct".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("secret123", user.password);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_setting_linear_password).getVisibility());
    }

    @Test
    public void confirmationDifferingOnlyInCaseIsRefusedWithoutARequest() throws Exception {
        openSettings(true);
        settings.findViewById(R.id.fragment_setting_linear_change_password).performClick();
        // The screen is settled before saving, and the assertion below checks it is still settled
        // afterwards, showing that no request was started.
        assertTrue(ShopRun.waitFor(() -> ShopRun.settled(ShopRun.shown(main))));

        // The two passwords differ only in case, and they are refused as not matching, so the
        // comparison is case-sensitive.
        savePassword("secret123", "newsecret1", "NEWSECRET1");
        assertToast(main.getString(R.string.password_not_match));
        assertTrue(ShopRun.settled(ShopRun.shown(main)));
        assertEquals("secret123", user.password);
    }

    @Test
    public void pushToggleStoresTheChoice() throws Exception {
        openSettings(true);
        View push = settings.findViewById(R.id.fragment_setting_togglebutton_promotional);
        // The first click stores N and the second stores Y, so the toggle starts switched on.
        push.performClick();
        assertEquals("N", pushSetting());
        push.performClick();
        assertEquals("Y", pushSetting());
    }

    @Test
    public void guestHasNoPasswordOrPushRows() throws Exception {
        // A guest is never signed in, so password and push rows are hidden while the currency and
        // chat rows still show.
        openSettings(false);
        assertEquals(View.GONE, settings.findViewById(R.id.fragment_setting_linear_change_password).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.fragment_setting_linear_push_notification).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_setting_linear_change_currency).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_setting_linear_zopimchatenable).getVisibility());
    }

    @Test
    public void changeCurrencyFromTheSearchedList() throws Exception {
        openSettings(false);
        // The current currency starts as INR, and the wait allows for it to arrive after the
        // screen opens.
        assertTrue(ShopRun.waitFor(() -> "(INR)".equals(text(R.id.fragment_setting_textview_current_currency))));

        settings.findViewById(R.id.fragment_setting_linear_change_currency).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.choose_currency),
                ((TextView) dialog.findViewById(R.id.dialog_country_title)).getText().toString());
        assertTrue(ShopRun.waitFor(() -> ShopRun.texts(dialog.getWindow().getDecorView()).contains("Indian Rupee (INR)")));
        ((EditText) dialog.findViewById(R.id.dialog_country_autocomplettext)).setText("dollar");
        ShopRun.waitFor(() -> !ShopRun.texts(dialog.getWindow().getDecorView()).contains("Indian Rupee (INR)"));
        ShopRun.tap(dialog.getWindow().getDecorView(), "US Dollar (USD)");

        assertEquals("(USD)", text(R.id.fragment_setting_textview_current_currency));
        assertEquals("USD", main.getSharedPreferences("SHARED_PREFRENCE_CURRENCY", Context.MODE_PRIVATE).getString("", ""));
        // The exchange rate is stored as the string the server sent, not as a number.
        assertEquals("0.012", main.getSharedPreferences("SHARED_PREFRENCE_CURRENCY_RATE", Context.MODE_PRIVATE)
                .getString("", ""));
        // The static currency sign is switched to the dollar sign, which is why tearDown restores
        // it.
        assertEquals("$", Tags.LABEL_DOLLAR_SIGN);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void changeLanguageFromTheServersList() throws Exception {
        openSettings(false);
        settings.findViewById(R.id.fragment_setting_linear_change_language).performClick();
        assertTrue(ShopRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShopRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Gujarati")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.choose_language),
                ((TextView) dialog.findViewById(R.id.dialog_country_title)).getText().toString());

        ShopRun.tap(dialog.getWindow().getDecorView(), "Hindi");
        // Choosing a language leaves settings for the home screen, and the assertions below only
        // run after that switch.
        ShopRun.waitFor(() -> !(ShopRun.shown(main) instanceof FragmentSettings));

        assertEquals(main.getString(R.string.language_changed), ShadowToast.getTextOfLatestToast());
        assertTrue(ShopRun.shown(main) instanceof FragmentHomeNewTheme);
        assertEquals("hi", Tags.LANGUAGE_CODE);
        // The app's resources now use the Hindi locale, as well as the static code and the stored
        // preference.
        assertEquals("hi", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("hi", main.getSharedPreferences("SHARED_PREFRENCE_LANGUAGE", Context.MODE_PRIVATE).getString("", ""));
        // Settings is reopened in the same app run to check that it shows the new language's name.
        openSettings();
        assertEquals("Hindi", text(R.id.fragment_setting_textview_current_language));
    }

    /** Starts the app for the shop's user or a guest and opens settings from the side menu. */
    private void openSettings(boolean signedIn) throws Exception {
        // A fresh app is started on every call, and the settings view is taken from it.
        main = ShopRun.startApp();
        if (signedIn) {
            ShopRun.signIn(main, user);
        }
        openSettings();
    }

    /**
     * The settings view is replaced each time, so later helpers read the latest open screen.
     */
    private void openSettings() throws Exception {
        main.findViewById(R.id.fragment_menu_linear_settings).performClick();
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentSettings
                && ShopRun.shown(main).getView() != null));
        settings = ShopRun.shown(main).getView();
    }

    private void savePassword(String old, String fresh, String confirm) {
        ((EditText) settings.findViewById(R.id.fragment_setting_edittext_old_password)).setText(old);
        ((EditText) settings.findViewById(R.id.fragment_setting_edittext_new_password)).setText(fresh);
        ((EditText) settings.findViewById(R.id.fragment_setting_edittext_confirm_password)).setText(confirm);
        // The save is clicked only after all three fields are set, so each check sees the whole
        // form.
        settings.findViewById(R.id.fragment_setting_textview_save).performClick();
    }

    private void assertToast(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private String pushSetting() {
        // An empty string means nothing has been stored for push yet, which no test here expects
        // once the toggle is clicked.
        return main.getSharedPreferences(Tags.TAG_SHARED_PREFERENCE_PUSH_NOTIFICATION, Context.MODE_PRIVATE)
                .getString(Tags.PUSH_NOTIFICATION_KEY, "");
    }
}
