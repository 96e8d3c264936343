/* Stand-in for the Stripe Android SDK (stripe-android): the FPX bank picker; a tap on a bank (view id fpx_<bank code>) returns an FPX payment method for it. */
package com.stripe.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.stripe.android.model.PaymentMethod;

import java.security.SecureRandom;

public class AddPaymentMethodActivity extends Activity {

    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type but FPX, card included, closes the screen at once with no result set, so the
        // caller gets a cancel; the SDK's screen shows a card form instead.
        if (!PaymentMethod.Type.Fpx.code.equals(getIntent().getStringExtra("payment_method_type"))) {
            finish();
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Select your bank");
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        list.addView(title);
        for (final FpxBank bank : FpxBank.values()) {
            TextView row = new TextView(this);
            int id = getResources().getIdentifier("fpx_" + bank.getCode(), "id", getPackageName());
            row.setId(id != 0 ? id : View.generateViewId());
            row.setText(bank.getDisplayName());
            row.setTextSize(16);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(bank);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /**
     * No payment method is created at Stripe: the id is pm_ plus 24 random characters, and the
     * holder type is always individual.
     */
    private void pick(FpxBank bank) {
        SecureRandom random = new SecureRandom();
        StringBuilder id = new StringBuilder("pm_");
        for (int i = 0; i < 24; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        PaymentMethod paymentMethod = new PaymentMethod.Builder()
                .setId(id.toString())
                .setType(PaymentMethod.Type.Fpx)
                .setFpx(new PaymentMethod.Fpx(bank.getCode(), "individual"))
                .build();
        setResult(RESULT_OK, new Intent().putExtras(new AddPaymentMethodActivityStarter.Result.Success(paymentMethod).toBundle()));
        finish();
    }
}
