package brarera.learn.english.depricated.ui.customView.settingComponent.optionSelector;

/**
 * Receives the option's text after it becomes the current option.
 */
public interface OnOptionSelect {
    void onSelect(String option);
}
