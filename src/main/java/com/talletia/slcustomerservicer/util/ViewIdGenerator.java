/*
 * Builds random identifiers from four characters drawn from digits and lowercase letters followed
 * by a random UUID string, 40 characters in all, e.g. "k3z9" plus a 36-character UUID; main prints
 * 10000 samples.
 */
package com.talletia.slcustomerservicer.util;

import java.util.Random;
import java.util.UUID;

public class ViewIdGenerator {
    public static char[] numbersAndLetters = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
    public static Random randGen = new Random();

    public static String generateViewId() {
        String identifier = randomString(4);
        UUID uuid = UUID.randomUUID();
        identifier = identifier + uuid.toString();
        return identifier;
    }

    public static void main(String[] args) {
        for(int i = 0; i < 10000; i++) {
            System.out.println(generateViewId());
        }
    }

    /**
     * Returns null for lengths below 1; otherwise each character is picked uniformly from the 36
     * in numbersAndLetters using the shared Random.
     */
    public static final String randomString(int length) {
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            randBuffer[i] = numbersAndLetters[randGen.nextInt(numbersAndLetters.length)];
        }
        return new String(randBuffer);
    }
}
