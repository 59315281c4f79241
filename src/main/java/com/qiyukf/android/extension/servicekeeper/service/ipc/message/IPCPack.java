/*
 * Envelope for one IPC message: an optional Parcelable payload plus an IPCRoute that records the
 * sender and any extras. A newly built pack always starts with a fresh, empty route. Packs are
 * flattened content first and route second, and CREATOR rebuilds them through the Parcel
 * constructor in the same order.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import android.os.Parcel;
import android.os.Parcelable;

import annotation.NonNull;
import annotation.Nullable;

/**
 * IPC数据封装
 */
public class IPCPack<Content extends Parcelable> implements Parcelable {
    /**
     * IPC的内容主体
     */
    @Nullable
    private Content content;

    /**
     * IPC调用链路
     */
    @NonNull
    private IPCRoute ipcRoute;

    public IPCPack(@Nullable Content content) {
        this.content = content;
        // Creating the route here means getIpcRoute never returns null for a pack built locally;
        // sender details are then set on this route through its setter.
        ipcRoute = new IPCRoute();
    }

    @Nullable
    public Content getContent() {
        return content;
    }

    @NonNull
    public IPCRoute getIpcRoute() {
        return ipcRoute;
    }

    @Override
    public String toString() {
        return "IPCPack{" +
                "content=" + content +
                ", ipcRoute=" + ipcRoute +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Content is written before the route, and the Parcel constructor reads them back in that
        // order. A null content is written as a null parcelable and reads back as null.
        dest.writeParcelable(this.content, flags);
        dest.writeParcelable(this.ipcRoute, flags);
    }

    public IPCPack(Parcel in) {
        this.content = in.readParcelable(IPCPack.class.getClassLoader());
        this.ipcRoute = in.readParcelable(IPCRoute.class.getClassLoader());
    }

    public static final Parcelable.Creator<IPCPack> CREATOR = new Parcelable.Creator<IPCPack>() {
        @Override
        public IPCPack createFromParcel(Parcel source) {
            return new IPCPack(source);
        }

        @Override
        public IPCPack[] newArray(int size) {
            return new IPCPack[size];
        }
    };
}
