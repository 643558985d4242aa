package brarera.learn.english.connectionManager;

/**
 * Reports a failed socket request to its listener when run, so SocketManager can post the failure
 * to AppLoader.handler. kind only tells the posting places apart.
 */
final class ListenerFailureTask implements Runnable {
    final RequestListener listener;
    final int kind;

    ListenerFailureTask(RequestListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onFailure();
    }
}
