/*
 * onConnected runs once per connection, so it runs again after each reconnect.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.connection;

/**
 * Hears the IPC client connect to the server.
 */
public interface IpcConnectionListener {

    void onConnected();
}
