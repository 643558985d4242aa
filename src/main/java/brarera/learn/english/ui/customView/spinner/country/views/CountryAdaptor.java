/*
 * RecyclerView adapter that builds each country row in code: a flag image, the country name, its
 * code on the right and a divider below. Rows read countryModels when they are bound and when they
 * are clicked, so updateList() swaps the list and rebinds every row. A tap passes the CountryModel
 * at the row's current adapter position to countryListener, if one is set.
 */
package brarera.learn.english.ui.customView.spinner.country.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.spinner.country.CountryListener;

import java.util.ArrayList;

public class CountryAdaptor extends RecyclerView.Adapter<CountryAdaptor.CountryViewHolder> {

    private ArrayList<CountryModel> countryModels;
    /**
     * May stay null, and taps are then ignored.
     */
    private CountryListener countryListener;

    public CountryAdaptor(ArrayList<CountryModel> countryModels) {
        this.countryModels = countryModels;
    }

    @Override
    public int getItemCount() {
        return countryModels.size();
    }

    public void setCountryListener(CountryListener countryListener) {
        this.countryListener = countryListener;
    }

    public void updateList(ArrayList<CountryModel> countryModels) {
        this.countryModels = countryModels;
        // notifyDataSetChanged() rebinds all rows, because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        holder.bindItem(countryModels.get(position));
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout l = new ConstraintLayout(parent.getContext());
        // The right padding is depricatedM32 minus depricatedM12.
        l.setPadding(-1, -1, Dimen.depricatedM32 - Dimen.depricatedM12, -1);
        return new CountryViewHolder(l);
    }

    /**
     * Non-static, so each row reads the adapter's current countryModels and countryListener.
     */
    public class CountryViewHolder extends RecyclerView.ViewHolder {
        Context context;
        ImageView ivFlag;
        TextView tvCountry;
        TextView tvCode;
        View line;

        /**
         * The child views are created once per holder, and bindItem only fills them with data.
         */
        public CountryViewHolder(ConstraintLayout layout) {
            super(layout);
            context = layout.getContext();
            ivFlag = new ImageView(context);
            ivFlag.setId(41);
            layout.addView(ivFlag, Param.consParam(Theme.depricatedAf(52), Theme.depricatedAf(52),
                    0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, -1, Dimen.depricatedM16));

            tvCountry = new TextView(context);
            tvCountry.setId(40);
            layout.addView(tvCountry, Param.consParam(-2, -2,
                    0, -ivFlag.getId(), -1, 0, -1, Dimen.depricatedM4, 0, -1));

            tvCode = new TextView(context);
            tvCode.setId(42);
            tvCode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvCode.setBackground(Theme.createRoundSelectorDrawable(
                    Colors.blackHover(),
                    Colors.transparent(),
                    Dimen.depricatedR8
            ));
            tvCode.setPadding(-1, -1, Dimen.depricatedM16, -1);
            layout.addView(tvCode, Param.consParam(0, 0,
                    0, 0, 0, 0, -1, -1, -1, Theme.depricatedAf(5)));

            line = new View(context);
            line.setId(44);
            layout.addView(line, Param.consParam(-1, Theme.depricatedAf(5), -1, 0, 0, 0));
        }

        private void onItemClicked(View v) {
            // NO_POSITION is reported while a row is being removed or the data set is waiting for
            // a rebind, and using it as an index would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (countryListener != null) {
                // The model is read from the current list at click time instead of being captured
                // at bind time.
                countryListener.onCountrySelected(countryModels.get(getAdapterPosition()));
            }
        }

        public void bindItem(CountryModel model) {
            // The click listener is set again on every bind, so a recycled row always reports its
            // current position.
            itemView.setOnClickListener(this::onItemClicked);
            // The row's context is cast to BaseActivity for ImageLoader, so the list must be shown
            // inside a BaseActivity or the cast throws ClassCastException.
            ImageLoader.load((BaseActivity) context, LinkGenerator.generateCountryFlagImage(model.getIso()))
                    .into(ivFlag).start();

            tvCountry.setText(model.getCountry());
            tvCountry.setTypeface(AppLoader.fontFamily500);
            tvCountry.setTextColor(Colors.countryTitle());

            tvCode.setText(model.getCode());
            tvCode.setTextColor(Colors.countryTitle());

            line.setBackgroundColor(Colors.secondBackground());
            // The divider is hidden under the last item only.
            if (countryModels.size() - 1 != countryModels.indexOf(model)) {
                line.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the divider's space in the last row, unlike GONE. Example: with
                // 5 countries, only the model at index 4 hides its divider.
                line.setVisibility(View.INVISIBLE);
            }
        }


    }
}
