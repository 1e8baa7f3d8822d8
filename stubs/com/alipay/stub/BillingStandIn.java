/*
 * Stand-in for the payment SDK that AliPayActivity hands its order to. It makes no payment and
 * has no payment logic: every order is answered unpaid. Only a test's own call to setPaidForTest
 * may switch the answer to paid; no app code calls it.
 */
package com.alipay.stub;

public final class BillingStandIn {

	private static boolean paid = false;

	private BillingStandIn() {
	}

	/** For tests only: the answer that pay() gives from now on. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/**
	 * Hands over an order.
	 * @return whether the order was paid: false unless a test said otherwise
	 */
	public static boolean pay(String orderId, double amount) {
		return paid;
	}
}
