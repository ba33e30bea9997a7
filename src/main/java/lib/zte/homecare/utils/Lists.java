package lib.zte.homecare.utils;

import java.util.ArrayList;

/** List helpers of the utils. */
public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
