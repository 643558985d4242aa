package brarera.learn.english.ui.customView.search;

/**
 * Told when the search bar becomes active (its field gained focus) or inactive.
 */
public interface EnabledChangeListener {
    void enabledChanged(boolean enabled);
}
