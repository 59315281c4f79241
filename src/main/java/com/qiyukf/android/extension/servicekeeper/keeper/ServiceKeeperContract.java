/*
 * Contract for a keeper of services keyed by unique ids: it receives a KeeperContext, registers
 * and unregisters services, and gets init and clear through Lifecycle.
 */
package com.qiyukf.android.extension.servicekeeper.keeper;

import com.qiyukf.android.extension.servicekeeper.Lifecycle;
import com.qiyukf.android.extension.servicekeeper.context.KeeperContext;
import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.service.ServiceContract;
import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;

import annotation.NonNull;

public interface ServiceKeeperContract<ServiceUniqueId extends UniqueIdentity, ServiceTick extends ServiceContract>
        extends Lifecycle {

    void setContext(@NonNull KeeperContext context);

    /**
     * ServiceKeeper returns the same service and throws ServiceKeeperException when its id is
     * already taken.
     */
    ServiceTick register(@NonNull ServiceTick service) throws ServiceKeeperException;

    ServiceTick unregister(@NonNull ServiceTick service);

}
