/*
 * Supplies the rows of the country list. Each row is built in code as a ConstraintLayout holding a
 * flag image, the country name, a right-aligned code and a bottom divider. onBindViewHolder fills
 * a row from the model at its position and loads the flag from a URL derived from the ISO code. A
 * row tap looks up the model at the holder's current adapter position and passes it to the
 * listener, if one is set. updateList swaps in a new list and redraws every row.
 */
package brarera.learn.english.depricated.ui.customView.spinner.country.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.spinner.country.CountryListener;

import java.util.ArrayList;

public class CountryAdaptor extends RecyclerView.Adapter<CountryAdaptor.CountryViewHolder> {

    /**
     * Every CountryViewHolder reads this list for the divider check and for click lookups;
     * updateList replaces it as a whole.
     */
    private ArrayList<CountryModel> countryModels;
    private CountryListener countryListener;

    public CountryAdaptor(ArrayList<CountryModel> countryModels){
        this.countryModels = countryModels;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setPadding(-1 , -1 , Dimen.depricatedM32 - Dimen.depricatedM12 , -1);
        return new CountryViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return countryModels.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.bindItem(countryModels.get(position));
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder{

        ImageView ivFlag;
        TextView tvCode , tvCountry;
        View line;
        Context context;

        public CountryViewHolder(ConstraintLayout itemView) {
            super(itemView);
            context = itemView.getContext();

            ivFlag = new ImageView(context);
            // tvCountry's constraints refer to this id through ivFlag.getId().
            ivFlag.setId(41);
            itemView.addView(ivFlag , Param.consParam(Theme.depricatedAf(52) , Theme.depricatedAf(52) , 0 , 0 , -1 ,
                    0 , Dimen.depricatedM16 , Dimen.depricatedM16 , -1  , Dimen.depricatedM16));

            tvCountry = new TextView(context);
            tvCountry.setId(40);
            itemView.addView(tvCountry , Param.consParam(-2 , -2 , 0 , -ivFlag.getId() , -1 ,
                    0 , -1 , Dimen.depricatedM4 , 0 , -1 ));

            tvCode = new TextView(context);
            tvCode.setId(42);
            tvCode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvCode.setBackground(Theme.createRoundSelectorDrawable(Colors.blackHover() , Colors.transparent() ,  Dimen.depricatedR8));
            tvCode.setPadding(-1 , -1 , Dimen.depricatedM16 , -1);
            itemView.addView(tvCode, Param.consParam(0  , 0 , 0 , 0  , 0 , 0 , -1 , -1 , -1  , Theme.depricatedAf(5) ));

            line = new View(context);
            line.setId(44);
            itemView.addView(line , Param.consParam(-1 , Theme.depricatedAf(5) , -1 , 0 ,  0  ,  0));
        }


        public void bindItem(CountryModel country){
            // The listener is set again on every bind and reads the position at click time, so a
            // recycled row reports its current item.
            itemView.setOnClickListener(this::onItemClick);
            // The row's context is cast to BaseActivity, so the RecyclerView must belong to a
            // BaseActivity or this line throws ClassCastException.
            ImageLoader.load((BaseActivity) context ,LinkGenerator.generateCountryFlagImage(country.getIso()))
                    .into(ivFlag)
                    .start();

            tvCountry.setText(country.getCountry());
            tvCountry.setTypeface(AppLoader.fontFamily500);
            tvCountry.setTextColor(Colors.countryTitle());

            tvCode.setText(country.getCode());
            tvCode.setTextColor(Colors.countryTitle());

            line.setBackgroundColor(Colors.secondBackground());

            // no divider below the last item
            int lastPosition = countryModels.size()-1;
            int currentPosition = countryModels.indexOf(country);
            // INVISIBLE keeps the divider's space, so the last row has the same height as the
            // others. With 3 countries, the row at index 2 hides its line and the rows at indexes
            // 0 and 1 show it.
            if(lastPosition != currentPosition) line.setVisibility(View.VISIBLE);
            else line.setVisibility(View.INVISIBLE);
        }

        private void onItemClick(View view){
            // getAdapterPosition returns NO_POSITION while the row is detached or the adapter
            // awaits a layout pass, for example just after updateList. Such taps are dropped, as
            // are taps made before a listener is set.
            int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) return;
            if(countryListener != null) countryListener.onCountrySelected(countryModels.get(position));
        }

    }

    public void setCountryListener(CountryListener countryListener) {
        this.countryListener = countryListener;
    }

    public void updateList(ArrayList<CountryModel> list){
        this.countryModels = list;
        notifyDataSetChanged();
    }

}
