/*
 * Coroutine body that applies one preference edit to the MutablePrefs passed as receiver. A
 * non-null value is stored under key, a null value removes key, and the edited prefs then go to
 * PreferenceOwner.applyUpdate. invoke builds a new copy through create and runs it with Unit.
 */
package unnamed;

public final class ObserverUpdateCoroutine extends SuspendLambdaBase implements BinaryFunction {

    /**
     * create sets this to the receiver and invokeSuspend reads it, so create must run before
     * invokeSuspend.
     */
    public Object scope;
    public final Object value;
    public final PreferenceKey key;
    public final PreferenceOwner owner;

    public ObserverUpdateCoroutine(Object value,PreferenceKey key,PreferenceOwner owner, ContinuationRef continuation) {
        super(2, continuation);
        this.value=value;
        this.key=key;
        this.owner=owner;
    }

    @Override
    public final ContinuationRef create(Object obj, ContinuationRef continuation) {
        ObserverUpdateCoroutine coroutine = new ObserverUpdateCoroutine(this.value, this.key, this.owner, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object prefs, Object continuation) {
        return ((ObserverUpdateCoroutine) create((MutablePrefs) prefs, (ContinuationRef) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState state = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any edit.
        ResultChecks.throwOnFailure(obj);
        MutablePrefs prefs = (MutablePrefs) this.scope;

        Object obj2 = this.value;
        if (obj2 != null) {
            PreferenceKey key = this.key;
            prefs.getClass();
            key.getClass();
            prefs.set(key, obj2);

        } else {
            PreferenceKey key = this.key;
            prefs.getClass();
            key.getClass();
            // ensureMutable must run before the map is changed directly.
            prefs.ensureMutable();
            prefs.map.remove(key);

        }
        PreferenceOwner.applyUpdate(this.owner, prefs);
        return UnitValue.INSTANCE;
    }
}
