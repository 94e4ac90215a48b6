// Stand-in for the IronSource SDK's banner listener (obfuscated as d.g.d.t1.b).
package d.g.d.t1;

import d.g.d.q1.c_2;

public interface b {
    /** The banner loaded. */
    void i();

    /** The banner was clicked. */
    void h();

    /** The banner failed to load. */
    void d(c_2 error);
}
