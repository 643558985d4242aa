package brarera.learn.english.depricated.ui.customView.settingComponent;

/**
 * Called from showList after the option list is made visible and before its open animation starts.
 */
public interface OnExpandListener {
    void onExpand();
}
