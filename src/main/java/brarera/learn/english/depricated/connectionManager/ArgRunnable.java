/*
 * Packs a kind code and two untyped arguments so that one static handler call can be posted as a
 * Runnable. `run` casts `first` and `second` to the types the chosen handler expects, so a
 * mismatched pair fails with a ClassCastException.
 */
package brarera.learn.english.depricated.connectionManager;

public final class ArgRunnable implements Runnable {
    public final Object first;
    public final Object second;

    public ArgRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public final int kind;

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                ImageLoaderHelper$1.playGif2((ImageLoaderHelper$1) obj2, (byte[]) obj);
                return;
            case 1:
                NetworkManager$1.dispatchAvailableSocket((NetworkManager$1) obj2, (SocketManager) obj);
                return;
            // Every kind other than 0 and 1 ends up here, and UploadNode$3 posts kind 2 to reach
            // it.
            default:
                UploadNode$3.notifyTextResult((UploadNode.UploadListener) obj2, (String) obj);
                return;
        }
    }
}
