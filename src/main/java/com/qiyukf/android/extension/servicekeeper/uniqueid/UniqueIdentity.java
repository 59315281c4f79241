/*
 * Identity a service is keyed by; getValue supplies the string that findService and incoming packs
 * match against.
 */
package com.qiyukf.android.extension.servicekeeper.uniqueid;

import com.qiyukf.android.extension.servicekeeper.keeper.ServiceKeeperContract;

import annotation.NonNull;

public interface UniqueIdentity<ServiceKeeper extends ServiceKeeperContract> {

    UniqueIdRegistry getRegistry();

    @NonNull
    String getValue();

}
