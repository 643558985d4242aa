/*
 * Feeds a RecyclerView from a fixed array of BookModel items and builds each item's view in code.
 * Each item is a ConstraintLayout with a rounded selector background holding a cover image, a bold
 * single-line title and an author line. Binding loads the cover and sets both texts. It also
 * installs a click handler that opens a SeasonFragment for that book when NetworkManager reports a
 * connection, or shows the connection-error toast otherwise. One clickable flag shared by all
 * items turns taps off for Dimen.DELAY_LOCK_CLICK after each accepted tap.
 */
package brarera.learn.english.ui.main.book;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import com.google.android.material.imageview.ShapeableImageView;

public class BookAdapter extends RecyclerView.Adapter<BookAdapter.Holder> {

    /**
     * The caller's array itself is kept, with no copy; adapter positions index straight into it.
     */
    private final BookModel[] bookModels;
    private final BaseActivity activity;
    /**
     * Chooses which of two sets of Theme.depricatedAf sizes the item layout gets in
     * onCreateViewHolder.
     */
    private final Boolean isCategoryFragment;

    /**
     * Shared by every item: after any accepted tap, taps on all items are ignored until the
     * delayed reset runs.
     */
    private boolean clickable = true;

    //////////////////////////////////////////////////////////////////////////

    public BookAdapter(BaseActivity activity, BookModel[] bookModels, boolean isCategoryFragment) {
        this.bookModels = bookModels;
        this.activity = activity;
        this.isCategoryFragment = isCategoryFragment;
    }

    //////////////////////////////////////////////////////////////////////////

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every item gets the same structure, and only isCategoryFragment
        // changes its layout params.
        ConstraintLayout parentLayout = new ConstraintLayout(parent.getContext());
        parentLayout.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnTransparentHover(), Colors.bottomSheetBackground(),
                Dimen.depricatedR12, Dimen.depricatedR12));
        ViewGroup.LayoutParams layoutParams;
        if (isCategoryFragment)
            layoutParams = Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, -1,
                    -1, -1, -1, -1,
                    Theme.depricatedAf(15), Theme.depricatedAf(15), Theme.depricatedAf(50));
        else layoutParams = Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1,
                -1, -1, -1, -1,
                Theme.depricatedAf(30), -1, -1);
        parentLayout.setLayoutParams(layoutParams);
        return new Holder(parentLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BookModel bookModel = bookModels[position];
        String localeLink = bookModel.icon;
        // A new ImageLoader request for bookModel.icon is started into the holder's reused
        // imgPhoto on each bind.
        ImageLoader.load(activity, localeLink)
                .into(holder.imgPhoto)
                .placeHolder()
                .start();
        holder.txtName.setText(bookModel.localeBookName);
        holder.txtAuthor.setText(bookModel.author);
        // A new listener replaces the old one on every bind, so it always captures the book now at
        // this position.
        holder.parent.setOnClickListener(view -> {

            if (!clickable) return;
            // Cleared before the reset is posted, so a second tap that arrives before
            // Dimen.DELAY_LOCK_CLICK has passed returns early.
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // Connectivity is read when the tap happens, not when the item is bound.
            if (NetworkManager.internetConnected) {
                SeasonFragment fragment = new SeasonFragment();
                fragment.setSeason(bookModel);
                activity.pushFragment(fragment, "SeasonFragment");
            } else activity.showToast(Texts.errorConnection());
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, and there is only one view type.
        return bookModels.length;
    }

    //////////////////////////////////////////////////////////////////////////

    public static class Holder extends RecyclerView.ViewHolder {

        private ConstraintLayout parent;
        private ShapeableImageView imgPhoto;
        private TextView txtName, txtAuthor;

        /**
         * Builds the three child views once per holder, and binds only change their content. The
         * fixed ids 20, 10 and 11 let the constraints passed to Param.consParam refer to imgPhoto
         * and txtName, so each id must be set before it is used there and must stay distinct
         * within the item.
         */
        public Holder(ConstraintLayout itemLayout) {
            super(itemLayout);
            parent = itemLayout;

            imgPhoto = new ShapeableImageView(itemLayout.getContext());
            imgPhoto.setId(20);
            imgPhoto.setShapeAppearanceModel(Theme.createShapeModel(
                    Dimen.depricatedR8, Dimen.depricatedR8, 0, 0));
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemLayout.addView(imgPhoto, Param.consParam(
                    Theme.depricatedAf(290), Theme.depricatedAf(380),
                    ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID, -1,
                    Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40),
                    -1));

            txtName = new TextView(itemLayout.getContext());
            txtName.setId(10);
            // The size is given in raw pixels, since Dimen.depricatedFontSize14 is applied with
            // COMPLEX_UNIT_PX.
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtName.setTextColor(Colors.bottomSheetTitle());
            txtName.setGravity(Gravity.RIGHT);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            txtName.setSingleLine();
            itemLayout.addView(txtName, Param.consParam(
                    0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -imgPhoto.getId(), imgPhoto.getId(),
                    imgPhoto.getId(), -1,
                    Theme.depricatedAf(40), -1, -1, -1));

            txtAuthor = new TextView(itemLayout.getContext());
            txtAuthor.setId(11);
            txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize8);
            txtAuthor.setTypeface(AppLoader.fontFamily500);
            txtAuthor.setTextColor(Colors.gray1());
            txtAuthor.setGravity(Gravity.RIGHT);
            txtAuthor.setSingleLine();
            txtAuthor.setEllipsize(TextUtils.TruncateAt.END);
            // The author line is constrained by id against both txtName and imgPhoto, and it uses
            // the smaller Dimen.depricatedFontSize8 size, also in pixels.
            itemLayout.addView(txtAuthor, Param.consParam(
                    0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -txtName.getId(), imgPhoto.getId(),
                    imgPhoto.getId(), ConstraintLayout.LayoutParams.PARENT_ID,
                    Theme.depricatedAf(10), -1, -1, Theme.depricatedAf(40)));
        }
    }
}
