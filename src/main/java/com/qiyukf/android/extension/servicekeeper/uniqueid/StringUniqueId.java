/*
 * Unique id holding a string value, generated by IdGenerator when none is given; two ids are equal
 * only when both the exact class and the value match.
 */
package com.qiyukf.android.extension.servicekeeper.uniqueid;

import com.qiyukf.android.extension.servicekeeper.keeper.ServiceKeeperContract;
import com.qiyukf.android.extension.util.IdGenerator;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.util.Arrays;

import annotation.NonNull;

public abstract class StringUniqueId<ServiceKeeper extends ServiceKeeperContract> implements UniqueIdentity<ServiceKeeper> {

    @NonNull
    private String value;
    private int status = UniqueIdStatus.DEFAULT;

    public StringUniqueId() {
        this(IdGenerator.generate());
    }

    public StringUniqueId(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public final String getValue() {
        return value;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class check, so two subclasses with the same value are different map keys.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        StringUniqueId that = (StringUniqueId) obj;

        return ObjectUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Equals 31 + value.hashCode(); for value "a" that is 31 + 97 = 128.
        return Arrays.hashCode(new Object[]{value});
    }

    @NonNull
    @Override
    public String toString() {
        // For value "abc" this gives UniqueId{abc}.
        return "UniqueId{" +
                value +
                '}';
    }

}
