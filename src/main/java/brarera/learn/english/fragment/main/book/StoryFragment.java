/*
 * Shows one season of a book in a scroll view: a title, the cover image, author details, and the
 * season text with each line followed by its translation. setupFragment must supply the per-season
 * modes array and the book before the view is built. The content stays hidden until readBook
 * answers, and the next button moves bookModel.season forward and fetches again, or opens the VIP
 * screen when the mode lookup says "vip". Failed requests are retried with the static
 * AppLoader.request counter, which a successful response resets to 0.
 */
package brarera.learn.english.fragment.main.book;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import util.TextBuilder;

import listener.ExitConfirmListener;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryFragment extends BaseFragment implements View.OnClickListener, Callback<BookModel> {

    private TextView txtTitle, txtDesc, txtBook, btnNext;
    private ImageView imgBack;
    /**
     * These are the per-season mode strings, indexed by bookModel.season in onClick; the
     * last-season test uses their length minus 3.
     */
    private String[] modes;
    /**
     * This is the same object the caller passed in, so the season increments in onClick are
     * visible to the caller too.
     */
    private BookModel bookModel;
    /**
     * This is the root the fragment returns, and parent lives inside it so long text can scroll.
     */
    private ScrollView scrollView;

    @Override
    public void onBackPressed() {
        // Back press does not leave directly; it opens a question dialog whose yes-listener wraps
        // this fragment.
        QuestionDialog dialog = new QuestionDialog();
        dialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>شما هر زمان که بخواهید می\u200cتوانید دوباره این کتاب را بخوانید.</small></font> ");
        dialog.setOnYesClickListener(new ExitConfirmListener(this));
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public static void onExitConfirmed(StoryFragment fragment, String via) {

        fragment.activity.popFragment(true);
    }

    @Override
    public void onClick(View v) {
        // btnNext is null when the view was built on the last season, so the null check stops a
        // crash when imgBack is clicked.
        if (btnNext != null && btnNext.getId() == v.getId()) {

            // The mode is looked up with the current season number as the index. For example, on
            // season 1 this reads modes[1], which SeasonFragment's list pairs with season 2 (index
            // i is season i+1).
            String mode = modes[bookModel.season];

            if (mode.equals(SeasonFragment.TYPE_VIP)) {

                // The static fields on VipFragment are set before the push so the new screen can
                // read them; the season is not advanced, so Next can be tried again after
                // returning.
                VipFragment.DEFAULT = AppLoader.defaultVipEnable;
                VipFragment.CALL_TO_ACTION = "lock book";
                activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);

            } else {

                // The old text is hidden until the new season arrives; onResponse makes it visible
                // again.
                parent.setVisibility(View.GONE);

                bookModel.season++;

                // Only visibility is changed here, never a new button. For example, with 6 modes
                // the button is hidden once the season reaches 3.
                if (bookModel.season != modes.length - 3) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }

                activity.showProgressDialog();
                // This runs after the increment, so it fetches the new season; the title below
                // uses the same updated number.
                ApiClient.retrofitService.readBook(this.bookModel.name, this.bookModel.season).enqueue(this);
                scrollView.scrollTo(0, 0);
                txtTitle.setText(bookModel.name_meaning + " - فصل " + bookModel.season);

            }
        } else if (imgBack.getId() == v.getId())
            activity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        firebaseAnalytics.a("book", null);

        // The dialog stays up until onResponse dismisses it.
        activity.showProgressDialog();

        parent.setBackgroundColor(Colors.whiteLow);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);

        scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Colors.whiteLow);
        // parent starts hidden and is wrapped by the scroll view, which is returned instead of
        // parent.
        parent.setVisibility(View.GONE);
        scrollView.addView(parent);

        //<editor-fold desc="Title">
        txtTitle = new TextView(activity);
        // Ids 10, 11, 12, 14, 20 and 21 are chained through the constraints of later views, so
        // they must stay distinct within parent.
        txtTitle.setId(10);
        txtTitle.setText(bookModel.name_meaning + " - فصل " + bookModel.season);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, Dimen.s41, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        //</editor-fold>

        //<editor-fold desc="imgBack">
        imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Dimen.s45, Dimen.s35, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        //</editor-fold>

        //<editor-fold desc="image">
        ImageView imgBook = new ImageView(activity);
        imgBook.setId(21);
        imgBook.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance(activity).load(bookModel.icon, imgBook, 3);
        parent.addView(imgBook, Param.consParam(Dimen.s285, Dimen.s480, -txtTitle.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Dimen.s50, Dimen.s75, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        //</editor-fold>

        //<editor-fold desc="desc">
        txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setTypeface(AppLoader.regularTypeface);
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtDesc.setTextColor(Colors.black);
        // A width of 0 lets the description stretch between its horizontal constraints.
        parent.addView(txtDesc, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, imgBook.getId(), -imgBook.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, Dimen.s45, Dimen.s45, Dimen.s45, ConstraintLayout.LayoutParams.UNSET));
        //</editor-fold>

        //<editor-fold desc="book">
        txtBook = new TextView(activity);
        txtBook.setId(12);
        txtBook.setBackgroundColor(Colors.grayYellow);
        txtBook.setTypeface(AppLoader.regularTypeface);
        txtBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtBook.setPadding(Dimen.s45, Dimen.s45, Dimen.s45, Dimen.s45);
        parent.addView(txtBook, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtDesc.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.UNSET, Dimen.s45, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
        //</editor-fold>

        if (bookModel.season != modes.length - 3) {
            //<editor-fold desc="next">
            btnNext = new TextView(activity);
            btnNext.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.greenDark));
            btnNext.setId(14);
            btnNext.setTypeface(AppLoader.regularTypeface);
            btnNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            btnNext.setGravity(Gravity.CENTER);
            btnNext.setText("بعدی");
            btnNext.setOnClickListener(this);
            btnNext.setTextColor(Colors.white);
            parent.addView(btnNext, Param.consParam(Dimen.s380, Dimen.s140, -txtBook.getId(), ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID, Dimen.s45, ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, Dimen.s45));
            //</editor-fold>
        }

        // The first fetch uses the season already stored in bookModel.
        ApiClient.retrofitService.readBook(bookModel.name, this.bookModel.season).enqueue(this);

        return scrollView;
    }

    @Override
    public void onResponse(Call<BookModel> call, Response<BookModel> response) {

        activity.dismissProgressDialog();

        parent.setVisibility(View.VISIBLE);

        // A successful response resets the static retry counter, so a later failure here or in
        // SeasonFragment gets the full three retries again.
        AppLoader.request = 0;

        BookModel book = response.body();

        // With a null body, parent is still shown, but the texts keep whatever they held before.
        if (book != null) {

            // The author, translator, level and summary come from the bookModel passed in, not
            // from the response, and Html.fromHtml renders the font tags.
            txtDesc.setText(Html.fromHtml(TextBuilder.start("<font color='#666666'>نام نویسنده:\t</font>").append(bookModel.author)
                    .append("<br><font color='#666666'>نام مترجم:\t</font>").append(bookModel.translator)
                    .append("<br><font color='#666666'>سطح:\t</font>").append(bookModel.level)
                    .append("<br><font color='#666666'>خلاصه:\t</font>").append(bookModel.summary).append("<br>").toString()));

            // Text and translation are split on "/" and paired by index.
            String[] bookTexts = book.text.split("/");
            String[] bookTranslates = book.text_meaning.split("/");

            StringBuilder builder = new StringBuilder(1000);
            for (int i = 0, length = bookTexts.length; i < length; i++) {

                builder.append("<font face='dana_medium.ttf' color ='#000000'>").append(bookTexts[i]).append("</font>").append("<br>");
                // A translation array of a single part counts as no translation at all. For
                // example, text "a/b/c" with translation "x/y" gives a+x, b+y, then c alone, while
                // translation "x" gives a, b and c with no translation lines.
                if (bookTranslates.length != 1 && i < bookTranslates.length) {
                    builder.append("<font color ='#666666'>").append(bookTranslates[i]).append("</font>").append("<br><br>");
                } else {
                    builder.append("<br>");
                }

                // The view is re-rendered on each pass, and the final text is the one built on the
                // last pass.
                txtBook.setText(Html.fromHtml(builder.toString()));
            }

        }
    }

    @Override
    public void onFailure(Call<BookModel> call, Throwable t) {
        // This uses the same retry scheme as SeasonFragment: while connected, up to three further
        // readBook calls for the current season are made before giving up.
        if (AppLoader.isConnect) {
            int request = AppLoader.request;
            if (request < 3) {
                AppLoader.request = request + 1;
                ApiClient.retrofitService.readBook(bookModel.name, this.bookModel.season).enqueue(this);
                return;
            }
        }

        // When retries run out or there is no connection, a connection warning is shown and the
        // fragment is popped.
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.popFragment(true);
    }

    /**
     * This must be called before onViewFragmentCreate. modes must be longer than every season the
     * Next button can reach, because onClick indexes it by bookModel.season.
     */
    public void setupFragment(String[] modes, BookModel bookModel) {
        this.bookModel = bookModel;
        this.modes = modes;
    }
}
