package brarera.learn.english;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.function.Predicate;

import brarera.learn.english.ui.common.BaseActivity;

/** Finds the views a user looks at and taps: by text, by content description, in open dialogs. */
public final class Views {

    private Views() {
    }

    public static View root(BaseActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first view under root, in layout order, that matches; null if none. */
    public static View find(View root, Predicate<View> match) {
        if (root == null)
            return null;
        if (match.test(root))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    public static Predicate<View> description(String description) {
        return v -> v.getContentDescription() != null && description.equals(v.getContentDescription().toString());
    }

    /** A row of the side menu (ApplicationMenu), routed by the text in its content description. */
    public static View menuItem(BaseActivity activity, String text) {
        View[] item = new View[1];
        if (!AppRun.runUntil(() -> (item[0] = find(root(activity), description(text).and(View::hasOnClickListeners))) != null, 5000))
            throw new AssertionError("no menu row " + text);
        return item[0];
    }

    /**
     * Taps the view with the id in the open dialog of the given class once it shows, a moment
     * after, as a user looks before tapping; fails after 10 s.
     */
    public static void tapInDialog(BaseActivity activity, Class<? extends DialogFragment> type, int id) {
        View[] view = new View[1];
        if (!AppRun.runUntil(() -> dialog(activity, type) != null && (view[0] = dialog(activity, type).findViewById(id)) != null, 10000))
            throw new AssertionError("no view " + id + " in an open " + type.getSimpleName());
        AppRun.runUntil(() -> false, 500);
        view[0].performClick();
    }

    /** The root view of the open dialog of the given class, shown by the activity or a screen, or null. */
    public static View dialog(BaseActivity activity, Class<? extends DialogFragment> type) {
        return dialog(activity.getSupportFragmentManager(), type);
    }

    private static View dialog(FragmentManager fm, Class<? extends DialogFragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            View inner = f.isAdded() ? dialog(f.getChildFragmentManager(), type) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }
}
