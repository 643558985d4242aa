/*
 * Carries one target and argument for deferred running, then routes them by kind. Kind 0 hands an
 * ArrayList to AnonymousClass1.invokeHandleResult, and any other kind hands an Object[] to
 * AnonymousClass4.invokeUploadSuccess.
 */
package brarera.learn.english.depricated.ui.skill.speaking.conversation;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;

        // Casts are checked only when run; a target or argument of the wrong type for its kind
        // throws ClassCastException here.
        if (kind == 0) {
            ConversationSpeakingFragment.RecordAudioDialog.AnonymousClass1.invokeHandleResult((ConversationSpeakingFragment.RecordAudioDialog.AnonymousClass1) target, (ArrayList) argument);
        } else {
            ConversationSpeakingFragment.RecordAudioDialog.AnonymousClass4.invokeUploadSuccess((ConversationSpeakingFragment.RecordAudioDialog.AnonymousClass4) target, (Object[]) argument);
        }
    }
}
