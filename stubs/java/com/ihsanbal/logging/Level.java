// Stand-in for the LoggingInterceptor library's (com.ihsanbal.logging) level.
package com.ihsanbal.logging;

public enum Level {
    /** Logs the request line and the response line. */
    BASIC
}
