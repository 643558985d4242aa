/*
 * Renders a grammar lesson as a RecyclerView list: a title row followed by one row per
 * GrammarModel, each row a ConstraintLayout filled by one of five holder classes. Row 0 is the
 * title, so adapter positions are shifted by one against the array. getItemViewType picks a type
 * from which model field is non-empty, onCreateViewHolder builds the matching holder and
 * background, and onBindViewHolder casts the holder back by that type and fills it. Images are
 * requested from ImageLoader once at construction and again whenever an image row is bound.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.model.GrammarModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class TextGrammarAdapter extends RecyclerView.Adapter {

    /**
     * View type ids; TYPE_TITLE is returned only for position 0, and the others depend on the
     * model's content.
     */
    private static final int TYPE_CARD = 1;
    private static final int TYPE_CARD_LEFT_RIGHT = 0;
    private static final int TYPE_IMAGE = 4;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_TITLE = 3;
    private final GrammarModel[] grammarModels;

    public TextGrammarAdapter(Context context, GrammarModel[] grammarModels) {
        this.grammarModels = grammarModels;

        // Each model with a non-empty image string starts an ImageLoader request as soon as the
        // adapter is built, before any row is bound; image must be non-null because isEmpty is
        // called on it.
        for (GrammarModel grammarModel : grammarModels)
            if (!grammarModel.image.isEmpty())
                ImageLoader.getInstance(context).load(grammarModel.image, 1);
    }

    @Override
    public int getItemCount() {
        // One extra row holds the title at position 0, so three models give four rows.
        return grammarModels.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position)
            return TYPE_TITLE;
        // Rows after the title read the model one index lower, so position 1 reads
        // grammarModels[0].
        GrammarModel grammarModel = grammarModels[position - 1];
        // The checks run in order, so a model with both an image and text becomes an image row,
        // and a model whose image, text and cardText are all empty falls through to the left/right
        // card.
        if (!grammarModel.image.isEmpty())
            return TYPE_IMAGE;
        else if (!grammarModel.text.isEmpty())
            return TYPE_TEXT;
        else if (!grammarModel.cardText.isEmpty())
            return TYPE_CARD;
        return TYPE_CARD_LEFT_RIGHT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions 0 and 1 both bind grammarModels[0]: the title row shows that first model's
        // title, and row 1 shows the same model's own content.
        if (position > 0)
            position--;
        GrammarModel grammarModel = grammarModels[position];
        // Each cast relies on the view type matching the holder class that onCreateViewHolder
        // built for it, so adding a type means changing both methods together.
        if (TYPE_IMAGE == holder.getItemViewType()) {
            HolderImage holderImage = (HolderImage) holder;
            ImageLoader.getInstance(holderImage.imageView.getContext()).
                    load(grammarModel.image, holderImage.imageView, 2);
        } else if (TYPE_TITLE == holder.getItemViewType()) {

            HolderTitle holderTitle = (HolderTitle) holder;
            // Title and text go through Html.fromHtml and may carry markup, while cardText and the
            // left/right texts are set as plain strings.
            holderTitle.txtTitle.setText(Html.fromHtml(grammarModel.title));
        } else if (TYPE_TEXT == holder.getItemViewType()) {
            HolderText holderText = (HolderText) holder;
            holderText.txtText.setText(Html.fromHtml(grammarModel.text));
        } else if (TYPE_CARD == holder.getItemViewType()) {
            HolderCard holderCard = (HolderCard) holder;
            holderCard.text.setText(grammarModel.cardText);
        } else {
            HolderCardLeftAndRight holderCardLeftAndRight = (HolderCardLeftAndRight) holder;
            holderCardLeftAndRight.txtLeft.setText(grammarModel.left_text);
            holderCardLeftAndRight.txtRight.setText(grammarModel.right_text);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        // The title row gets Dimen.s15 for marginRight and every other row gets Dimen.s39; the
        // remaining layout values are shared by all rows.
        int marginRight = (viewType == TYPE_TITLE) ? Dimen.s15 : Dimen.s39;
        constraintLayout.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, marginRight, Dimen.s50, Dimen.s50, -1));

        if (TYPE_IMAGE == viewType)
            return new HolderImage(constraintLayout);
        else if (TYPE_TITLE == viewType) {
            // Only the title and the two card types get a rounded background; image and text rows
            // have none.
            constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.blackVeryLowOpacity));
            return new HolderTitle(constraintLayout);
        } else if (TYPE_TEXT == viewType)
            return new HolderText(constraintLayout);
        else if (TYPE_CARD == viewType) {
            constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.s50, Dimen.s50, Colors.redAlpha));
            return new HolderCard(constraintLayout);
        }
        // Reached for TYPE_CARD_LEFT_RIGHT, which is the fallback type in getItemViewType.
        constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.s50, Dimen.s50, Colors.redAlpha));
        return new HolderCardLeftAndRight(constraintLayout);
    }

    public static class HolderCardLeftAndRight extends RecyclerView.ViewHolder {

        public TextView txtLeft, txtRight;

        /**
         * Two TextViews share one row, each sized WRAP_CONTENT, with the left one gravitating
         * left/top and the right one right/top.
         */
        public HolderCardLeftAndRight(@NonNull ConstraintLayout container) {
            super(container);
            container.setPadding(Dimen.s26, Dimen.s41, Dimen.s26, Dimen.s41);

            txtLeft = new TextView(container.getContext());
            txtLeft.setTextColor(Colors.black);
            txtLeft.setTypeface(AppLoader.regularTypeface);
            txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtLeft.setLineSpacing(Dimen.s30, 1);
            txtLeft.setGravity(Gravity.LEFT | Gravity.TOP);
            container.addView(txtLeft, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, -1));

            txtRight = new TextView(container.getContext());
            txtRight.setTextColor(Colors.black);
            txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtRight.setTypeface(AppLoader.regularTypeface);
            txtRight.setLineSpacing(Dimen.s30, 1);
            txtRight.setGravity(Gravity.RIGHT | Gravity.TOP);
            container.addView(txtRight, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, -1));
        }
    }


    public static class HolderImage extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public HolderImage(@NonNull ConstraintLayout container) {
            super(container);

            // This anonymous subclass wraps every drawable passed to setImageDrawable in
            // Theme.ImageRoundDrawable with CENTER_CROP and a Dimen.s20 value, so the loader's
            // drawables set through that method come out wrapped without the loader doing
            // anything.
            imageView = new ImageView(container.getContext()) {
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s20));
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, Param.consParam(MATCH_PARENT, WRAP_CONTENT, 0, 0, -1, -1));
        }
    }

    public static class HolderCard extends RecyclerView.ViewHolder {

        public TextView text;

        public HolderCard(@NonNull final ConstraintLayout container) {
            super(container);
            container.setPadding(Dimen.s26, Dimen.s41, Dimen.s26, Dimen.s41);

            text = new TextView(container.getContext());
            text.setTextColor(Colors.black);
            text.setTypeface(AppLoader.regularTypeface);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            text.setLineSpacing(Dimen.s30, 1);
            container.addView(text, Param.consParam(MATCH_PARENT, WRAP_CONTENT, 0, 0, -1, -1));
        }
    }

    public static class HolderTitle extends RecyclerView.ViewHolder {

        public TextView txtTitle;

        /**
         * The title is centered in medium typeface and placed with width 0 and a fixed Dimen.s170
         * height.
         */
        public HolderTitle(@NonNull ViewGroup container) {
            super(container);
            txtTitle = new TextView(container.getContext());
            txtTitle.setGravity(Gravity.CENTER);
            txtTitle.setPadding(0, Dimen.s10, 0, 0);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtTitle.setTextColor(Colors.black);
            txtTitle.setTypeface(AppLoader.mediumTypeface);
            container.addView(txtTitle, Param.consParam(0, Dimen.s170, 0, 0, 0, -1));
        }
    }

    public static class HolderText extends RecyclerView.ViewHolder {

        public TextView txtText;

        public HolderText(@NonNull ViewGroup container) {
            super(container);
            txtText = new TextView(container.getContext());
            txtText.setTextColor(Colors.black);
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtText.setTypeface(AppLoader.regularTypeface);
            txtText.setLineSpacing(Dimen.s30, 1);
            // The text is sized MATCH_PARENT both ways, so it fills the container.
            container.addView(txtText, Param.consParam(MATCH_PARENT, MATCH_PARENT, 0, 0,
                    0, -1, -1, Dimen.s20 - Dimen.s2,
                    Dimen.s20 - Dimen.s2, -1));
        }
    }
}
