/*
 * Holds the app's pixel sizes as static ints, plus three millisecond delays, each size scaled for
 * the current screen when the class is first initialized. Fields initialize in declaration order.
 * The r, m, fontSize and divider fields go through Theme.af. The depricated fields, the s fields
 * after s72, p5, p42, radius and elevation go through Theme.depricatedAf. s4 to s72 go through
 * this class's own af, which reads AppLoader.diameter. Whatever those inputs hold at first use
 * stays in these fields, while af and scaleByDiameter recompute on every call.
 */
package brarera.learn.english.staticField;

import android.content.res.Resources;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.Theme;

public class Dimen {

    // Durations
    public static int DELAY_SHOW_DO_NOT_KNOW = 5000;  //5s
    /**
     * Like the field above, these are neither final nor screen-scaled, so any code may reassign
     * them and later readers see the changed value.
     */
    public static int DELAY_LOCK_CLICK = 250;         //250ms
    public static int TOAST_DURATION_MS = 2500;       //2.5s


    /**
     * depricatedDivider passes 3 to the older scale, where the divider further down passes 1 to
     * Theme.af.
     */
    @Deprecated public static final int depricatedDivider = Theme.depricatedAf(3);

    /**
     * The numeral in a depricated name is not the argument it passes: depricatedR8 passes 17 and
     * depricatedR16 passes 55, so read the argument to know the input.
     */
    @Deprecated public static final int depricatedR8 = Theme.depricatedAf(17);
    @Deprecated public static final int depricatedR10 = Theme.depricatedAf(20);
    @Deprecated public static final int depricatedR11 = Theme.depricatedAf(23);
    @Deprecated public static final int depricatedR12 = Theme.depricatedAf(30);
    @Deprecated public static final int depricatedR16 = Theme.depricatedAf(55);
    @Deprecated public static final int depricatedR20 = Theme.depricatedAf(60);
    @Deprecated public static final int depricatedR32 = Theme.depricatedAf(80);


    /**
     * Some of these pass the same argument as an R field, e.g. depricatedM6 and depricatedR8 both
     * pass 17, and depricatedM64 passes 148.
     */
    @Deprecated public static final int depricatedM4 = Theme.depricatedAf(15);
    @Deprecated public static final int depricatedM6 = Theme.depricatedAf(17);
    @Deprecated public static final int depricatedM8 = Theme.depricatedAf(20);
    @Deprecated public static final int depricatedM10 = Theme.depricatedAf(28);
    @Deprecated public static final int depricatedM12 = Theme.depricatedAf(30);
    @Deprecated public static final int depricatedM14 = Theme.depricatedAf(35);
    @Deprecated public static final int depricatedM16 = Theme.depricatedAf(40);
    @Deprecated public static final int depricatedM24 = Theme.depricatedAf(55);
    @Deprecated public static final int depricatedM32 = Theme.depricatedAf(68);
    @Deprecated public static final int depricatedM40 = Theme.depricatedAf(80);
    @Deprecated public static final int depricatedM44 = Theme.depricatedAf(90);
    @Deprecated public static final int depricatedM46 = Theme.depricatedAf(100);
    @Deprecated public static final int depricatedM48 = Theme.depricatedAf(116);
    @Deprecated public static final int depricatedM64 = Theme.depricatedAf(148);



    /**
     * Unlike the margins and radii above, these are not final and may be reassigned after
     * initialization. Their arguments rise from 30 to 44 for names 8 to 24, then jump to 150 for
     * depricatedFontSize60.
     */
    @Deprecated public static int depricatedFontSize8 = Theme.depricatedAf(30);
    @Deprecated public static int depricatedFontSize10 = Theme.depricatedAf(31);
    @Deprecated public static int depricatedFontSize12 = Theme.depricatedAf(33);
    @Deprecated public static int depricatedFontSize14 = Theme.depricatedAf(34);
    @Deprecated public static int depricatedFontSize16 = Theme.depricatedAf(36);
    @Deprecated public static int depricatedFontSize18 = Theme.depricatedAf(38);
    @Deprecated public static int depricatedFontSize20 = Theme.depricatedAf(40);
    @Deprecated public static int depricatedFontSize22 = Theme.depricatedAf(42);
    @Deprecated public static int depricatedFontSize24 = Theme.depricatedAf(44);
    @Deprecated public static int depricatedFontSize60 = Theme.depricatedAf(150);


