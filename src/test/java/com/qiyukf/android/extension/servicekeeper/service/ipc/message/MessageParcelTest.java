/*
 * Checks that IPCPack and ClientBinderWrapper survive a round trip through an Android Parcel under
 * Robolectric. Each object is written with writeToParcel, the parcel is rewound, and the type's
 * CREATOR rebuilds a new object from it. The pack must keep both its content and the sender set on
 * its route. The wrapper must equal the original and must hold the very same Binder instance,
 * which assertSame checks by identity.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageParcelTest {

    @Test
    public void packsReadBackFromAParcel() {
        SkcSerial sender = new SkcSerial("sender");
        IPCPack<SkcSerial> pack = new IPCPack<>(new SkcSerial("content"));
        pack.getIpcRoute().setFromSkcSerial(sender);

        IPCPack<?> packRead = readBack(pack, IPCPack.CREATOR);
        assertEquals(new SkcSerial("content"), packRead.getContent());
        assertEquals(sender, packRead.getIpcRoute().getFromSkcSerial());

        Binder binder = new Binder();
        ClientBinderWrapper wrapperRead = readBack(new ClientBinderWrapper(sender, binder), ClientBinderWrapper.CREATOR);
        assertEquals(new ClientBinderWrapper(sender, binder), wrapperRead);
        assertSame(binder, wrapperRead.getBinder());
    }

    private static <T> T readBack(Parcelable parcelable, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of what was written, so without this rewind
        // createFromParcel would start reading past the data.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The object has already been read out at this point, so the parcel can go back to
        // Android's pool.
        parcel.recycle();
        return read;
    }
}
