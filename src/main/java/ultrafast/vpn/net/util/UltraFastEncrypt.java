/*
 * Decrypts Base64 AES-CBC text with a key derived from a caller string and an IV from native code,
 * and computes hashes of text or of the app's signing certificates. decrypt calls setKey on every
 * use, which rebuilds the key but keeps the first IV. The Cipher is likewise created once and then
 * reused, so each instance carries mutable state between calls.
 */
package ultrafast.vpn.net.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UltraFastEncrypt {
    private SecretKeySpec keySpec;
    IvParameterSpec ivSpec;
    private byte[] keyBytes;
    // Loads the native library that provides iv().
    static {
        System.loadLibrary("native-lib");
    }
    public native String iv();
    /**
     * Lowercase hex of the SHA-256 of the UTF-8 text, always 64 characters; for example, byte 0x0A
     * becomes "0a" through the padding step.
     */
    public static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                String byteHex = Integer.toHexString(hash[i] & 0xFF);
                // toHexString drops leading zeros, so single-digit values need the '0' prefix to
                // keep two characters per byte.
                if (byteHex.length() == 1) {
                    hex.append('0');
                }
                hex.append(byteHex);
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setKey(String myKey) throws UnsupportedEncodingException {
        // Short keys are padded with '0'; the key is always exactly 16 bytes.
        keyBytes = (myKey.length() < 16 ? myKey + "0000000000000000" : myKey).getBytes("UTF-8");
        // Example: "abc" becomes "abc" plus sixteen zeros, then is cut to "abc0000000000000". A
        // 20-character ASCII key keeps only its first 16 bytes. Length is checked in chars but cut
        // in bytes, so multi-byte characters can be split.
        keyBytes = Arrays.copyOf(keyBytes, 16);

        // The native IV is fetched only on the first call and never changes for this instance. Its
        // UTF-8 bytes must be exactly 16 long, or cipher.init rejects it.
        if (ivSpec == null)
            ivSpec = new IvParameterSpec(iv().getBytes("UTF-8"));

        keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    Cipher cipher = null ;
    public String decrypt(String data, String myKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null and empty input both return an empty string without touching the key or the cipher.
        if (data == null) {
            return "";
        } else if (data.isEmpty()) {
            return "";
        }
        setKey(myKey);
        if (cipher == null)
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // Re-initialising on every call resets the cipher state, so one Cipher can serve
        // sequential calls.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // A wrong key or corrupted data usually surfaces as BadPaddingException; the plaintext is
        // decoded with the platform default charset.
        return new String(cipher.doFinal(Base64.decode(data,Base64.DEFAULT)));
    }

    // Base64 of the Base64-encoded SHA hash of the last signing certificate,
    // or of a fixed fallback value when the hash cannot be computed.
    public static String getSignatureHash(Context context){
        // Fallback returned, after one more Base64 encoding, when the package lookup fails or
        // there are no signatures to hash.
        String b64EncodedSign = "Q6J721G70dTfUTCtQHnsBg";
        byte[] hashBase64 ;
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return Base64.encodeToString(b64EncodedSign.getBytes(), Base64.DEFAULT).replace("\n","");
        }
        try {
            for (Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1, giving a 20-byte digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashBase64 = md.digest();
                // Base64.DEFAULT appends a newline, and it stays inside this value when the value
                // is encoded again at return.
                b64EncodedSign = Base64.encodeToString(hashBase64, Base64.DEFAULT);
            }
        } catch (NoSuchAlgorithmException e) {
            // keep the last value obtained
        }

        // The replace strips newlines from the outer encoding only, not from the inner one.
        return Base64.encodeToString(b64EncodedSign.getBytes(), Base64.DEFAULT).replace("\n","");
    }

}
