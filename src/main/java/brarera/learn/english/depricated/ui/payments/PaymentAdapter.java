/*
 * Shows the user's payment history as a list of cards, one card per PaymentModel in the array
 * given at construction. onCreateViewHolder builds a rounded ConstraintLayout card in code, and
 * Holder fills it with a status icon, price, title and date view. onBindViewHolder then picks the
 * icon and texts for each record. The checks run in a fixed order: the failed status comes first,
 * then whether the record is a conversion (convertFrom), then the plan level (permission), then
 * whether mainUser is set, and last the isDual flag.
 */
package brarera.learn.english.depricated.ui.payments;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.gray1;
import static brarera.learn.english.staticField.Colors.green100;
import static brarera.learn.english.staticField.Colors.paymentsPriceTxt;
import static brarera.learn.english.staticField.Colors.red2;
import static brarera.learn.english.staticField.Colors.skillExamCardBackground;
import static brarera.learn.english.staticField.Colors.yourMedalsText;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM12;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.staticField.Texts.activatedBy;
import static brarera.learn.english.staticField.Texts.convertFromBronzeToGold;
import static brarera.learn.english.staticField.Texts.convertFromSilverToGold;
import static brarera.learn.english.staticField.Texts.descBronzePay;
import static brarera.learn.english.staticField.Texts.descFailedPay;
import static brarera.learn.english.staticField.Texts.descGoldenPay;
import static brarera.learn.english.staticField.Texts.descSilverPay;
import static brarera.learn.english.staticField.Texts.dual;
import static brarera.learn.english.staticField.Texts.secondUser;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.utils.Utils.convertToLocaleNumbers;
import static brarera.learn.english.depricated.utils.Utils.convertToStandardPriceFormat;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.payment.gateway.model.PaymentModel;