    /**
     * From here to fontSize60 the numeral in each name is the argument given to Theme.af, e.g. r16
     * passes 16 and m48 passes 48.
     */
    @Deprecated public static final int divider = Theme.af(1);

    @Deprecated public static final int r4 = Theme.af(4);
    @Deprecated public static final int r8 = Theme.af(8);
    @Deprecated public static final int r10 = Theme.af(10);
    @Deprecated public static final int r11 = Theme.af(11);
    @Deprecated public static final int r12 = Theme.af(12);
    @Deprecated public static final int r16 = Theme.af(16);
    @Deprecated public static final int r20 = Theme.af(20);
    @Deprecated public static final int r32 = Theme.af(32);
    @Deprecated public static final int r40 = Theme.af(40);



    @Deprecated public static final int m4 = Theme.af(4);
    @Deprecated public static final int m6 = Theme.af(6);
    @Deprecated public static final int m8 = Theme.af(8);
    @Deprecated public static final int m10 = Theme.af(10);
    @Deprecated public static final int m12 = Theme.af(12);
    @Deprecated public static final int m14 = Theme.af(14);
    @Deprecated public static final int m16 = Theme.af(16);
    @Deprecated public static final int m24 = Theme.af(24);
    @Deprecated public static final int m32 = Theme.af(32);
    @Deprecated public static final int m40 = Theme.af(40);
    @Deprecated public static final int m44 = Theme.af(44);
    @Deprecated public static final int m46 = Theme.af(46);
    @Deprecated public static final int m48 = Theme.af(48);
    @Deprecated public static final int m64 = Theme.af(64);


    /**
     * These are not final either, so other code may change them at runtime. fontSize28 has no
     * depricated counterpart above.
     */
    @Deprecated public static int fontSize8 = Theme.af(8);
    @Deprecated public static int fontSize10 = Theme.af(10);
    @Deprecated public static int fontSize12 = Theme.af(12);
    @Deprecated public static int fontSize14 = Theme.af(14);
    @Deprecated public static int fontSize16 = Theme.af(16);
    @Deprecated public static int fontSize18 = Theme.af(18);
    @Deprecated public static int fontSize20 = Theme.af(20);
    @Deprecated public static int fontSize22 = Theme.af(22);
    @Deprecated public static int fontSize24 = Theme.af(24);
    @Deprecated public static int fontSize28 = Theme.af(28);
    @Deprecated public static int fontSize60 = Theme.af(60);




   /**
    * Multiplies origin by 0.001935 and by AppLoader.diameter, truncates the product toward zero,
    * and then raises anything below 1 to 1, so zero or negative input returns 1. For example,
    * origin 16 with diameter 1000 gives 30.96, which is cast to 30.
    */
   public static int af(int origin) {
       int result = (int) (origin*0.001935f*AppLoader.diameter);
        return Math.max(result, 1);
   }

    /**
     * Scales by a figure built from the system display's pixel width and bound rather than by
     * AppLoader.diameter. It takes the square root of their summed squares, divides by 2.3 and
     * truncates, then multiplies origin by 0.0022 and that figure and truncates again. For
     * example, width 1080 and bound 1920 give a root of about 2202.9, then about 957.8, kept as
     * 957. Origin 10 then gives 21.05, returned as 21. This form has no floor, so a small or zero
     * origin can return 0.
     */
    public static int af(int origin, int bound) {
        // Get screen diagonal and normalize
        double diagonal = Math.pow(Resources.getSystem().getDisplayMetrics().widthPixels, 2) + Math.pow(bound, 2);
        // The variable named diagonal still holds the squared sum, and the root is taken only
        // here. The int cast truncates after the division by 2.3.
        final int newBound = (int) (Math.sqrt(diagonal)/(float) 2.3);

        // Get scaled value
        return (int) (origin * 0.0022f * newBound);
    }

    /**
     * Each of these calls the one-argument af above, so each is at least 1 and keeps the
     * AppLoader.diameter seen at class initialization. Listing s16 before s14 changes nothing,
     * because each call is independent.
     */
    public static final int s4 = af(4);
    public static final int s8 = af(8);
    public static final int s10 = af(10);
    public static final int s12 = af(12);
    public static final int s16 = af(16);
    public static final int s14 = af(14);
    public static final int s18 = af(18);
    public static final int s20 = af(20);
    public static final int s24 = af(24);
    public static final int s32 = af(32);
    public static final int s36 = af(36);
    public static final int s40 = af(40);
    public static final int s44 = af(44);
    public static final int s48 = af(48);
    public static final int s60 = af(60);
    public static final int s64 = af(64);
    public static final int s72 = af(72);

