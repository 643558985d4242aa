/*
 * Key matching an object by reference identity plus an int index, ignoring the object's own
 * equals.
 */
package unnamed;

public final class IdentityKey {
    public final int index;
    public final Object target;


    public IdentityKey(int index, Object target) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IdentityKey)) {
            return false;
        }
        IdentityKey that = (IdentityKey) other;
        return this.target == that.target && this.index == that.index;
    }

    @Override
    public final int hashCode() {
        // Example: identity hash 2 and index 3 give 131073; overflow simply wraps.
        return (System.identityHashCode(this.target) * 65535) + this.index;
    }
}
