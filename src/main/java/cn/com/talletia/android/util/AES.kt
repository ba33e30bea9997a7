/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 with no line wraps. The constructor derives a 16-byte key and IV from
 * strings and builds one encrypting and one decrypting cipher. encrypt and decrypt then reuse
 * those ciphers on every call, and each call starts again from the same IV, so equal plaintexts
 * give equal ciphertexts.
 */
package cn.com.talletia.android.util

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AES(initPass: String, vector: String = "") {


    companion object {
        const val AESENCRYPT = "AES/CBC/PKCS5Padding";
        const val CODE_FORMAT = "utf-8";
        var ENCRYPTION = "AES";
    }

    var encryptCipher : Cipher? = null;
    var decryptCipher : Cipher? = null;

    var secretKey :SecretKey? = null;
    var ivSpec : IvParameterSpec? = null;

    /**
     * The fields are nulled before each init call because init builds ciphers only while one of
     * them is null. The default setup is therefore thrown away and replaced by the one built from
     * initPass and vector.
     */
    init {
        encryptCipher = null;
        decryptCipher = null;
        secretKey = null;
        ivSpec = null;
        initDefault();
        encryptCipher = null;
        decryptCipher = null;
        secretKey = null;
        ivSpec = null;
        init(initPass, vector);
    }


    @Throws(Exception::class)
    fun initDefault() {
        init("YOUR_DEFAULT_AES_KEY", "");
    }


    @Throws(Exception::class)
    fun init(initPass: String, vector: String) {
        // Once both ciphers exist, further calls do nothing, even if they pass a different key.
        if ((encryptCipher == null) || (decryptCipher == null)) {
            encryptCipher = Cipher.getInstance(AESENCRYPT);
            decryptCipher = Cipher.getInstance(AESENCRYPT);

            // The key is always 16 bytes: the UTF-8 bytes of the password, cut at 16 or padded
            // with zeros. For example, "abc" gives 3 bytes followed by 13 zeros.
            var keyword = ByteArray(16);
            var userPwd = initPass.toByteArray(charset = Charset.forName("utf-8"));
            var min = userPwd.size;
            if (min > keyword.size) {
                min = keyword.size;
            }
            System.arraycopy(userPwd, 0, keyword, 0, min);
            secretKey = SecretKeySpec(keyword, ENCRYPTION);

            // With no vector, the IV reuses the same 16 key bytes.
            if (vector.isNullOrEmpty()){
                ivSpec = IvParameterSpec(keyword/*取默认值作为偏移向量*/)
            } else {
                // A given vector is cut or zero-padded to 16 bytes in the same way as the key.
                var vecKeyword = ByteArray(16);
                var userVect = vector.toByteArray(charset = Charset.forName("utf-8"));
                var min = userVect.size;
                if (min > keyword.size) {
                    min = keyword.size;
                }
                System.arraycopy(userVect, 0, vecKeyword, 0, min);
                ivSpec = IvParameterSpec(vecKeyword);
            }

            encryptCipher?.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            decryptCipher?.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        }
    }

    @Throws(Exception::class)
    fun decrypt(encryptString: String): String? {
        if (decryptCipher != null) {
            val buf: ByteArray = decryptCipher!!.doFinal(Base64.decode(encryptString, Base64.NO_WRAP));
            return (buf.toString(charset = Charsets.UTF_8));
        }
        return null;
    }


    @Throws(Exception::class)
    fun encrypt(plainText: String): String? {
        if (encryptCipher != null) {
            val bytes:ByteArray = plainText.toByteArray(charset = Charset.forName("utf-8"));
            return (Base64.encodeToString(encryptCipher!!.doFinal(bytes), Base64.NO_WRAP));
        }
        return null;
    }
}
