/*
 * Renders a list of change entries, where each RangeModel becomes either a coloured badge row or a
 * bulleted text row. getItemViewType maps the model's type string to one of three view-type
 * constants. onCreateViewHolder builds a HolderTitle for the two badge types and a HolderRange for
 * the rest. onBindViewHolder fills in only the text of range rows.
 */
package brarera.learn.english.adapters;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.model.RangeModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class RangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final RangeModel[] rangeModels;
    /**
     * View-type codes returned by getItemViewType and dispatched in onCreateViewHolder;
     * HolderTitle also uses the first two to choose its text and colour.
     */
    private static final int TYPE_NEW=1;
    private static final int TYPE_IMPROVE=2;
    private static final int TYPE_FEATURE=3;

    public RangeAdapter(RangeModel[] rangeModels)
    {
        this.rangeModels=rangeModels;

    }
    @Override
    public int getItemCount() {
        return rangeModels.length;
    }

    @Override
    public int getItemViewType(int position) {

        // Any type string other than the two badge labels, including an empty one, falls to
        // TYPE_FEATURE and is shown as a bullet line.
        switch (rangeModels[position].type)
        {
            case "جدید":
                return TYPE_NEW;

            case "بهبود":
                return TYPE_IMPROVE;

            default:
                return TYPE_FEATURE;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Badge text is fixed when the holder is created, so binding only touches range rows. Any
        // row with a non-empty range is cast to HolderRange, so badge-type models are expected to
        // carry an empty range. An empty range leaves the existing text unchanged.
        if(!rangeModels[position].range.isEmpty())
            ((HolderRange)holder).txtRange.setText("●  "+rangeModels[position].range);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout layout=new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1,-2,-1,-1,-1,-1,Dimen.s26
                ,-1,-1,-1));

        switch (viewType)
        {
            case TYPE_NEW:
                return new HolderTitle(layout,TYPE_NEW);

            case TYPE_IMPROVE:
                return new HolderTitle(layout,TYPE_IMPROVE);

            case TYPE_FEATURE:
                return new HolderRange(layout);
        }


        // Reached only for a viewType outside the three constants, and getItemViewType here never
        // returns one.
        return new HolderRange(layout);
    }

    public static class HolderRange extends RecyclerView.ViewHolder{

        public TextView txtRange;

        public HolderRange(@NonNull ViewGroup v) {
            super(v);
            if(true)
            {
                txtRange=new TextView(v.getContext());
               txtRange.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
                txtRange.setTypeface(AppLoader.regularTypeface);
                txtRange.setTextColor(Colors.black);

                v.addView(txtRange,Param.consParam(-2,-2,0,-1
                        ,0,0,-1,-1,Dimen.s26,-1));
            }
        }
    }

    public static class HolderTitle extends RecyclerView.ViewHolder{

        public TextView txtTitle;

        public HolderTitle(@NonNull ViewGroup parent,int type) {
            super(parent);
            if(true)
            {
                txtTitle=new TextView(parent.getContext());
                txtTitle.setTextColor(Colors.white);
                // The label reuses the same strings that getItemViewType matched on; TYPE_NEW gets
                // red600 and the other badge type gets greenDark.
                txtTitle.setText(type==TYPE_NEW?"جدید":"بهبود");
                txtTitle.setBackground(Theme.createRoundDrawable(Dimen.s300,Dimen.s300,type==TYPE_NEW?Colors.red600:Colors.greenDark));
                txtTitle.setTypeface(AppLoader.regularTypeface);
                txtTitle.setGravity(Gravity.CENTER);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
                txtTitle.setPadding(0,0,0,Dimen.s5);

                parent.addView(txtTitle,Param.consParam(Dimen.s140,-2,0,-1,0,-1));
            }
        }
    }
}
