package com.talletia.smarthome.router.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Wi-Fi password strength rule: length 8 at least, then how many kinds of characters. */
public class SLRouterUtilsTest {

    @Test
    public void strengthCountsKindsOfCharactersFromEightOn() {
        assertEquals(0, SLRouterUtils.checkPasswordStrength("Ab1!"));
        assertEquals(0, SLRouterUtils.checkPasswordStrength("abcdefgh"));
        assertEquals(1, SLRouterUtils.checkPasswordStrength("abcd1234"));
        assertEquals(2, SLRouterUtils.checkPasswordStrength("Abcd1234"));
        assertEquals(2, SLRouterUtils.checkPasswordStrength("abcd_123"));
    }
}
