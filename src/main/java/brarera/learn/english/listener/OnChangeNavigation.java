/*
 * Callback contract that hands over an id and an action code on navigation changes.
 */
package brarera.learn.english.listener;

public interface OnChangeNavigation {
    void onNavigationChangeFragment(int id, int action);
}
