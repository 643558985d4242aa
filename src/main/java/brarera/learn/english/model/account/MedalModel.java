/*
 * Plain data holder for one medal's texts, image, action, received flag and progress.
 */
package brarera.learn.english.model.account;

public class MedalModel {

    public String description;
    public String callToActionText;
    public String action;
    public String image;
    public String title;
    public String text;
    public boolean isReceived;
    public int progress;
}
