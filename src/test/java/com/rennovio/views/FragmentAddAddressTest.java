/*
 * Robolectric tests drive the address form against a local shop server. setUp starts the server
 * and the app, runs the country data service, signs in user 101, opens "My addresses" and waits
 * until the list shows the stored address of Asha Patel. Each test opens the form through openForm
 * and fills fields with ShopRun.type. Country and state are chosen through pickCountry and pick,
 * which work on the latest dialog. A test then either expects a refusal toast through save, or
 * waits for the address list and reads server.store.addresses, which the tests share with the
 * server until tearDown stops it.
 */
package com.rennovio.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.comman.services.webservice.FetchCountryData;
import com.rennovio.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The address form, from the side menu's "My addresses": a new address with the country and
 * state pickers, the form's checks (and a country without a state list, whose state is typed), and
 * a change to an address.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentAddAddressTest {
    private ShopServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        // The country data service is run here, before any form opens; pickCountry itself waits
        // only for the dialog to list a name.
        ShopRun.runStartedService(FetchCountryData.class);
        ShopRun.signIn(main, server.store.user("101"));
        main.findViewById(R.id.fragment_menu_linear_my_address).performClick();
        // Waiting for the row as well as the fragment matters because editChangesAddress later
        // finds its Edit link by the text "Asha Patel".
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentChangeAddress
                && ShopRun.texts(main.findViewById(R.id.fragment_change_address_listview)).contains("Asha Patel")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newAddressWithCountryAndStatePickers() throws Exception {
        openForm(null);
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_first_name, "Ravi");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_last_name, "Shah");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_mobile, "9123456780");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_address_line_one, "7 Hill Street");
        pickCountry("United States");
        // A country with a state list shows the non-typed state field, and that field is clicked
        // to open a picker rather than typed into.
        assertTrue(ShopRun.waitFor(() -> main.findViewById(R.id.fragment_add_address_temp_edittext_state).isShown()));
        main.findViewById(R.id.fragment_add_address_temp_edittext_state).performClick();
        assertEquals(main.getString(R.string.choose_state), dialogText(R.id.dialog_country_title));
        pick("New York");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_city, "Albany");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_zipcode, "12207");
        ShopRun.tap(main, R.id.fragment_add_address_temp_textview_save);

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentChangeAddress
                && ShopRun.texts(main.findViewById(R.id.fragment_change_address_listview)).contains(
                "7 Hill Street, Albany-12207, New York, United States")));
        // The last stored address is read as the new one. The expected text packs user id, first
        // name, last name, country code, state id, state name and default flag, so a new address
        // here is kept with is_default 0.
        Store.Address saved = server.store.addresses.get(server.store.addresses.size() - 1);
        assertEquals("101 Ravi Shah US 4 New York 0", saved.qes_app_user_id + " " + saved.app_user_firstname + " "
                + saved.app_user_lastname + " " + saved.app_user_country_id + " " + saved.app_user_state_id + " "
                + saved.app_user_state_name + " " + saved.is_default);
    }

    @Test
    public void formChecksThenTypedStateOfCountryWithoutStates() throws Exception {
        openForm(null);
        // An empty form must be refused first, before any field-specific message can appear.
        save(R.string.alert_all_mandatory_msg);
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_first_name, "Ravi");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_last_name, "Shah");
        // Ten characters with a space in them still give the mobile message, as do the nine digits
        // that follow; only ten plain digits pass.
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_mobile, "91234 5678");
        save(R.string.invalid_mobile);
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_mobile, "912345678");
        save(R.string.invalid_mobile);
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_mobile, "9123456780");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_address_line_one, "Villa 3, Palm Road");
        // With the mobile now valid, the missing country brings back the general mandatory
        // message.
        save(R.string.alert_all_mandatory_msg);
        pickCountry("India");
        assertTrue(ShopRun.waitFor(() -> main.findViewById(R.id.fragment_add_address_temp_edittext_state).isShown()));
        // India shows the state picker, but no state is chosen yet, so the form still refuses.
        save(R.string.alert_all_mandatory_msg);
        // Switching to a country without a state list swaps the picker for the typed state field.
        pickCountry("United Arab Emirates");
        assertTrue(ShopRun.waitFor(() -> main.findViewById(R.id.fragment_add_address_temp_edittext_state_editable).isShown()));
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_city, "Dubai");
        save(R.string.alert_all_mandatory_msg);
        // The typed state is still empty here, yet a two-digit zipcode gives the zipcode message
        // rather than the mandatory one.
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_zipcode, "00");
        save(R.string.enter_valid_zipcode);
        // The count is taken before the save, so the wait below can see exactly one address added
        // and read it at that index.
        int addresses = server.store.addresses.size();
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_zipcode, "00000");
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_state_editable, "Dubai");
        ShopRun.tap(main, R.id.fragment_add_address_temp_textview_save);

        assertTrue(ShopRun.waitFor(() -> server.store.addresses.size() == addresses + 1));
        Store.Address saved = server.store.addresses.get(addresses);
        // The double space means the state id is kept empty and only the typed state name "Dubai"
        // is saved, next to country code AE.
        assertEquals("AE  Dubai", saved.app_user_country_id + " " + saved.app_user_state_id + " "
                + saved.app_user_state_name);
    }

    @Test
    public void editChangesAddress() throws Exception {
        openForm("Asha Patel");
        // The form opened through Edit is filled from the stored address, state included.
        assertEquals("Gujarat", ((TextView) main.findViewById(R.id.fragment_add_address_temp_edittext_state)).getText()
                .toString());
        ShopRun.type(main, R.id.fragment_add_address_temp_edittext_address_line_one, "14 Lake Road");
        ShopRun.tap(main, R.id.fragment_add_address_temp_textview_save);

        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentChangeAddress
                && ShopRun.texts(main.findViewById(R.id.fragment_change_address_listview)).contains(
                "14 Lake Road, Navrangpura, Ahmedabad-380009, Gujarat, India")));
        // The store still holds one address, so the edit changed it rather than adding another.
        assertEquals(1, server.store.addresses.size());
        Store.Address address = server.store.addresses.get(0);
        // The changed first line is saved and the address keeps is_default 1.
        assertEquals("14 Lake Road 1", address.app_user_address1 + " " + address.is_default);
    }

    /** Opens the form: for a new address (name null) or with Edit on the address of that name. */
    private void openForm(String name) throws Exception {
        // null chooses the list's Add link; any name chooses that row's Edit link instead.
        if (name == null) {
            main.findViewById(R.id.fragment_change_address_textview_add).performClick();
        } else {
            ShopRun.row(main.findViewById(R.id.fragment_change_address_listview), name)
                    .findViewById(R.id.row_change_address_textview_edit).performClick();
        }
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentAddAddress));
    }

    private void pickCountry(String country) throws Exception {
        main.findViewById(R.id.fragment_add_address_temp_textview_country).performClick();
        // Checking the dialog title confirms the country picker opened and not the state picker.
        assertEquals(main.getString(R.string.choose_country), dialogText(R.id.dialog_country_title));
        pick(country);
        // The picker must close before the next field is touched, or later lookups would hit the
        // dialog.
        assertTrue(ShopRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Taps the row of the open picker dialog that shows the name, once the dialog lists it. */
    private void pick(String name) throws Exception {
        // The decor view is taken once; the wait then re-reads its texts until the list arrives,
        // and the row is tapped by its shown text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ShopRun.waitFor(() -> ShopRun.texts(dialog).contains(name)));
        ShopRun.tap(dialog, name);
    }

    private String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Taps Save and expects the form to refuse with the message. */
    private void save(int message) {
        ShopRun.tap(main, R.id.fragment_add_address_temp_textview_save);
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast());
        // A refused save must leave the form on screen, so the next step can keep filling it.
        assertTrue(ShopRun.shown(main) instanceof FragmentAddAddress);
    }
}
