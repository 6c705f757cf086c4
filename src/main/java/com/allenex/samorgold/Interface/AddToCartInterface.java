/*
 * Callback that reports whether an add-to-cart call succeeded.
 */
package com.allenex.samorgold.Interface;

public interface AddToCartInterface {
    void OnAddToCartSuccess(Boolean isSuccess);
}
