/*
 * Stand-in for the channel SDK's callback of Extend's functions.
 */
package com.basketballxiaomi;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
