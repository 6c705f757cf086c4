/*
 * Callback that reports whether an import call succeeded.
 */
package com.allenex.samorgold.Interface;

public interface ImportdataInterface {
    void ImportdataInterface(Boolean isSuccess);
}
