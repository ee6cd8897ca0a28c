/*
 * Stand-in for the channel SDK's billing (no billing here): every order is kept and answered
 * unpaid through the PayNotifier; only test code sets paid.
 */
package com.basketballxiaomi;

import android.app.Activity;

import com.basketballxiaomi.entity.GameRoleInfo;
import com.basketballxiaomi.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static boolean paid = false;
    public OrderInfo order;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        this.order = order;
        Platform.post(() -> {
            if (paid) {
                Platform.getInstance().payNotifier.onSuccess(order.cpOrderID, order.goodsID, order.extrasParams);
            } else {
                Platform.getInstance().payNotifier.onFailed(order.cpOrderID, order.goodsID, order.extrasParams);
            }
        });
    }
}
