/*
 * Reads and writes Java arrays as stream arrays, using a per-element adapter for every slot.
 * Reading gathers elements into a list first, because the count is known only once in.D() returns
 * false, and then copies them into an array of the component type. Writing walks the array
 * reflectively, so object and primitive arrays both work. A null token reads as null, and a null
 * array writes as a null token.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends mw2 {
    public static final AdapterFactory FACTORY = new AdapterFactory();
    public final Class componentType;
    public final ObjectAdapter elementAdapter;

    public ArrayTypeAdapter(
            my0 gson, mw2 componentTypeAdapter, Class componentType) {
        this.elementAdapter =
                new ObjectAdapter(gson, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public final Object read(f61 in) {
        if (in.Q() == h61.NULL) {
            in.M();
            return null;
        }
        ArrayList list = new ArrayList<>();
        in.h();
        for (boolean more = in.D(); more; more = in.D()) {
            list.add(this.elementAdapter.delegate.read(in));
        }
        in.x();
        int size = list.size();
        if (!this.componentType.isPrimitive()) {
            // Passing an exact-size array makes toArray return a componentType[] instead of an
            // Object[].
            return list.toArray((Object[]) Array.newInstance(this.componentType, size));
        }
        Object newInstance = Array.newInstance(this.componentType, size);
        for (int i = 0; i < size; i++) {
            // Array.set unboxes each element, so a list of Integer fills an int[].
            Array.set(newInstance, i, list.get(i));
        }
        return newInstance;
    }

    @Override
    public final void write(s61 out, Object value) {
        if (value == null) {
            out.B();
            return;
        }
        out.m();
        int length = Array.getLength(value);
        for (int i = 0; i < length; i++) {
            Object obj = Array.get(value, i);
            this.elementAdapter.write(out, obj);
        }
        out.x();
    }
}
