/*
 * Test-key twin of UltraFastEncrypt's decryption: the same key padding, cached IV and reused
 * Cipher, except that the IV comes from the native ivTest() rather than iv().
 */
package ultrafast.vpn.net.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UltraFastEncryptTest {
    private SecretKeySpec keySpec;
    IvParameterSpec ivSpec;
    private byte[] keyBytes;
    // Loads the native library that provides ivTest().
    static {
        System.loadLibrary("native-lib");
    }
    public native String ivTest();

    public void setKey(String myKey) throws UnsupportedEncodingException {
        // Short keys are padded with '0'; the key is always exactly 16 bytes.
        keyBytes = (myKey.length() < 16 ? myKey + "0000000000000000" : myKey).getBytes("UTF-8");
        // Example: key "abc" becomes "abc0000000000000", and a 20-character ASCII key keeps its
        // first 16 bytes.
        keyBytes = Arrays.copyOf(keyBytes, 16);

        // The IV is fixed after the first call and must encode to 16 bytes for AES-CBC.
        if (ivSpec == null)
            ivSpec = new IvParameterSpec(ivTest().getBytes("UTF-8"));

        keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    Cipher cipher = null ;
    public String decrypt(String data, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or empty data returns "" before any key or cipher work.
        if (data == null) {
            return "";
        } else if (data.isEmpty()) {
            return "";
        }
        setKey(myKey);
        if (cipher == null)
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // Each call re-initialises the shared Cipher with the current key and the cached IV.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        return new String(cipher.doFinal(Base64.decode(data,Base64.DEFAULT)));
    }
}
