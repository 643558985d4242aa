// Stand-in for Firebase Cloud Messaging, which cannot reach its servers here: hands back a local token through the Task API.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance per process. The token is a random id made on first request and kept for the life
 * of the process; it is handed out on a background executor and completes a Task.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * The executor that token requests run on.
     */
    public final Executor f = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Firebase-Messaging-Init");
        thread.setDaemon(true);
        return thread;
    });

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        f.execute(() -> {
            try {
                source.setResult(a());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /**
     * Returns the token at once, making it on the first call.
     */
    public synchronized String a() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
