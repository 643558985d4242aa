/*
 * Builds the referral code screen in code. The root is a ScreenLayout with a toolbar at top and a
 * share button at bottom. Between them a scroll view holds one card with an image, a title and a
 * description. The card also has the code with a copy button and a count with a segmented progress
 * bar. Copy and share clicks go through onClick, which returns early once the layout is gone and
 * calls disableScreen then enableScreen(250) before running the navigator action. Back calls the
 * navigator directly. createView must run before getParentView returns a view.
 */
package brarera.learn.english.main.modules.referralCode;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.SegmentedProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.button.SupperButton;
import brarera.learn.english.main.designSystem.component.button.SupperButtonStyle;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.component.container.ScrollLayout;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;
import brarera.learn.english.main.utils.commen.NumericUtils;

import androidx.core.widget.TextViewCompat;

final class ReferralCodeUi {
    private final BaseActivity activity;
    private final ReferralCodeNavigator navigator;
    private ScreenLayout parent;

    public ReferralCodeUi(BaseActivity activity, ReferralCodeNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * referralCount is expected within 0 to needReferralCount, as ReferralCodeLogic clamps it. The
     * same two numbers feed both the text and the bar, so they always agree.
     */
    private LinearLayout createCard(String identifier, int referralCount, int needReferralCount) {
        final LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(Size.af(20), Size.af(40),
                Size.af(20), Size.af(20));
        card.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(),
                Size.af(12)));

        final ImageView technologyView = new ImageView(activity);
        // Theme.isLight is read once here, so the image matches the theme active when the card is
        // built.
        technologyView.setImageResource(Theme.isLight ? R.drawable.img_referral_code_light : R.drawable.img_referral_code_dark);
        card.addView(technologyView, new LinearParams(Size.af(333), Size.af(289)));

