/*
 * Shows a list of payment records as rounded cards, each with a status icon, a price, a title and
 * a date line, all built in code without XML layouts. onCreateViewHolder makes the card container,
 * and the Holder constructor adds the four child views with fixed ids that the layout constraints
 * point to. onBindViewHolder picks the icon and texts from two codes on each record, permission
 * and convertFrom: a permission of -1 marks a failed payment; otherwise a convertFrom of -1 means
 * a direct purchase of the tier in permission, and a convertFrom of 1 or 2 means an upgrade to
 * gold from bronze or silver. The array passed in is kept as the data source, and its length is
 * the item count.
 */
package brarera.learn.english.ui.payments;

import android.graphics.Typeface;
import android.text.Html;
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
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.payment.gateway.model.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {
    /**
     * Codes compared with PaymentModel.permission and PaymentModel.convertFrom. A value of -1
     * means a failed payment in permission and no earlier tier in convertFrom; 1 to 3 name the
     * tiers.
     */
    public static final int TITLE_FAILED_PAY = -1;
    public static final int TITLE_BRONZE_PAY = 1;
    public static final int TITLE_SILVER_PAY = 2;
    public static final int TITLE_GOLDEN_PAY = 3;
    /**
     * Must not be null, since getItemCount reads its length and onBindViewHolder indexes it
     * directly.
     */
    private final PaymentModel[] paymentModels;

    public PaymentAdapter(PaymentModel[] paymentModels) {
        this.paymentModels = paymentModels;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the card shell is made here; the Holder constructor fills it with its child views,
        // so every card has the same structure.
        ConstraintLayout view = new ConstraintLayout(parent.getContext());
        view.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.skillExamCardBackground()));
        view.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.depricatedM16, -1, -1, -1));
        view.setPadding(Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return paymentModels.length;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so this index stays inside
        // the array.
        PaymentModel model = paymentModels[position];
        // The formatted price and the currency are joined by one space, so a record with currency
        // "USD" reads as the formatted amount, then " USD".
        holder.tvPrice.setText(Utils.convertToStandardPriceFormat(model.price) + " " + model.currency);
        // Failed payments get the red-tinted icon, an HTML-formatted description and the date
        // alone; no tier, language or user text is shown.
        if (model.permission == TITLE_FAILED_PAY) {
            //Failed payment
            holder.imgStatus.setImageResource(2131231050);
            holder.imgStatus.setColorFilter(Colors.red2());
            holder.tvTitle.setText(Html.fromHtml(Texts.descFailedPay()));
            holder.tvDate.setText(Utils.convertToLocaleNumbers(model.date));
        } else {
            // Every non-failed record gets the green-tinted icon, whatever its tier or conversion.
            holder.imgStatus.setImageResource(2131231256);
            holder.imgStatus.setColorFilter(Colors.green100());
            // Direct purchase: the title joins the tier description, the target language's
            // translation and, when isDual is 1, the dual label, each separated by one space. For
            // example, bronze with isDual 1 gives "descBronzePay translation dual", and with
            // isDual 0 it gives "descBronzePay translation".
            if (model.convertFrom == TITLE_FAILED_PAY) {
                if (model.permission == TITLE_BRONZE_PAY) {
                    // With no main user, the date line may add a second-user line after two <br>
                    // tags. Html.fromHtml turns those tags into a blank line between the date and
                    // that line.
                    if (TextUtils.isEmpty(model.mainUser)) {
                        holder.tvTitle.setText(model.isDual == 1 ? Texts.descBronzePay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descBronzePay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + (!TextUtils.isEmpty(model.secondUser) ? "<br><br>" + Texts.secondUser() + ": " + model.secondUser : "")));
                    } else {
                        // When a main user exists, the date line instead names who activated the
                        // purchase, again separated from the date by a blank line.
                        holder.tvTitle.setText(Html.fromHtml(model.isDual == 1 ? Texts.descBronzePay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descBronzePay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation()));
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + "<br><br>" + Texts.activatedBy() + " " + model.mainUser));
                    }
                } else if (model.permission == TITLE_SILVER_PAY) {
                    if (TextUtils.isEmpty(model.mainUser)) {
                        // The silver branch follows the same pattern as bronze, using the silver
                        // description text.
                        holder.tvTitle.setText(model.isDual == 1 ? Texts.descSilverPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descSilverPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + (!TextUtils.isEmpty(model.secondUser) ? "<br><br>" + Texts.secondUser() + ": " + model.secondUser : "")));
                    } else {
                        holder.tvTitle.setText(model.isDual == 1 ? Texts.descSilverPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descSilverPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + "<br><br>" + Texts.activatedBy() + " " + model.mainUser));
                    }

                } else if (model.permission == TITLE_GOLDEN_PAY) {
                    if (TextUtils.isEmpty(model.mainUser)) {
                        // The gold branch follows the same pattern, using the gold description
                        // text.
                        holder.tvTitle.setText(model.isDual == 1 ? Texts.descGoldenPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descGoldenPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + (!TextUtils.isEmpty(model.secondUser) ? "<br><br>" + Texts.secondUser() + ": " + model.secondUser : "")));
                    } else {
                        holder.tvTitle.setText(model.isDual == 1 ? Texts.descGoldenPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.descGoldenPay() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                        holder.tvDate.setText(Html.fromHtml(Utils.convertToLocaleNumbers(model.date) + "<br><br>" + Texts.activatedBy() + " " + model.mainUser));
                    }

                }
            } else if (model.convertFrom == TITLE_BRONZE_PAY) {
                // Upgrade from bronze: the title is built the same way with the conversion text,
                // and the date is shown as plain text with no user lines.
                holder.tvTitle.setText(model.isDual == 1 ? Texts.convertFromBronzeToGold() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.convertFromBronzeToGold() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation());
                holder.tvDate.setText(Utils.convertToLocaleNumbers(model.date));
            } else if (model.convertFrom == TITLE_SILVER_PAY) {
                // Upgrade from silver is handled like the bronze upgrade, except that the title
                // goes through Html.fromHtml.
                holder.tvTitle.setText(Html.fromHtml(model.isDual == 1 ? Texts.convertFromSilverToGold() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation() + " " + Texts.dual() : Texts.convertFromSilverToGold() + " " + TargetManager.getTargetModel(model.targetLanguage).getTranslation()));
                holder.tvDate.setText(Utils.convertToLocaleNumbers(model.date));
            }
        }
    }


    /**
     * Builds and holds the card's child views. The constraints of later views refer to the ids of
     * earlier ones, so each id must be set before any view that points to it is added, and the ids
     * must stay distinct within the card.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvPrice, tvDate;
        ImageView imgStatus;

        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);
            imgStatus = new ImageView(itemView.getContext());
            // The id is set before tvPrice is added, because tvPrice's layout params are built
            // from imgStatus.getId().
            imgStatus.setId(20);
            itemView.addView(imgStatus, Param.consParam(Theme.depricatedAf(70), Theme.depricatedAf(70), 0, 0, -1, -1));

            tvPrice = new TextView(itemView.getContext());
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            // tvTitle's layout params refer to this id, so it has to be set before tvTitle is
            // created.
            tvPrice.setId(12);
            tvPrice.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            tvPrice.setTextColor(Colors.paymentsPriceTxt());
            itemView.addView(tvPrice, Param.consParam(-2, -2, imgStatus.getId(), -imgStatus.getId(), -1, imgStatus.getId(), -1, Dimen.depricatedM12, -1, -1));

            tvTitle = new TextView(itemView.getContext());
            tvTitle.setId(10);
            tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            tvTitle.setTextColor(Colors.yourMedalsText());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            // Title lines are right-aligned, and the 0.9 spacing multiplier draws them slightly
            // closer together than the default.
            tvTitle.setGravity(Gravity.RIGHT);
            tvTitle.setLineSpacing(0, .9f);
            itemView.addView(tvTitle, Param.consParam(0, -2, 0, -tvPrice.getId(), 0, -1));


            tvDate = new TextView(itemView.getContext());
            tvDate.setId(11);
            tvDate.setTypeface(AppLoader.fontFamily500);
            tvDate.setTextColor(Colors.gray1());
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // Line spacing is tighter still here, which keeps the date and the user lines joined
            // by <br> compact.
            tvDate.setLineSpacing(0, .8f);
            tvDate.setGravity(Gravity.RIGHT);
            itemView.addView(tvDate, Param.consParam(-2, -2, -tvTitle.getId(), -1, 0, 0, Dimen.depricatedM16, -1, -1, -1));
        }
    }
}
