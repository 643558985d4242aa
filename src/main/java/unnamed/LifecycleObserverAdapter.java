/*
 * Adapts three kinds of lifecycle reaction to one event callback, chosen by kind. Kind 0 reacts to
 * a resume by posting a delayed task and unregistering its holder, and it forwards events to an
 * optional delegate. Kind 1 detaches itself on start and calls onStart. Any other kind fans each
 * event out to the receiver's registered callbacks, first for that event and then for ON_ANY.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

public final class LifecycleObserverAdapter implements j91 {

    public final int kind;
    public final Object receiver;
    public final Object state;

    /**
     * Builds kind 2, reusing callback info cached for the receiver's class and creating it through
     * the factory only when the cache has none.
     */
    public LifecycleObserverAdapter(LifecycleReceiver receiver) {
        kind = 2;
        this.receiver = receiver;
        LifecycleFactory factory = LifecycleFactory.shared;
        Class<?> cls = receiver.getClass();
        lt info = (lt) factory.callbacks.get(cls);
        this.state = info == null ? factory.createInfo(cls, null) : info;
    }
    
    @Override
    public final void h(m91 source, LifecycleEvent event) {
        int kind = this.kind;
        Object receiver = this.receiver;
        Object state = this.state;
        switch (kind) {
            case 0:
                ResumeHolder resumeRunnable = (ResumeHolder) receiver;
                switch (event) {
                    case ON_RESUME:
                        // From API 28, the main-looper handler comes from
                        // HandlerFactory.createAsync, and older versions get a plain Handler;
                        // either way, the task runs 500 ms later.
                        Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                        handler.postDelayed(new PostDelayedRunnable(0), 500L);
                        // Unregistering here means later events no longer reach this holder.
                        resumeRunnable.owner.unregister(resumeRunnable);
                        // falls through to forward the event
                    case ON_CREATE:
                    case ON_START:
                    case ON_PAUSE:
                    case ON_STOP:
                    case ON_DESTROY:
                        j91 delegate = (j91) state;
                        if (delegate != null) {
                            delegate.h(source, event);
                        }
                        return;
                    case ON_ANY:
                        Log2.argumentError("ON_ANY must not been send by anybody");
                        return;
                    default:
                        throw new IllegalStateExceptionHolder();
                }
            case 1:
                // Detaching before onStart makes this a one-shot reaction to the first start
                // event.
                if (event == LifecycleEvent.ON_START) {
                    ((LifecycleSource) receiver).detach(this);
                    ((LifecycleRemover) state).onStart();
                    return;
                }
                return;
            default:
                lt observerRegistry = (lt) state;
                LifecycleReceiver lifecycleReceiver = (LifecycleReceiver) receiver;
                HashMap hashMap = observerRegistry.a;
                lt.a((List) hashMap.get(event), source, event, lifecycleReceiver);
                lt.a((List) hashMap.get(LifecycleEvent.ON_ANY), source, event, lifecycleReceiver);
                return;
        }
    }

    public LifecycleObserverAdapter(int kind, Object receiver, Object state) {
        this.kind = kind;
        this.receiver = receiver;
        this.state = state;
    }
}
