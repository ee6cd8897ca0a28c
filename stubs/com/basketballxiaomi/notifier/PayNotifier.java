/*
 * Stand-in for the channel SDK's payment answer.
 */
package com.basketballxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String productCode, String extrasParams);

    void onCancel(String orderID);

    void onFailed(String orderID, String productCode, String extrasParams);
}
