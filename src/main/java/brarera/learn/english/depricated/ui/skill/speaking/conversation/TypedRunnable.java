/*
 * Deferred call into the conversation screen, chosen by kind: 0 uploads the recording and 1
 * re-enables clicking on the record dialog. Every other value runs AnonymousClass1's
 * remove-loader-and-set-up step.
 */
package brarera.learn.english.depricated.ui.skill.speaking.conversation;

public final class TypedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * Arguments come target first, in a different order from DispatchRunnable.
     */
    public TypedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;

        if (kind == 0) {
            ConversationSpeakingFragment.RecordAudioDialog.callUploadRecording((ConversationSpeakingFragment.RecordAudioDialog) target);
        } else if (kind != 1) {
            ConversationSpeakingFragment.AnonymousClass1.runRemoveLoaderAndSetUp((ConversationSpeakingFragment.AnonymousClass1) target);
        } else {
            ConversationSpeakingFragment.RecordAudioDialog.callEnableCanClick((ConversationSpeakingFragment.RecordAudioDialog) target);
        }
    }
}
