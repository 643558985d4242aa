/*
 * Supplies the app's typefaces, each loaded once from an asset file and then reused. Each typeface
 * sits in its own holder class, whose static field is initialized only when that holder is first
 * touched, so a font is read from assets on its first getter call rather than when Font loads.
 * Class initialization runs once and is thread-safe, and it needs AppLoader's context to exist by
 * then.
 */
package brarera.learn.english.main.designSystem.font;

import android.graphics.Typeface;

import brarera.learn.english.AppLoader;

public final class Font {
    private Font(){}

    /**
     * Every getter returns the same instance on each call, so all callers share one Typeface per
     * file.
     */
    public static Typeface getIran300() {
        return IranFont300Holder.getTypeface();
    }

    public static Typeface getIran400() {
        return IranFont400Holder.getTypeface();
    }

    public static Typeface getIran500() {
        return IranFont500Holder.getTypeface();
    }

    public static Typeface getIran600() {
        return IranFont600Holder.getTypeface();
    }

    public static Typeface getIran700() {
        return IranFont700Holder.getTypeface();
    }

    public static Typeface getPeyda800() {
        return PeydaFont800Holder.getTypeface();
    }

    public static final class PeydaFont800Holder {
        /**
         * If this load throws, the holder's initialization fails and later use of the holder
         * throws NoClassDefFoundError.
         */
        private static final Typeface peydaFont800 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "peyda_black.ttf");

        private PeydaFont800Holder(){}

        public static Typeface getTypeface() {
            return peydaFont800;
        }
    }

    public static final class IranFont700Holder {
        private static final Typeface iranFont700 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "bold.ttf");

        private IranFont700Holder(){}

        public static Typeface getTypeface() {
            return iranFont700;
        }
    }

    public static final class IranFont600Holder {
        private static final Typeface iranFont600 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "semi_bold.ttf");

        private IranFont600Holder(){}

        public static Typeface getTypeface() {
            return iranFont600;
        }
    }

    public static final class IranFont500Holder {
        private static final Typeface iranFont500 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "medium.ttf");

        private IranFont500Holder(){}

        public static Typeface getTypeface() {
            return iranFont500;
        }
    }

    public static final class IranFont400Holder {
        private static final Typeface iranFont400 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "regular.ttf");

        private IranFont400Holder(){}

        public static Typeface getTypeface() {
            return iranFont400;
        }
    }

    public static final class IranFont300Holder {
        private static final Typeface iranFont300 = Typeface.createFromAsset(AppLoader.getAppContext().getAssets(), "light.ttf");

        private IranFont300Holder(){}

        public static Typeface getTypeface() {
            return iranFont300;
        }
    }
}
