/*
 * Parcelable pair of a client's SkcSerial and its IBinder, passed across processes so that the
 * receiver can reach that client. Identity rests on the serial alone: equals and hashCode ignore
 * the binder, so a wrapper rebuilt from a parcel matches any wrapper with an equal serial.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR routes
 * unparceling through that constructor.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Arrays;

import annotation.NonNull;

/**
 * 对IPC客户端binder的包裹
 */
public final class ClientBinderWrapper implements Parcelable {

    /**
     * 传对应的IPC Client的唯一标识
     */
    private SkcSerial skcSerial;

    /**
     * IPC 客户端的binder对象
     */
    @NonNull
    private IBinder binder;

    public ClientBinderWrapper(SkcSerial skcSerial, @NonNull IBinder binder) {
        this.skcSerial = skcSerial;
        this.binder = binder;
    }

    @NonNull
    public IBinder getBinder() {
        return binder;
    }

    /**
     * Two wrappers with equal serials are equal even when their binders differ, so a set or map
     * holds one entry per client serial.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ClientBinderWrapper that = (ClientBinderWrapper) o;

        return ObjectUtils.equals(skcSerial, that.skcSerial);
    }

    @Override
    public int hashCode() {
        // Hashes only the serial so that the hash stays consistent with equals. A one-element
        // array hashes to 31 plus the serial's hash, or to exactly 31 when the serial is null.
        return Arrays.hashCode(new Object[]{skcSerial});
    }

    @Override
    public String toString() {
        return "ClientBinderWrapper{" +
                "skcSerial=" + skcSerial +
                ", binder=" + binder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the serial first and the binder second. The Parcel constructor reads them in this
        // exact order, so changing the order on either side would misread both fields.
        dest.writeParcelable(this.skcSerial, flags);
        dest.writeStrongBinder(this.binder);
    }

    public ClientBinderWrapper(Parcel in) {
        this.skcSerial = in.readParcelable(SkcSerial.class.getClassLoader());
        this.binder = in.readStrongBinder();
    }

    public static final Parcelable.Creator<ClientBinderWrapper> CREATOR = new Parcelable.Creator<ClientBinderWrapper>() {
        @Override
        public ClientBinderWrapper createFromParcel(Parcel source) {
            return new ClientBinderWrapper(source);
        }

        @Override
        public ClientBinderWrapper[] newArray(int size) {
            return new ClientBinderWrapper[size];
        }
    };
}
