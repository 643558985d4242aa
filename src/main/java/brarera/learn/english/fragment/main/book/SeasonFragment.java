/*
 * Builds a screen that lists the seasons of one book and fetches each season's mode from the
 * server. For non-VIP users it also shows a badge with the key count, and it shows a close button
 * above a vertical list. The book must be set with setSeason before the view is built, because the
 * seasons request uses its name. The response array is rewritten before it reaches SeasonAdapter:
 * some entries become casual, and the last two entries are never changed. If the request fails
 * while connected, it is retried using the static AppLoader.request counter; otherwise a toast is
 * shown and the screen is left.
 */
package brarera.learn.english.fragment.main.book;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.SeasonAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.ActivityClickListener;
import brarera.learn.english.dialog.fragment.ReceiveKeyDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.signIn.SignInManagerFragment;
import brarera.learn.english.model.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own Retrofit callback, so the seasons result arrives in onResponse and
 * onFailure below.
 */
public class SeasonFragment extends BaseFragment implements Callback<String[]> {

    /**
     * These are the mode strings compared with the server entries; StoryFragment also checks
     * TYPE_VIP to decide whether to open the VIP screen.
     */
    public static final String TYPE_CASUAL = "casual";
    public static final String TYPE_VIP = "vip";

    private RecyclerView recyclerView;
    /**
     * This is only created when AppLoader.vip is 0; for VIP users it stays null and is passed to
     * the adapter as null.
     */
    private TextView txtKey;
    private BookModel bookModel;

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hide) {
        if (!hide)
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        activity.showProgressDialog();
        parent.setBackgroundColor(Colors.whiteLow);

        // The dialog is scheduled only when the received-key count equals baseGiveKey and is
        // non-zero, and it is posted 500 ms later on handlerCompile.
        if (AppLoader.numberReceiveKey == AppLoader.baseGiveKey && AppLoader.numberReceiveKey != 0) {
            AppLoader.handlerCompile.postDelayed(new ShowReceiveKeyTask(this), 500);
        }

        // The key badge is built only for non-VIP users and shows AppLoader.numberKeys as it is at
        // creation time.
        if (AppLoader.vip == 0) {
            FrameLayout layoutKey = new FrameLayout(activity);
            layoutKey.setId(85);
            layoutKey.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.yellow100));
            parent.addView(layoutKey, Param.consParam(Dimen.s200, Dimen.s100, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, Dimen.s26, ConstraintLayout.LayoutParams.UNSET, Dimen.s26, ConstraintLayout.LayoutParams.UNSET));

            ImageView imgKey = new ImageView(activity);
            imgKey.setImageResource(R.drawable.ic_key);
            layoutKey.addView(imgKey, Param.frameParam(Dimen.s80, Dimen.s35, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, Dimen.s30, 0, 0));

            txtKey = new TextView(activity);
            txtKey.setText(String.valueOf(AppLoader.numberKeys));
            txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtKey.setTypeface(AppLoader.regularTypeface);
            layoutKey.addView(txtKey, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s30, 0));

        }

        ImageView imgBack = new ImageView(activity);
        // The list below refers to this id, negated, in its constraint, so the id must not clash
        // with other children of parent.
        imgBack.setId(21);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(new ActivityClickListener(this));
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Dimen.s55, Dimen.s35, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));

        recyclerView = new RecyclerView(activity);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A 75 px vertical fade softens the list edges, and overscroll glow is disabled.
        recyclerView.setFadingEdgeLength(75);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(recyclerView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, -imgBack.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, Dimen.s41, Dimen.s100, Dimen.s100, ConstraintLayout.LayoutParams.UNSET));

        // The request starts only after the views exist, because onResponse writes to
        // recyclerView; bookModel must be non-null here.
        ApiClient.retrofitService.getSeasons(bookModel.name).enqueue(this);

        return parent;
    }

    @Override
    public void onResponse(Call<String[]> call, Response<String[]> response) {

        // The dialog is dismissed before the null check, so it also closes when the body is empty.
        activity.dismissProgressDialog();
        String[] s = response.body();
        if (s != null) {
            int length = s.length;

            // Because && binds tighter than ||, an entry becomes casual if (VIP and the entry is
            // "vip") or (non-VIP and the local database marks a key as used for season i+1). For
            // example, with 5 entries only indices 0 to 2 are checked, and a non-VIP user with a
            // key used for season 2 gets s[1] set to casual.
            for (int i = 0; i < length - 2; i++)
                if (AppLoader.vip > 0 && s[i].equals(TYPE_VIP) || AppLoader.vip <= 0 && AppLoader.sql.isUsesKeyBook(bookModel.name, i + 1))
                    s[i] = TYPE_CASUAL;

            // The adapter receives the rewritten array and the badge text view, which is null for
            // VIP users.
            recyclerView.setAdapter(new SeasonAdapter(activity, txtKey, s, bookModel));
        }
    }

    @Override
    public void onFailure(Call<String[]> call, Throwable t) {
        activity.dismissProgressDialog();
        // Retries happen only while connected. With the counter starting at 0, at most three
        // further requests are made (0→1, 1→2, 2→3) before the code falls through.
        if (AppLoader.isConnect) {
            int request = AppLoader.request;
            if (request < 3) {
                AppLoader.request = request + 1;
                ApiClient.retrofitService.getSeasons(bookModel.name).enqueue(this);
                return;
            }
        }

        // When connected retries run out or there is no connection, a connection warning is shown
        // and the screen is closed through the activity's back handling.
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.onBackPressed();
    }

    /**
     * This must be called before onViewFragmentCreate, which reads bookModel.name right away.
     */
    public void setSeason(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    /**
     * The current count is handed to the dialog first, and only then is it reset to 0, so the
     * creation-time check above will not schedule the dialog again.
     */
    public static void showReceiveKeyDialog(SeasonFragment fragment) {
        new ReceiveKeyDialog().setNumberKey(AppLoader.numberReceiveKey).show(fragment.getChildFragmentManager(), "");
        AppLoader.numberReceiveKey = 0;
        SignInManagerFragment.baseGiveKey = false;
    }

    /**
     * This does the same as the back press; the view argument is not read.
     */
    public static void onCloseClick(SeasonFragment fragment, View imgBack) {
        fragment.activity.popFragment(true);
    }

}
