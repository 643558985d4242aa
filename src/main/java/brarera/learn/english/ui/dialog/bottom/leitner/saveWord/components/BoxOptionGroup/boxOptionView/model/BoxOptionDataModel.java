package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model;

import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

/**
 * Data model used by {@code BoxOptionView} to represent a selectable
 * Leitner save strategy (e.g., Leitner Box, Vocabulary Box).
 * <p>
 * Contains all display and behavioral properties including main label,
 * extra info text, selection status, tag label, subscription button flag, and method type.
 */
public class BoxOptionDataModel {
    private final String upperText;
    private final String lowerText;
    private final String tagText;
    private final TagStatus tagStatus;
    private final boolean addSubscriptionBtn;
    private final SaveWordMethod method;
    private final Runnable runnableSubscribe;
    /**
     * This is the only mutable field. BoxOptionView rewrites it when an option switches between
     * default and selected.
     */
    private OptionStatus optionStatus;

    /**
     * Full constructor for initializing all fields including subscription action.
     *
     * @param method             The save method (LEITNER or VOCAB_BOX).
     * @param upperText          Main label (displayed big).
     * @param lowerText          Extra info (displayed small).
     * @param optionStatus       Current selection state.
     * @param tagText            Optional tag text.
     * @param tagStatus          Status that decides the tag's colors.
     * @param addSubscriptionBtn Whether a subscription button is added to the option.
     * @param runnableSubscribe  Action run when the subscription button is tapped.
     */
    public BoxOptionDataModel(
            SaveWordMethod method,
            String upperText,
            String lowerText,
            OptionStatus optionStatus,
            String tagText,
            TagStatus tagStatus,
            boolean addSubscriptionBtn,
            Runnable runnableSubscribe
    ) {
        // Nothing is checked here. upperText and lowerText must be non-null for BoxOptionView's
        // styled text, and optionStatus must be non-null for its status switch. tagText may be
        // null or blank, and then no tag is shown.
        this.optionStatus = optionStatus;
        this.tagStatus = tagStatus;
        this.addSubscriptionBtn = addSubscriptionBtn;
        this.upperText = upperText;
        this.lowerText = lowerText;
        this.tagText = tagText;
        this.method = method;
        this.runnableSubscribe = runnableSubscribe;
    }

    /**
     * Gets the supporting lower text.
     *
     * @return The lower display line.
     */
    public String getLowerText() {
        return lowerText;
    }

    /**
     * Gets the selected method.
     *
     * @return The save method.
     */
    public SaveWordMethod getMethod() {
        return method;
    }

    /**
     * Gets the current option state.
     *
     * @return The status of this option (selected, default, inactive).
     */
    public OptionStatus getOptionStatus() {
        return optionStatus;
    }

    /**
     * This may be null. The view checks it before running it.
     */
    public Runnable getRunnableSubscribe() {
        return runnableSubscribe;
    }

    /**
     * Gets the tag status, which decides how the tag is colored.
     *
     * @return The tag status.
     */
    public TagStatus getTagStatus() {
        return tagStatus;
    }

    /**
     * Gets the tag label to display on the option.
     *
     * @return Optional tag text.
     */
    public String getTagText() {
        return tagText;
    }

    /**
     * Gets the main label text.
     *
     * @return The upper display line.
     */
    public String getUpperText() {
        return upperText;
    }

    /**
     * If this is true, the button is added even when runnableSubscribe is null. Taps on it then do
     * nothing.
     */
    public boolean isAddSubscriptionBtn() {
        return addSubscriptionBtn;
    }

    /**
     * Sets a new {@link OptionStatus} to this option.
     *
     * @param optionStatus The new selection state.
     */
    public void setOptionStatus(OptionStatus optionStatus) {
        this.optionStatus = optionStatus;
    }
}
