/*
 * Counts retry attempts against a maximum that defaults to 5. increment only adds one and never
 * checks maxRetry, so comparing getRetryCount with getMaxRetry is up to the caller.
 */
package ultrafast.vpn.net.model;

import java.io.Serializable;

public class ItemRetrier implements Serializable {
    int retryCount;
    int maxRetry = 5;

    public int getMaxRetry() {
        return maxRetry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increment() {
        this.retryCount++;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public ItemRetrier(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public ItemRetrier() {
    }
}
