/*
 * Callback that reports whether a user data call succeeded.
 */
package com.allenex.samorgold.Interface;

public interface UserDataInterface {
    void UserDataSuccess(Boolean isSuccess);
}
