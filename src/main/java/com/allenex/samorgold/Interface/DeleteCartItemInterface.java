/*
 * Callback that reports whether removing a cart item succeeded.
 */
package com.allenex.samorgold.Interface;

public interface DeleteCartItemInterface {
    void OnRemoveFromCartSuccess(Boolean is_Success);
}
