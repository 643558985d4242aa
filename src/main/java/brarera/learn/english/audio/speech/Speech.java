/*
 * Holds a single speech recognition engine behind a singleton and offers static helpers that
 * compare recognized phrases with an expected text. init must run before getInstance returns
 * non-null; shutdown clears it so a later init builds a new one. checkResult and getColorText pass
 * both texts through deleteSign, which strips punctuation, unifies spellings and numbers and folds
 * listed homophones into shared tokens. getColorText then picks the result closest to the expected
 * text by longest common substring and colours each expected word green or red by position.
 */
package brarera.learn.english.audio.speech;

import brarera.learn.english.audio.speech.engine.BaseSpeechRecognitionEngine;
import brarera.learn.english.audio.speech.engine.SpeechRecognitionEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class Speech {
    /**
     * Null until init runs and again after shutdown.
     */
    private static Speech instance = null;
    private SpeechRecognitionEngine speechRecognitionEngine;


    /**
     * Returns true at the first result whose normalised form equals the normalised content; spaces
     * are removed, so word splits do not matter, and an empty list gives false.
     */
    public static boolean checkResult(ArrayList<String> results, String content, String removeString, int stringIndex) {
        String userTarget = TargetManager.getUserTarget();
        content = deleteSign(content.toLowerCase(Locale.forLanguageTag(userTarget)), true, removeString, stringIndex, true);
        for (int i = 0; i < results.size(); i++) {
            String s = deleteSign(results.get(i).toLowerCase(Locale.forLanguageTag(userTarget)), true, removeString, stringIndex, true);
            if (content.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static Speech getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls ignore their fragment until shutdown.
     */
    public static void init(BaseFragment fragment) {
        if (instance == null) {
            instance = new Speech(fragment, new BaseSpeechRecognitionEngine());
        }
    }

    private Speech(BaseFragment fragment, SpeechRecognitionEngine engine) {
        this.speechRecognitionEngine = engine;
        this.speechRecognitionEngine.initSpeechRecognizer(fragment);
    }

    /**
     * A null target yields "". Replacements are case-sensitive plain substring swaps run in order,
     * before the final lowercasing.
     */
    private static String deleteSign(String target, boolean isDeleteInnerSpace, String removeString, int stringIndex, boolean startIndex) {
        if (target == null)
            return "";
        target = isDeleteInnerSpace ? target.replaceAll("\\s+", "") : target;
        String userTarget = TargetManager.getUserTarget();
        target = target.replace("have", "had").replace(",", "").replace("’", "").replace(".", "").replace("!", "").replace("?", "").replace("`", "").replace(":", "").replace("'", "").replace(";", "").replace("…", "")
                .replace("colour", "color").replace("learnt", "learned").replace("mom", "mum").replace("north", "nor").replace("okay", "ok").replace("yoghurt", "yogurt")
                .replace("youget", "yogurt").replace("830", "halfpasteight").replace("11", "eleven").replace("133", "onethirty-three").replace("12", "twelve").toLowerCase(Locale.forLanguageTag(userTarget));
        target = Utils.convertNumbersToWords(target, TargetManager.getUserTarget());
        // Folds listed homophones into one placeholder each, so "by" and "buy" both become "#!"
        // and either recognized spelling matches; only applied when startIndex is true.
        if (startIndex) {
            target = target.replace("where", "@!").replace("were", "@!")
                    .replace("sophia", "$&").replace("sofia", "$&")
                    .replace("ate", "&*").replace("eight", "&*")
                    .replace("theyll", "+`").replace("dale", "+`")
                    .replace("farther", "/=").replace("further", "/=")
                    .replace("pajamas", "?.").replace("pyjamas", "?.")
                    .replace("by", "#!").replace("buy", "#!")
                    .replace("rick", "#%").replace("greek", "#%").replace("reach", "#%").replace("rich", "#%").replace("read", "#%")
                    .replace("neither" , "*?").replace("needed" , "*?");

        }
        return target;
    }

    public boolean isListening() {
        return speechRecognitionEngine.isListening();
    }

    /**
     * Synchronized on this object; returns early once the singleton is already cleared.
     */
    public synchronized void shutdown() {
        if (instance == null)
            return;
        if (speechRecognitionEngine != null)
            speechRecognitionEngine.shutdown();
        instance = null;
    }

    /**
     * Length of the longest common contiguous substring, using two rolling rows chosen by i % 2,
     * so space is O(n). Column 0 is never written and stays 0. "abcd" and "xbcy" give 2; an empty
     * string gives 0.
     */
    public static int LCSubStr(String X, String Y) {
        int m = X.length();
        int n = Y.length();
        int[][] LCSuff = new int[2][n + 1];
        int result = 0;
        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                if (X.charAt(i - 1) == Y.charAt(j - 1)) {
                    LCSuff[i % 2][j] = LCSuff[(i - 1) % 2][j - 1] + 1;
                    result = Integer.max(result, LCSuff[i % 2][j]);
                }
                else LCSuff[i % 2][j] = 0;
            }
        }
        return result;
    }


    /**
     * When isEquals is false, results must be non-empty, since results.get(j) runs with j starting
     * at 0.
     */
    public static String getColorText(ArrayList<String> results, String content, boolean isEquals, String removeString, int stringIndex) {
        if (isEquals) {
            return "<font color='#0CAC67'>" + content + "</font>";
        }
        int len = results.size();
        int j = 0;
        int index = 0;
        int temp;
        String target = deleteSign(content, true, removeString, stringIndex, true);
        for (int i = 0; i < len; i++) {
            String s = deleteSign(results.get(i), true, removeString, stringIndex, true);
            // Strict greater-than keeps the earliest result on ties, and the first result when
            // none shares a character.
            if ((temp = LCSubStr(s, target)) > index) {
                index = temp;
                j = i;
            }
        }
        // This pass keeps spaces and skips homophone folding, then compares words by position.
        // Expected "i am here" against "i here" gives "i" green, "am" red (against "here") and
        // "here" red (no counterpart), so one missing word turns every later word red. Shown words
        // are the normalised forms.
        String[] sArray = deleteSign(results.get(j), false, removeString, stringIndex, false).split(" ");
        content = deleteSign(content, false, removeString, stringIndex, false);
        String[] words = content.split(" ");
        StringBuilder text = new StringBuilder(5);

        for (int i = 0, wordsLen = words.length; i < wordsLen; i++) {
            String word = words[i];
            if (sArray.length > i && sArray[i].equals(word)) {
                text.append("<font color='#0CAC67'>").append(word).append("</font>&nbsp;");
            } else {
                text.append("<font color='#FB6060'>").append(word).append("</font>&nbsp;");
            }
        }
        return text.toString();
    }

    public void startListening(SpeechDelegate delegate) {
        this.speechRecognitionEngine.startListening(delegate);
    }

    public void sendResultListening() {
        this.speechRecognitionEngine.sendResultListening();
    }
}
