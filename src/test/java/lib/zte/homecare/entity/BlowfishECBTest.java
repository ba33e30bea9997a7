package lib.zte.homecare.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlowfishECBTest {

    /** Usernames are sent and used in file names encrypted as hex, and decrypt back under the same key only. */
    @Test
    public void usernameEncryptsToHexAndBack() {
        BlowfishECB cipher = new BlowfishECB("k3y-of-test");
        String hex = cipher.encrypt("13800000000");
        assertTrue(hex.matches("[0-9a-f]{32}"));
        assertNotEquals(hex, cipher.encrypt("13800000001"));
        assertEquals("13800000000", cipher.decrypt(hex));
        assertEquals(hex, cipher.encryptWithServer("13800000000"));
        assertNotEquals("13800000000", new BlowfishECB("other-key").decrypt(hex));
        assertNull(new BlowfishECB().encrypt("13800000000"));
        assertNull(cipher.decrypt("abc"));
    }
}
