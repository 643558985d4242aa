/*
 * A no-argument callback for signalling that a view has expanded.
 */
package brarera.learn.english.ui.customView.settingComponent;

public interface OnExpandListener {
    void onExpand();
}
