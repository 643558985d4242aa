/*
 * Supplies pixel sizes for dividers, radii, margins and fonts, plus three timing values, as static
 * fields filled in once when the class is initialized. The fields use three scalers:
 * Theme.depricatedAf for the depricated group, Theme.af for the short-named group, and this
 * class's own af(int), driven by AppLoader.diameter, for the s-prefixed group. Static initializers
 * run top to bottom on first use of Dimen, so whatever those scalers read must already be set by
 * then. The final fields never pick up later changes.
 */
package brarera.learn.english.depricated.staticField;

import android.content.res.Resources;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.Theme;

@Deprecated
public class Dimen {
	/**
	 * The depricated group passes larger inputs than its names suggest; for example, depricatedR8
	 * uses 17, so the number in a field name is not the value handed to the scaler.
	 */
	@Deprecated
	public static final int depricatedDivider = Theme.depricatedAf(3);

	@Deprecated
	public static final int depricatedR8 = Theme.depricatedAf(17);
	@Deprecated
	public static final int depricatedR10 = Theme.depricatedAf(20);
	@Deprecated
	public static final int depricatedR11 = Theme.depricatedAf(23);
	@Deprecated
	public static final int depricatedR12 = Theme.depricatedAf(30);
	@Deprecated
	public static final int depricatedR16 = Theme.depricatedAf(55);
	@Deprecated
	public static final int depricatedR20 = Theme.depricatedAf(60);
	@Deprecated
	public static final int depricatedR32 = Theme.depricatedAf(80);

	@Deprecated
	public static final int depricatedM4 = Theme.depricatedAf(15);
	@Deprecated
	public static final int depricatedM6 = Theme.depricatedAf(17);
	@Deprecated
	public static final int depricatedM8 = Theme.depricatedAf(20);
	@Deprecated
	public static final int depricatedM10 = Theme.depricatedAf(28);
	@Deprecated
	public static final int depricatedM12 = Theme.depricatedAf(30);
	@Deprecated
	public static final int depricatedM14 = Theme.depricatedAf(35);
	@Deprecated
	public static final int depricatedM16 = Theme.depricatedAf(40);
	@Deprecated
	public static final int depricatedM24 = Theme.depricatedAf(55);
	@Deprecated
	public static final int depricatedM32 = Theme.depricatedAf(68);
	@Deprecated
	public static final int depricatedM40 = Theme.depricatedAf(80);
	@Deprecated
	public static final int depricatedM44 = Theme.depricatedAf(90);
	@Deprecated
	public static final int depricatedM46 = Theme.depricatedAf(100);
	@Deprecated
	public static final int depricatedM48 = Theme.depricatedAf(116);
	@Deprecated
	public static final int depricatedM64 = Theme.depricatedAf(148);

	/**
	 * Unlike the radius and margin fields above, the font sizes are not final, so other code may
	 * reassign them after initialization, and readers see whatever value is current.
	 */
	@Deprecated
	public static int depricatedFontSize8 = Theme.depricatedAf(30);
	@Deprecated
	public static int depricatedFontSize10 = Theme.depricatedAf(31);
	@Deprecated
	public static int depricatedFontSize12 = Theme.depricatedAf(33);
	@Deprecated
	public static int depricatedFontSize14 = Theme.depricatedAf(34);
	@Deprecated
	public static int depricatedFontSize16 = Theme.depricatedAf(36);
	@Deprecated
	public static int depricatedFontSize18 = Theme.depricatedAf(38);
	@Deprecated
	public static int depricatedFontSize20 = Theme.depricatedAf(40);
	@Deprecated
	public static int depricatedFontSize22 = Theme.depricatedAf(42);
	@Deprecated
	public static int depricatedFontSize24 = Theme.depricatedAf(44);
	@Deprecated
	public static int depricatedFontSize60 = Theme.depricatedAf(150);


	/**
	 * These are plain mutable ints rather than scaled sizes; only TOAST_DURATION_MS names its
	 * unit, milliseconds.
	 */
	public static int DELAY_SHOW_DO_NOT_KNOW = 5000;
	public static int DELAY_LOCK_CLICK = 250;
	public static int TOAST_DURATION_MS = 2500;


