package brarera.learn.english.ui.customView.search;

/**
 * Receives the search bar's text after every change; an empty string when it is cleared.
 */
public interface OnTypeListener {
    void onType(String query);
}
