/*
 * Lists a book's seasons under a header row, showing each season's banner and either opening the
 * story or starting a paid key unlock. The modes array drives it: the entries before its last
 * three give each season's state, with "vip" meaning locked, and the last three hold author,
 * translator and summary. Tapping a locked row stores its position and holder in fields and shows
 * the lock dialog. The adapter is that dialog's key listener, so it sends the unlock request in
 * onUses and handles the reply in its own Retrofit callbacks. A successful reply marks the season
 * "casual" in modes, so later binds show it open.
 */
package brarera.learn.english.adapters;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.dialog.fragment.LockSkillDialog;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.main.book.StoryFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeasonAdapter extends RecyclerView.Adapter implements LockSkillDialog.OnUsesKey, Callback<String> {
    /**
     * Type 0 is the header row built by HolderTitle, type 1 is a season whose mode is "vip" and
     * gets a lock icon, and type 2 is any other season; getItemViewType and onCreateViewHolder
     * both rely on these values.
     */
    private static final int VIP_TYPE_HOLDER = 0;
    private static final int CASUAL_TYPE_HOLDER = 1;
    private static final int TITLE_TYPE_HOLDER = 2;
    private final BaseActivity activity;
    /**
     * The array reference is kept, so when onResponse writes "casual" into it, every holder of the
     * same array sees the unlocked season too.
     */
    private final String[] modes;
    private final TextView txtKey;
    /**
     * Grayscale filter (saturation 0) for locked banners; open rows and onResponse set the filter
     * back to null on the same ImageView.
     */
    private final ColorMatrixColorFilter filter;
    private final BookModel bookModel;
    /**
     * bitmap is the plain banner for open rows; bitmapBlur is loaded only when AppLoader.vip is 0
     * and otherwise stays null, as both do until loadBanners finishes.
     */
    private Bitmap bitmap;
    private Bitmap bitmapBlur;
    /**
     * Last tapped locked row: its holder, and its adapter position plus one. onUses and both
     * response callbacks read them, and a new tap before a reply arrives overwrites them.
     */
    private HolderSeason holderSeason;
    private int position;

    public SeasonAdapter(BaseActivity activity, TextView txtKey, String[] modes, BookModel bookModel) {
        this.modes = modes;
        this.activity = activity;
        this.txtKey = txtKey;
        this.bookModel = bookModel;

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(matrix);

        // Banners are loaded in the background. Rows bind without them until loadBanners posts
        // notifyDataSetChanged to the main thread.
        AppLoader.executor.execute(this::loadBanners);
    }

    /**
     * Fills the shared bookModel in place from the tail of modes, then opens the story screen.
     * With six entries, author, translator and summary come from indices 3, 4 and 5. numberSeason
     * is the adapter position, which equals the 1-based season number.
     */
    private static void intent(BaseActivity activity, BookModel bookModel, String[] modes, int numberSeason) {
        StoryFragment storyFragment = new StoryFragment();
        bookModel.season = numberSeason;
        bookModel.author = modes[modes.length - 3];
        bookModel.translator = modes[modes.length - 2];
        bookModel.summary = modes[modes.length - 1];
        storyFragment.setupFragment(modes, bookModel);
        activity.pushFragment(storyFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    /**
     * Sets the static call-to-action label, then registers this adapter as the dialog's key
     * listener, which makes onUses the entry point for a paid unlock.
     */
    private static void showPayDialog(BaseActivity activity, SeasonAdapter adapter) {
        VipFragment.CALL_TO_ACTION = "lock book";
        LockSkillDialog lockSkillDialog = new LockSkillDialog();
        lockSkillDialog.setOnUsesKeyListener(adapter);
        lockSkillDialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Runs on AppLoader.executor, off the UI thread. Both bitmaps come from the same banner link,
     * the second with the last flag set to true. The refresh is posted through handlerCompile
     * instead of being called here.
     */
    private void loadBanners() {
        String banner = Utils.configLink(bookModel.banner);
        bitmap = ImageLoader.getBitmap(banner, Dimen.s900, Dimen.s300, false);
        if (AppLoader.vip == 0) {
            bitmapBlur = ImageLoader.getBitmap(Utils.configLink(bookModel.banner), Dimen.s900, Dimen.s300, true);
        }
        AppLoader.handlerCompile.post(this::notifyDataSetChanged);
    }

    @Override
    public int getItemCount() {
        return modes.length - 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIP_TYPE_HOLDER;
        }

        if (modes[position - 1].equals("vip")) {
            return CASUAL_TYPE_HOLDER;
        } else {
            return TITLE_TYPE_HOLDER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HolderTitle holderTitle = ((HolderTitle) holder);

            holderTitle.txtTitle.setText(bookModel.name);
            holderTitle.txtTitleMeaning.setText(bookModel.name_meaning);
        } else {
            HolderSeason holderSeason = ((HolderSeason) holder);
            // The label uses the adapter position, which equals the season number because the
            // header takes position 0.
            holderSeason.txtSeasonName.setText("فصل " + (position) + " ");

            if ("vip".equals(modes[position - 1])) {
                // bitmapBlur may still be null here, which leaves the banner empty until
                // loadBanners triggers a rebind.
                holderSeason.imgBanner.setImageBitmap(bitmapBlur);
                holderSeason.imgBanner.setColorFilter(filter);
                // Only type 1 holders create imgLock, hence the null checks in both branches.
                if (holderSeason.imgLock != null)
                    holderSeason.imgLock.setVisibility(View.VISIBLE);

                holderSeason.imgBanner.setOnClickListener(v -> {
                    // Stored as position + 1. onUses sends this value, and onResponse subtracts 1
                    // for the row and 2 for the modes index.
                    this.position = position + 1;
                    this.holderSeason = holderSeason;
                    showPayDialog(activity, this);
                });
            } else {
                if (holderSeason.imgLock != null)
                    holderSeason.imgLock.setVisibility(View.GONE);
                holderSeason.imgBanner.setImageBitmap(bitmap);
                holderSeason.imgBanner.setColorFilter(null);
                holderSeason.imgBanner.setOnClickListener(v -> {
                    // Opening a story needs a connection; an offline tap only shows a toast.
                    if (AppLoader.isConnect) {
                        intent(activity, bookModel, modes, position);
                    } else {
                        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row builds its views in code on a new ConstraintLayout. The header wraps its
        // height, while season rows get the fixed height Dimen.s340.
        ViewGroup viewGroup = new ConstraintLayout(parent.getContext());

        if (viewType == VIP_TYPE_HOLDER) {
            viewGroup.setLayoutParams(Param.consParam(-1, -2));
            return new HolderTitle(viewGroup);
        } else {
            viewGroup.setLayoutParams(Param.consParam(-1, Dimen.s340));
            return new HolderSeason(viewGroup, viewType);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.usesKeyBook(AppLoader.account, Security.getSecurityCode(),
                    bookModel.name, bookModel.level, position).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // The progress dialog opened in onUses closes before the body is examined.
        activity.dismissProgressDialog();

        String result = response.body();
        Security.analyzeResult(result);
        // A body of "r" restarts the app through Security; any other body counts as a successful
        // unlock.
        if (result.equals("r")) {
            Security.restApplication(activity);
        } else {
            // Worked example: tapping season 3 stores position 4, so the local record gets 3,
            // modes[2] becomes "casual", and the holder changes only if it still sits at adapter
            // position 3.
            AppLoader.sql.addUsesKeyBook(bookModel.name, position - 1);
            // The key count goes down locally and is shown both in this screen's txtKey and in the
            // main fragment's counter.
            AppLoader.numberKeys--;
            txtKey.setText(String.valueOf(AppLoader.numberKeys));
            // Updating modes makes later rebinds of the season sent in the request take the
            // unlocked branch. The stored holder may have been recycled for another row since the
            // click, so its views change only if it still shows that season.
            modes[position - 2] = "casual";
            if (holderSeason.getAdapterPosition() == position - 1) {
                holderSeason.imgBanner.setImageBitmap(bitmap);
                holderSeason.imgBanner.setColorFilter(null);
                holderSeason.imgLock.setVisibility(View.GONE);
            }

            // The main fragment is found by tag; when none has that tag, only this screen's
            // counter is updated.
            MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");
            if (mainFragment != null) mainFragment.txtKey.setText(String.valueOf(AppLoader.numberKeys));
        }
    }

    @Override
    public void onUses() {
        activity.showProgressDialog();
        if (AppLoader.isConnect) {
            ApiClient.retrofitService.usesKeyBook(AppLoader.account, Security.getSecurityCode(),
                    bookModel.name, bookModel.level, position).enqueue(this);
        } else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    /**
     * Builds a season row in code. imgBanner wraps every drawable in Theme.ImageRoundDrawable with
     * radius Dimen.s15. setImageBitmap passes through setImageDrawable, so the bound bitmaps get
     * rounded corners too.
     */
    public static class HolderSeason extends RecyclerView.ViewHolder {
        public ImageView imgBanner;
        public TextView txtSeasonName;
        public ImageView imgLock;

        public HolderSeason(@NonNull ViewGroup parent, int viewType) {
            super(parent);

            imgBanner = new ImageView(parent.getContext()){
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s15));
                }
            };
            imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The fixed id lets txtSeasonName and imgLock be constrained to the banner.
            imgBanner.setId(21);
            parent.addView(imgBanner, Param.consParam(0, 0, 0, 0, 0, 0, Dimen.s26, Dimen.s50, Dimen.s50, Dimen.s26));

            txtSeasonName = new TextView(parent.getContext());
            txtSeasonName.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.greenDark));
            txtSeasonName.setGravity(Gravity.CENTER);
            txtSeasonName.setTextColor(Colors.white);
            txtSeasonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtSeasonName.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtSeasonName, Param.consParam(Dimen.s155, Dimen.s75, imgBanner.getId(), -1, imgBanner.getId(), -1));

            // Only locked rows (type 1) get a Dimen.s155 lock icon, with every side constrained to
            // the banner; other holders leave imgLock null.
            if (viewType == CASUAL_TYPE_HOLDER) {
                imgLock = new ImageView(parent.getContext());
                imgLock.setImageResource(R.drawable.ic_lock);
                parent.addView(imgLock, Param.consParam(Dimen.s155, Dimen.s155, imgBanner.getId(), imgBanner.getId(), imgBanner.getId(), imgBanner.getId()));
            }
        }
    }

    /**
     * Header row holding the book name, its meaning and a thin Dimen.s5 gray divider.
     */
    public static class HolderTitle extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtTitleMeaning;

        public HolderTitle(@NonNull ViewGroup parent) {
            super(parent);

            txtTitle = new TextView(parent.getContext());
            // Fixed ids 10 and 11 let the meaning text and the divider refer to the view placed
            // before them.
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtTitle.setTextColor(Colors.black);
            parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1));

            txtTitleMeaning = new TextView(parent.getContext());
            txtTitleMeaning.setId(11);
            txtTitleMeaning.setTypeface(AppLoader.regularTypeface);
            txtTitleMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtTitleMeaning.setTextColor(Colors.gray800);
            parent.addView(txtTitleMeaning, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtTitle.getId(), 0, 0, 0));


            View line = new View(parent.getContext());
            line.setBackgroundColor(Colors.gray100);
            parent.addView(line, Param.consParam(-1, Dimen.s5, -txtTitleMeaning.getId(), 0, 0, -1, Dimen.s26, Dimen.s100, Dimen.s100, Dimen.s26));
        }
    }
}
