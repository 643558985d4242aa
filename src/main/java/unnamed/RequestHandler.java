/*
 * Serves as the base for image request handlers: subclasses decide which requests they accept and
 * load them, and by default they offer no retries.
 */
package unnamed;

import android.net.NetworkInfo;

import java.io.IOException;

public abstract class RequestHandler {

    public abstract boolean canHandle(ImageRequest imageRequest);

    public abstract ImageResult load(ImageRequest imageRequest, int networkPolicy)
            throws IOException;


    public int getRetryCount() {
        return 0;
    }

    public boolean shouldRetry(NetworkInfo info) {
        return false;
    }

}
