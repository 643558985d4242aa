/*
 * Plain holder for one medal's integer image value, its two texts, a received flag and a progress
 * value.
 */
package brarera.learn.english.model;

public class MedalModel {

    public int image;

    public String text;

    public String callToActionText;

    public boolean isReceived;

    public int progress;
}
