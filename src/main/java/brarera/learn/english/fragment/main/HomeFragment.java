/*
 * Shows the lesson list in a vertical RecyclerView and keeps the main screen's title in step with
 * how far the list is scrolled. onViewFragmentCreate builds the list, and setUpAdapter runs 25 ms
 * later on AppLoader.handlerCompile and then queues setUpLostMedal. A scroll listener turns the
 * offset into a percentage and maps bands of it to level titles sent to the MainFragment tagged
 * "main fragment". increaseRate and updateLevel need setUpAdapter to have run.
 */
package brarera.learn.english.fragment.main;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.adapters.LessonAdapter;
import brarera.learn.english.dialog.fragment.MedalDialog;
import brarera.learn.english.fragment.BaseFragment;

public class HomeFragment extends BaseFragment {

    public RecyclerView recyclerView;
    private LessonAdapter lessonAdapter;
    /**
     * Stays false until the first onScrolled callback finishes, so that first callback never
     * updates the title and every later one does.
     */
    private boolean start = false;

    /**
     * lessonAdapter is null until this posted task runs; the list starts at the position the
     * adapter reports for "banner".
     */
    private void setUpAdapter() {
        recyclerView.setAdapter(lessonAdapter = new LessonAdapter(activity, recyclerView));
        recyclerView.scrollToPosition(lessonAdapter.getPositionOf("banner"));

        AppLoader.handlerCompile.postDelayed(this::setUpLostMedal, 25);

    }

    /**
     * The five checks are independent, so one call can show several dialogs. The Instagram and
     * rate flags are cleared after showing and the invite flag is set before showing, so each
     * shows once per setting; this method writes neither gold flag, so those dialogs repeat on
     * every call while their conditions hold.
     */
    private void setUpLostMedal() {
        if (AppLoader.sharedPreferences.getBoolean("request instagram", false)) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(activity, R.drawable.ic_medal_follow_en, "follow instagram");
            medalDialog.show(activity.getSupportFragmentManager(), null);
            AppLoader.editor.putBoolean("request instagram", false).apply();
        }

        // With numberPresented at 4 nothing shows; at 5 the dialog shows and "invite number"
        // becomes true, so later calls skip it.
        if (AppLoader.numberPresented >= 5 && !AppLoader.sharedPreferences.getBoolean("invite number", false)) {
            AppLoader.editor.putBoolean("invite number", true).apply();
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(activity, R.drawable.ic_medal_invate_en, "invite number");
            medalDialog.show(activity.getSupportFragmentManager(), null);
        }

        if (AppLoader.sharedPreferences.getBoolean("request rate", false)) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(activity, R.drawable.ic_medal_rate_en, "rate in google play");
            medalDialog.show(activity.getSupportFragmentManager(), null);
            AppLoader.editor.putBoolean("request rate", false).apply();
        }

        if (AppLoader.permission == 3 && !AppLoader.sharedPreferences.getBoolean("medal gold vip", false)) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(activity, R.drawable.ic_medal_gold_en, "medal gold vip");
            medalDialog.show(activity.getSupportFragmentManager(), null);
        }

        if (AppLoader.sharedPreferences.getBoolean("most show medal gold", false)) {
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(null, R.drawable.ic_medal_gold_en, "medal gold vip");
            medalDialog.show(activity.getSupportFragmentManager(), null);
        }

    }

    public void increaseRate(String unit, String count, int favRate) {
        // The adapter takes count before unit, the reverse of this method's parameter order.
        lessonAdapter.increaseRate(count, unit, favRate);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // A bottom strength of 0 leaves only the top edge faded.
        recyclerView = new RecyclerView(activity) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        recyclerView.setFadingEdgeLength(50);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        parent.addView(recyclerView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1));

        AppLoader.handlerCompile.postDelayed(this::setUpAdapter, 25);

        // Captured by the listener below, so a MainFragment with this tag must exist once
        // scrolling starts.
        MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");

        float[] mostTemp = {0, 0, 0, 0, 0, 0};
        if (!AppLoader.bannerHomeImage.isEmpty()) {
            // Only the boundary where the current level's title begins is lowered by 0.7, e.g. B1
            // moves 36.1 to 35.4; any level other than A1 to C1 lowers the C1/C2 boundary. All
            // stay 0 when bannerHomeImage is empty.
            switch (AppLoader.level) {
                case "A1": {
                    mostTemp[0] = 0.7F;
                    break;
                }
                case "A2": {
                    mostTemp[1] = 0.7F;
                    break;
                }
                case "B1": {
                    mostTemp[2] = 0.7F;
                    break;
                }
                case "B2": {
                    mostTemp[3] = 0.7F;
                    break;
                }
                case "C1": {
                    mostTemp[4] = 0.7F;
                    break;
                }
                default: {
                    mostTemp[5] = 0.7F;
                    break;
                }
            }
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (start) {
                    int totalScroll = recyclerView.computeVerticalScrollOffset();
                    int rangeSize = recyclerView.computeVerticalScrollExtent();
                    // Offset 500, extent 1000 and range 3000 give 500 * 100 / 2000 = 25, which
                    // falls in the A2 band (above 19, up to 36.1).
                    float percent = (float) (totalScroll * 100.0f) / (float) (recyclerView.computeVerticalScrollRange() - rangeSize);
                    // Bands are tested in order, so each branch covers values above the previous
                    // limit; with level B1 and a banner, 35.8 passes 35.4 and shows B1 rather than
                    // A2.
                    if (percent <= (1.1f - mostTemp[0])) {
                        mainFragment.updateTitle(MainFragment.getTitleText(), percent);
                    } else if (percent <= (19.0f - mostTemp[1])) {
                        mainFragment.updateTitle("A1 - Starter", percent);
                    } else if (percent <= (36.1f - mostTemp[2])) {
                        mainFragment.updateTitle("A2 - Elementary", percent);
                    } else if (percent <= (53.3f - mostTemp[3])) {
                        mainFragment.updateTitle("B1 - Intermediate", percent);
                    } else if (percent <= (70.5f - mostTemp[4])) {
                        mainFragment.updateTitle("B2 - Upper intermediate", percent);
                    } else if (percent <= (87.6f - mostTemp[5])) {
                        mainFragment.updateTitle("C1 - Expert", percent);
                    } else if (percent > (87.6f - mostTemp[5])) {
                        mainFragment.updateTitle("C2 - Mastery", percent);
                    }
                }
                start = true;
            }
        });

        return parent;
    }

    /**
     * Puts the adapter's row for AppLoader.level at the top of the list with no offset.
     */
    public void updateLevel() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lessonAdapter.getPositionOf(AppLoader.level), 0);
    }
}
