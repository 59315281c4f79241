/*
 * Checked exception for IPC failures, with no message or fields of its own.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.exception;

public class IpcException extends Exception {
}
