package brarera.learn.english.connectionManager;

import brarera.learn.english.ui.common.BaseActivity;

/**
 * Runs a delayed upload on AppLoader.handler: reads the file and emits it through
 * UploadNode.emitSpeaking1ForAI. kind tells the posting places apart (sendSpeaking1ForAI passes 1).
 */
final class DelayedSpeakingUploadTask implements Runnable {
    final String pathFile;
    final UploadNode.UploadListener listener;
    final BaseActivity activity;
    final String emitName;
    final int kind;

    DelayedSpeakingUploadTask(String pathFile, UploadNode.UploadListener listener, BaseActivity activity, String emitName, int kind) {
        this.pathFile = pathFile;
        this.listener = listener;
        this.activity = activity;
        this.emitName = emitName;
        this.kind = kind;
    }

    @Override
    public void run() {
        UploadNode.emitSpeaking1ForAI(pathFile, listener, activity, emitName);
    }
}
