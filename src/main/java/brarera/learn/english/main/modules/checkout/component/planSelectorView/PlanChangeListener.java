/*
 * Callback that receives the position of the tapped plan card.
 */
package brarera.learn.english.main.modules.checkout.component.planSelectorView;

@FunctionalInterface
public interface PlanChangeListener {

    void onChangePlan(int newPos);
}
