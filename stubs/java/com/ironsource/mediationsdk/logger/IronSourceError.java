// Stand-in for the IronSource SDK's error object
// (com.ironsource.mediationsdk.logger.IronSourceError): why a load or show failed.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int code;
    private final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorCode=" + code + ", errorMessage=" + message;
    }
}
