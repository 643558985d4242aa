/*
 * A callback that receives the chosen option as a string.
 */
package brarera.learn.english.ui.customView.settingComponent.optionSelector;

public interface OnOptionSelect {
    void onSelect(String option);
}
