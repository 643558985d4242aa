/*
 * Shows each MedalModel as a card with an icon, HTML text, an optional action button and an
 * optional progress row out of five. Received medals use view type 1, with a green background and
 * a tick added at bind, and the others use type 2 with a gray background. Each bind strips the
 * views an earlier bind added, re-adds the ones this medal needs, then pins the last content view
 * to the card's bottom. Holder handles button taps by matching the button's label text and opens a
 * fragment, a dialog or an external link, some of which also store a flag in AppLoader.editor.
 */
package brarera.learn.english.adapters;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.dialog.bottom.ConvertToGoldenDialog;
import brarera.learn.english.fragment.main.profile.EditProfileFragment;
import brarera.learn.english.fragment.main.profile.IdentifierCodeFragment;
import brarera.learn.english.fragment.main.profile.ProfileFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.model.MedalModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.Holder> {

    private final MedalModel[] medalModels;
    private final BaseActivity activity;
    private ProfileFragment profileFragment;

    public MedalAdapter(MedalModel[] medalModels, BaseActivity activity, ProfileFragment profileFragment) {
        this.medalModels = medalModels;
        this.activity = activity;
        this.profileFragment = profileFragment;
    }

    @Override
    public int getItemCount() {
        return medalModels.length;
    }

    /**
     * The background is set only in onCreateViewHolder, so splitting by received state keeps a
     * recycled card from showing the other state's colors.
     */
    @Override
    public int getItemViewType(int position) {
        if (medalModels[position].isReceived) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MedalModel medal = medalModels[position];
        holder.imgMedal.setImageResource(medal.image);
        holder.txtMedal.setText(Html.fromHtml(medal.text));
        // A recycled holder drops the views added by an earlier bind, keeping imgMedal and txtMedal.
        holder.parent.removeViews(2, holder.parent.getChildCount() - 2);
        // Cleared so addProgressBar anchors to txtMedal rather than to a button just removed from
        // the layout.
        holder.hamyarButton = null;
        holder.progressBar = null;
        // Undoes any bottom pinning a previous bind applied to txtMedal when it was the last view,
        // reattaching it to the icon's bottom with no margin.
        ConstraintLayout.LayoutParams txtParams = (ConstraintLayout.LayoutParams) holder.txtMedal.getLayoutParams();
        txtParams.bottomToBottom = holder.imgMedal.getId();
        txtParams.bottomMargin = 0;
        holder.txtMedal.setLayoutParams(txtParams);
        // An empty callToActionText means no button. The field must be non-null for isEmpty.
        if (!medal.callToActionText.isEmpty()) {
            holder.addCallToAction(medal.callToActionText);
        }
        // A progress of -1 means the medal has no progress row.
        if (medal.progress != -1) {
            holder.addProgressBar(medal.progress);
        }
        // Children are imgMedal, txtMedal, then optionally the button and its spinner, then
        // optionally the label and its bar. Button only makes the last child the spinner, so the
        // button is taken. Progress only, or both, gives the label. Neither gives txtMedal.
        View lastView = holder.parent.getChildAt(holder.parent.getChildCount() - 1);
        if (lastView instanceof ProgressBar) {
            lastView = holder.parent.getChildAt(holder.parent.getChildCount() - 2);
        }
        ConstraintLayout.LayoutParams params = ((ConstraintLayout.LayoutParams) lastView.getLayoutParams());
        // Parent id 0 pins the chosen view to the card's bottom with a margin, so the wrap-content
        // card grows to fit it.
        params.bottomToBottom = 0;
        params.bottomMargin = Dimen.s45;
        lastView.setLayoutParams(params);

        // The tick is added after the last view is found, so it is never pinned as the bottom
        // view.
        if (medal.isReceived) {
            holder.asReceived();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup view;
        // View type 2 is an unreceived medal with a gray border, and type 1 is a received medal
        // with a green border.
        if (viewType == 2) {
            view = new ConstraintLayout(parent.getContext());
            view.setBackground(Theme.createBorderRoundDrawable(Colors.gray300, Colors.gray100, Dimen.s20));
        } else {
            view = new ConstraintLayout(parent.getContext());
            view.setBackground(Theme.createBorderRoundDrawable(Colors.greenDark, Color.parseColor("#f3fff6"), Dimen.s20));
        }
        view.setWillNotDraw(false);
        view.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26));
        // Sets padding on the RecyclerView itself, with the same values each time a holder is
        // created.
        parent.setPadding(0, 0, Dimen.s26, Dimen.s50);
        return new Holder(view, activity, profileFragment);
    }

    /**
     * Acts as the click listener handed to the action button, and keeps the activity and profile
     * fragment needed for navigation.
     */
    public static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ConstraintLayout parent;
        public ImageView imgMedal;
        public TextView txtMedal;
        public HamyarButton hamyarButton;
        public ProgressBar progressBar;
        public BaseActivity activity;
        public ProfileFragment profileFragment;

        /**
         * A fixed id so the button, the progress label and the bar can be constrained below or
         * beside txtMedal.
         */
        private static final int txtMedalId = 675372;

        public Holder(@NonNull ViewGroup itemView, BaseActivity activity, ProfileFragment profileFragment) {
            super(itemView);
            parent = (ConstraintLayout) itemView;
            this.activity = activity;
            this.profileFragment = profileFragment;

            imgMedal = new ImageView(itemView.getContext());
            imgMedal.setId(3168);
            itemView.addView(imgMedal, Param.consParam(Dimen.s140, Dimen.s140, 0, -1, 0, -1, Dimen.s41, -1, Dimen.s50, -1));

            txtMedal = new TextView(itemView.getContext());
            txtMedal.setId(txtMedalId);
            txtMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtMedal.setTypeface(AppLoader.regularTypeface);
            txtMedal.setTextColor(Colors.gray800);
            // Constrained to the icon's id, which is why the icon gets its id before being added.
            itemView.addView(txtMedal, Param.consParam(-2, -2, imgMedal.getId(), -1, -imgMedal.getId(), imgMedal.getId(), -1, -1, Dimen.s35, -1));
        }

        public void addCallToAction(String text) {
            // Passes the holder itself, whose onClick reads this button's text to choose an
            // action.
            hamyarButton = new HamyarButton(activity, this, Dimen.s41, Dimen.s20, Color.parseColor("#DCFAE3"), false);
            hamyarButton.setId(626456);
            hamyarButton.setUpImage(Dimen.s35, Dimen.s35, Color.parseColor("#147730"));
            hamyarButton.setText(text, Dimen.s41, Color.parseColor("#147730"), AppLoader.regularTypeface, false);
            parent.addView(hamyarButton, Param.consParam(Dimen.s480, Dimen.s100, -txtMedalId, -1, txtMedalId, -1, Dimen.s26, -1, -1, -1));

            // Added hidden and right after the button. This is why onBindViewHolder skips a
            // trailing ProgressBar when looking for the last view.
            progressBar = new ProgressBar(activity);
            progressBar.setVisibility(View.GONE);
            parent.addView(progressBar, Param.consParam(Dimen.s75, Dimen.s75, hamyarButton.getId(), hamyarButton.getId(), hamyarButton.getId(), hamyarButton.getId(), Dimen.s26, -1, -1, -1));
        }

        /**
         * Must run after addCallToAction when both are needed, as bind does, because the label
         * anchors to the button if it exists and to txtMedal otherwise.
         */
        public void addProgressBar(int progress) {
            TextView textView = new TextView(parent.getContext());
            textView.setId(54164);
            textView.setTypeface(AppLoader.regularTypeface);
            textView.setTextColor(Colors.black);
            // Shows the count out of five in the app's digits, matching setMax(5) below.
            textView.setText(Utils.convertToPersianNumbers(String.valueOf(progress)) + "/۵");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            parent.addView(textView, Param.consParam(-2, -2, hamyarButton == null ? -txtMedalId : -hamyarButton.getId(), 0, -1, -1, Dimen.s26, Dimen.s45, -1, -1));

            ProgressBar progressBarView = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progressBarView.setMax(5);
            // A full secondary track draws the gray remainder. With progress 3, three fifths are
            // yellow and two are gray.
            progressBarView.setSecondaryProgress(5);
            progressBarView.setSecondaryProgressTintList(ColorStateList.valueOf(Colors.gray400));
            progressBarView.setProgressTintList(ColorStateList.valueOf(Colors.yellowDark));
            progressBarView.setProgress(progress);
            // Anchored to the label's fixed id, so it sits on the same line beside the count.
            parent.addView(progressBarView, Param.consParam(0, -2, 54164, -54164, txtMedalId, 54164, -1, Dimen.s26, -1, -1));
        }

        /**
         * Adds a new tick on each call. The next bind's removeViews drops it before the card is
         * reused.
         */
        public void asReceived() {
            ImageView imgCheck = new ImageView(parent.getContext());
            imgCheck.setImageResource(R.drawable.ic_tick_main);
            imgCheck.setColorFilter(Colors.white);
            imgCheck.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.greenDark));
            imgCheck.setPadding(Dimen.s20, Dimen.s20, Dimen.s20, Dimen.s20);
            parent.addView(imgCheck, Param.consParam(Dimen.s65, Dimen.s65, 0, 0, -1, -1, Dimen.s30, Dimen.s30, -1, -1));
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the exact label text. A label that matches no case does nothing.
            switch (hamyarButton.getText()) {
                case "خرید اشتراک طلایی":
                    // Static fields are read by VipFragment, so they are set before it is pushed.
                    VipFragment.DEFAULT = 2;
                    VipFragment.CALL_TO_ACTION = "medal";
                    activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                    break;
                case "دریافت کد معرفی":
                    activity.pushFragment(new IdentifierCodeFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                    break;
                case "امتیاز به برنامه":
                    ImportantIntent.openLink(activity, "https://play.google.com/store/apps/details?id=brarera.learn.english");
                    // Records that the rate request was answered, after the link is opened.
                    AppLoader.editor.putBoolean("request rate", true).apply();
                    break;
                case "تکمیل حساب کاربری": {
                    EditProfileFragment editProfileFragment = new EditProfileFragment();
                    // Passes the profile fragment on to the edit screen.
                    editProfileFragment.setProfileFragment(profileFragment);
                    activity.pushFragment(editProfileFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                    break;
                }
                case "ارتقا حساب کاربری":
                    // A vip value of 0 opens the subscription screen. Otherwise the conversion
                    // dialog opens, with a different call-to-action tag.
                    if (AppLoader.vip == 0) {
                        VipFragment.DEFAULT = 2;
                        VipFragment.CALL_TO_ACTION = "medal";
                        activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                    } else {
                        VipFragment.CALL_TO_ACTION = "convert medal";
                        new ConvertToGoldenDialog(activity).show(activity.getSupportFragmentManager(), null);
                    }
                    break;
                case "دنبال کردن":
                    // Stores a flag first and then opens the external page.
                    AppLoader.editor.putBoolean("request instagram", true).apply();
                    ImportantIntent.openInstagram(activity, "https://www.instagram.com/example_page");
                    break;
            }
        }
    }
}
