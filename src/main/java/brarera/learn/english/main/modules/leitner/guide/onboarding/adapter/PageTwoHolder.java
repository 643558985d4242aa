/*
 * Builds a second onboarding page in code. The root gets a rounded background, a side panel
 * carrying a large title, and a box that introduces the review boxes. That box ends in a
 * horizontal strip of five box previews, produced by the nested LeitnerBoxPreviewAdapter and
 * spaced by BoxItemDecoration. Both nested classes have private constructors, so only code inside
 * this holder can create them. The adapter reads three parallel arrays by position and renders
 * position 2 as the active box.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.Utils;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.container.FixedFadeRecyclerView;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

class PageTwoHolder extends RecyclerView.ViewHolder {

    /**
     * Set from the root in the constructor before any builder runs; every builder uses it to
     * create views.
     */
    private final Context context;

    public PageTwoHolder(@NonNull ConstraintLayout view) {
        super(view);
        context=view.getContext();

        // The panel gets a top margin of 102 and a right-leaning bias; the box after it spans
        // between 24 side margins because its width is 0, and its 0.7 bias moves it off center.
        view.setBackground(Background.createRoundBackground(AppColors.surfaceYellowBackground(),Size.af(32)));
        // Height 0 lets the constraints stretch the panel vertically
        view.addView(createBackgroundPanel(),new ConstraintParams((Size.getWidthScreen()*85)/100,0)
                .gravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT)
                .margin(0,Size.af(102),0,0)
                .bias(1.0f,0.5f));

        view.addView(createHowBox(), new ConstraintParams(0,ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.CENTER)
                .margin(Size.af(24),0,Size.af(24),0)
                .bias(0.7f,0.5f));
    }

    /**
     * Panel whose four corner radii all differ (350, 15, 0, 34); it hosts the page title pinned
     * near its top-right.
     */
    private ConstraintLayout createBackgroundPanel() {
        ConstraintLayout rightBackground=new ConstraintLayout(context);
        rightBackground.setBackground(Background.createRoundBackground(AppColors.colorYellowGrStart(),Size.af(350)
                ,Size.af(15)
                ,0
                ,Size.af(34)));

        TextView title=new TextView(context);
        title.setText(Texts.leitnerOnboardingHowLeitnerWorksTitle());
        title.setTextColor(AppColors.textStrong());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(46));
        title.setTypeface(Font.getPeyda800());
        // Fixed 280 width makes a long title wrap inside the panel instead of stretching it.
        rightBackground.addView(title,new ConstraintParams(Size.af(280),ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.TOP|Gravity.RIGHT)
                .margin(0,Size.af(54),Size.af(48),0));
        return rightBackground;
    }

    private RecyclerView createBoxesRecyclerView() {
        FixedFadeRecyclerView recyclerView=new FixedFadeRecyclerView(context);
        // RTL direction puts index 0 (box four) at the right end of the strip.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        recyclerView.addItemDecoration(new BoxItemDecoration());
        recyclerView.setAdapter(new LeitnerBoxPreviewAdapter());
        return recyclerView;
    }

    public static class BoxItemDecoration extends RecyclerView.ItemDecoration {
        private BoxItemDecoration() {}

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view
                , @NonNull RecyclerView parent
                , @NonNull RecyclerView.State state) {
            // Every item gets 6 on both sides, so neighbours end up 12 apart and the strip's ends
            // get 6.
            outRect.left=Size.af(6);
            outRect.right=Size.af(6);
        }
    }
    /**
     * Static preview adapter: items never change after construction, and nothing notifies it of
     * updates.
     */
    public static class LeitnerBoxPreviewAdapter extends RecyclerView.Adapter<LeitnerBoxPreviewAdapter.BoxHolder> {

        private LeitnerBoxPreviewAdapter() {}

        @Override
        public int getItemCount() {
            // Only titles sets the count, so icons and counts must keep the same length or
            // onBindViewHolder indexes past their end.
            return titles.length;
        }

        // The third box is shown as the active one
        @Override
        public void onBindViewHolder(@NonNull BoxHolder holder, int position) {
            // Position 2 is active; for example it binds titles[2] (box one),
            // Drawables.icLeitnerBoxOne() and count "+1".
            holder.bind(titles[position],icons[position],counts[position],position == 2);
        }

        @NonNull
        @Override
        public BoxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One view type only, so viewType is ignored; each item is a padded, centered
            // TextView.
            TextView view=new TextView(parent.getContext());
            view.setPadding(Size.af(22),Size.af(12),Size.af(22),Size.af(12));
            view.setTypeface(Font.getIran500());
            view.setGravity(Gravity.CENTER);
            return new BoxHolder(view);
        }

        public static class BoxHolder extends RecyclerView.ViewHolder {

            private final TextView textView;

            public BoxHolder(@NonNull TextView view) {
                super(view);
                textView=view;
            }

            /**
             * Each branch sets both background and alpha, so a recycled view never keeps the
             * previous item's active or inactive look.
             */
            public void bind(String text,int iconResource,String countText,boolean active){
                if (active){
                    textView.setBackground(Background.createRoundGradientBorderBackground(
                            new int[]{AppColors.colorGreenGrStart20Opacity(), AppColors.colorGreenGrEnd()}
                            , new float[]{0.0f, 1.0f}
                            , GradientDrawable.Orientation.TOP_BOTTOM, AppColors.surfacePrimary()
                            , Size.af(1)
                            , Size.af(12)));
                    textView.setAlpha(1f);
                }else {
                    textView.setBackground(Background.createRoundBorderBackground(AppColors.surfaceOnBackground()
                            ,AppColors.surfaceDivider()
                            ,Size.af(1)
                            ,Size.af(12)));
                    textView.setAlpha(0.8f);
                }

                // Icon on the first line, then the title followed by two spaces, then a count chip
                // whose digits are converted to locale numbers; each size and color argument is
                // chosen by active, for example font size 14 versus 11.
                SpannableStringBuilder builder=new SpanBuilder()
                        .append(iconResource,Color.TRANSPARENT,Size.af(32),Size.af(32),0)
                        .newLine(Size.af(8),Size.af(32),Size.af(16))
                        .append(text+"  ")
                        .fontColor(active ? AppColors.surfacePrimary() : AppColors.textSoft())
                        .fontSize(active ? Size.af(14) : Size.af(11))
                        .append(Utils.convertToLocaleNumbers(countText)
                                ,active ? AppColors.surfacePrimary10Opacity() : AppColors.surfacePrimary5Opacity()
                                ,active ? AppColors.surfacePrimary() : AppColors.textSoft()
                                ,active ? Size.af(20) : Size.af(15)
                                ,active ? Size.af(22) : Size.af(18)
                                ,Size.af(4)
                                ,Size.af(14))
                        .build();
                textView.setText(builder);
            }
        }

        /**
         * Order is four, three, one, two, five, which places box one at index 2 to match the
         * active check and the "+1" count.
         */
        private final String[] titles=new String[]{Texts.leitnerOnboardingBoxFour(),Texts.leitnerOnboardingBoxThree(),Texts.leitnerOnboardingBoxOne(),Texts.leitnerOnboardingBoxTwo(),Texts.leitnerOnboardingBoxFive()};
        private final int[] icons=new int[]{R.drawable.ic_leitner_box_four,R.drawable.ic_leitner_box_three
                ,Drawables.icLeitnerBoxOne(),R.drawable.ic_leitner_box_two,R.drawable.ic_leitner_box_five};
        private final String[] counts=new String[]{"0","0","+1","0","0"};
    }


    /**
     * Spanned text is built first, then the box stacks the icon, the description under it, and the
     * preview strip under the description.
     */
    private ConstraintLayout createHowBox() {
        SpannableStringBuilder howBoxDescription =new SpanBuilder()
                .append(Texts.leitnerOnboardingBoxesIntroductionTitle())
                .textStyle(Font.getIran700(),Size.af(25),AppColors.textStrong())
                .newLine(Size.af(12),Size.af(25),Size.af(16))
                .append(Texts.leitnerOnboardingBoxesIntroductionDescription())
                .textStyle(Font.getIran500(),Size.af(16),AppColors.textNormal())
                .build();

        ConstraintLayout howBox=new ConstraintLayout(context);
        howBox.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(),Size.af(24)));

        ImageView icon=new ImageView(context);
        // Id is needed because the description is constrained to this icon's bottom and right
        // edges.
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_save_in_tutorial);
        howBox.addView(icon, new ConstraintParams(Size.af(52),Size.af(52))
                .gravity(Gravity.RIGHT|Gravity.TOP)
                .margin(0,Size.af(20),Size.af(24),0));

        TextView description=new TextView(context);
        description.setId(View.generateViewId());
        description.setText(howBoxDescription);
        description.setGravity(Gravity.RIGHT);
        howBox.addView(description, new ConstraintParams(0,ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .topToBottom(icon.getId())
                .rightToRight(icon.getId())
                .leftToLeft(0)
                .margin(Size.af(24),Size.af(12),Size.af(24),0));

        // Placed below the description by its generated id, with 20 above and 24 of bottom margin.
        RecyclerView boxesRecycler=createBoxesRecyclerView();
        howBox.addView(boxesRecycler,new ConstraintParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .topToBottom(description.getId())
                .gravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)
                .margin(0,Size.af(20),0,Size.af(24)));
        return howBox;
    }
}
