/*
 * Shows a payment page for the WaAlipayDto passed under the Intent extra "WaAlipayDto": the order
 * id, the price (editable only when allowed), an optional discount and the amount to pay.
 * getFinalPrice turns the price field's text into that amount. The text watcher and the pay button
 * both call it, so the amount on screen and the amount paid come from the same reading of the
 * field.
 */
package com.norvevik.webapp.alipay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.stub.BillingStandIn;
import com.norvevik.webapp.app.activity.BaseActivity;
import com.norvevik.webapp.dto.WaAlipayDto;
import com.norvevik.webapp.frame.R;
import com.norvevik.webapp.util.DialogUtil;

import java.util.Locale;

/**
 * 支付界面：显示订单号、价格、折扣和实付金额，点击支付后交给支付服务
 */
public class AliPayActivity extends BaseActivity {

	private WaAlipayDto dto;

	private EditText tvProductPrice;
	private TextView tvFinalPrice;
	private TextView tvDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		// The extra must be present, because every line below reads dto's fields.
		dto = (WaAlipayDto) getIntent().getSerializableExtra("WaAlipayDto");

		TextView tvProductSubject = (TextView) findViewById(R.id.tv_product_subject);
		tvProductPrice = (EditText) findViewById(R.id.tv_product_price);
		tvFinalPrice = (TextView) findViewById(R.id.tv_final_price);
		tvDetail = (TextView) findViewById(R.id.tv_detail);
		Button pay = (Button) findViewById(R.id.pay);

		tvProductSubject.setText(dto.uuid);
		tvProductPrice.setText(formatPrice(dto.price));
		// The price can be changed only when the page allows it.
		tvProductPrice.setEnabled(dto.isCanInputPrice);
		if (dto.isCanDiscount) {
			findViewById(R.id.ll_discount).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_discount)).setText(String.valueOf(dto.discount));
		} else {
			findViewById(R.id.ll_discount).setVisibility(View.GONE);
		}
		tvProductPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit. An empty entry or a half-typed one such as "." fails to
				// parse, counts as 0 and shows 0.00.
				tvFinalPrice.setText(formatPrice(getFinalPrice()));
			}
		});
		// The watcher was added after the first setText, so that text raised no event; this line
		// fills in the amount for the starting price.
		tvFinalPrice.setText(formatPrice(getFinalPrice()));

		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amount is read again from the field at click time, so it matches the current
				// text.
				boolean paid = BillingStandIn.pay(dto.uuid, getFinalPrice());
				String msg = paid ? "支付成功" : "未支付";
				tvDetail.setText(msg);
				DialogUtil.showToastShort(context, msg);
			}
		});
	}

	/**
	 * 实付金额：价格乘以折扣（可打折时），价格无法识别时为0
	 */
	private double getFinalPrice() {
		double price;
		try {
			price = Double.parseDouble(tvProductPrice.getText().toString().trim());
		} catch (NumberFormatException e) {
			price = 0;
		}
		if (dto.isCanDiscount) {
			// Example: a price of 100 and a discount of 0.8 give 80.0, shown as 80.00.
			return price * dto.discount;
		}
		return price;
	}

	private static String formatPrice(double price) {
		// Locale.US keeps a dot as the decimal separator, which Double.parseDouble in
		// getFinalPrice needs; a comma from another locale would make the written price read back
		// as 0.
		return String.format(Locale.US, "%.2f", price);
	}
}
