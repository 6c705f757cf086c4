/*
 * Callback that receives the raw JSON response of an export call.
 */
package com.allenex.samorgold.Interface;

import org.json.JSONObject;

public interface ExportDataInterface {
    public void OnExportDataSuccess(JSONObject response);
}
