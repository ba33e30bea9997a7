package lib.zte.homecare.utils;

import java.util.List;
import java.util.Random;

/**
 * random util
 */
public class Randoms {

    private static final Random RANDOM = new Random((int) (System.nanoTime() % (Integer.MAX_VALUE)));

    private Randoms() {
    }

    /**
     * return a rand int value
     */
    public static int randInt() {
        return Utils.getIntRan(RANDOM);
    }


    /**
     * return the ints in [start, end) in random order
     */
    public static int[] randIntArray(int start, int end) {

        if (end <= start) {
            return new int[0];
        }
        List<Integer> ints = Lists.newArrayList();
        for (int i = start; i < end; i++) {
            ints.add(i);
        }
        int size = ints.size();
        int[] result = new int[size];
        int indexRand;
        for (int i = 0; i < size; i++) {
            indexRand = randInt(ints.size());
            result[i] = ints.get(indexRand);
            ints.remove(indexRand);
        }
        return result;
    }


    /**
     * return randInt() modulo n, or 0 if n is not positive
     */
    public static int randInt(int n) {
        return n > 0 ? (randInt() % n) : 0;
    }


    /**
     * return the ints in [0, n) in random order
     */
    public static int[] randIntArray(int n) {
        return randIntArray(0, n);
    }
}
