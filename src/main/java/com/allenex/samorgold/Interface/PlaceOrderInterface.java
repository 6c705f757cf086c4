/*
 * Callback that reports whether placing an order succeeded.
 */
package com.allenex.samorgold.Interface;

public interface PlaceOrderInterface {
    void PlaceOrderSuccess(Boolean isSuccess);
}
