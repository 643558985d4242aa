/*
 * Keeps two codes in AppLoader's shared preferences and hands out one of them in rewritten form.
 * analyzeResult rotates the stored values when a result string begins with 'o'. getSecurityCode
 * reads the current code and passes it through convertLevel1ToLevel2. restApplication resets an
 * activity's fragment stack to a LaunchFragment.
 */
package brarera.learn.english;

import brarera.learn.english.ui.LaunchFragment;
import brarera.learn.english.ui.common.BaseActivity;

public class Security {
    /**
     * Acts only on strings of two or more characters that begin with 'o'; null, short or other
     * strings leave preferences unchanged. The previous refresh value becomes the security code,
     * and the text after the 'o' becomes the new refresh value, so "oXYZ" stores "XYZ" as refresh.
     */
    public static void analyzeResult(String result) {
        if (result != null && result.length() > 1 && result.charAt(0) == 'o') {
            // Read before either put, so the old refresh value is moved and not the new one; an
            // empty string when none has been stored yet.
            String source = AppLoader.sharedPreferences.getString("security code refresh", "");
            AppLoader.editor.putString("security code", source);
            // Both puts go through one editor, so the single apply commits the two values
            // together.
            AppLoader.editor.putString("security code refresh", result.substring(1)).apply();
        }
    }

    /**
     * Rewrites fixed two-character pairs, one replace per pair. Each replace scans left to right
     * without overlap, so "(((" turns into "∆∆(" and the last character stays as it is. No output
     * character can begin or end a pair that any step looks for, so no step can create a match for
     * a later step.
     */
    public static String convertLevel1ToLevel2(String s) {
        return s.replace("£(", "«∆")
                .replace("£)", "«π")
                .replace("£:", "«,")
                .replace("£;", "«€")
                .replace("£•", "«¥")
                .replace("£%", "«»")
                .replace("£√", "«¢")
                .replace("£÷", "«°")
                .replace("£×", "«[")
                .replace("£¶", "«]")
                .replace("((", "∆∆")
                .replace("()", "∆π")
                .replace("(:", "∆,")
                .replace("(;", "∆€")
                .replace("(•", "∆¥")
                .replace("(%", "∆»")
                .replace("(√", "∆¢")
                .replace("(÷", "∆°")
                .replace("(×", "∆[")
                .replace("(¶", "∆]")
                .replace(")(", "π∆")
                .replace("))", "ππ")
                .replace("):", "π,")
                .replace(");", "π€")
                .replace(")•", "π¥")
                .replace(")%", "π»")
                .replace(")√", "π¢")
                .replace(")÷", "π°")
                .replace(")×", "π[")
                .replace(")¶", "π]")
                .replace(":(", ",∆")
                .replace(":)", ",π")
                .replace("::", ",,")
                .replace(":;", ",€")
                .replace(":•", ",¥")
                .replace(":%", ",»")
                .replace(":√", ",¢")
                .replace(":÷", ",°")
                .replace(":×", ",[")
                .replace(":¶", ",]")
                .replace(";(", "€∆")
                .replace(";)", "€π")
                .replace(";:", "€,")
                .replace(";;", "€€")
                .replace(";•", "€¥")
                .replace(";%", "€»")
                .replace(";√", "€¢")
                .replace(";÷", "€°")
                .replace(";×", "€[")
                .replace(";¶", "€]")
                .replace("•(", "¥∆")
                .replace("•)", "¥π")
                .replace("•:", "¥,")
                .replace("•;", "¥€")
                .replace("••", "¥¥")
                .replace("•%", "¥»")
                .replace("•√", "¥¢")
                .replace("•÷", "¥°")
                .replace("•×", "¥[")
                .replace("•¶", "¥]")
                .replace("%(", "»∆")
                .replace("%)", "»π");
    }

    /**
     * Empty when no code has been stored; only analyzeResult writes the stored value here.
     */
    public static String getSecurityCode() {
        return convertLevel1ToLevel2(AppLoader.sharedPreferences.getString("security code", ""));
    }

    /**
     * Pops the fragment stack, then pushes a fresh LaunchFragment with scale transitions.
     */
    public static void restApplication(BaseActivity activity) {
        // count is read once before the loop, so popFragment runs as many times as there were
        // entries at the start, even if popping changes the stack's size.
        for (int a = 0, count = activity.stacks.size(); a < count; a++) {
            activity.popFragment(false);
        }
        activity.pushFragment(new LaunchFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    public static final String NOT_VALID = "v";
    public static final String REST_RESULT = "r";
}
