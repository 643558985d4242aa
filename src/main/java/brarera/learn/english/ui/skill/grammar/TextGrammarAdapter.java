/*
 * Renders a grammar lesson in a RecyclerView from a JSONArray of objects, each carrying a "type"
 * key that picks one of five layouts: image, HTML text, plain card, table, or a two-column card
 * used for any other or missing type. getItemViewType maps the type string to an int,
 * onCreateViewHolder builds a ConstraintLayout and the matching holder entirely in code, and
 * onBindViewHolder fills that holder from the same position's "link" or "data" field. The adapter
 * keeps no per-item state; every bind reads straight from the shared grammars array, so the
 * view-type mapping and the binding must agree on each element's shape.
 */
package brarera.learn.english.ui.skill.grammar;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextGrammarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids; they only need to be distinct, and TYPE_CARD_LEFT_RIGHT doubles as the
     * fallback for unknown types.
     */
    private static final int TYPE_IMAGE = 4;
    private static final int TYPE_TABLE = 3;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_CARD = 1;
    private static final int TYPE_CARD_LEFT_RIGHT = 0;

    private LessonModel lessonModel;
    private RecyclerView recyclerView;
    private BaseActivity activity;
    /**
     * Held by reference, not copied; each element is expected to be a JSONObject, since
     * optJSONObject yields null for any other element and the calls made on it would then throw.
     */
    private final JSONArray grammars;

    public TextGrammarAdapter(BaseActivity activity, RecyclerView recyclerView, LessonModel item, JSONArray grammars) {
        this.grammars = grammars;
        this.lessonModel = item;
        this.recyclerView = recyclerView;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // One row per array element, so the list length follows the array as it stands at each
        // call.
        return grammars.length();
    }

    @Override
    public int getItemViewType(int position) {
        // optString returns "" when "type" is absent, so {"type":"list"} and {} both map to
        // TYPE_CARD_LEFT_RIGHT (0).
        return switch (grammars.optJSONObject(position).optString("type")) {
            case "image" -> TYPE_IMAGE;
            case "text" -> TYPE_TEXT;
            case "table" -> TYPE_TABLE;
            case "card" -> TYPE_CARD;
            default -> TYPE_CARD_LEFT_RIGHT;
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        // Layout params are set on every bind because holders are recycled; a holder last used for
        // the final row would otherwise carry its params into a middle position. The two branches
        // differ only in the final argument.
        if (position == getItemCount() - 1) {
            itemView.setLayoutParams(
                    Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.depricatedM12, -1, -1, Theme.depricatedAf(150)));
        } else {
            itemView.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.depricatedM12, -1, -1, Dimen.depricatedM12));
        }

        if (TYPE_IMAGE == holder.getItemViewType()) {
            // The link is passed through LinkGenerator.polishLink before loading, and a
            // placeholder is requested while the image arrives.
            String link = LinkGenerator.polishLink(grammars.optJSONObject(position).optString("link"));
            HolderImage imageHolder = (HolderImage) holder;
            ImageLoader.load(activity, link)
                    .into(HolderImage.getImageView(imageHolder))
                    .highPriority()
                    .placeHolder()
                    .start();
            return;
        }
        
        if (TYPE_TEXT == holder.getItemViewType()) {
            String link = grammars.optJSONObject(position).optString("data");
            // "data" is parsed as HTML markup, so tags in the lesson text become styled spans
            // rather than visible text.
            HolderText.getTxtText((HolderText) holder).setText(Html.fromHtml(link));
            return;
        }

        if (TYPE_CARD == holder.getItemViewType()) {
            String link = grammars.optJSONObject(position).optString("data");
            // The Java literal "\\/" is a backslash followed by a slash, so escaped slashes left
            // in the string are restored: "and\/or" becomes "and/or".
            HolderCard.getText((HolderCard) holder).setText(link.replace("\\/", "/"));
            return;
        }

        if (TYPE_TABLE == holder.getItemViewType()) {
            // Table data is an array of rows, each an array of cell strings; the first row is
            // styled as the header.
            JSONArray link = grammars.optJSONObject(position).optJSONArray("data");
            HolderTable.bindTable((HolderTable) holder, link);
            return;
        }

        HolderCardLeftAndRight cardHolder = (HolderCardLeftAndRight) holder;
        JSONObject data=grammars.optJSONObject(position).optJSONObject("data");
        // A missing "data" object is swapped for an empty one, so both sides fall through to the
        // clearing branches below.
        if (data == null) data = new JSONObject();

        JSONArray listLeft = data.optJSONArray("left");
        // A missing or empty list clears that side.
        if (listLeft != null && listLeft.length() > 0) {
            // Entries are joined with newlines and no trailing one, then escaped slashes are
            // restored and every double quote is stripped: ["\"I\"", "you"] becomes I, a newline,
            // then you.
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < listLeft.length(); i++) {
                result.append(listLeft.optString(i));
                if (i != listLeft.length() - 1) {
                    result.append("\n");
                }
            }
            HolderCardLeftAndRight.getTxtLeft(cardHolder).setText(result.toString().replace("\\/", "/").replace("\"", ""));
        } else {
            HolderCardLeftAndRight.getTxtLeft(cardHolder).setText("");
        }

        JSONArray listRight = data.optJSONArray("right");
        // Same joining and cleanup as the left side; clearing with "" matters because a recycled
        // holder would otherwise still show the previous item's text.
        if (listRight != null && listRight.length() > 0) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < listRight.length(); i++) {
                result.append(listRight.optString(i));
                if (i != listRight.length() - 1) {
                    result.append("\n");
                }
            }
            HolderCardLeftAndRight.getTxtRight(cardHolder).setText(result.toString().replace("\\/", "/").replace("\"", ""));
        } else {
            HolderCardLeftAndRight.getTxtRight(cardHolder).setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh root is made for each holder; RecyclerView attaches it itself, and the adapter
        // sets its layout params later, in onBindViewHolder.
        ConstraintLayout cons = new ConstraintLayout(parent.getContext());
        if (TYPE_IMAGE == viewType) {
            return new HolderImage(cons);
        }
        if (TYPE_TEXT == viewType) {
            return new HolderText(cons);
        }
        if (TYPE_TABLE == viewType) {
            return new HolderTable(cons);
        }
        if (TYPE_CARD == viewType) {
            // Both card layouts share the same rounded red6 background; the image, text and table
            // roots get none.
            cons.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.red6()));
            return new HolderCard(cons);
        }
        cons.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.red6()));
        return new HolderCardLeftAndRight(cons);
    }

    /**
     * Two text views in one padded card, the left one pinned left and top-aligned, the right one
     * pinned right and right-aligned, both wrapping their content.
     */
    public static class HolderCardLeftAndRight extends RecyclerView.ViewHolder {

        private TextView txtLeft;
        private TextView txtRight;


        public HolderCardLeftAndRight(ConstraintLayout itemView) {
            super(itemView);
            itemView.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24);

            txtLeft = new TextView(itemView.getContext());
            txtLeft.setTextColor(Colors.homeLevel());
            txtLeft.setTypeface(AppLoader.fontFamily400);
            txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // One pixel of extra spacing plus a 1.5 multiplier, matching the other card text.
            txtLeft.setLineSpacing(1f, 1.5f);
            txtLeft.setGravity(Gravity.LEFT | Gravity.TOP);
            itemView.addView(txtLeft, Param.consParam(-2, -2, 0, 0, -1, -1));

            txtRight = new TextView(itemView.getContext());
            txtRight.setTextColor(Colors.homeLevel());
            txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtRight.setTypeface(AppLoader.fontFamily400);
            txtRight.setLineSpacing(1f, 1.5f);
            txtRight.setGravity(Gravity.RIGHT | Gravity.TOP);
            itemView.addView(txtRight, Param.consParam(-2, -2, 0, -1, 0, -1));
        }

        /**
         * Static accessors let the outer adapter reach the private views without exposing fields.
         */
        public static TextView getTxtLeft(HolderCardLeftAndRight holderCardLeftAndRight) {
            return holderCardLeftAndRight.txtLeft;
        }

        public static TextView getTxtRight(HolderCardLeftAndRight holderCardLeftAndRight) {
            return holderCardLeftAndRight.txtRight;
        }
    }

    /**
     * Single image holder; FIT_XY stretches the bitmap to fill the view, ignoring its aspect
     * ratio, and the shape model rounds its corners.
     */
    public static class HolderImage extends RecyclerView.ViewHolder {

        private ShapeableImageView imageView;

        public HolderImage(ConstraintLayout itemView) {
            super(itemView);
            imageView = new ShapeableImageView(itemView.getContext());
            imageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.addView(imageView, Param.consParam(-1, -2, 0, 0, 0, 0));
        }

        public static ShapeableImageView getImageView(HolderImage holder) {
            return holder.imageView;
        }

        public Context getContext() {
            return imageView.getContext();
        }
    }

    /**
     * Rebuilds the whole table on each bind, because row and column counts vary from item to item.
     */
    public static class HolderTable extends RecyclerView.ViewHolder {

        private ConstraintLayout parent;
        private LinearLayout verticalLinearLayout;

        public HolderTable(ViewGroup itemView) {
            super(itemView);
            parent = (ConstraintLayout) itemView;
        }

        public static void bindTable(HolderTable holder, JSONArray link) {
            holder.createTable(link);
        }

        private void createTable(JSONArray x) {
            // Removing every child of parent also drops the column dividers added by the previous
            // bind's posted task, not just the old table.
            if (verticalLinearLayout != null) {
                parent.removeAllViews();
            }
            verticalLinearLayout = new TableLayout(itemView.getContext());
            verticalLinearLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.transparent()));
            parent.addView(verticalLinearLayout, Param.consParam(0, -2, 0, 0, 0, 0));
            // The weight sum equals the row count and each row is added with weight 1, so rows get
            // equal shares.
            verticalLinearLayout.setWeightSum(x.length());

            try {
                for (int i = 0; i < x.length(); i++) {
                    LinearLayout c = new LinearLayout(itemView.getContext());
                    // Each row's weight sum is its cell count and each cell has weight 1, so a
                    // three-cell row splits its width into thirds.
                    c.setWeightSum(x.getJSONArray(i).length());
                    // Row 0 gets the gray5 header drawable; later rows alternate between
                    // bottomSheetBackground on even indexes and edtBackground on odd ones, and the
                    // final row gets a drawable rounded via the second radius argument. With four
                    // rows: header, edt, bottomSheet, then a rounded edt.
                    if (i == 0) {
                        c.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, 0, Colors.gray5()));
                    } else if (i % 2 == 0) {
                        if (i == x.length() - 1) {
                            c.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                        } else {
                            c.setBackgroundColor(Colors.bottomSheetBackground());
                        }
                    } else {
                        if (i == x.length() - 1) {
                            c.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, Colors.edtBackground()));
                        } else {
                            c.setBackgroundColor(Colors.edtBackground());
                        }
                    }

                    for (int j = 0; j < x.getJSONArray(i).length(); j++) {
                        TextView txt = new TextView(itemView.getContext());
                        txt.setGravity(Gravity.CENTER);
                        txt.setTextColor(Colors.skipAndSupportBtnText());
                        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
                        txt.setTypeface(AppLoader.fontFamily500);
                        txt.setText(x.getJSONArray(i).optString(j));
                        txt.setPadding(0, Theme.depricatedAf(10), 0, Theme.depricatedAf(10));

                        // Header cells use white2 and every other cell black2, replacing the color
                        // set a few lines above.
                        if (i == 0) {
                            txt.setTextColor(Colors.white2());
                        } else {
                            txt.setTextColor(Colors.black2());
                        }
                        c.addView(txt, Param.linearParam(-1, -1, 1.0F, -1, -1, -1, -1));
                    }
                    verticalLinearLayout.addView(c, Param.linearParam(-1, -2, 1.0F, -1, -1, -1, -1));
                }

                // Draw vertical column dividers once the row width is known
                itemView.post(() -> {
                    // Divider spacing comes from the first row's cell count: a 900 px wide item
                    // with 3 columns gives 900 / 3 = 300, so two 3-unit dividers land at x = 300
                    // and 600. Integer division drops any remainder.
                    try {
                        int xPosition;
                        xPosition = itemView.getWidth() / x.getJSONArray(0).length();
                        int startX = xPosition;
                        for (int j = 0; j < x.getJSONArray(0).length() - 1; j++) {
                            View viw = new View(itemView.getContext());
                            viw.setBackgroundColor(Colors.gray9());
                            parent.addView(viw, Param.consParam(Theme.depricatedAf(3), 0, 0, 0, -1, 0, -1, startX, -1, -1));
                            startX += xPosition;
                        }
                    } catch (JSONException ignore) {
                    }
                });
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Plain card holding one full-width text view, padded like the two-column card.
     */
    public static class HolderCard extends RecyclerView.ViewHolder {

        private TextView text;

        /**
         * Padding is applied to the root so the red rounded background extends beyond the text.
         */
        public HolderCard(ConstraintLayout itemView) {
            super(itemView);

            itemView.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24);

            text = new TextView(itemView.getContext());
            text.setTextColor(Colors.homeLevel());
            text.setTypeface(AppLoader.fontFamily400);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            text.setLineSpacing(1f, 1.5f);
            itemView.addView(text, Param.consParam(-1, -2, 0, 0, 0, 0));
        }

        public static TextView getText(HolderCard holder) {
            return holder.text;
        }
    }

    public static class HolderText extends RecyclerView.ViewHolder {

        private TextView txtText;

        /**
         * Unpadded, full-width text block for HTML paragraphs; its size is one step smaller than
         * the card text.
         */
        public HolderText(ViewGroup itemView) {
            super(itemView);

            txtText = new TextView(itemView.getContext());
            txtText.setTextColor(Colors.skipAndSupportBtnText());
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            // Inter-word justification is applied only when AppLoader.mySDK is at least Q; on
            // older levels the text stays left-aligned.
            if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
                txtText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            txtText.setTypeface(AppLoader.fontFamily500);
            txtText.setLineSpacing(1f, 1.5f);
            itemView.addView(txtText, Param.consParam(0, -2, 0, 0, 0, 0));
        }

        public static TextView getTxtText(HolderText holder) {
            return holder.txtText;
        }
    }
}
