/*
 * Callback that reports whether a cart check succeeded.
 */
package com.allenex.samorgold.Interface;

public interface CheckCartInterface {
    void onSuccess(Boolean isSuccess);
}
