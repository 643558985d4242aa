package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.BoxOptionView;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.OnOptionClickListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.BoxOptionDataModel;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

import java.util.ArrayList;

import unnamed.ConnectClickListener;
import unnamed.ErrorReporter;

/**
 * A container class that groups related BoxOptionView elements together.
 *
 * It allows adding multiple options, each described by a BoxOptionDataModel, and
 * handles inter-view interactions such as selection, deselection, and state management.
 *
 * Each BoxOptionGroup maintains a vertical layout of child BoxOptionViews
 * and provides callbacks for when an option is selected.
 *
 * Typical usage:
 * <pre>
 * BoxOptionGroup group = BoxOptionGroup.newInstance(context, listener);
 * group.addOption(...).addOption(...).build();
 * </pre>
 *
 * @see BoxOptionView
 * @see BoxOptionDataModel
 * @see OnOptionClickListener
 */
@SuppressLint("ViewConstructor")
public class BoxOptionGroup extends LinearLayout {

    /**
     * Child ids are derived as (index + 1) * BASE_ID, so the first three options get 111, 222 and
     * 333. Every lookup recomputes them from the index in dataModels.
     */
    private final static int BASE_ID = 111;
    private final ArrayList<BoxOptionDataModel> dataModels;
    private final OnOptionClickListener listener;
    /**
     * Set only by a click. An option created as SELECTED does not set it, so getMethod() returns
     * null until an option is clicked.
     */
    private SaveWordMethod method;
    private final BaseActivity activity;

