// Stand-in for the logging interceptor library's level (obfuscated as d.f.a.c_2).
package d.f.a;

public enum c_2 {
    /** Logs the request line and the response line. */
    BASIC
}
