/*
 * Holds the display data for one save-word option: the save method it stands for, an upper and
 * lower text line, a tag with its text and status, and whether to offer a subscription button
 * along with the action that button runs. Every field is fixed at construction except the option
 * status, so one instance can be redrawn as default, selected or inactive without being rebuilt.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model;

import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

public class BoxOptionDataModel {

    private final SaveWordMethod method;
    private final String upperText;
    private final String lowerText;
    private final TagStatus tagStatus;
    private final String tagText;
    private final boolean addSubscriptionBtn;
    private final Runnable runnableSubscribe;
    /**
     * The only mutable field; setOptionStatus replaces it in place, so every holder of this
     * instance sees the new status.
     */
    private OptionStatus optionStatus;

    /**
     * Arguments are stored as given with no checks; note that optionStatus comes before tagText,
     * and tagStatus comes after it.
     */
    public BoxOptionDataModel(SaveWordMethod method,
                              String upperText,
                              String lowerText,
                              OptionStatus optionStatus,
                              String tagText,
                              TagStatus tagStatus,
                              boolean addSubscriptionBtn,
                              Runnable runnableSubscribe) {

        this.optionStatus = optionStatus;
        this.tagStatus = tagStatus;
        this.addSubscriptionBtn = addSubscriptionBtn;
        this.upperText = upperText;
        this.lowerText = lowerText;
        this.tagText = tagText;
        this.method = method;
        this.runnableSubscribe = runnableSubscribe;
    }

    public String getLowerText() {
        return lowerText;
    }

    public SaveWordMethod getMethod() {
        return method;
    }

    public OptionStatus getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(OptionStatus optionStatus) {
        this.optionStatus = optionStatus;
    }

    public Runnable getRunnableSubscribe() {
        return runnableSubscribe;
    }

    public TagStatus getTagStatus() {
        return tagStatus;
    }

    public String getTagText() {
        return tagText;
    }

    public String getUpperText() {
        return upperText;
    }

    public boolean isAddSubscriptionBtn() {
        return addSubscriptionBtn;
    }
}
