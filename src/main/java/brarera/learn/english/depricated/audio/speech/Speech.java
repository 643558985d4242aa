/*
 * Compares speech recognition candidates with an expected sentence, formats per-word feedback, and
 * wraps one shared recognition engine. deleteSign normalizes text: it lowercases, optionally
 * removes spaces, strips punctuation, applies fixed spelling and number substitutions, converts
 * numbers to words for the user's language and optionally removes vowels. checkResult accepts when
 * any candidate normalizes to the same string as the target. getColorText picks the candidate with
 * the longest common substring and colors the target's words by position. init must run before
 * getInstance returns non-null, and shutdown clears the instance.
 */
package brarera.learn.english.depricated.audio.speech;

import brarera.learn.english.depricated.audio.speech.engine.BaseSpeechRecognitionEngine;
import brarera.learn.english.depricated.audio.speech.engine.SpeechRecognitionEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class Speech {

    private SpeechRecognitionEngine speechRecognitionEngine;

    /**
     * Process-wide instance, set by init and cleared by shutdown.
     */
    private static Speech instance;

    private Speech(BaseFragment fragment, SpeechRecognitionEngine engine) {
        speechRecognitionEngine = engine;
        speechRecognitionEngine.initSpeechRecognizer(fragment);
    }

    /**
     * Only the first call creates and initializes an engine with the given fragment; later calls
     * are ignored until shutdown clears the instance.
     */
    public static void init(BaseFragment fragment) {
        if (instance == null)
            instance = new Speech(fragment, new BaseSpeechRecognitionEngine());
    }

    public static Speech getInstance() {
        return instance;
    }

    /**
     * Both sides get full normalization with spaces and vowels removed, so 'okay' and 'ok' both
     * reach number conversion as 'ok'. Returns at the first equal candidate; an empty list gives
     * false.
     */
    public static boolean checkResult(ArrayList<String> matches, String mainTarget, String target, int ngram) {
        mainTarget = mainTarget.toLowerCase(Locale.forLanguageTag(TargetManager.getUserTarget()));
        mainTarget = deleteSign(mainTarget, true, target, ngram, true);
        for (int i = 0; i < matches.size(); i++) {
            String match = matches.get(i);
            match = match.toLowerCase(Locale.forLanguageTag(TargetManager.getUserTarget()));
            match = deleteSign(match, true, target, ngram, true);
            if (mainTarget.equals(match))
                return true;
        }
        return false;

    }

    /**
     * Returns "" for null. Spaces are removed first, so joined forms such as 'youget' can match
     * spoken 'you get'. Then come literal substring replacements in order, hitting every
     * occurrence, including inside longer words, then lowercasing and number-to-word conversion in
     * the user's language, and finally, when requested, vowel removal.
     */
    private static String deleteSign(String mainTarget, boolean isRemoveSpace, String target, int ngram, boolean isRemoveVowel) {
        if (mainTarget == null)
            return "";
        if (isRemoveSpace)
            mainTarget = mainTarget.replaceAll("\\s+", "");
        String lang = TargetManager.getUserTarget();
        // Deletes punctuation, including the right single quotation mark and the ellipsis
        // character.
        mainTarget = mainTarget.
                replace("have", "had").
                replace(",", "").
                replace("\u2019", "").
                replace(".", "").
                replace("!", "").
                replace("?", "").
                replace("`", "").
                replace(":", "").
                replace("\'", "");
        // Maps spelling variants to one form and spells out some digit strings before the general
        // number conversion on the next statement.
        mainTarget = mainTarget.
                replace(";", "").
                replace("\u2026", "").
                replace("colour", "color").
                replace("learnt", "learned").
                replace("mom", "mum").
                replace("north", "nor").
                replace("okay", "ok").
                replace("yoghurt", "yogurt").
                replace("youget", "yogurt").
                replace("830", "halfpasteight").
                replace("11", "eleven").
                replace("133", "onethirty-three").
                replace("12", "twelve");
        mainTarget = Utils.convertNumbersToWords(mainTarget.toLowerCase(Locale.forLanguageTag(lang)), TargetManager.getUserTarget());
        // Both words of each listed pair become the same token of non-letters, which survives
        // vowel removal, so the pair compares equal; 'buy' and 'by' end up as one token.
        if (isRemoveVowel)
            mainTarget = removeVowels(mainTarget.
                    replace("where", "@!").
                    replace("were", "@!").
                    replace("sophia", "$&").
                    replace("sofia", "$&").
                    replace("ate", "&*").
                    replace("eight", "&*").
                    replace("theyll", "+`").
                    replace("dale", "+`").
                    replace("farther", "/=").
                    replace("further", "/=").
                    replace("pajamas", "?.").
                    replace("pyjamas", "?.").
                    replace("by", "#!").
                    replace("buy", "#!").
                    replace("rick", "#%").
                    replace("greek", "#%").
                    replace("reach", "#%").
                    replace("rich", "#%").
                    replace("read", "#%").
                    replace("neither", "*?").
                    replace("needed", "*?"), lang);
        return mainTarget;
    }

    /**
     * Unknown language codes use the English rule because default shares the 'en' case. The German
     * set adds umlauts; the Turkish set adds umlauts and both dotless and dotted i.
     */
    private static String removeVowels(String text, String lang) {
        lang = lang.toLowerCase();
        switch (lang) {
            default:
            case "en":
                return text.replaceAll("[aeiouAEIOU]", "");
            case "de":
                return text.replaceAll("[aeiouäöüAEIOUÄÖÜ]", "");
            case "tr":
                return text.replaceAll("[aeıioöuüAEIİOÖUÜ]", "");
        }
    }

    /**
     * Longest common substring length in O(m*n) time and O(n) space, keeping only the current and
     * previous rows; 'abcde' and 'xbcdy' give 3 for 'bcd'. Column 0 is never written, so it stays
     * 0 as the empty-prefix base case.
     */
    public static int LCSubStr(String X, String Y) {
        int m = X.length();
        int n = Y.length();

        // Two rolling rows of longest common suffix lengths:
        // LCSuff[i % 2][j] is the length of the longest common suffix
        // of X[0..i-1] and Y[0..j-1].
        int[][] LCSuff = new int[2][n + 1];

        // To store length of the longest common substring
        int result = 0;

        for (int i = 1; i <= m; i++) {
            for (int j = 1; j <= n; j++) {
                if (X.charAt(i - 1) == Y.charAt(j - 1)) {
                    LCSuff[i % 2][j] = LCSuff[(i - 1) % 2][j - 1] + 1;
                    result = Integer.max(result, LCSuff[i % 2][j]);
                } else {
                    LCSuff[i % 2][j] = 0;
                }
            }
        }
        return result;
    }

    /**
     * With isFullPacket the whole target comes back green without reading matches. Otherwise
     * matches must be non-empty, since the chosen index is read even when every similarity is 0.
     */
    public static String getColorText(ArrayList<String> matches, String mainTarget, boolean isFullPacket, String target, int ngram) {
        if (isFullPacket) {
            return "<font color='#0CAC67'>" + mainTarget + "</font>";
        }

        int size = matches.size();
        int similarity, simiReal = 0, choose = 0;
        String strippedTarget = deleteSign(mainTarget, true, target, ngram, true);
        // Keeps the candidate with the longest common substring; ties keep the earlier index, and
        // when none shares a character index 0 is used.
        for (int i = 0; i < size; i++) {
            String target1 = deleteSign(matches.get(i), true, target, ngram, true);
            similarity = LCSubStr(target1, strippedTarget);
            if (similarity > simiReal) {
                choose = i;
                simiReal = similarity;
            }
        }

        StringBuilder sb = new StringBuilder(5);
        // Re-normalized keeping spaces and vowels so both can be split into words; the output
        // shows these normalized target words, not the original text.
        String bestMatch = deleteSign(matches.get(choose), false, target, ngram, false);
        String originalMain = deleteSign(mainTarget, false, target, ngram, false);

        String[] words = bestMatch.split(" ");
        String[] originalWords = originalMain.split(" ");
        int len = originalWords.length;
        // Words are compared by position only: target word i is green when candidate word i is
        // identical and red otherwise, including past the candidate's end. For 'i like tea'
        // against 'i like coffee', 'i' and 'like' are green and 'tea' is red.
        for (int i = 0; i < len; i++) {
            if (words.length > i && words[i].equals(originalWords[i])) {
                sb.append("<font color='#0CAC67'>").
                        append(originalWords[i]).
                        append("</font>").
                        append("&nbsp;");
            } else {
                sb.append("<font color='#FB6060'>").
                        append(originalWords[i]).
                        append("</font>").
                        append("&nbsp;");
            }
        }
        return sb.toString();

    }

    public void startListening(SpeechDelegate delegate) {
        speechRecognitionEngine.startListening(delegate);
    }

    public void sendResultListening() {
        speechRecognitionEngine.sendResultListening();
    }

    public boolean isListening() {
        return speechRecognitionEngine.isListening();
    }

    /**
     * Shuts down the engine and clears the static instance, so a later init builds a new engine;
     * calling it again after that returns at once.
     */
    public synchronized void shutdown() {
        if (instance == null) {
            return;
        }
        if (speechRecognitionEngine != null) {
            speechRecognitionEngine.shutdown();
        }
        instance = null;
    }
}
