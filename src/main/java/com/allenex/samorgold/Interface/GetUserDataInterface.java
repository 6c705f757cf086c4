/*
 * Callback that receives the loaded list of user data records.
 */
package com.allenex.samorgold.Interface;

import com.allenex.samorgold.model.App_User_Data;

import java.util.ArrayList;

public interface GetUserDataInterface {
    void GetUserDataSuccess(ArrayList<App_User_Data> list);
}
