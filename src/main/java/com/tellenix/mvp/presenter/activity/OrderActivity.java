/*
 * Opened by start with the door bell as a serializable extra keyed by its class's simple name; it
 * shows the product name and formatted price, and on pay shows the unpaid message, reports
 * RESULT_CANCELED and closes.
 */
package com.tellenix.mvp.presenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.OrderDoorBell;
import com.tellenix.util.ToastUtil;

/**
 * The order screen for a course: shows what is bought and its price. Payment is not rebuilt: paying
 * answers unpaid and the screen closes without an order.
 */
public class OrderActivity extends AppCompatActivity {

    public static void start(Context context, OrderDoorBell doorBell) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(OrderDoorBell.class.getSimpleName(), doorBell);
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        OrderDoorBell doorBell = (OrderDoorBell) getIntent().getSerializableExtra(OrderDoorBell.class.getSimpleName());
        // Without a door bell the screen closes at once; the return stops the code below from
        // reading the missing door bell.
        if (doorBell == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_order_name)).setText(doorBell.getProductName());
        ((TextView) findViewById(R.id.tv_order_price)).setText(getString(R.string.order_price, doorBell.getPrice()));
        findViewById(R.id.btn_order_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(getString(R.string.order_unpaid), 0);
                // The caller's result is always canceled, so no order is reported back.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
