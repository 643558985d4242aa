package tasks;

import brarera.learn.english.connectionManager.UploadNode;

/**
 * Lifts the lock that UploadNode.chooseFile sets, so a file can be chosen again. kind tells the
 * posting places apart (chooseFile passes 4).
 */
public final class ResetUploadTask implements Runnable {
    private final int kind;

    public ResetUploadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        UploadNode.resetUploadingFlag();
    }
}
