// Stand-in for the Tencent AV SDK (iLive era), com.tencent.av.utils.ArrayUtils.
package com.tencent.av.utils;

public class ArrayUtils {

    /**
     * The index of the first element equal to value (null matches null), or -1.
     */
    public static int indexOf(Object[] array, Object value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
