/*
 * Holds registered services in a concurrent map keyed by their unique ids. register inserts
 * atomically and then attaches the service, unregister removes by id and detaches, and findService
 * searches by the id's string value.
 */
package com.qiyukf.android.extension.servicekeeper.keeper;

import com.qiyukf.android.extension.log.IPCLog;
import com.qiyukf.android.extension.servicekeeper.context.KeeperContext;
import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.service.ServiceContract;
import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import annotation.NonNull;
import annotation.Nullable;

public abstract class ServiceKeeper<ServiceUniqueId extends UniqueIdentity, ServiceTick extends ServiceContract>
        implements ServiceKeeperContract<ServiceUniqueId, ServiceTick> {

    protected KeeperContext context;

    protected ConcurrentHashMap<ServiceUniqueId, ServiceTick> services = new ConcurrentHashMap<>();

    @Override
    public void init() {
    }

    @Override
    public final void setContext(@NonNull KeeperContext context) {
        this.context = context;
    }

    @Override
    public final ServiceTick unregister(@NonNull ServiceTick service) {
        ServiceUniqueId key = (ServiceUniqueId) service.getUniqueId();

        // Removal is by id, so the instance detached and returned is whatever was stored under
        // that id, or null if nothing was.
        service = services.remove(key);
        if (service != null) {
            service.onDetach();

            if (IPCLog.isDebugEnabled()) {
                IPCLog.debug("[ServiceKeeper]---> unregister, service uniqueId: " + key
                        + ", service: " + service.getClass().getSimpleName());
            }
        }
        return service;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ServiceTick register(@NonNull ServiceTick service) throws ServiceKeeperException {
        ServiceUniqueId key = (ServiceUniqueId) service.getUniqueId();

        // putIfAbsent checks and inserts in one atomic step, so of two registrations with equal
        // ids only the first is kept and the second throws.
        if (services.putIfAbsent(key, service) != null) {
            throw new ServiceKeeperException("[" + this.getClass().getSimpleName() + "]Error: Duplicate services uniqueId named " + key
                    + " to register !");
        }

        if (IPCLog.isDebugEnabled()) {
            IPCLog.debug("[" + this.getClass().getSimpleName() + "]---> register, service uniqueId: " + key
                    + ", service: " + service.getClass().getSimpleName());
        }

        // Reached only after a successful insert, so a rejected duplicate is never attached.
        service.onAttach();

        return service;
    }

    @Override
    public void clear() {
        // Removes every entry without calling onDetach on any of them.
        services.clear();
    }

    @Nullable
    public final ServiceTick findService(@NonNull String serviceUniqueId) {
        for (Map.Entry<ServiceUniqueId, ServiceTick> entry : services.entrySet()) {
            // Compares string values rather than id objects, so ids of different classes sharing a
            // value can both be registered, and then the map's iteration order decides which one
            // is returned.
            if (ObjectUtils.equals(entry.getKey().getValue(), serviceUniqueId)) {
                return entry.getValue();
            }
        }
        return null;
    }

}
