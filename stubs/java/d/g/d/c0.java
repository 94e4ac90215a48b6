// Stand-in for the IronSource SDK's banner size (obfuscated as d.g.d.c0).
package d.g.d;

public class c0 {
    /** The standard banner. */
    public static final c0 d = new c0();

    private c0() {
    }
}
