/*
 * A RecyclerView adapter that lists a book's seasons under one header row. The header shows the
 * cover, details and reading progress. Each season row is locked or open according to the modes
 * array. Tapping a locked row records its position and holder, then shows a checkout screen or a
 * key dialog; confirming emits "useBookKey", and SeasonAdapter$1 unlocks the row from that saved
 * state. Tapping an open row pushes a StoryFragment for that season. The static accessors give the
 * listener classes access to the private fields.
 */
package brarera.learn.english.depricated.ui.main.book;

import static brarera.learn.english.depricated.AppLoader.defaultVipEnable;
import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.AppLoader.handler;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.LockDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import java.util.ArrayList;

public class SeasonAdapter extends RecyclerView.Adapter {

    /**
     * The header's view type; a season row's type is LESSON_TYPE_LOCK or LESSON_TYPE_OPEN, and
     * HolderSeason is built from that value.
     */
    private static final int HOLDER_TYPE_HEADER = 2;
    private static final int LESSON_TYPE_LOCK = 0;
    private static final int LESSON_TYPE_OPEN = 1;

    private BaseFragment fragment;
    private BookModel bookModel;
    /**
     * Adapter positions of seasons already read; since season 1 sits at position 1, a position is
     * also a season number.
     */
    private ArrayList<Integer> readBooks;
    /**
     * The adapter position of the last tapped row, read later by onUsed, intent and the key reply
     * listener.
     */
    private int position;
    /**
     * One entry per season, in order; "lock" marks a locked season and any other value an open
     * one. The key reply listener writes "open" into this array.
     */
    private String[] modes;
    /**
     * The row that was tapped when the key dialog opened, kept so the key reply can restyle it.
     */
    private HolderSeason holderSeason;
    private TextView txtKeyNumber;
    /**
     * Cleared on each tap and set again after Dimen.DELAY_LOCK_CLICK, so quick repeated taps are
     * ignored.
     */
    private boolean clickable = true;
    /**
     * Holds the last bound header so code that has this adapter can call changeProgress on it.
     */
    public HolderHeader holderHeader;

    public SeasonAdapter(BaseFragment fragment, TextView txtKeyNumber, String[] modes, BookModel bookModel) {
        this.modes = modes;
        this.fragment = fragment;
        this.txtKeyNumber = txtKeyNumber;
        this.bookModel = bookModel;
        // The read seasons are loaded once here; after that only setSeasonAsRead adds to them.
        readBooks = HamyarDatabase.getInstance().getSeasonReadBook(String.valueOf(this.bookModel.bookId));
    }

    // accessors used by SeasonAdapter$1
    public static BookModel getBookModel(SeasonAdapter adapter) {
        return adapter.bookModel;
    }

    public static BaseFragment getFragment(SeasonAdapter adapter) {
        return adapter.fragment;
    }

    public static HolderSeason getHolderSeason(SeasonAdapter adapter) {
        return adapter.holderSeason;
    }

    public static String[] getModes(SeasonAdapter adapter) {
        return adapter.modes;
    }

    public static int getPosition(SeasonAdapter adapter) {
        return adapter.position;
    }

    public static TextView getTxtKeyNumber(SeasonAdapter adapter) {
        return adapter.txtKeyNumber;
    }

    @Override
    public int getItemCount() {
        // Row 0 is the header, so three seasons give four items.
        return modes.length + 1; // plus 1 for header
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HOLDER_TYPE_HEADER;

        int index = position - 1; // adapterPosition minus 1
        // Position 3, for example, reads modes[2]; any value other than "lock" counts as open.
        return modes[index].equals("lock") ? LESSON_TYPE_LOCK : LESSON_TYPE_OPEN;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderHeader) {
            holderHeader = (HolderHeader) holder;
            return;
        }
        final HolderSeason lockHolder = (HolderSeason) holder;
        // The adapter position doubles as the season number, so row 1 is labelled as the first
        // season.
        lockHolder.txtSeasonName.setText(Texts.season2() + " " + Utils.convertNumberToTextWithTh(lockHolder.getAdapterPosition()));

