/*
 * Value object holding a client's serial string. Equality and hash use only that string, and it
 * crosses process boundaries as a Parcelable that writes and reads that single string.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Arrays;

/**
 * IPC客户端的唯一标识
 */
public final class SkcSerial implements Parcelable {

    private String serial;

    public SkcSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SkcSerial that = (SkcSerial) o;

        // ObjectUtils.equals treats two null serials as equal, so instances with a null serial
        // match each other.
        return ObjectUtils.equals(serial, that.serial);
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, which stays consistent with equals; a null serial hashes
        // without throwing.
        return Arrays.hashCode(new Object[]{serial});
    }

    @Override
    public String toString() {
        return "SkcSerial{" + serial + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the serial, and the Parcel constructor reads it back; any added field must
        // be written and read in the same order.
        dest.writeString(this.serial);
    }

    public SkcSerial(Parcel in) {
        this.serial = in.readString();
    }

    public static final Parcelable.Creator<SkcSerial> CREATOR = new Parcelable.Creator<SkcSerial>() {
        @Override
        public SkcSerial createFromParcel(Parcel source) {
            return new SkcSerial(source);
        }

        @Override
        public SkcSerial[] newArray(int size) {
            return new SkcSerial[size];
        }
    };
}