	/**
	 * This group hands the scaler the same number its name carries; for example, r8 is
	 * Theme.af(8).
	 */
	@Deprecated
	public static final int divider = Theme.af(1);

	@Deprecated
	public static final int r4 = Theme.af(4);
	@Deprecated
	public static final int r8 = Theme.af(8);
	@Deprecated
	public static final int r10 = Theme.af(10);
	@Deprecated
	public static final int r11 = Theme.af(11);
	@Deprecated
	public static final int r12 = Theme.af(12);
	@Deprecated
	public static final int r16 = Theme.af(16);
	@Deprecated
	public static final int r20 = Theme.af(20);
	@Deprecated
	public static final int r32 = Theme.af(32);
	@Deprecated
	public static final int r40 = Theme.af(40);

	@Deprecated
	public static final int m4 = Theme.af(4);
	@Deprecated
	public static final int m6 = Theme.af(6);
	@Deprecated
	public static final int m8 = Theme.af(8);
	@Deprecated
	public static final int m10 = Theme.af(10);
	@Deprecated
	public static final int m12 = Theme.af(12);
	@Deprecated
	public static final int m14 = Theme.af(14);
	@Deprecated
	public static final int m16 = Theme.af(16);
	@Deprecated
	public static final int m24 = Theme.af(24);
	@Deprecated
	public static final int m32 = Theme.af(32);
	@Deprecated
	public static final int m40 = Theme.af(40);
	@Deprecated
	public static final int m44 = Theme.af(44);
	@Deprecated
	public static final int m46 = Theme.af(46);
	@Deprecated
	public static final int m48 = Theme.af(48);
	@Deprecated
	public static final int m64 = Theme.af(64);

	@Deprecated
	public static int fontSize8 = Theme.af(8);
	@Deprecated
	public static int fontSize10 = Theme.af(10);
	@Deprecated
	public static int fontSize12 = Theme.af(12);
	@Deprecated
	public static int fontSize14 = Theme.af(14);
	@Deprecated
	public static int fontSize16 = Theme.af(16);
	@Deprecated
	public static int fontSize18 = Theme.af(18);
	@Deprecated
	public static int fontSize20 = Theme.af(20);
	@Deprecated
	public static int fontSize22 = Theme.af(22);
	@Deprecated
	public static int fontSize24 = Theme.af(24);
	@Deprecated
	public static int fontSize28 = Theme.af(28);
	@Deprecated
	public static int fontSize60 = Theme.af(60);


	/**
	 * Derives a size from a diagonal built from the system display width and the given height, not
	 * the real display height. For example, width 1080 and height 1920 give sqrt(1166400 +
	 * 3686400) ≈ 2202.9, which divided by 2.3 and truncated is 957, so af(10, 1920) is 10 × 0.0022
	 * × 957 ≈ 21.05, cast to 21. Unlike af(int) there is no lower bound, so small inputs can yield
	 * 0.
	 */
	public static int af(int diagonal, int height) {
		double powR = Math.pow((float) Resources.getSystem().getDisplayMetrics().widthPixels, 2);
		double powT = Math.pow((float) height, 2);
		// screen diagonal in pixels
		double diameterScreenInPixel = Math.sqrt(powT + powR);
		// The inner cast truncates the scaled diagonal before the multiplication, and the outer
		// cast truncates again, so fractions are dropped twice.
		return (int) (diagonal * 0.0022f * (int)(diameterScreenInPixel / 2.3f));
	}
	/**
	 * Scales linearly by AppLoader.diameter and clamps with Math.max so the result is at least 1,
	 * even for zero or negative input; with a diameter of 1000, af(10) is 19.35, truncated to 19.
	 */
	public static int af(int diagonal) {
		return Math.max((int)(diagonal * 0.001935f * AppLoader.diameter), 1);
	}
	/**
	 * These call af(int) during class initialization, so each captures AppLoader.diameter as it
	 * stands when Dimen first loads; if that value is zero at that moment, every one of them
	 * becomes 1.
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



}