        if ("lock".equals(modes[lockHolder.getAdapterPosition() - 1])) {
            // Holders are recycled between locked and open rows, so each bind resets the row to
            // the state it needs.
            lockHolder.createImgLock();
            lockHolder.parent.setOnClickListener(v -> handleLockClick(lockHolder, v));

        } else { // read
            lockHolder.createTxtRead();
            // A read season shows the "read" label in gray with an eye icon. An unread one shows
            // it in green with an arrow-medal icon.
            if (readBooks.contains(lockHolder.getAdapterPosition())) { // book read
                lockHolder.txtRead.setText(Texts.isRead());
                lockHolder.txtRead.setTextColor(Colors.gray1());
                lockHolder.txtRead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_eye, 0, 0, 0);
            } else { // book unread
                lockHolder.txtRead.setText(Texts.read());
                lockHolder.txtRead.setTextColor(Colors.green110());
                lockHolder.txtRead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_left_medal, 0, 0, 0);
            }
            lockHolder.parent.setOnClickListener(v -> handleOpenClick(lockHolder, v));
        }
    }

    private void handleLockClick(final HolderSeason lockHolder, View v) {
        if (!clickable) return;
        clickable = false;
        // The flag is reset on the shared handler after the delay, whether or not the dialog was
        // ever shown.
        handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        // Position and holder are stored in fields because the dialog callback and the server
        // reply come later and get no arguments.
        position = lockHolder.getAbsoluteAdapterPosition();
        holderSeason = lockHolder;
        showPayDialog();
    }

    private void handleOpenClick(final HolderSeason lockHolder, View v) {
        if (!clickable) return;
        clickable = false;
        handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

        // The network flag is checked before the position is recorded; offline, only a toast is
        // shown.
        if (NetworkManager.internetConnected) {
            position = lockHolder.getAbsoluteAdapterPosition();
            intent();
        } else {
            fragment.baseActivity.showToast(Texts.errorConnection());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        @SuppressLint("RtlHardcoded") ConstraintLayout view = new ConstraintLayout(parent.getContext());
        if (viewType == HOLDER_TYPE_HEADER) {
            // The header fills the width and wraps its height; its children are added by
            // HolderHeader.
            view.setLayoutParams(consParam(-1, -2, 0, 0, 0, -1, -1, -1, -1, -1));

            return new HolderHeader(view, bookModel, fragment.baseActivity);
        } else {
            // Season rows get a rounded selector background, so touches give visual feedback.
            view.setBackground(Theme.createRoundSelectorDrawable(
                    Colors.btnTransparentHover(),
                    Colors.bottomSheetBackground(),
                    depricatedR12,
                    depricatedR12));
            view.setLayoutParams(consParam(-1, -2, 0, 0, 0, -1, depricatedM16, -1, -1, -1));

            return new HolderSeason(view, viewType);
        }
    }

    private void showPayDialog() {
        // No FragmentManager means nothing can be shown, so the tap does nothing.
        FragmentManager fm = fragment.getFM();
        if (fm == null) return;

        boolean hasSubscribed = AccountManager.getSubscriptionModel().hasSubscribed();
        int countOfKeys = AccountManager.getCountOfKeys();
        // The flag defaults to true, so it counts as a first time until it has been stored as
        // false.
        boolean isFirstTimeClickLockSeason = AppLoader.sharedPreferences.getBoolean("first time click key is zero", true);

        // A user with no subscription and no keys, tapping a lock for the first time while payment
        // is on, goes straight to checkout. The flag is then saved as false, so later taps show
        // the key dialog.
        if (!hasSubscribed && countOfKeys == 0 && isFirstTimeClickLockSeason && FeatureManager.isPaymentEnabled()) {
            // Save that user click on the key for the first time
            AppLoader.editor.putBoolean("first time click key is zero", false).apply();

            // Direct user to the checkoutFragment instead of showing the dialog
            fragment.baseActivity.pushFragment(new CheckoutFragment(defaultVipEnable), null);
            return;
        }

        // The dialog calls onUsed when the user agrees to spend a key; the factory may return
        // null, and then nothing is shown.
        DialogFragment dialog = LockDialogFactory.createLockDialog(
                fragment.baseActivity,
                Texts.lockBookTitle(),
                Texts.lockBookToast(),
                () -> onUsed());

        if (dialog != null)
            dialog.show(fm, null);
    }

    private void intent() {

        // show ad
        if (FeatureManager.isAdEnabled()) {
            // When ads are enabled, an ad is shown before the story opens.
            AdForesight.parser();
            AdForesight.showAd_b(fragment.baseActivity);
        }

        StoryFragment storyFragment = new StoryFragment();
        // The shared BookModel is changed in place to carry the chosen season into StoryFragment.
        bookModel.season = position;
        // The second argument tells the story screen whether this season is already read.
        storyFragment.setupFragment(bookModel, readBooks.contains(bookModel.season));
        fragment.baseActivity.pushFragment(storyFragment, null);
    }

    public void onUsed() {
        if (NetworkManager.internetConnected) {
            // Sends the book id and the saved position. The reply goes to onUseKey, which closes
            // the progress dialog shown next.
            EmitManager.getInstance(fragment.baseActivity)
                    .emit("useBookKey", 0, onUseKey, bookModel.bookId, position);

            fragment.baseActivity.showProgressDialog();

        } else
            fragment.baseActivity.showToast(Texts.errorConnection());
    }

    /**
     * Created once with the adapter, so every key request uses the same listener and its captured
     * adapter state.
     */
    private RequestListener onUseKey = new SeasonAdapter$1(this);

    public void setSeasonAsRead(int seasonId){
        // Because season numbers equal adapter positions, the same value is stored and used to
        // refresh that row.
        readBooks.add(seasonId);
        notifyItemChanged(seasonId);
    }

    /**
     * A season row built in code: a colored bar, the season name, and either a lock icon or a
     * "read" label. createImgLock and createTxtRead switch between the last two.
     */
    public static class HolderSeason extends RecyclerView.ViewHolder {
        private ViewGroup parent;

        /**
         * view is the anchor of txtSeasonName
         */
        private View view;
        private TextView txtSeasonName;
        private ImageView imgLock;
        private TextView txtRead;

        public HolderSeason(@NonNull ViewGroup itemView, int viewType) {
            super(itemView);
            parent = itemView;
            view = new View(itemView.getContext());
            // Fixed ids let the constraint parameters anchor other children to this bar, such as
            // txtSeasonName via -view.getId().
            view.setId(40);
            // viewType 1 is LESSON_TYPE_OPEN and gets the green bar; locked rows get the
            // unselected color.
            view.setBackground(createRoundDrawable(depricatedR12, 0, depricatedR12, 0, viewType == 1 ? Colors.green110() : Colors.unselectedIndicator()));
            parent.addView(view, consParam(depricatedAf(10), depricatedAf(120), 0, -1, 0, 0, depricatedM24, -1, -1, depricatedM24));

            txtSeasonName = new TextView(itemView.getContext());
            txtSeasonName.setId(10);
            txtSeasonName.setGravity(Gravity.RIGHT);
            txtSeasonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
            txtSeasonName.setTextColor(viewType == 1 ? Colors.cropImageText() : Colors.unselectedIndicator());
            txtSeasonName.setTypeface(AppLoader.fontFamily500);
            parent.addView(txtSeasonName, consParam(-2, -2, 0, -1, -view.getId(), 0, -1, -1, depricatedM24, -1));

            // The constructor sets the first state; later binds switch it on the recycled holder.
            if (viewType == 1)
                // open book
                createTxtRead();
            else
                // lock book
                createImgLock();
        }

        // accessors used by SeasonAdapter$1
        public static ImageView getImgLock(HolderSeason season) {
            return season.imgLock;
        }

        public static ViewGroup getParent(HolderSeason season) {
            return season.parent;
        }

        public static View getView(HolderSeason season) {
            return season.view;
        }

        /**
         * Safe to call more than once: the read label is removed, the row is restyled, and the
         * lock icon is made only if it is missing.
         */
        public void createImgLock() {
            // remove current textViewRead
            if (txtRead != null) {
                parent.removeView(txtRead);
                txtRead = null;
            }

            // set background on view
            view.setBackground(createRoundDrawable(depricatedR12, 0, depricatedR12, 0, Colors.unselectedIndicator()));
            txtSeasonName.setTextColor(Colors.unselectedIndicator());

            if (imgLock == null) {
                imgLock = new ImageView(parent.getContext());
                imgLock.setId(20);
                imgLock.setPadding(depricatedAf(30), depricatedAf(30), depricatedAf(30), depricatedAf(30));
                imgLock.setBackground(createRoundDrawable(depricatedR12, depricatedR12, Colors.accountBtnCloseBackground()));
                imgLock.setImageResource(R.drawable.ic_lock);
                imgLock.setColorFilter(Colors.gray12());

                // add to view
                parent.addView(imgLock, consParam(-2, -2, 0, 0, -1, 0, -1, depricatedM16, -1, -1));
            }
        }

        /**
         * Mirrors createImgLock: the lock icon is removed, the bar turns green, and the label is
         * made once. onBindViewHolder then sets its text, color and icon for read or unread.
         */
        public void createTxtRead() {
            // remove imgLock
            if (imgLock != null) {
                parent.removeView(imgLock);
                imgLock = null;
            }

            view.setBackground(createRoundDrawable(depricatedR12, 0, depricatedR12, 0, Colors.green110()));
            txtSeasonName.setTextColor(Colors.cropImageText());

            if (txtRead == null) {
                txtRead = new TextView(parent.getContext());
                txtRead.setTypeface(AppLoader.fontFamily500);
                txtRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
                txtRead.setTextColor(Colors.gray1());
                txtRead.setText(Texts.read());
                txtRead.setCompoundDrawablePadding(Theme.depricatedAf(30));

                // add to view
                parent.addView(txtRead, consParam(-2, -2, 0, 0, -1, 0, -1, depricatedM16, -1, -1));
            }
        }
    }

    /**
     * The first row: cover, title lines, accent note, progress percent and bar, and summary. They
     * are built once from the BookModel and the stored progress.
     */
    public static class HolderHeader extends RecyclerView.ViewHolder {
        private ProgressBar bookProgressBar;
        private TextView txtPercent;
        private int progress;
        private int percent;
        private BookModel bookModel;

        public HolderHeader(@NonNull ViewGroup itemView, BookModel bookModel, BaseActivity activity) {
            super(itemView);
            Context context = itemView.getContext();
            this.bookModel = bookModel;
            progress = HamyarDatabase.getInstance().getProgressBook(String.valueOf(bookModel.bookId));
            // Integer percent of seasons done; progress 3 of 8 seasons gives 300 / 8 = 37. A
            // numberSeason of zero would throw ArithmeticException.
            percent = (progress * 100) / bookModel.numberSeason;

            // book cover ========================================================================================
            ImageView coverView = new ImageView(context);
            coverView.setId(20);
            ImageLoader.load(activity, bookModel.icon)
                    .into(coverView)
                    .highPriority()
                    .placeHolder()
                    .start();
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.addView(coverView, consParam(depricatedAf(250), depricatedAf(310), 0, -1, 0, -1, depricatedM24, -1, -1, -1));

            // book Name =========================================================================================
            TextView textView_bookName = new TextView(context);
            // The name is shown larger on the first line, the author on the next, and a translator
            // line only when a translator is set.
            textView_bookName.setText(Html.fromHtml(
                    "<big>" + bookModel.localeBookName + "</big><br>"
                            + Texts.author() + ": " + bookModel.author
                            + (!TextUtils.isEmpty(bookModel.translator) ? "<br>" + Texts.translator() + ": " + bookModel.translator : "")
            ));
            textView_bookName.setId(10);
            textView_bookName.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            textView_bookName.setLineSpacing(1.1f, 1);
            textView_bookName.setTextColor(Colors.bottomSheetTitle());
            textView_bookName.setTypeface(fontFamily500);
            itemView.addView(textView_bookName, consParam(-2, -2, coverView.getId(), -1, -coverView.getId(), -1, depricatedAf(20), -1, depricatedM16, -1));

            // american accent ===================================================================================
            TextView txtAccent = new TextView(context);
            txtAccent.setText(Texts.americanAccent());
            txtAccent.setId(11);
            txtAccent.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            txtAccent.setTextColor(Colors.bottomSheetTitle());
            txtAccent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_american_accent, 0);
            txtAccent.setCompoundDrawablePadding(depricatedAf(20));
            txtAccent.setTypeface(fontFamily500);
            itemView.addView(txtAccent, consParam(-2, -2, -1, -1, -coverView.getId(), coverView.getId(), -1, -1, depricatedM16, depricatedAf(20)));

            // progress percent ==================================================================================
            txtPercent = new TextView(context);
            txtPercent.setId(13);
            // The percent is shown in locale digits followed by a percent sign.
            txtPercent.setText(Utils.convertToLocaleNumbers(String.valueOf(percent)) + "%");
            txtPercent.setTextColor(Colors.loginGoogleText());
            txtPercent.setTypeface(fontFamily500);
            txtPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            itemView.addView(txtPercent, consParam(-2, -2, -coverView.getId(), 0, -1, -1, depricatedM16, -1, -1, -1));

            // progress bar (season progress) ====================================================================
            bookProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bookProgressBar.setProgress(progress);
            // The bar's scale is the season count, so its fill matches the percent text.
            bookProgressBar.setMax(bookModel.numberSeason);
            bookProgressBar.setId(40);
            bookProgressBar.setProgressDrawable(context.getResources().getDrawable(Drawables.drawableProgressbarSeason(), null));
            itemView.addView(bookProgressBar, consParam(0, depricatedAf(20), -txtPercent.getId(), 0, -coverView.getId(), -1, depricatedAf(10), -1, depricatedM16, -1));

            // progress title ====================================================================================
            TextView txtProgressTitle = new TextView(context);
            txtProgressTitle.setText(Texts.progress());
            txtProgressTitle.setTextColor(Colors.loginGoogleText());
            txtProgressTitle.setTypeface(fontFamily500);
            txtProgressTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            txtProgressTitle.setId(11);
            itemView.addView(txtProgressTitle, consParam(0, -2, bookProgressBar.getId(), -1, 0, bookProgressBar.getId(), -1, -1, -1, -1));

            // summary ===========================================================================================
            TextView textView_bookDescriptionTitle = new TextView(context);
            textView_bookDescriptionTitle.setId(14);
            textView_bookDescriptionTitle.setText(bookModel.summary);
            textView_bookDescriptionTitle.setTextColor(Colors.skipAndSupportBtnText());
            textView_bookDescriptionTitle.setTypeface(fontFamily400);
            textView_bookDescriptionTitle.setGravity(Gravity.RIGHT);
            textView_bookDescriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
            // Inter-word justification needs API level Q, so older devices keep plain
            // right-aligned text.
            if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
                textView_bookDescriptionTitle.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            itemView.addView(textView_bookDescriptionTitle, consParam(0, -2, -txtProgressTitle.getId(), 0, 0, -1, depricatedM24, -1, -1, -1));
        }

        /**
         * Re-reads the stored progress and updates the percent text and bar in place, without
         * rebinding the header row.
         */
        public void changeProgress() {
            progress = HamyarDatabase.getInstance().getProgressBook(String.valueOf(bookModel.bookId));
            percent = (progress * 100) / bookModel.numberSeason;
            txtPercent.setText(Utils.convertToLocaleNumbers(String.valueOf(percent)) + "%");
            bookProgressBar.setProgress(progress);
        }
    }
}
