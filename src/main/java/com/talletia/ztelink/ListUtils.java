package com.talletia.ztelink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List helpers. */
public class ListUtils {

    /** A new modifiable list holding the given items in order. */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
