/*
 * Shows a draggable overlay view above other apps and uses a tap on it to open a chat screen or
 * send a broadcast. onCreate inflates the layout, adds it to the WindowManager, and wires the
 * buttons and one touch listener. onStartCommand copies the chat flag, visitor details and key
 * from each start intent into fields that the tap handler reads later. A drag moves the window by
 * changing the shared LayoutParams, while a short tap in the collapsed state picks one of three
 * paths by the flag. onDestroy removes the overlay and disables the chat widget service.
 */
package com.rennovio.comman.utils.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rennovio.R;
import com.rennovio.comman.utils.Utility;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;
import com.zopim.android.sdk.widget.ChatWidgetService;

/**
 * A started service only: onBind gives no binder, so callers use startService with extras and stop
 * it through stopSelf from the overlay buttons.
 */
public class FloatingViewService extends Service{

    private WindowManager mWindowManager;
    private View mFloatingView;
    ImageView closeInnerButton;
    /**
     * Start as empty strings so the tap handler has values to compare before any start intent
     * arrives; onStartCommand overwrites them with the intent's extras.
     */
    String zopimFlag="",visitorName="",visitorEmail="",visitorPhone="",zopimKey="";


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        // TYPE_PHONE places the view in an overlay window above other apps, and FLAG_NOT_FOCUSABLE
        // lets key input keep going to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // Anchors the window to the left edge, centred vertically; params.x and params.y are then
        // offsets from that anchor, and the drag code changes them.
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view must be attached here before the drag code calls updateViewLayout or onDestroy
        // calls removeView on it.
        mWindowManager.addView(mFloatingView, params);
        final View collapseView = mFloatingView.findViewById(R.id.collapse_view);
        final View expandedContainer = mFloatingView.findViewById(R.id.expanded_container);
        ImageView closeButton = mFloatingView.findViewById(R.id.close_btn);
        ImageView playButton = mFloatingView.findViewById(R.id.play_btn);
        ImageView cancleButton = mFloatingView.findViewById(R.id.close_btn);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                stopSelf();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                stopSelf();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                stopSelf();
            }
        });

        // Returns the overlay to its collapsed state; isViewCollapsed reads collapse_view's
        // visibility, so this is what lets a tap act again.
        closeInnerButton = mFloatingView.findViewById(R.id.close_inner_button);
        closeInnerButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                collapseView.setVisibility(View.VISIBLE);
                expandedContainer.setVisibility(View.GONE);
                closeInnerButton.setVisibility(View.GONE);
            }
        });
        // One listener handles both dragging and tapping, and keeps the press position in its
        // fields between the events of one gesture.
        mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Saves the window position and the raw screen touch point at press time;
                        // raw coordinates are needed because the view itself moves while being
                        // dragged.
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);
                        // A release less than 10 px from the press in both directions counts as a
                        // tap; a longer move was a drag.
                        if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                            // Taps act only while collapsed. Example: press at (100,200) and
                            // release at (105,204) gives diffs 5 and 4, both under 10, so this
                            // branch runs.
                            if (isViewCollapsed()) {
                                // The flag picks the path: "2" opens the chat screen behind a
                                // pre-chat form with required name, email and phone; "1" sets
                                // visitor info from the start intent and opens it directly; any
                                // other value sends a broadcast.
                                if(zopimFlag.equalsIgnoreCase("2")){
                                    Utility.debugger("jvs in if...");
                                    PreChatForm preChatForm = new PreChatForm.Builder()
                                            .name(PreChatForm.Field.REQUIRED_EDITABLE)
                                            .email(PreChatForm.Field.REQUIRED_EDITABLE)
                                            .phoneNumber(PreChatForm.Field.REQUIRED_EDITABLE)
                                            .message(PreChatForm.Field.OPTIONAL)
                                            .build();
                                    // The SDK is initialised with the key from the start intent
                                    // and with the form before the activity starts.
                                    ZopimChat.init(zopimKey)
                                            .preChatForm(preChatForm)
                                            .build();
                                    Intent service = new Intent(FloatingViewService.this.getApplicationContext(), ZopimChatActivity.class);
                                    // FLAG_ACTIVITY_NEW_TASK is needed because a service context
                                    // has no task to start an activity into.
                                    service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(service);
                                }else if(zopimFlag.equalsIgnoreCase("1")){
                                    Utility.debugger("jvs in else if ...");
                                    // Visitor info is set before init so the chat opens with name,
                                    // email and phone already filled from the start intent.
                                    ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                                            .name(visitorName)
                                            .email(visitorEmail)
                                            .phoneNumber(visitorPhone)
                                            .build());
                                    ZopimChat.init(zopimKey);
                                    Intent service = new Intent(FloatingViewService.this.getApplicationContext(), ZopimChatActivity.class);
                                    service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(service);
                                }
                                else{
                                    Utility.debugger("jvs in else...");
                                    // An implicit broadcast with a custom action and a zopimlogin
                                    // extra; a receiver registered for that action decides what
                                    // happens next.
                                    Intent in = new Intent();
                                    in.putExtra("zopimlogin","zopimlogin");
                                    in.setAction("com.tutorialspoint.CUSTOM_INTENT");
                                    sendBroadcast(in);
                                }
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New position is the press-time position plus the finger's total travel;
                        // e.g. params.x 0 at press, raw x 50 then 80, gives params.x 30, applied
                        // at once by updateViewLayout.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; the fields then keep their earlier values.
        if (intent != null)
        {
            zopimFlag= intent.getStringExtra("startzopim");
            visitorName= intent.getStringExtra("startzopimname");
            visitorEmail= intent.getStringExtra("startzopimemail");
            visitorPhone= intent.getStringExtra("startzopimphone");
            zopimKey= intent.getStringExtra("startzopimkey");
            Utility.debugger("jvs flagVal..."+zopimFlag);
            Utility.debugger("jvs flagValName..."+visitorName);
            Utility.debugger("jvs flagValEmail..."+visitorEmail);
            Utility.debugger("jvs flagValPhone..."+visitorPhone);
            Utility.debugger("jvs flagZopimKey..."+zopimKey);
        }
        else
        {
            Utility.debugger("jvs flagVa555...");
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private boolean isViewCollapsed() {
        // A null view counts as collapsed.
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the view here takes the overlay off screen when any button's stopSelf ends the
        // service.
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
        ChatWidgetService.disable();
    }
}
