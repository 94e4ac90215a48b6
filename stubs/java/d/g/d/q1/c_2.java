// Stand-in for the IronSource SDK's error object (obfuscated as d.g.d.q1.c_2): why a load or show
// failed.
package d.g.d.q1;

public class c_2 {
    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorCode=" + code + ", errorMessage=" + message;
    }
}
