/*
 * Wraps a NetworkManager$1 owner in a Runnable. A later `run` calls its static
 * dispatchAvailableFragment when kind is 0, and dispatchLost for any other kind.
 */
package brarera.learn.english.depricated.connectionManager;

public final class NetworkRunnable implements Runnable {
    public final NetworkManager$1 owner;

    public NetworkRunnable(NetworkManager$1 networkManager$1, int i) {
        this.kind = i;
        this.owner = networkManager$1;
    }

    public final int kind;

    @Override
    public final void run() {
        int i = this.kind;
        NetworkManager$1 networkManager$1 = this.owner;
        switch (i) {
            case 0:
                NetworkManager$1.dispatchAvailableFragment(networkManager$1);
                return;
            default:
                NetworkManager$1.dispatchLost(networkManager$1);
                return;
        }
    }
}
