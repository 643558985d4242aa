/*
 * Shows a JSON array of grammar-lesson items in a RecyclerView, one row per array element.
 * getItemViewType maps each element's "type" string to one of five view types. onCreateViewHolder
 * gives the matching holder a bare ConstraintLayout, and the holder builds its own child views in
 * code. onBindViewHolder then reads the element's "data" or "link" field and fills that holder
 * through the holders' static accessors. The table holder rebuilds its whole view tree on each
 * bind and adds its column dividers later, in a task posted to the item view.
 */
package brarera.learn.english.depricated.ui.skill.grammar;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.imageview.ShapeableImageView;

public class TextGrammarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each element is read as a JSONObject with a "type" key and either a "data" or a "link" key.
     * getItemCount returns this array's length, so there is exactly one row per element.
     */
    private JSONArray grammars;

    private BaseActivity activity;

    private LessonModel lessonModel;

    private RecyclerView recyclerView;

    /**
     * TYPE_CARD_LEFT_RIGHT is also the fallback for any type string that getItemViewType does not
     * recognise.
     */
    private final static int TYPE_CARD_LEFT_RIGHT = 0;
    private final static int TYPE_CARD = 1;
    private final static int TYPE_TEXT = 2;
    private final static int TYPE_TABLE = 3;
    private final static int TYPE_IMAGE = 4;

    public TextGrammarAdapter(BaseActivity activity, RecyclerView recyclerView, LessonModel lessonModel , JSONArray grammers) {
        grammars = grammers;
        this.lessonModel = lessonModel;
        this.recyclerView =recyclerView;
        this.activity =activity;
    }

    @Override
    public int getItemCount() {
        return grammars.length();
    }

    @Override
    public int getItemViewType(int position) {
        // optString returns an empty string when "type" is absent, so that case falls to default.
        // For example, {"type":"note"} or an object with no type both become TYPE_CARD_LEFT_RIGHT
        // (0).
        switch (grammars.optJSONObject(position).optString("type")) {
            case "card":
                return TYPE_CARD;
            case "table":
                return TYPE_TABLE;
            case "image":
                return TYPE_IMAGE;
            case "text":
                return TYPE_TEXT;
            default:
                return TYPE_CARD_LEFT_RIGHT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        // Layout params are reset on every bind because holders are recycled between positions. A
        // holder that was last and is reused higher up must lose the Theme.depricatedAf(150) final
        // argument and get Dimen.depricatedM12 again.
        if(position ==  getItemCount() - 1)
            v.setLayoutParams(Param.consParam(-1 , -2 , -1 , -1 , -1 ,-1 ,Dimen.depricatedM12 , -1 ,-1 , Theme.depricatedAf(150)));
        else
            v.setLayoutParams(Param.consParam(-1 , -2 , -1 , -1 , -1 ,-1 ,Dimen.depricatedM12 , -1 ,-1 ,Dimen.depricatedM12));


        // holder.getItemViewType() is the type the holder was created with in onCreateViewHolder,
        // so each cast below matches the holder class built for that type.
        if(TYPE_IMAGE == holder.getItemViewType()) {
            String link = LinkGenerator.polishLink(grammars.optJSONObject(position).optString("link"));
            HolderImage holderImage = (HolderImage) holder;
            ImageLoader.load(activity, link).into(HolderImage.getImageView(holderImage)).highPriority().placeHolder().start();
        } else if(TYPE_TEXT == holder.getItemViewType()) {
            String text = grammars.optJSONObject(position).optString("data");
            HolderText holderText = (HolderText) holder;
            // Text items go through Html.fromHtml, so their "data" string may carry HTML markup,
            // unlike card items, which are shown as plain text.
            HolderText.getTxtText(holderText).setText(Html.fromHtml(text));
        } else if(TYPE_CARD == holder.getItemViewType()) {
            String text = grammars.optJSONObject(position).optString("data");
            HolderCard holderCard = (HolderCard) holder;
            // Escaped slashes from the JSON text are unescaped before display; for example,
            // "is\/are" is shown as "is/are".
            HolderCard.getText(holderCard).setText(text.replace("\\/" , "/"));
        } else if(TYPE_TABLE == holder.getItemViewType()) {
            JSONArray data = grammars.optJSONObject(position).optJSONArray("data");
            HolderTable holderTable = (HolderTable) holder;
            HolderTable.populateTable(holderTable , data);
        } else {
            HolderCardLeftAndRight holderCardLeftAndRight = (HolderCardLeftAndRight) holder;

            // A missing or non-object "data" is replaced with an empty object, so both sides below
            // take their clearing branch instead of failing.
            JSONObject dataObject = grammars.optJSONObject(position).optJSONObject("data");
            if (dataObject == null)
                dataObject = new JSONObject();
            JSONArray left = dataObject.optJSONArray("left");
            // A missing or empty side clears that TextView.
            if (left != null && left.length() > 0) {
                StringBuilder txtLeft = new StringBuilder();
                for (int i = 0 ; i < left.length() ; i ++) {
                    txtLeft.append(left.optString(i));
                    if (i != left.length() - 1)
                        txtLeft.append("\n");
                }
                HolderCardLeftAndRight.getTxtLeft(holderCardLeftAndRight).setText(txtLeft.toString().replace("\\/" , "/").replace("\"",""));
            } else {
                // The text must be cleared explicitly, since a recycled holder would otherwise
                // keep the left column from its previous position.
                HolderCardLeftAndRight.getTxtLeft(holderCardLeftAndRight).setText("");
            }

            JSONArray right = dataObject.optJSONArray("right");
            if (right != null && right.length() > 0) {
                StringBuilder txtRight = new StringBuilder();
                for (int i = 0 ; i < right.length() ; i ++) {
                    txtRight.append(right.optString(i));
                    if (i != right.length() - 1)
                        txtRight.append("\n");
                }
                HolderCardLeftAndRight.getTxtRight(holderCardLeftAndRight).setText(txtRight.toString().replace("\\/" , "/").replace("\"",""));
            } else {
                HolderCardLeftAndRight.getTxtRight(holderCardLeftAndRight).setText("");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh ConstraintLayout as its itemView, and each holder's constructor
        // adds its own children to it.
        ConstraintLayout view = new ConstraintLayout(parent.getContext());
        if (TYPE_IMAGE == viewType) {
            HolderImage holderImage = new HolderImage(view);
            return holderImage;
        } else if (TYPE_TEXT == viewType) {
            HolderText holderText = new HolderText(view);
            return holderText;
        } else if (TYPE_TABLE == viewType) {
            HolderTable holderTable = new HolderTable(view);
            return holderTable;
        } else if (TYPE_CARD == viewType) {
            // Only the two card view types get the rounded red6 background; image, text and table
            // rows are left with no background here.
            view.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.red6()));
            HolderCard holderCard = new HolderCard(view);
            return holderCard;
        } else {
            view.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.red6()));
            HolderCardLeftAndRight holderCardLeftAndRight = new HolderCardLeftAndRight(view);
            return holderCardLeftAndRight;
        }
    }

    /**
     * Renders "data" as a table. The input is an array of rows, each row a JSONArray of cell
     * strings, and row 0 is styled as the header.
     */
    static public class HolderTable extends RecyclerView.ViewHolder {
        private LinearLayout verticalLinearLayout;
        private ConstraintLayout parent;

        public HolderTable(@NonNull ViewGroup parent) {
            super(parent);
            this.parent = (ConstraintLayout) parent;
        }

        public static void populateTable(HolderTable holderTable,JSONArray data) {
            holderTable.createTable(data);
        }

        private void createTable(JSONArray data) {
            // On a rebind this removes every child of the parent, including dividers added earlier
            // by drawColumnDividers, before the new table is added. On the first bind the field is
            // null and the parent is still empty.
            if(verticalLinearLayout != null) {
                parent.removeAllViews();
            }
            // A TableLayout is stored in the LinearLayout field; TableLayout extends LinearLayout,
            // so setWeightSum and addView below apply to it.
            verticalLinearLayout = new TableLayout(itemView.getContext());
            verticalLinearLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.transparent()));
            parent.addView(verticalLinearLayout , Param.consParam(0 , -2 , 0 , 0 , 0 ,0));
            verticalLinearLayout.setWeightSum(data.length());
            // If any row is not a JSONArray, getJSONArray throws and the catch ends the build.
            // Rows added so far stay on screen and no dividers are posted.
            try {
                for (int i = 0 ; i < data.length() ; i ++) {
                    LinearLayout horizontalLinearLayout = new LinearLayout(itemView.getContext());
                    // The row's weight sum equals its cell count, and each cell below is added
                    // with 1f in Param.linearParam.
                    horizontalLinearLayout.setWeightSum(data.getJSONArray(i).length());
                    //Row
                    if (i == 0) {
                        horizontalLinearLayout.setBackground(Theme.createRoundDrawable(
                                Dimen.depricatedR12,
                                0, Colors.gray5()
                        ));
                    } else if (i % 2 != 0) {
                        if (i == data.length() - 1)
                            horizontalLinearLayout.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, Colors.edtBackground()));
                        else
                            horizontalLinearLayout.setBackgroundColor(Colors.edtBackground());
                    } else { // Even rows
                        if (i == data.length() - 1)
                            horizontalLinearLayout.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
                        else
                            horizontalLinearLayout.setBackgroundColor(Colors.bottomSheetBackground());
                    }

                    for (int j = 0 ; j < data.getJSONArray(i).length() ; j ++) {
                        //Column
                        TextView textView = new TextView(itemView.getContext());
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Colors.skipAndSupportBtnText());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX  ,Dimen.depricatedFontSize14);
                        textView.setTypeface(AppLoader.fontFamily500);
                        textView.setText(data.getJSONArray(i).optString(j));
                        textView.setPadding(0 ,Theme.depricatedAf(10) , 0 , Theme.depricatedAf(10));
                        // This overrides the colour set above: header cells use white2 and every
                        // other cell uses black2.
                        if (i == 0)
                            textView.setTextColor(Colors.white2());
                        else
                            textView.setTextColor(Colors.black2());
                        horizontalLinearLayout.addView(textView , Param.linearParam(-1 , -1, 1f , -1 , -1,-1,-1));
                    }
                    verticalLinearLayout.addView(horizontalLinearLayout , Param.linearParam(-1 , -2, 1f , -1 , -1,-1,-1));
                }
                // Dividers need the laid-out width, so draw them after layout
                itemView.post(() -> drawColumnDividers(data));
            } catch (Exception ignored) {}
        }

        private void drawColumnDividers(JSONArray data) {
            try {
                // Column count is taken from row 0 only, and the step is the item width divided by
                // it with integer division. For example, with width 900 and three header cells, x
                // starts at 300 and two dividers are added, at 300 and 600.
                int x = itemView.getWidth() / data.getJSONArray(0).length();
                int y = x;
                for (int i = 0; i < data.getJSONArray(0).length() - 1; i++) {
                    View separator2 = new View(itemView.getContext());
                    separator2.setBackgroundColor(Colors.gray9());
                    // x is passed to Param.consParam for each divider and then advanced by one
                    // step y, so each following divider gets the next multiple of the column
                    // width.
                    parent.addView(separator2, Param.consParam(Theme.depricatedAf(3), 0 , 0 , 0, -1 , 0 , -1 , x , -1 , -1));
                    x += y;
                }
            } catch (JSONException ignored) {}
        }
    }

    static public class HolderText extends RecyclerView.ViewHolder {
        private TextView txtText;

        public HolderText(@NonNull ViewGroup parent) {
            super(parent);

            // The single TextView fills the row; the adapter sets its content from Html.fromHtml
            // on each bind.
            txtText = new TextView(parent.getContext());
            txtText.setTextColor(Colors.skipAndSupportBtnText());
            txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX  ,Dimen.depricatedFontSize12);
            // Mode 1 requests inter-word justification; the call runs only when AppLoader.mySDK is
            // at least 29.
            if(AppLoader.mySDK >= 29)
                txtText.setJustificationMode(1);
            txtText.setTypeface(AppLoader.fontFamily500);
            // Line spacing adds 1 pixel and multiplies the default line height by 1.5.
            txtText.setLineSpacing(1f , 1.5f);

            parent.addView(txtText , Param.consParam(0 , -2 , 0,0,0,0));
        }

        /**
         * The adapter reaches the holder's private views only through static accessors like this
         * one, which take the holder as an argument.
         */
        public static TextView getTxtText(HolderText holderText) {
            return holderText.txtText;
        }
    }

    /**
     * Two columns of stacked lines in one rounded card, with the left column's text aligned
     * top-left and the right column's text top-right.
     */
    static public class HolderCardLeftAndRight extends RecyclerView.ViewHolder {
        private TextView txtLeft;
        private TextView txtRight;

        public HolderCardLeftAndRight(@NonNull ConstraintLayout parent) {
            super(parent);

            // Padding goes on the shared ConstraintLayout, so both columns sit inside the same
            // inset.
            parent.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24);

            txtLeft = new TextView(parent.getContext());
            txtLeft.setTextColor(Colors.homeLevel());
            txtLeft.setTypeface(AppLoader.fontFamily400);
            txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX  ,Dimen.depricatedFontSize14);
            txtLeft.setLineSpacing(1f, 1.5f);
            txtLeft.setGravity(Gravity.TOP | Gravity.LEFT);
            // txtLeft and txtRight are added with mirrored constraint arguments, so each column is
            // attached to its own side of the card.
            parent.addView(txtLeft, Param.consParam(
                    -2 , -2 ,
                    0,
                    0,
                    -1,
                    -1
            ));

            txtRight = new TextView(parent.getContext());
            txtRight.setTextColor(Colors.homeLevel());
            txtRight.setTextSize(TypedValue.COMPLEX_UNIT_PX  ,Dimen.depricatedFontSize14);
            txtRight.setTypeface(AppLoader.fontFamily400);
            txtRight.setLineSpacing(1f, 1.5f);
            txtRight.setGravity(Gravity.TOP | Gravity.RIGHT);
            parent.addView(txtRight, Param.consParam(
                    -2 , -2 ,
                    0,
                    -1,
                    0,
                    -1
            ));
        }

        public static TextView getTxtLeft(HolderCardLeftAndRight holderCardLeftAndRight) {
            return holderCardLeftAndRight.txtLeft;
        }

        public static TextView getTxtRight(HolderCardLeftAndRight holderCardLeftAndRight) {
            return holderCardLeftAndRight.txtRight;
        }
    }

    /**
     * A single-text rounded card; the adapter fills it with the raw "data" string after unescaping
     * slashes.
     */
    static public class HolderCard extends RecyclerView.ViewHolder {
        private TextView text;

        public HolderCard(@NonNull ConstraintLayout parent) {
            super(parent);

            // Uses the same padding as the two-column card, so both card styles line up in the
            // list.
            parent.setPadding(Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24);

            text = new TextView(parent.getContext());
            text.setTextColor(Colors.homeLevel());
            text.setTypeface(AppLoader.fontFamily400);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            text.setLineSpacing(1f, 1.5f);
            parent.addView(text, Param.consParam(
                    -1, -2,
                    0,
                    0,
                    0,
                    0
            ));
        }

        public static TextView getText(HolderCard holderCard) {
            return holderCard.text;
        }
    }

    /**
     * Shows the image from the element's "link", loaded by ImageLoader in onBindViewHolder.
     */
    static public class HolderImage extends RecyclerView.ViewHolder {
        private ShapeableImageView imageView;

        public HolderImage(ConstraintLayout parent) {
            super(parent);

            imageView = new ShapeableImageView(parent.getContext() );
            // ShapeableImageView clips the picture to the rounded shape model built from
            // Dimen.depricatedR12.
            imageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            // FIT_XY stretches the bitmap to the view's exact bounds without keeping its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            parent.addView(imageView, Param.consParam(-1, -2 , 0 , 0,0,0));
        }

        public static ShapeableImageView getImageView(HolderImage holderImage) {
            return holderImage.imageView;
        }

        /**
         * Returns the context of the image view, which was created from the parent layout's
         * context.
         */
        public Context getContext() {
            return imageView.getContext();
        }
    }
}
