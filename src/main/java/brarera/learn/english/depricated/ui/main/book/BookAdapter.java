/*
 * Shows an array of books as cards in a RecyclerView, each card built in code as a
 * ConstraintLayout holding a cover image, a title line and an author line. onCreateViewHolder
 * builds the card and picks its layout params by whether it sits in the category grid.
 * onBindViewHolder fills the card from the array element at the position and routes taps to
 * handleItemClick. A single clickable flag shared by every card lets only one tap through per lock
 * delay, and that tap opens a SeasonFragment only while the network flag is set.
 */
package brarera.learn.english.depricated.ui.main.book;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.imageview.ShapeableImageView;

@SuppressWarnings("FieldCanBeLocal")
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {

    /**
     * Boxed, but the constructor only assigns it from a primitive, so the unboxing in
     * onCreateViewHolder never meets null.
     */
    private final Boolean isCategoryFragment;
    private final BaseActivity activity;
    private final BookModel[] bookModels;
    /**
     * One flag for the whole adapter, not per card, so a tap on any card also blocks taps on every
     * other card until the delayed reset runs.
     */
    private boolean clickable = true;

    public static class Holder extends RecyclerView.ViewHolder {
        private ShapeableImageView imgPhoto;
        private TextView txtName, txtAuthor;
        private ConstraintLayout parent;

        /**
         * The fixed ids 20, 10 and 11 only have to be unique within one card, since each card is
         * its own ConstraintLayout; the Param.consParam calls refer to them.
         */
        public Holder(ConstraintLayout cons) {
            super(cons);
            parent = cons;
            int r8 = Dimen.depricatedR8;
            imgPhoto = new ShapeableImageView(cons.getContext());
            imgPhoto.setId(20);
            imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(r8, r8, 0, 0));
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cons.addView(imgPhoto, Param.consParam(Theme.depricatedAf(290), Theme.depricatedAf(380),
                    0, 0, 0, -1,
                    Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40), -1));

            txtName = new TextView(cons.getContext());
            txtName.setId(10);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtName.setTextColor(Colors.bottomSheetTitle());
            txtName.setGravity(Gravity.RIGHT);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            txtName.setSingleLine();
            // The title's constraints name imgPhoto's id, and the author's constraints name
            // txtName's id, which chains the three views.
            cons.addView(txtName, Param.consParam(0, WRAP_CONTENT,
                    -imgPhoto.getId(), imgPhoto.getId(), imgPhoto.getId(), -1,
                    Theme.depricatedAf(40), -1, -1, -1));


            txtAuthor = new TextView(cons.getContext());
            txtAuthor.setId(11);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize8);
            txtAuthor.setTypeface(AppLoader.fontFamily500);
            txtAuthor.setTextColor(Colors.gray1());
            txtAuthor.setGravity(Gravity.RIGHT);
            txtAuthor.setSingleLine();
            txtAuthor.setEllipsize(TextUtils.TruncateAt.END);
            cons.addView(txtAuthor, Param.consParam(0, WRAP_CONTENT,
                    -txtName.getId(), imgPhoto.getId(), imgPhoto.getId(), 0,
                    Theme.depricatedAf(10), -1, -1, Theme.depricatedAf(40)));
        }
    }

    public BookAdapter(BaseActivity activity, BookModel[] bookModels, boolean isCategoryFragment) {
        this.bookModels = bookModels;
        this.activity = activity;
        this.isCategoryFragment = isCategoryFragment;
    }

    @Override
    public @NonNull
    Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout cons = new ConstraintLayout(parent.getContext());
        cons.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        // Only the card's own layout params differ between the two modes: the category grid passes
        // three spacing values where the other mode passes one.
        if (isCategoryFragment)
            cons.setLayoutParams(Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, -1, -1, -1, -1, Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(50)));
        else
            cons.setLayoutParams(Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -1, -1, -1, -1, -1, Theme.depricatedAf(30), -1, -1));

        return new Holder(cons);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getItemCount returns the array length, so the position is always a valid index here.
        BookModel model = bookModels[position];
        ImageLoader
                .load(activity, model.icon)
                .into(holder.imgPhoto)
                .placeHolder()
                .start();
        holder.txtName.setText(model.localeBookName);
        holder.txtAuthor.setText(model.author);

        // The listener is set again on every bind, so a recycled card opens the book it currently
        // shows rather than the one it showed before.
        holder.parent.setOnClickListener(v -> handleItemClick(model, v));
    }

    @Override
    public int getItemCount() {
        return bookModels.length;
    }

    private void handleItemClick(BookModel model, View v) {
        // With a double tap inside DELAY_LOCK_CLICK, the first tap clears the flag and the second
        // returns here without doing anything.
        if (!clickable) return;

        clickable = false;

        // The reset is posted before the network check, so the lock also applies after the offline
        // toast.
        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
        // Reads a static flag rather than testing the connection at this moment.
        if (NetworkManager.internetConnected) {
            SeasonFragment fragment = new SeasonFragment();
            fragment.setSeason(model);
            activity.pushFragment(fragment, "SeasonFragment");
        } else
            activity.showToast(Texts.errorConnection());
    }
}
