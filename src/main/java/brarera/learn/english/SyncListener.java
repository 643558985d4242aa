/*
 * Receives the single boolean outcome SyncData reports when an attempt ends.
 */
package brarera.learn.english;

public interface SyncListener {
    void onSyncListener(boolean success);
}