    /**
     * The sizes under the older names, on the older scale of Theme.depricatedAf: the numeral in a
     * name is the argument, so s45 passes 45.
     */
    public static final int s1 = Theme.depricatedAf(1);
    public static final int s2 = Theme.depricatedAf(2);
    public static final int s3 = Theme.depricatedAf(3);
    public static final int s5 = Theme.depricatedAf(5);
    public static final int s7 = Theme.depricatedAf(7);
    public static final int s15 = Theme.depricatedAf(15);
    public static final int s17 = Theme.depricatedAf(17);
    public static final int s23 = Theme.depricatedAf(23);
    public static final int s26 = Theme.depricatedAf(26);
    public static final int s30 = Theme.depricatedAf(30);
    public static final int s35 = Theme.depricatedAf(35);
    public static final int s39 = Theme.depricatedAf(39);
    public static final int s41 = Theme.depricatedAf(41);
    public static final int s45 = Theme.depricatedAf(45);
    public static final int s50 = Theme.depricatedAf(50);
    public static final int s55 = Theme.depricatedAf(55);
    public static final int s65 = Theme.depricatedAf(65);
    public static final int s75 = Theme.depricatedAf(75);
    public static final int s80 = Theme.depricatedAf(80);
    public static final int s90 = Theme.depricatedAf(90);
    public static final int s95 = Theme.depricatedAf(95);
    public static final int s100 = Theme.depricatedAf(100);
    public static final int s105 = Theme.depricatedAf(105);
    public static final int s110 = Theme.depricatedAf(110);
    public static final int s120 = Theme.depricatedAf(120);
    public static final int s130 = Theme.depricatedAf(130);
    public static final int s135 = Theme.depricatedAf(135);
    public static final int s140 = Theme.depricatedAf(140);
    public static final int s150 = Theme.depricatedAf(150);
    public static final int s155 = Theme.depricatedAf(155);
    public static final int s160 = Theme.depricatedAf(160);
    public static final int s170 = Theme.depricatedAf(170);
    public static final int s180 = Theme.depricatedAf(180);
    public static final int s200 = Theme.depricatedAf(200);
    public static final int s220 = Theme.depricatedAf(220);
    public static final int s240 = Theme.depricatedAf(240);
    public static final int s260 = Theme.depricatedAf(260);
    public static final int s285 = Theme.depricatedAf(285);
    public static final int s300 = Theme.depricatedAf(300);
    public static final int s310 = Theme.depricatedAf(310);
    public static final int s340 = Theme.depricatedAf(340);
    public static final int s380 = Theme.depricatedAf(380);
    public static final int s400 = Theme.depricatedAf(400);
    public static final int s415 = Theme.depricatedAf(415);
    public static final int s430 = Theme.depricatedAf(430);
    public static final int s460 = Theme.depricatedAf(460);
    public static final int s480 = Theme.depricatedAf(480);
    public static final int s500 = Theme.depricatedAf(500);
    public static final int s520 = Theme.depricatedAf(520);
    public static final int s560 = Theme.depricatedAf(560);
    public static final int s600 = Theme.depricatedAf(600);
    public static final int s650 = Theme.depricatedAf(650);
    public static final int s700 = Theme.depricatedAf(700);
    public static final int s750 = Theme.depricatedAf(750);
    public static final int s780 = Theme.depricatedAf(780);
    public static final int s800 = Theme.depricatedAf(800);
    public static final int s850 = Theme.depricatedAf(850);
    public static final int s900 = Theme.depricatedAf(900);
    public static final int s1250 = Theme.depricatedAf(1250);
    /**
     * p5 passes the same argument as s5, and radius the same as s30, to Theme.depricatedAf.
     * elevation passes 10, which no s field uses on that scale.
     */
    public static final int p5 = Theme.depricatedAf(5);
    public static final int p42 = Theme.depricatedAf(42);
    public static final int radius = Theme.depricatedAf(30);
    public static final int elevation = Theme.depricatedAf(10);

    /**
     * Gives the same result as af(origin), including the floor of 1, but at call time, so it
     * follows the current AppLoader.diameter rather than the value kept in the s fields.
     */
    public static int scaleByDiameter(int origin) {
        return af(origin);
    }
}
