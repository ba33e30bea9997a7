package lib.zte.homecare.entity;

import com.talletia.homecare.obfuscated.HexEncoder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in ECB mode (PKCS5 padding) under the key it is made with: text is encrypted to lower-case hex
 * (usernames in queries and file names) and decrypted from it. Without a key, or when the cipher fails, the
 * answer is null.
 */
public class BlowfishECB {
    private final String key;

    public BlowfishECB(String key) {
        this.key = key;
    }

    public BlowfishECB() {
        this(null);
    }

    private byte[] run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
        return cipher.doFinal(input);
    }

    public String encrypt(String text) {
        if (key == null || key.isEmpty() || text == null) {
            return null;
        }
        try {
            return HexEncoder.encode(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The same cipher; the key it is made with is the server's. */
    public String encryptWithServer(String text) {
        return encrypt(text);
    }

    /**
     * The plug-ins' "base" encryption: the same cipher under the key that the nonce and the salt make together (the
     * cipher's own key plays no part); the flag and the version select nothing else here.
     */
    public String encryptBase(String text, String nonce, String salt, boolean flag, String version) {
        return new BlowfishECB((nonce == null ? "" : nonce) + (salt == null ? "" : salt)).encrypt(text);
    }

    public String decrypt(String hex) {
        if (key == null || key.isEmpty() || hex == null || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(run(Cipher.DECRYPT_MODE, bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
