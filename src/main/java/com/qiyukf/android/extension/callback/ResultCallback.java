/*
 * Callback that receives one result of type T.
 */
package com.qiyukf.android.extension.callback;

public interface ResultCallback<T> {

    void onResult(T result);
}
