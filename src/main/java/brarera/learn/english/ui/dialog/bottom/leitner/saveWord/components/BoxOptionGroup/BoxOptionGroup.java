/*
 * Shows option boxes in a vertical list and keeps exactly one of them looking selected. addOption
 * collects data models, and build then creates one BoxOptionView per model with id BASE_ID times
 * (index + 1), giving 111, 222, 333 for three options. Later lookups find each box again by
 * working out that id from its index. A tap records the box's method, restyles every box and then
 * notifies the listener.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.BoxOptionView;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.OnOptionClickListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.BoxOptionDataModel;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

import java.util.ArrayList;

/**
 * Instances come only from newInstance, and the passed context must be a BaseActivity.
 */
@SuppressLint("ViewConstructor")
public class BoxOptionGroup extends LinearLayout {
    private static final int BASE_ID = 111;
    private final BaseActivity activity;
    /**
     * Order is insertion order; a model's index fixes its view id and whether it gets a top
     * margin.
     */
    private final ArrayList<BoxOptionDataModel> dataModels;
    private final OnOptionClickListener listener;
    /**
     * The method of the last tapped box, which stays null until the first tap.
     */
    private SaveWordMethod method;

    private BoxOptionGroup(Context context, OnOptionClickListener listener) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        // A context that is not a BaseActivity throws ClassCastException here.
        this.activity = (BaseActivity) context;
        this.dataModels = new ArrayList<>();
        this.listener = listener;
    }

    public static BoxOptionGroup newInstance(Context context, OnOptionClickListener listener) {
        return new BoxOptionGroup(context, listener);
    }

    public BoxOptionGroup addOption(SaveWordMethod method, String header, String description, OptionStatus status, String tag, TagStatus tagStatus, boolean selected, Runnable clickRunnable) {
        dataModels.add(new BoxOptionDataModel(method, header, description, status, tag, tagStatus, selected, clickRunnable));
        return this;
    }

    public BoxOptionGroup build() {
        // With no queued options there is nothing to show, so build fails immediately.
        if (dataModels.isEmpty())
            throw new RuntimeException("dataModels array should not be empty!");
        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView boxOptionView = new BoxOptionView(activity, dataModels.get(i));
            // option views are found again by the id BASE_ID * (index + 1)
            boxOptionView.setId(BASE_ID * (i + 1));
            boxOptionView.setOnClickListener(view -> handleOptionClick(boxOptionView, view));
            // The first box has no top margin, and each following box is spaced s20 below the
            // previous one.
            addView(boxOptionView, Param.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F,
                    i == 0 ? 0 : Dimen.s20, 0, 0, 0));
        }
        return this;
    }

    private void handleOptionClick(BoxOptionView boxOptionView, View view) {
        // The method is stored before the listener runs, so getMethod already returns the new
        // choice inside the callback.
        method = boxOptionView.getMethod();
        toggleOptions(view.getId());
        if (listener != null)
            listener.onClicked(boxOptionView.getMethod());
    }

    public SaveWordMethod getMethod() {
        return method;
    }

    /**
     * With three options and a tap on the box with id 222, the second box becomes selected and the
     * boxes with ids 111 and 333 go back to default.
     */
    private void toggleOptions(int viewId) {
        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView box = findViewById((BASE_ID * (i + 1)));
            if (box.getId() == viewId){
                box.selectedView();
            } else {
                box.defaultView();
            }
        }
    }

    public void clickable(boolean b) {
        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView boxOptionView = findViewById((BASE_ID * (i + 1)));
            boxOptionView.setClickable(b);
        }
    }

    /**
     * Enum identity decides the match, and the loop stops at the first missing view, so nothing
     * happens before build.
     */
    public void click(SaveWordMethod method) {
        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView boxOptionView = findViewById((BASE_ID * (i + 1)));
            if (boxOptionView == null) break;
            if (boxOptionView.getMethod() == method)
                boxOptionView.performClick();
        }
    }

    /**
     * Clears each box's own contents, while the boxes themselves stay attached to this group.
     */
    public void removeViews() {
        for (int i = 0; i < dataModels.size(); i++) {
            BoxOptionView boxOptionView = findViewById((BASE_ID * (i + 1)));
            if (boxOptionView != null) boxOptionView.removeViews();
        }
    }
}
