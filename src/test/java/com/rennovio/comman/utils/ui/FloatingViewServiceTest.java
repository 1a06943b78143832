package com.rennovio.comman.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ToggleButton;

import com.rennovio.R;
import com.rennovio.ShopRun;
import com.rennovio.controllers.MainActivity;
import com.rennovio.views.FragmentCart;
import com.rennovio.views.FragmentLoginScreen;
import com.rennovio.views.FragmentSettings;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import shopserver.ShopServer;
import shopserver.Store;

/**
 * The chat toggle in settings starts the chat head (FloatingViewService) for the shop's chat
 * key; a tap on the head opens the live chat (the Zopim stand-in), for a signed-in user with their
 * details and for a guest with the pre-chat form; a drag moves the head; its close button ends it.
 * The cart's head, where the chat isn't open to guests, has MainActivity ask a guest to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {
    private ShopServer server;
    private MainActivity main;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ShopRun.startServer();
        main = ShopRun.startApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatToggleStartsTheHeadWhoseTapOpensTheChatForTheUser() throws Exception {
        Store.User user = server.store.users.get(0);
        ShopRun.signIn(main, user);
        Intent start = switchChatOffAndOn();
        assertEquals("1", start.getStringExtra("startzopim"));
        assertEquals(user.app_user_firstname + " " + user.app_user_lastname, start.getStringExtra("startzopimname"));
        assertEquals(user.app_user_email, start.getStringExtra("startzopimemail"));
        assertEquals(user.app_user_mobileno, start.getStringExtra("startzopimphone"));

        Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 1);
        View head = overlay();
        touch(head, 0, 3);

        assertChatOpened();
    }

    @Test
    public void guestHeadMovesWhenDraggedOpensThePreChatOnATapAndClosesWithItsButton() throws Exception {
        Intent start = switchChatOffAndOn();
        assertEquals("2", start.getStringExtra("startzopim"));
        ServiceController<FloatingViewService> controller =
                Robolectric.buildService(FloatingViewService.class, start).create().startCommand(0, 1);
        View head = overlay();

        touch(head, -40, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-40, ((WindowManager.LayoutParams) head.getLayoutParams()).x);

        touch(head, 2, -4);
        assertChatOpened();

        head.findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(head));
    }

    @Test
    public void cartsHeadAsksAGuestToSignInAndOpensTheChatForAUser() throws Exception {
        ServiceController<FloatingViewService> guestHead = startCartsHead();
        touch(overlay(), 0, 0);
        assertTrue(ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentLoginScreen));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_signup_textview_guest).getVisibility());
        guestHead.destroy();

        ShopRun.signIn(main, server.store.users.get(0));
        startCartsHead();
        touch(overlay(), 0, 0);
        ShopRun.waitFor(() -> true);
        assertEquals(ZopimChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the cart from the toolbar; the shop's chat isn't open to guests, so the cart starts the
     * head that asks who is chatting. Runs that head.
     */
    private ServiceController<FloatingViewService> startCartsHead() throws Exception {
        main.findViewById(R.id.activity_main_imageview_cart).performClick();
        ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentCart);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!FloatingViewService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals("3", started.getStringExtra("startzopim"));
        return Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);
    }

    /**
     * Opens settings from the side menu, where the chat is on for the shop's chat key, switches it
     * off (the head is stopped) and on again; returns the start of the chat head.
     */
    private Intent switchChatOffAndOn() throws Exception {
        main.findViewById(R.id.fragment_menu_linear_settings).performClick();
        ShopRun.waitFor(() -> ShopRun.shown(main) instanceof FragmentSettings && ShopRun.shown(main).getView() != null);
        ToggleButton chat = (ToggleButton) ShopRun.shown(main).getView()
                .findViewById(R.id.fragment_setting_togglebutton_zopimchat);
        assertTrue(chat.isChecked());

        chat.performClick();
        assertEquals("false", main.getSharedPreferences("SHARED_PREFRENCE_ZOPIM_STOP", Context.MODE_PRIVATE)
                .getString("zopim", ""));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        chat.performClick();
        assertEquals("true", main.getSharedPreferences("SHARED_PREFRENCE_ZOPIM_STOP", Context.MODE_PRIVATE)
                .getString("zopim", ""));
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!FloatingViewService.class.getName().equals(started.getComponent().getClassName()));
        assertEquals(server.store.settings.zopimKey, started.getStringExtra("startzopimkey"));
        return started;
    }

    /** The chat head's window. */
    private View overlay() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.getId() == R.id.root_container) {
                return view;
            }
        }
        throw new AssertionError("no chat head shown");
    }

    /** Presses the head, moves the finger by (dx, dy) and lifts it. */
    private static void touch(View head, int dx, int dy) {
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private void assertChatOpened() {
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ZopimChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
