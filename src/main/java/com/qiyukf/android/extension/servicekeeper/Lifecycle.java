/*
 * Two-step lifecycle: init sets a component up, clear tears it down.
 */
package com.qiyukf.android.extension.servicekeeper;

public interface Lifecycle {

    void init();

    void clear();
}
