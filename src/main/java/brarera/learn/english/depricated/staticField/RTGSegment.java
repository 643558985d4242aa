/*
 * Distinct integer codes 1 to 6 naming segments, split by a blank line into two groups of three.
 */
package brarera.learn.english.depricated.staticField;

public class RTGSegment {
    public static final int FORGETFUL = 1;
    public static final int UNSURE = 2;
    public static final int KEY = 3;

    public static final int PLACEMENT = 4;
    public static final int PLANNER = 5;
    public static final int READER = 6;
}