        final TextView identifierText = createText(Font.getIran600(), 18, 1.65f, AppColors.textStrong());
        identifierText.setGravity(Gravity.CENTER);
        identifierText.setText(Texts.identifier());
        card.addView(identifierText, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).marginTop(Size.af(24)));

        final TextView descriptionText = createText(Font.getIran500(), 14, 1.7f, AppColors.textNormal());
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setText(AccountManager.applyReferralMedalRequiredCount(Texts.descIdentifier()));
        card.addView(descriptionText, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).marginTop(Size.af(8)));

        final LinearLayout identifierFrame = createCodeBox(identifier);
        card.addView(identifierFrame, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).marginTop(Size.af(24)));

        final TextView referralProgress = createText(Font.getIran400(), 16, 1.75f, AppColors.textSoft());
        referralProgress.setGravity(Gravity.LEFT);
        // Count and goal are joined before digit conversion. For example, 3 and 5 become "3/5" and
        // then NumericUtils.convertToLocaleNumbers converts the whole string.
        referralProgress.setText(NumericUtils.convertToLocaleNumbers(referralCount + "/" + needReferralCount));
        card.addView(referralProgress, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).marginTop(Size.af(24)));

        final SegmentedProgressBar progressBar = new SegmentedProgressBar(activity);
        progressBar.changeSegmentGap(Size.af(4));
        progressBar.changeColors(AppColors.surfacePrimary(), AppColors.surfaceGray());
        // The bar gets needReferralCount segments and its current segment is referralCount. For 3
        // of 5, that is 5 segments with current 3.
        progressBar.changeMaxSegments(needReferralCount);
        progressBar.changeCurrentSegment(referralCount);
        card.addView(progressBar, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Size.af(2)).marginTop(Size.af(6)));

        return card;
    }

    private LinearLayout createCodeBox(String identifier) {
        final LinearLayout codeBox = new LinearLayout(activity);
        codeBox.setOrientation(LinearLayout.HORIZONTAL);
        codeBox.setGravity(Gravity.CENTER_VERTICAL);
        codeBox.setPadding(Size.af(24), Size.af(8),
                Size.af(8), Size.af(8));
        codeBox.setBackground(Background.createRoundBackground(AppColors.surfaceSecondary10Opacity(),
                Size.af(14)));

        final TextView codeText = new TextView(activity);
        codeText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));
        codeText.setTextColor(AppColors.textStrong());
        codeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        codeText.setSingleLine(true);
        codeText.setText(identifier);
        // A width of 0 with weight 1 gives the code text all the row's width left after the
        // fixed-width copy button. Single-line mode keeps a long code on one line.
        codeBox.addView(codeText, new LinearParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        final SupperButton copyButton = new SupperButton(activity);
        copyButton.setStyle(SupperButtonStyle.SECONDARY);
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(18));
        copyButton.setText(new SpanBuilder()
                .append(R.drawable.ic_copy, AppColors.textBlack(), Size.af(24),
                        Size.af(24), Size.af(4))
                .append(Texts.copy())
                .build());
        // Copy goes through onClick, the same path the static onCopyClick uses.
        copyButton.setOnClickListener(v -> onClick(navigator::onCopyClicked));
        codeBox.addView(copyButton, new LinearParams(Size.af(136),
                Size.af(48)));

        return codeBox;
    }

    private SupperButton createShareButton() {
        final SupperButton shareButton = new SupperButton(activity);
        shareButton.setStyle(SupperButtonStyle.PRIMARY);
        shareButton.setText(new SpanBuilder()
                .append(R.drawable.ic_share, AppColors.surfaceOnPrimary(),
                        Size.af(24), Size.af(24), Size.af(4))
                .append(Texts.shareIdentifier())
                .build());
        shareButton.setOnClickListener(v -> onClick(navigator::onShareClicked));

        return shareButton;
    }

    private TextView createText(Typeface font, int size, float lineHeightMultiplier, int color) {
        final TextView text = new TextView(activity);
        text.setTypeface(font);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(size));
        text.setTextColor(color);
        // Line height is the scaled size times the multiplier, rounded. A scaled size of 40 px
        // with 1.65 gives round(66.0) = 66 px.
        TextViewCompat.setLineHeight(text, Math.round(Size.af(size) * lineHeightMultiplier));

        return text;
    }

    private Toolbar createToolbar() {
        final Toolbar toolbar = new Toolbar(activity, Texts.identifierCode(),
                AppColors.textInverseStrong(),
                AppColors.surfaceInverseBackground(), AppColors.textWhite15Opacity());
        toolbar.changeImgBackListener(v -> navigator.onBackClicked());

        return toolbar;
    }

    /**
     * Returns without running the action once destroyView has nulled parent, so a click arriving
     * after teardown does nothing. The screen calls run before the action.
     */
    private void onClick(Runnable callReqPerm) {
        if (parent == null) return;

        parent.disableScreen();
        parent.enableScreen(250);

        callReqPerm.run();
    }

    // Static entry points so ReferralCodeClickListener runs what the back, copy and share views run.
    public static void onBackClick(ReferralCodeUi ui, View view) {
        // Back does not pass through onClick, so it runs even after destroyView and without the
        // disable and enable calls.
        ui.navigator.onBackClicked();
    }

    public static void onCopyClick(ReferralCodeUi ui, View view) {
        ui.onClick(ui.navigator::onCopyClicked);
    }

    public static void onShareClick(ReferralCodeUi ui, View view) {
        ui.onClick(ui.navigator::onShareClicked);
    }

    /**
     * The toolbar and share button get generated ids before the scroll view is added, because the
     * scroll view's constraints refer to both.
     */
    public void createView(String identifier, int referralCount, int needReferralCount) {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(AppColors.surfaceBackground());

        final Toolbar toolbar = createToolbar();
        toolbar.setId(View.generateViewId());
        parent.addView(toolbar, new ConstraintParams(0, Size.af(64))
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP));

        final View shareButton = createShareButton();
        shareButton.setId(View.generateViewId());
        // Width 0 with 24-unit margins on each side lets the button's width come from its
        // constraints minus the margins.
        parent.addView(shareButton, new ConstraintParams(0, Size.af(64))
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .margin(Size.af(24), Size.af(24),
                        Size.af(24), Size.af(24)));

        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout card = createCard(identifier, referralCount, needReferralCount);
        // The card has no bottom margin. Its gap above the share button comes from the scroll view
        // ending at the button's top.
        linearLayout.addView(card, new LinearParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
                .margin(Size.af(24), Size.af(24),
                        Size.af(24), 0));

        final ScrollLayout scrollView = new ScrollLayout(activity);
        scrollView.setId(View.generateViewId());
        scrollView.addView(linearLayout, new FrameParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A 0 by 0 size lets the scroll view fill the space between the toolbar's bottom and the
        // share button's top. The 0 passed to leftToLeft and rightToRight is the value
        // ConstraintLayout uses for the parent.
        parent.addView(scrollView, new ConstraintParams(0, 0)
                .topToBottom(toolbar.getId())
                .bottomToTop(shareButton.getId())
                .leftToLeft(0).rightToRight(0));
    }

    /**
     * Nulling parent makes later copy and share clicks return early in onClick. getParentView then
     * returns null.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }
}
