package com.rennovio.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovio.R;
import com.rennovio.comman.utils.Tags;
import com.rennovio.controllers.MainActivity;

/**
 * Stand-in for the online payment gateway's page. The gateway is an outside billing service that
 * is not reachable here, so this page names the order and the payment method and answers that the
 * payment was not made: it goes on to the order result (FragmentConfirmOrder) with the failure
 * title and message. The order stays unpaid on the server and the cart is kept.
 */
public class FragmentPaymentWebview extends CartFragments {

    private MainActivity mainActivity;
    private String orderNumber = "";
    private String paymentMethod = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderNumber = arguments.getString(Tags.FINAL_ORDER_NUMBER, "");
            paymentMethod = arguments.getString(Tags.PAYMENT_METHOD, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(mainActivity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        page.setPadding(padding, padding, padding, padding);
        page.setBackgroundColor(getResources().getColor(R.color.white));

        TextView title = new TextView(mainActivity);
        title.setText(getString(R.string.payment_gateway_title));
        title.setTextSize(20f);
        title.setTextColor(getResources().getColor(R.color.text_dark));
        title.setGravity(Gravity.CENTER);
        page.addView(title);

        TextView message = new TextView(mainActivity);
        message.setText(getString(R.string.payment_gateway_msg, "#" + orderNumber, paymentMethod));
        message.setTextSize(15f);
        message.setTextColor(getResources().getColor(R.color.text_grey));
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding / 2, 0, 0);
        page.addView(message);
        return page;
    }

    @Override
    public void doWork() {
        if (mainActivity.mRelativeLayoutOptions != null) {
            mainActivity.mRelativeLayoutOptions.setVisibility(View.INVISIBLE);
        }
        // The gateway answers "not paid". The result screen is opened from the main looper's next
        // pass, outside the fragment transaction that showed this page.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isAdded()) {
                    showUnpaidResult();
                }
            }
        };
        handler.sendEmptyMessage(1);
    }

    private void showUnpaidResult() {
        FragmentConfirmOrder fragmentConfirmOrder = new FragmentConfirmOrder();
        Bundle bundle = new Bundle();
        bundle.putString(Tags.FINAL_ORDER_ID, orderNumber);
        bundle.putString("final_order_status_title", getString(R.string.payment_failed_title));
        bundle.putString("final_order_status_msg", getString(R.string.payment_failed_msg));
        bundle.putBoolean("final_order_status_code", false);
        fragmentConfirmOrder.setArguments(bundle);
        mainActivity.addFragment(fragmentConfirmOrder, false, FragmentTransaction.TRANSIT_FRAGMENT_OPEN,
                fragmentConfirmOrder.getClass().getName());
    }
}
