/*
 * Callback told whether the single-user tab or the dual-user tab was tapped.
 */
package brarera.learn.english.main.modules.checkout.component.singleDualTabView;

@FunctionalInterface
public interface SingleDualTabChangeListener {
    void onChangeUserCount(boolean isSingle);
}
