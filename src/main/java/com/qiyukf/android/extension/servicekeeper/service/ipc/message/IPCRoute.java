/*
 * Holds the routing details of one IPC call: the sending client's SkcSerial and two optional
 * Bundles, one for call parameters and one for values returned. The no-argument constructor leaves
 * all three fields null. The three fields are parceled in a fixed order that the Parcel
 * constructor mirrors, and CREATOR delegates to that constructor.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import annotation.Nullable;

/**
 * IPC调用一个链路
 */
public class IPCRoute implements Parcelable {

    /**
     * 发送者SKC信息
     */
    private SkcSerial fromSkcSerial;

    /**
     * IPC调用时候的参数
     */
    @Nullable
    private Bundle paramExtra;

    /**
     * IPC调用时候的一些结果返回参数
     */
    @Nullable
    private Bundle receiveExtra;

    public IPCRoute() {}

    @Nullable
    public Bundle getParamExtra() {
        return paramExtra;
    }

    public SkcSerial getFromSkcSerial() {
        return fromSkcSerial;
    }

    public void setFromSkcSerial(SkcSerial fromSkcSerial) {
        this.fromSkcSerial = fromSkcSerial;
    }

    @Override
    public String toString() {
        return "IPCRoute{" +
                "fromSKCSerial=" + fromSkcSerial +
                ", paramExtra=" + paramExtra +
                ", receiveExtra=" + receiveExtra +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is serial, then parameters, then results. writeBundle records a null bundle as
        // null and readBundle returns null for it, so both optional extras keep their positions.
        dest.writeParcelable(this.fromSkcSerial, flags);
        dest.writeBundle(this.paramExtra);
        dest.writeBundle(this.receiveExtra);
    }

    public IPCRoute(Parcel in) {
        this.fromSkcSerial = in.readParcelable(SkcSerial.class.getClassLoader());
        this.paramExtra = in.readBundle();
        this.receiveExtra = in.readBundle();
    }

    public static final Parcelable.Creator<IPCRoute> CREATOR = new Parcelable.Creator<IPCRoute>() {
        @Override
        public IPCRoute createFromParcel(Parcel source) {
            return new IPCRoute(source);
        }

        @Override
        public IPCRoute[] newArray(int size) {
            return new IPCRoute[size];
        }
    };
}
