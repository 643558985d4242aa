package unnamed;

/**
 * Common base of the immutable value classes (the JSON models that hold final fields and compare by
 * value). It adds no state and no behaviour of its own.
 */
public abstract class ValueModel {
}
