/*
 * Hooks a keeper calls on a service: onAttach after registering it, onDetach after removing it,
 * plus the id it is keyed by.
 */
package com.qiyukf.android.extension.servicekeeper.service;

import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;

import annotation.NonNull;

public interface ServiceContract<ServiceUniqueId extends UniqueIdentity> {

    void onDetach();

    void onAttach();

    @NonNull
    ServiceUniqueId getUniqueId();
}
