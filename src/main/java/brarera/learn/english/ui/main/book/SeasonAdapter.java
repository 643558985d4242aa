/*
 * Lists a book's seasons in a RecyclerView. Position 0 is a header showing the cover, book details
 * and reading progress, and each later position is a season row styled by the modes array and by
 * the list of read seasons loaded from HamyarDatabase. Tapping an open row opens a StoryFragment
 * for that season, possibly after an ad. Tapping a locked row shows either the VIP screen or a
 * lock dialog whose confirm path calls onUsed, which emits a useBookKey request; the shared
 * position and holderSeason fields carry the tapped row from the click through to that request's
 * success callback.
 */
package brarera.learn.english.ui.main.book;

import android.graphics.text.LineBreaker;
import static brarera.learn.english.AppLoader.defaultVipEnable;
import static brarera.learn.english.AppLoader.editor;
import static brarera.learn.english.AppLoader.fontFamily400;
import static brarera.learn.english.AppLoader.fontFamily500;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.AppLoader.mySDK;
import static brarera.learn.english.AppLoader.sharedPreferences;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize12;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM24;
import static brarera.learn.english.staticField.Dimen.depricatedR12;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import androidx.core.content.res.ResourcesCompat;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.LockDialogFactory;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;

public class SeasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned when the header is bound, so it stays null until RecyclerView binds position 0;
     * other code can then call changeProgress on it.
     */
    public HolderHeader holderHeader;
    /**
     * The row last tapped while locked, kept so the key-use success callback can restyle it in
     * place.
     */
    private HolderSeason holderSeason;
    /**
     * Season numbers already read; they match adapter positions because season n sits at position
     * n, just after the header.
     */
    private ArrayList<Integer> readBooks;
    private final static int LESSON_TYPE_LOCK = 0;
    private final static int LESSON_TYPE_OPEN = 1;
    private final static int HOLDER_TYPE_HEADER = 2;
    /**
     * One entry per season, indexed by adapter position minus one; an entry equal to "lock" marks
     * a locked season and any other value counts as open.
     */
    private String[] modes;
    /**
     * Adapter position of the last tapped row, shared by the click handlers, onUsed and the
     * success callback; it must be set before onUsed emits the request.
     */
    private int position;
    private BaseFragment fragment;
    private BookModel bookModel;
    private TextView txtKeyNumber;
    /**
     * Debounce flag: a tap clears it and a delayed task restores it after Dimen.DELAY_LOCK_CLICK,
     * so extra taps in that window are ignored.
     */
    private boolean clickable = true;
    /**
     * Handles the server's reply to the useBookKey request sent by onUsed.
     */
    private RequestListener onUseKey = new RequestListener() {
        @Override
        public void onFailure() {
            fragment.baseActivity.dismissProgressDialog();
            fragment.baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The success work touches views, so it is posted to the shared handler and runs there
            // rather than inside the socket callback.
            handler.post(this::runSuccessTask);
        }

        private void runSuccessTask() {
            fragment.baseActivity.dismissProgressDialog();
            // Records the key against this book and season in the local database, then lowers the
            // stored key count by one.
            HamyarDatabase.getInstance().addKeyInBook(String.valueOf(bookModel.bookId), String.valueOf(position));
            AccountManager.setCountOfKeys(AccountManager.getCountOfKeys() - 1);
            // Counter swap animation: the old number fades and slides up 30 px; when that ends,
            // the new count is set, the view jumps to 30 px below, and it fades and slides back to
            // 0.
            txtKeyNumber.animate().alpha(0).setDuration(130);
            txtKeyNumber.animate().translationY(-30).setDuration(140).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                    txtKeyNumber.setTranslationY(30);
                    txtKeyNumber.animate().alpha(1).setDuration(130);
                    // The listener is cleared here so the return animation does not fire
                    // onAnimationEnd again and restart the cycle.
                    txtKeyNumber.animate().translationY(0).setDuration(140).setListener(null);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            // Marks the season open in the data, so any later rebind of this row takes the open
            // branch of onBindViewHolder.
            modes[position - 1] = "open";
            // The stored holder may have been recycled for another row while the request was
            // pending, so it is restyled only if it still sits at the tapped position.
            if (holderSeason.getAbsoluteAdapterPosition() == position) {
                holderSeason.view.setBackground(Theme.createRoundDrawable(depricatedR12, 0, depricatedR12, 0, Colors.green110()));
                holderSeason.parent.removeView(holderSeason.imgLock);
                holderSeason.createTxtRead();
            }

            // Keeps the key counter on MainFragment, looked up by its tag, in step with the new
            // count.
            FragmentManager fm = fragment.baseActivity.getFM();
            if (fm != null) {
                MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                if (mainFragment != null)
                    mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
            }


        }
    };

    public SeasonAdapter(BaseFragment fragment, TextView txtKeyNumber, String[] modes, BookModel bookModel) {
        this.modes = modes;
        this.fragment = fragment;
        this.txtKeyNumber = txtKeyNumber;
        this.bookModel = bookModel;
        // Loads the read seasons once; after that, setSeasonAsRead keeps this list current.
        this.readBooks = HamyarDatabase.getInstance().getSeasonReadBook(String.valueOf(this.bookModel.bookId));
    }

    private void enableClickLater() {
        clickable = true;
    }

    /**
     * The debounce starts before the connection check, so even a tap made while offline blocks
     * taps for the delay.
     */
    private void handleSeasonClick(HolderSeason holderSeason, View view) {
        if (!clickable) return;
        clickable = false;
        handler.postDelayed(this::enableClickLater, Dimen.DELAY_LOCK_CLICK);
        if (!NetworkManager.internetConnected) {
            fragment.baseActivity.showToast(Texts.errorConnection());
            return;
        }
        position = holderSeason.getAbsoluteAdapterPosition();

        intent();
    }

    /**
     * Shows an ad first when ads are enabled, then stores the tapped position as the book's
     * current season and opens the story with a flag saying whether that season was already read.
     */
    private void intent() {
        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_b(fragment.baseActivity);
        }
        StoryFragment storyFragment = new StoryFragment();
        bookModel.season = position;
        storyFragment.setupFragment(bookModel, readBooks.contains(bookModel.season));
        fragment.baseActivity.pushFragment(storyFragment, null);
    }

    /**
     * Stores the tapped row and its position before the dialog opens, because the dialog's confirm
     * path reads them later through onUsed.
     */
    private void handleLockClick(HolderSeason holderSeason, View view) {
        if (!clickable) return;
        clickable = false;
        handler.postDelayed(this::enableClickLater, Dimen.DELAY_LOCK_CLICK);
        position = holderSeason.getAbsoluteAdapterPosition();
        this.holderSeason = holderSeason;
        showPayDialog();
    }

    private void showPayDialog() {
        FragmentManager fm = fragment.getFM();
        if (fm != null) {
            // A user with no subscription and zero keys is sent to the VIP screen once, only while
            // payments are enabled; the stored flag is then cleared, so later taps get the lock
            // dialog instead.
            if (!AccountManager.getSubscriptionModel().hasSubscribed() && AccountManager.getCountOfKeys() == 0 &&
                    sharedPreferences.getBoolean("first time click key is zero", true) &&
                    FeatureManager.isPaymentEnabled()) {
                editor.putBoolean("first time click key is zero", false).apply();
                fragment.baseActivity.pushFragment(new VipFragment(defaultVipEnable), null);
                return;
            }
            // confirming the dialog spends a key on the locked season
            DialogFragment dialog = LockDialogFactory.createLockDialog(fragment.baseActivity, Texts.lockBookTitle(), Texts.lockBookToast(), this::onUsed);
            if (dialog != null) dialog.show(fm, null);
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in modes plus the header; for example, 5 seasons give 6 rows.
        return modes.length + 1/*for header*/;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HOLDER_TYPE_HEADER;
        // Offsets by one for the header: position 3 reads modes[2].
        if (modes[position - 1].equals("lock")) return LESSON_TYPE_LOCK;
        else return LESSON_TYPE_OPEN;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderHeader) {
            holderHeader = (HolderHeader) holder;
            return;
        }
        HolderSeason holder1 = (HolderSeason) holder;
        // The label comes from the row's adapter position, which is the season number, turned into
        // ordinal text.
        holder1.txtSeasonName.setText(Texts.season2() + " " + Utils.convertNumberToTextWithTh(holder1.getAdapterPosition()));
        if ("lock".equals(modes[holder1.getAdapterPosition() - 1])) {
            // A holder can be rebound to a season in a different state, so createImgLock and
            // createTxtRead each remove the other mode's view and restyle the row instead of
            // assuming its initial mode.
            holder1.createImgLock();
            holder1.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleLockClick(holder1, view);
                }
            });
        } else {
            holder1.createTxtRead();
            // For example, if readBooks holds 2, the row at position 2 shows the "is read" text in
            // gray with a double check, and the other open rows show green "read" text with a
            // single check.
            if (readBooks.contains(holder1.getAdapterPosition())) {
                holder1.txtRead.setText(Texts.isRead());
                holder1.txtRead.setTextColor(Colors.gray1());
                holder1.txtRead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_all, 0, 0, 0);
            } else {
                holder1.txtRead.setText(Texts.read());
                holder1.txtRead.setTextColor(Colors.green110());
                holder1.txtRead.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done, 0, 0, 0);
            }
            holder1.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleSeasonClick(holder1, view);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a ConstraintLayout built in code; only season rows get the rounded selector
        // background and the extra spacing value passed to consParam.
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        if (viewType == HOLDER_TYPE_HEADER) {
            constraintLayout.setLayoutParams(Param.consParam(-1, -2, 0, 0, 0, -1, -1, -1, -1, -1));
            return new HolderHeader(constraintLayout, bookModel, fragment.baseActivity);
        }
        constraintLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), depricatedR12, depricatedR12));
        constraintLayout.setLayoutParams(Param.consParam(-1, -2, 0, 0, 0, -1, depricatedM16, -1, -1, -1));
        // The view type is passed on so the holder's first styling matches a locked or an open
        // season.
        return new HolderSeason(constraintLayout, viewType);
    }

    /**
     * Sends this book's id and the stored position to the server; the progress dialog stays up
     * until onUseKey dismisses it on success or failure.
     */
    public void onUsed() {
        if (NetworkManager.internetConnected) {
            EmitManager.getInstance(fragment.baseActivity).emit("useBookKey", 0, onUseKey, bookModel.bookId, position);
            fragment.baseActivity.showProgressDialog();
        } else fragment.baseActivity.showToast(Texts.errorConnection());
    }

    /**
     * ArrayList keeps duplicates, so marking the same season twice does no harm: contains still
     * returns true. The row is then rebound to show the read style.
     */
    public void setSeasonAsRead(int position) {
        readBooks.add(position);
        this.notifyItemChanged(position);
    }

    /**
     * Views for one season row: a colored side bar, the season name, and either a lock image or a
     * read label, never both.
     */
    public static class HolderSeason extends RecyclerView.ViewHolder {
        private View view;
        private TextView txtSeasonName, txtRead;
        private ImageView imgLock;
        private ViewGroup parent;

        public HolderSeason(ViewGroup itemView, int mode) {
            super(itemView);
            parent = itemView;
            view = new View(itemView.getContext());
            // The fixed id lets the name text be placed against this bar in its consParam call.
            view.setId(40);
            view.setBackground(Theme.createRoundDrawable(depricatedR12, 0, depricatedR12, 0, mode == LESSON_TYPE_OPEN ? Colors.green110() : Colors.unselectedIndicator()));
            itemView.addView(view, Param.consParam(depricatedAf(10), depricatedAf(120), 0, -1, 0, 0, depricatedM24, -1, -1, depricatedM24));

            txtSeasonName = new TextView(itemView.getContext());
            txtSeasonName.setId(10);
            txtSeasonName.setGravity(Gravity.RIGHT);
            txtSeasonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
            txtSeasonName.setTextColor(mode == LESSON_TYPE_OPEN ? Colors.cropImageText() : Colors.unselectedIndicator());
            txtSeasonName.setTypeface(fontFamily500);
            itemView.addView(txtSeasonName, Param.consParam(-2, -2, 0, -1, -view.getId(), 0, -1, -1, depricatedM24, -1));
            if (mode == LESSON_TYPE_OPEN) createTxtRead();
            else createImgLock();

        }

        /**
         * Switches the row to the locked look, dropping any read label first; the lock image is
         * made only once, so repeated calls add no duplicate views.
         */
        public void createImgLock() {
            if (txtRead != null) {
                parent.removeView(txtRead);
                txtRead = null;
            }

            view.setBackground(Theme.createRoundDrawable(depricatedR12, 0, depricatedR12, 0, Colors.unselectedIndicator()));

            txtSeasonName.setTextColor(Colors.unselectedIndicator());

            if (imgLock == null) {
                imgLock = new ImageView(parent.getContext());
                imgLock.setId(20);
                imgLock.setPadding(depricatedAf(30), depricatedAf(30), depricatedAf(30), depricatedAf(30));
                imgLock.setBackground(Theme.createRoundDrawable(depricatedR12, depricatedR12, Colors.accountBtnCloseBackground()));
                imgLock.setImageResource(R.drawable.ic_lock);
                imgLock.setColorFilter(Colors.gray12());
                parent.addView(imgLock, Param.consParam(-2, -2, 0, 0, -1, 0, -1, depricatedM16, -1, -1));
            }
        }

        /**
         * Mirror of createImgLock: removes any lock image and makes the read label only once, so
         * it can be called again after a rebind or a key purchase.
         */
        public void createTxtRead() {
            if (imgLock != null) {
                parent.removeView(imgLock);
                imgLock = null;
            }

            view.setBackground(Theme.createRoundDrawable(depricatedR12, 0, depricatedR12, 0, Colors.green110()));

            txtSeasonName.setTextColor(Colors.cropImageText());

            if (txtRead == null) {
                txtRead = new TextView(parent.getContext());
                txtRead.setTypeface(fontFamily500);
                txtRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize18);
                txtRead.setTextColor(Colors.gray1());
                txtRead.setText(Texts.read());
                txtRead.setCompoundDrawablePadding(depricatedAf(30));
                parent.addView(txtRead, Param.consParam(-2, -2, 0, 0, -1, 0, -1, depricatedM16, -1, -1));
            }

        }
    }

    /**
     * Header row built once from the book: cover, name, author and optional translator, accent
     * label, progress percent, a progress bar and the summary.
     */
    public static class HolderHeader extends RecyclerView.ViewHolder {
        private BookModel bookModel;
        private int progress, percent;
        private TextView txtPercent;
        private ProgressBar bookProgressBar;

        public HolderHeader(ViewGroup itemView, BookModel bookModel, BaseActivity baseActivity) {
            super(itemView);
            Context context = itemView.getContext();
            this.bookModel = bookModel;

            // Progress is the count of seasons read, from the database; the bar's maximum is
            // numberSeason.
            progress = HamyarDatabase.getInstance().getProgressBook(String.valueOf(bookModel.bookId));

            // Integer percent, truncated, which assumes numberSeason is above zero: for example, 3
            // of 7 seasons gives 300 / 7 = 42.
            percent = (progress * 100) / bookModel.numberSeason;


            ImageView imgBook = new ImageView(context);
            imgBook.setId(20);
            ImageLoader.load(baseActivity, bookModel.icon).into(imgBook).highPriority().placeHolder().start();
            imgBook.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.addView(imgBook, Param.consParam(Theme.depricatedAf(250), Theme.depricatedAf(310), 0, -1, 0, -1, depricatedM24, -1, -1, -1));

            TextView txtBook = new TextView(context);
            // The translator line is added only when a translator is present.
            txtBook.setText(Html.fromHtml("<big>" + bookModel.localeBookName + "</big>" + "<br>" + Texts.author() + ": " + bookModel.author + (!TextUtils.isEmpty(bookModel.translator) ? "<br>" + Texts.translator() + ": " + bookModel.translator : "")));
            txtBook.setId(10);
            txtBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            txtBook.setLineSpacing(1.1f, 1);
            txtBook.setTextColor(Colors.bottomSheetTitle());
            txtBook.setTypeface(fontFamily500);
            itemView.addView(txtBook, Param.consParam(-2, -2, imgBook.getId(), -1, -imgBook.getId(), -1, Theme.depricatedAf(20), -1, depricatedM16, -1));

            TextView accent = new TextView(context);
            accent.setText(Texts.americanAccent());
            accent.setId(11);
            accent.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            accent.setTextColor(Colors.bottomSheetTitle());
            accent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_american_accpart1, 0);
            accent.setCompoundDrawablePadding(Theme.depricatedAf(20));
            accent.setTypeface(fontFamily500);
            itemView.addView(accent, Param.consParam(-2, -2, -1, -1, -imgBook.getId(), imgBook.getId(), -1, -1, depricatedM16, Theme.depricatedAf(20)));

            txtPercent = new TextView(context);
            txtPercent.setId(13);
            txtPercent.setText(Utils.convertToLocaleNumbers(String.valueOf(percent)) + "%");
            txtPercent.setTextColor(Colors.loginGoogleText());
            txtPercent.setTypeface(fontFamily500);
            txtPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize16);
            itemView.addView(txtPercent, Param.consParam(-2, -2, -imgBook.getId(), 0, -1, -1, depricatedM16, -1, -1, -1));

            bookProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // The progress value is set here before the maximum; ProgressBar clamps to its current
            // maximum, so a progress above the default maximum is cut until setMax runs.
            bookProgressBar.setProgress(progress);
            bookProgressBar.setMax(bookModel.numberSeason);
            bookProgressBar.setId(40);
            bookProgressBar.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), Drawables.drawableProgressbarSeason(), null));

            itemView.addView(bookProgressBar, Param.consParam(0, Theme.depricatedAf(20), -txtPercent.getId(), 0, -imgBook.getId(), -1, Theme.depricatedAf(10), -1, depricatedM16, -1));


            TextView txtProgress = new TextView(context);
            txtProgress.setText(Texts.progress());
            txtProgress.setTextColor(Colors.loginGoogleText());
            txtProgress.setTypeface(fontFamily500);
            txtProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            txtProgress.setId(12);
            itemView.addView(txtProgress, Param.consParam(0, -2, bookProgressBar.getId(), -1, 0, bookProgressBar.getId(), -1, -1, -1, -1));


            TextView bookSummery = new TextView(context);
            bookSummery.setId(14);
            bookSummery.setText(bookModel.summary);
            bookSummery.setTextColor(Colors.skipAndSupportBtnText());
            bookSummery.setTypeface(fontFamily400);
            bookSummery.setGravity(Gravity.RIGHT);
            bookSummery.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
            // Inter-word justification needs API 29 or later, so older devices keep plain
            // right-aligned text.
            if (mySDK >= Build.VERSION_CODES.Q) bookSummery.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
            itemView.addView(bookSummery, Param.consParam(0, -2, -txtProgress.getId(), 0, 0, -1, depricatedM24, -1, -1, -1));

        }

        /**
         * Re-reads the progress from the database and refreshes both the percent text and the bar,
         * for use after a season has been read.
         */
        public void changeProgress() {
            progress = HamyarDatabase.getInstance().getProgressBook(String.valueOf(bookModel.bookId));
            percent = (progress * 100) / bookModel.numberSeason;
            txtPercent.setText(Utils.convertToLocaleNumbers(String.valueOf(percent)) + "%");
            bookProgressBar.setProgress(progress);
        }
    }
}
