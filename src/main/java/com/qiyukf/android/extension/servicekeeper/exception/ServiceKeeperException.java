/*
 * Checked exception for service keeper failures, carrying only a message.
 */
package com.qiyukf.android.extension.servicekeeper.exception;

public class ServiceKeeperException extends Exception {

    public ServiceKeeperException(String message) {
        super(message);
    }
}