/**
 * Binds a fixed array of payment records; the adapter never changes the array, so the row count is
 * set once, when the adapter is created.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {
    private final PaymentModel[] paymentModels;
    /**
     * Status codes that are checked against both PaymentModel.permission and
     * PaymentModel.convertFrom; -1 in permission marks a failed payment, while 1 to 3 name the
     * plan level.
     */
    public static final int TITLE_FAILED_PAY = -1;
    public static final int TITLE_BRONZE_PAY = 1;
    public static final int TITLE_SILVER_PAY = 2;
    public static final int TITLE_GOLDEN_PAY = 3;

    public PaymentAdapter(PaymentModel[] paymentModels) {
        this.paymentModels = paymentModels;
    }

    @Override
    public int getItemCount() {
        // Reads the array length directly, so the array passed to the constructor must not be
        // null.
        return paymentModels.length;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is a fresh ConstraintLayout created in code from no XML; Holder then adds its
        // child views to it.
        ConstraintLayout parentView = new ConstraintLayout(parent.getContext());
        parentView.setBackground(createRoundDrawable(depricatedR12, depricatedR12, skillExamCardBackground()));
        parentView.setLayoutParams(consParam(-1, -2, -1, -1, -1, -1, depricatedM16, -1, -1, -1));
        parentView.setPadding(depricatedM24, depricatedM16, depricatedM24, depricatedM16);
        return new Holder(parentView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every branch below sets the title and date, but the price line above is set the same way
        // for every record, whatever its status.
        PaymentModel currentModel = paymentModels[position];

        // The price is the formatted amount, one space, then the currency field exactly as stored.
        String price = convertToStandardPriceFormat(currentModel.price) + " " + currentModel.currency;
        holder.tvPrice.setText(price);

        // The failed case is tested first, so a failed record always gets the red cross and the
        // failure text, even if convertFrom is also set.
        if (currentModel.permission == PaymentAdapter.TITLE_FAILED_PAY) {
            holder.imgStatus.setImageResource(R.drawable.ic_cross_circle);
            holder.imgStatus.setColorFilter(red2());
            holder.tvTitle.setText(Html.fromHtml(descFailedPay()));
            holder.tvDate.setText(convertToLocaleNumbers(currentModel.date));

        } else {

            // Every non-failed record gets the green tick; only the title and date differ between
            // the branches below.
            holder.imgStatus.setImageResource(R.drawable.ic_tick_circle);
            holder.imgStatus.setColorFilter(green100());

            // A convertFrom of -1 marks a plain purchase; any other value is read as an upgrade
            // from that level and is handled in the else branch.
            if (currentModel.convertFrom == -1) {
                if (currentModel.permission == TITLE_BRONZE_PAY) {
                    // An empty mainUser means this user bought the plan; a non-empty one means
                    // another user activated it, and the date line then names that user.
                    if (TextUtils.isEmpty(currentModel.mainUser)) {
                        if (currentModel.isDual == 1) {
                            // Titles are built as description, space, the translation of the
                            // target language taken from TargetManager, and, when isDual is 1, a
                            // space and the dual label. For example, a bronze record with isDual 1
                            // becomes descBronzePay() + " " + translation + " " + dual().
                            holder.tvTitle.setText(descBronzePay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                        } else {
                            holder.tvTitle.setText(descBronzePay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                        }
                        // The date goes through Html.fromHtml so that the "<br><br>" tag becomes
                        // two line breaks. If secondUser is set to "x", the text reads as the
                        // localized date, a blank line, then secondUser() + ": x". If secondUser
                        // is empty, the date appears alone.
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + (!TextUtils.isEmpty(currentModel.secondUser) ? "<br><br>" + secondUser() + ": " + currentModel.secondUser : "")));
                    } else {
                        if (currentModel.isDual == 1) {
                            holder.tvTitle.setText(Html.fromHtml(descBronzePay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual()));
                        } else {
                            holder.tvTitle.setText(Html.fromHtml(descBronzePay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation()));
                        }
                        // Here the activatedBy() label and the mainUser value follow the localized
                        // date after a blank line. No check for secondUser is made in this branch.
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + "<br><br>" + activatedBy() + " " + currentModel.mainUser));
                    }
                } else if (currentModel.permission == TITLE_SILVER_PAY) {
                    if (TextUtils.isEmpty(currentModel.mainUser)) {
                        if (currentModel.isDual == 1) {
                            holder.tvTitle.setText(descSilverPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                        } else {
                            holder.tvTitle.setText(descSilverPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                        }
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + (!TextUtils.isEmpty(currentModel.secondUser) ? "<br><br>" + secondUser() + ": " + currentModel.secondUser : "")));
                    } else {
                        if (currentModel.isDual == 1) {
                            holder.tvTitle.setText(descSilverPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                        } else {
                            holder.tvTitle.setText(descSilverPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                        }
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + "<br><br>" + activatedBy() + " " + currentModel.mainUser));
                    }
                } else if (currentModel.permission == TITLE_GOLDEN_PAY) {
                    if (TextUtils.isEmpty(currentModel.mainUser)) {
                        if (currentModel.isDual == 1) {
                            holder.tvTitle.setText(descGoldenPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                        } else {
                            holder.tvTitle.setText(descGoldenPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                        }
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + (!TextUtils.isEmpty(currentModel.secondUser) ? "<br><br>" + secondUser() + ": " + currentModel.secondUser : "")));
                    } else {
                        if (currentModel.isDual == 1) {
                            holder.tvTitle.setText(descGoldenPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                        } else {
                            holder.tvTitle.setText(descGoldenPay() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                        }
                        holder.tvDate.setText(Html.fromHtml(convertToLocaleNumbers(currentModel.date) + "<br><br>" + activatedBy() + " " + currentModel.mainUser));
                    }
                }
            } else {
                // Upgrade records always show the conversion text as the title and the plain
                // localized date, with no user names and no check of mainUser.
                if (currentModel.convertFrom == TITLE_BRONZE_PAY) {
                    if (currentModel.isDual == 1) {
                        holder.tvTitle.setText(convertFromBronzeToGold() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual());
                    } else {
                        holder.tvTitle.setText(convertFromBronzeToGold() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation());
                    }
                    holder.tvDate.setText(convertToLocaleNumbers(currentModel.date));

                } else if (currentModel.convertFrom == TITLE_SILVER_PAY) {
                    if (currentModel.isDual == 1) {
                        holder.tvTitle.setText(Html.fromHtml(convertFromSilverToGold() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation() + " " + dual()));
                    } else {
                        holder.tvTitle.setText(Html.fromHtml(convertFromSilverToGold() + " " + TargetManager.getTargetModel(currentModel.targetLanguage).getTranslation()));
                    }
                    holder.tvDate.setText(convertToLocaleNumbers(currentModel.date));
                }
            }
        }
    }

    /**
     * Keeps references to the four child views so that onBindViewHolder can refill them when a
     * card is recycled.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ImageView imgStatus;
        TextView tvTitle;
        TextView tvDate;
        TextView tvPrice;

        /**
         * The views are created in order, because each later view's layout params read the id of a
         * view added before it: price refers to the icon, title refers to price, and date refers
         * to title. Each id must therefore be assigned before getId() is called for the next view.
         */
        public Holder(ViewGroup parent) {
            super(parent);

            imgStatus = new ImageView(parent.getContext());
            // Fixed ids (20, 12, 10, 11) are given only so that sibling views in this card can
            // refer to them through consParam. They only need to be unique within one card.
            imgStatus.setId(20);
            parent.addView(imgStatus, consParam(depricatedAf(70), depricatedAf(70), 0, 0, -1, -1));

            tvPrice = new TextView(parent.getContext());
            tvPrice.setTextSize(COMPLEX_UNIT_PX, depricatedFontSize16);
            tvPrice.setId(12);
            tvPrice.setTypeface(fontFamily500, Typeface.BOLD);
            tvPrice.setTextColor(paymentsPriceTxt());
            parent.addView(tvPrice, consParam(-2, -2, imgStatus.getId(), -imgStatus.getId(), -1, imgStatus.getId(), -1, depricatedM12, -1, -1));

            tvTitle = new TextView(parent.getContext());
            tvTitle.setId(10);
            tvTitle.setTypeface(fontFamily500, Typeface.BOLD);
            tvTitle.setTextColor(yourMedalsText());
            tvTitle.setTextSize(COMPLEX_UNIT_PX, depricatedFontSize16);
            tvTitle.setGravity(Gravity.RIGHT);
            // A line spacing multiplier below 1 pulls lines closer together, for example when a
            // long title wraps.
            tvTitle.setLineSpacing(0, 0.9f);
            parent.addView(tvTitle, consParam(0, -2, 0, -tvPrice.getId(), 0, -1));

            tvDate = new TextView(parent.getContext());
            tvDate.setId(11);
            tvDate.setTypeface(fontFamily500);
            tvDate.setTextColor(gray1());
            tvDate.setTextSize(COMPLEX_UNIT_PX, depricatedFontSize14);
            tvDate.setLineSpacing(0, 0.8f);
            tvDate.setGravity(Gravity.RIGHT);
            // The date is placed below the title by passing the negated title id, and it gets
            // extra top spacing of depricatedM16.
            parent.addView(tvDate, consParam(-2, -2, -tvTitle.getId(), -1, 0, 0, depricatedM16, -1, -1, -1));
        }
    }
}
