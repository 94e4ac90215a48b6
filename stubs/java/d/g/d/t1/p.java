// Stand-in for the IronSource SDK's interstitial listener (obfuscated as d.g.d.t1.p).
package d.g.d.t1;

import d.g.d.q1.c_2;

public interface p {
    /** Ready to show. */
    void a();

    /** Failed to load. */
    void a(c_2 error);

    /** Closed. */
    void b();

    /** Failed to show. */
    void b(c_2 error);

    /** Clicked. */
    void c();

    /** Opened. */
    void d();

    /** Shown. */
    void e();
}
