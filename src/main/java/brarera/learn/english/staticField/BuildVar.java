/*
 * Holds one compile-time boolean flag, here false, for released builds.
 */
package brarera.learn.english.staticField;

public class BuildVar {
	public static final boolean isReleasedVer = false;
}
