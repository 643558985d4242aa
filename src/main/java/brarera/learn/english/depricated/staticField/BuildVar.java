package brarera.learn.english.depricated.staticField;

public class BuildVar {
	/**
	 * Compile-time constant: readers inline its value, so changing it needs a rebuild.
	 */
	public static final boolean isReleasedVer = false;
}