    /**
     * Default constructor of the __BoxOptionGroup__ class.
     *
     * @param context activity of type __BaseActivity__
     */
    private BoxOptionGroup(Context context, OnOptionClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        dataModels = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * @see BoxOptionGroup#handleOptionClick(BoxOptionView, View)
     */
    public static void onOptionViewClicked(BoxOptionGroup group, BoxOptionView optionView, View view) {
        // Public and static so code outside the class can reach the private click handler, with
        // the group passed in.
        group.handleOptionClick(optionView, view);
    }

    /**
     * Handles a click event on a {@link BoxOptionView}.
     *
     * This method:
     * <ul>
     *   <li>Updates the internal selected {@link SaveWordMethod} to the one chosen by the clicked {@link BoxOptionView}.</li>
     *   <li>Delegates the selection logic to {@link #toggleOptions(int)} using the ID of the clicked view.</li>
     *   <li>If a {@link OnOptionClickListener} is registered, it notifies the listener about the new selection.</li>
     * </ul>
     *
     * @param boxOptionView the {@link BoxOptionView} instance that was clicked by the user
     * @param view the actual {@link View} that triggered the click
     */
    private void handleOptionClick(BoxOptionView boxOptionView, View view) {
        // Stored before the children are restyled and the listener is called, so getMethod()
        // already returns the new method inside the callback.
        method = boxOptionView.getMethod();
        toggleOptions(view.getId());
        if (listener != null) {
            listener.onClicked(boxOptionView.getMethod());
        }
    }

    /**
     * Creates a new instance of {@link BoxOptionGroup} with the provided context and click listener.
     *
     * @param context the {@link Context} used to initialize the view
     * @param listener the {@link OnOptionClickListener} that will be notified when an option is clicked
     * @return a new {@link BoxOptionGroup} instance
     */
    public static BoxOptionGroup newInstance(Context context, OnOptionClickListener listener) {
        return new BoxOptionGroup(context, listener);
    }

    /**
     * Selects the option whose view has the given id and resets all others to the default state.
     */
    private void toggleOptions(int id) {
        for (int i = 0; i < dataModels.size(); i++) {
            // Requires build() to have run. The child is found by recomputing its id from the
            // index, and this loop does not check for null.
            final BoxOptionView boxOptionView = findViewById((i + 1) * BASE_ID);
            if (boxOptionView.getId() == id) {
                // selectedView() and defaultView() do nothing on inactive options, so those keep
                // their look whatever is clicked.
                boxOptionView.selectedView();
            } else {
                boxOptionView.defaultView();
            }
        }
    }

    /**
     * Adds a custom option with the specified data to the group.
     *
     * This method allows adding options with custom types, labels, or other properties.
     *
     * @param method The method associated with the option.
     * @param upperText The upper text to display on the option.
     * @param lowerText The lower text to display on the option.
     * @param optionStatus The status of the option (default, selected, inactive).
     * @param tagText The text to display as a tag on the option.
     * @param tagStatus The status of the tag (e.g. unlimited).
     * @param addSubscriptionBtn Whether to include a buy subscription button in the option.
     * @param runnableSubscribe The action run when the buy subscription button is clicked.
     *
     * @return The current instance of {@link BoxOptionGroup} to allow for chaining.
     */
    public BoxOptionGroup addOption(SaveWordMethod method, String upperText, String lowerText, OptionStatus optionStatus, String tagText, TagStatus tagStatus, boolean addSubscriptionBtn, Runnable runnableSubscribe) {
        // Call order fixes the child order and ids. Options added after build() are not shown.
        dataModels.add(new BoxOptionDataModel(method, upperText, lowerText, optionStatus, tagText, tagStatus, addSubscriptionBtn, runnableSubscribe));
        return this;
    }

    /**
     * Builds the group by adding all options to the layout.
     *
     * @return The current instance of {@link BoxOptionGroup}, or null if no options were added.
     */
    public BoxOptionGroup build() {
        // Callers must check for null, since an empty group is reported and not built.
        if (dataModels.isEmpty()) {
            ErrorReporter.report("dataModels array should not be empty!");
            return null;
        }

        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView boxOptionView = new BoxOptionView(activity, dataModels.get(i));
            boxOptionView.setId((i + 1) * BASE_ID);
            boxOptionView.setOnClickListener(new ConnectClickListener(2, this, boxOptionView));
            addView(boxOptionView, Param.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1F, i == 0 ? 0 : Dimen.s20, 0, 0, 0));
        }
        return this;
    }

    /**
     * Triggers a click on a specific {@link BoxOptionView}
     * based on the provided {@link SaveWordMethod}.
     *
     * If a view with the specified method is found, its {@code performClick()} method is called.
     *
     * @param method the {@link SaveWordMethod} used to identify which option to click
     */
    public void click(SaveWordMethod method) {
        for (int i = 0; i < dataModels.size(); i++) {
            final BoxOptionView optionView = findViewById((i + 1) * BASE_ID);
            // Before build() no child exists, so the first lookup returns null and nothing is
            // clicked.
            if (optionView == null) {
                break;
            }
            // Every option with a matching method is clicked, not just the first.
            if (optionView.getMethod() == method) {
                optionView.performClick();
            }
        }
    }

    /**
     * Enables or disables clicking on all {@link BoxOptionView} children of this group.
     *
     * @param bool true to enable options, false to disable
     */
    public void clickable(boolean bool) {
        for (int i = 0; i < dataModels.size(); i++) {
            final BoxOptionView optionView = findViewById((i + 1) * BASE_ID);
            // This bypasses the status check in BoxOptionView, so passing true also makes inactive
            // options clickable.
            optionView.setClickable(bool);
        }
    }

    /**
     * Returns the currently selected {@link SaveWordMethod} in this group.
     *
     * @return the current {@link SaveWordMethod}
     */
    public SaveWordMethod getMethod() {
        return method;
    }

    /**
     * Iterates through all child {@link BoxOptionView}s and clears their inner views.
     */
    public void removeViews() {
        for (int i = 0; i < dataModels.size(); i++) {
            final View optionView = findViewById((i + 1) * BASE_ID);
            // The null check lets this run before build(). The option views stay attached with
            // their ids; only their inner views are cleared.
            if (optionView == null) {
                continue;
            }
            ((BoxOptionView) optionView).removeViews();
        }
    }
}
