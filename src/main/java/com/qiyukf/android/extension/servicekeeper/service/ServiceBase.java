/*
 * Base service that stores its unique id, records attach state through the final onAttach and
 * onDetach hooks a keeper calls, and defines equality by exact class plus id.
 */
package com.qiyukf.android.extension.servicekeeper.service;

import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Arrays;

import annotation.NonNull;

public abstract class ServiceBase<ServiceUniqueId extends UniqueIdentity>
        implements ServiceContract<ServiceUniqueId> {

    protected ServiceUniqueId uniqueId;

    private boolean attached;

    public ServiceBase(@NonNull ServiceUniqueId uniqueId) {
        // The id goes through ObjectUtils.requireNonNull before it is stored, since equals calls
        // uniqueId.equals on it.
        ObjectUtils.requireNonNull(uniqueId);
        this.uniqueId = uniqueId;
    }

    @Override
    public final void onAttach() {
        attached = true;
    }

    @Override
    public final void onDetach() {
        attached = false;
    }

    @NonNull
    @Override
    public final ServiceUniqueId getUniqueId() {
        return uniqueId;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match, so two different subclasses with equal ids are never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ServiceBase that = (ServiceBase) obj;

        return uniqueId.equals(that.uniqueId);
    }

    @Override
    public int hashCode() {
        // Same as 31 + uniqueId.hashCode(), consistent with equals comparing only the id.
        return Arrays.hashCode(new Object[] {uniqueId});
    }

}
