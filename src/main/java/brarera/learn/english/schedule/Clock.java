/*
 * Reports the current time as whole days or whole seconds since the Unix epoch, truncated to int.
 */
package brarera.learn.english.schedule;

public class Clock {
    public static int nowDay() {
        return (int) (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
    }

    public static int nowSecond() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
