package ultrafast.vpn.net.util;

/**
 * Password transform sent on sign-up and sign-in; both use encrypt, so one password gives one
 * value.
 */
public class CryptoUtils {

    /**
     * The SHA-256 hex digest of the text.
     */
    public static String encrypt(String text) {
        return UltraFastEncrypt.sha256Hex(text);
    }
}
