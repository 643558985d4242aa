package brarera.learn.english.depricated.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.TaskDispatcher;

// A looper thread that runs posted tasks one after another and counts the pending ones.
public class ThreadHelper extends Thread {
    /**
     * Pending tasks, including the one running now; raised in postRunnable and lowered in runTask.
     */
    private AtomicInteger taskCounter = new AtomicInteger(0);
    private Handler handler = null;
    /**
     * Opened once in run() after handler is set, so postRunnable never posts before the looper
     * exists.
     */
    private final CountDownLatch syncLatch = new CountDownLatch(1);


    public ThreadHelper() {
        // Starts itself on construction, so the looper comes up as soon as the object exists.
        start();
    }

    public static void runTask(ThreadHelper helper,Runnable task){
        task.run();
        // Lowered only after the task returns, so a running task still counts as pending.
        helper.taskCounter.decrementAndGet();
    }

    public int getCountTask(){
        return taskCounter.get();
    }

    public void postRunnable(Runnable task){

        // Wait until the looper and its handler are ready
        try {
            syncLatch.await();
        } catch (Exception e){}

        // Raised before posting, so getCountTask already includes this task when the caller checks
        // it.
        taskCounter.incrementAndGet();

        handler.post(new TaskDispatcher(16,this,task));

    }

    @Override
    public void run() {

        Looper.prepare();

        handler = new Handler(Looper.myLooper());

        syncLatch.countDown();

        Looper.loop();

    }
}
