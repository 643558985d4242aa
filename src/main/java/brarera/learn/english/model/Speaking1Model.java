/*
 * Gson-filled single speaking sentence with its meaning and voice, plus a derived correct form.
 * setCorrect strips punctuation from the sentence, lowercases it and passes it through encode.
 * encode rewrites the text by a long chain of substring replacements. Many spellings and
 * sound-alike words are collapsed into one shared token, so differing inputs can yield equal
 * strings. deleteSign applies the same punctuation stripping to any word on its own.
 */
package brarera.learn.english.model;

import com.google.gson.annotations.SerializedName;

public class Speaking1Model {
    @SerializedName("one_sentence")
    public String sentence = "";
    @SerializedName("one_sentence_meaning")
    public String sentenceMeaning = "";
    @SerializedName("one_sentence_voice")
    public String oneSentenceVoice = "";

    /**
     * Empty until setCorrect runs; afterwards it holds the encoded, lowercased sentence.
     */
    public String correct = "";

    public Speaking1Model() {
    }

    /**
     * A null word yields an empty string. Unlike setCorrect, this also removes the ellipsis
     * character, and it lowercases after stripping, so "Hello, World!" becomes "hello world".
     */
    public static String deleteSign(String word) {
        if (word == null) return "";
        word = word.replace(",", "");
        word = word.replace(".", "");
        word = word.replace("!", "");
        word = word.replace("?", "");
        word = word.replace("`", "");
        word = word.replace(":", "");
        word = word.replace("'", "");
        word = word.replace(";", "");
        word = word.replace("…", "");
        word = word.toLowerCase();
        return word;
    }

    /**
     * The order of the replacements below matters because each one works on the output of the one
     * before. encode must be non-null. level is only read once unit and lesson match a branch.
     */
    public static String encode(String encode, int unit, int lesson, String level) {
        // At most one of these lesson-specific rules applies, because they form an else-if chain
        // keyed on unit, lesson and level; the general replacements after them then run for every
        // input.
        if (unit == 1 && lesson == 11 && level.equals("A1"))
            encode = encode.replace("there were", "");
        else if (unit == 3 && lesson == 14 && level.equals("A1"))
            encode = encode.replace("a", "");
        else if (unit == 4 && lesson == 16 && level.equals("A1"))
            encode = encode.replace(" a", "").replace("de", "they");
        else if (unit == 3 && lesson == 19 && level.equals("A1"))
            encode = encode.replace(" are", "");
        else if (unit == 0 && lesson == 19 && level.equals("A1"))
            encode = encode.replace(" were", "");
        else if (unit == 1 && lesson == 4 && level.equals("A2"))
            encode = encode.replace(" a ", " ");
        else if (unit == 2 && lesson == 7 && level.equals("A2"))
            encode = encode.replace("shorter", "__").replace("short", "__")
                    .replace("hair", "^&").replace("here", "^&");
        else if ((unit == 2 || unit == 4) && lesson == 11 && level.equals("A2"))
            encode = encode.replace("used", "##").replace("use", "##");
        // Every replace below matches substrings, not whole words, so a short pattern also
        // rewrites letters inside longer words.
        encode = encode.replace("ahead", "$(");
        encode = encode.replace("a head", "$(");
        encode = encode.replace("loved", "$");
        encode = encode.replace("love", "$");
        encode = encode.replace("wow", "weal");
        encode = encode.replace("wall", "ball");
        // The only word-bounded rule: "hes" is replaced only as a whole word, so "washes" is left
        // alone here.
        encode = encode.replaceAll("\\bhes\\b", "!!");
        encode = encode.replace("had do you", "*-");
        encode = encode.replace("do you", "*-");
        encode = encode.replace("he is", "!!");
        encode = encode.replace("weardy", "were they");
        // Longer forms are replaced before their prefixes. If "far" ran first, "farther" would
        // become "/=ther" instead of "/=".
        encode = encode.replace("farther", "/=");
        encode = encode.replace("further", "/=");
        encode = encode.replace("father", "/=");
        encode = encode.replace("far", "/=");
        // "smartest" and "smarter" come before "smart" for the same reason; all three end as "&(".
        encode = encode.replace("smartest", "&(");
        encode = encode.replace("smarter", "&(");
        encode = encode.replace("smart", "&(");
        encode = encode.replace("really", "?%");
        encode = encode.replace("really", "?%");
        encode = encode.replace("has", "$^");
        encode = encode.replace("had", "$^");
        encode = encode.replace("how", "$^");
        encode = encode.replace("you are", "@@");
        encode = encode.replace("youre", "@@");
        encode = encode.replace("your", "@@");
        // This output is changed again further down: "vr" becomes "we are", and the later "we"
        // rule turns it into "-* are".
        encode = encode.replace("vr", "we are");
        encode = encode.replace("colour", "++");
        encode = encode.replace("color", "++");
        // Digit strings become spelled-out words, e.g. "11" becomes "eleven", so digit and word
        // forms compare equal. These numeric rules run before the single-letter "v" and "i" rules,
        // which can still change the spelled words.
        encode = encode.replace("830", "half past eight");
        encode = encode.replace("11", "eleven");
        encode = encode.replace("133", "one thirty-three");
        encode = encode.replace("nicky johnson", "");
        encode = encode.replace("box", "");
        encode = encode.replace("12", "twelve");
        encode = encode.replace("viva", "we were");
        // "were", "where" and "wear" all collapse to "//". The earlier "viva" rule has already
        // produced "we were", so that "were" is caught here too.
        encode = encode.replace("were", "//");
        encode = encode.replace("where", "//");
        encode = encode.replace("wear", "//");
        encode = encode.replace("advert", "at work");
        encode = encode.replace("vale", "+=");
        // Every remaining "v" becomes "we", and the later "we" rule turns that into "-*"; for
        // example, "very" ends up as "-*ry".
        encode = encode.replace("v", "we");
        encode = encode.replace("rick", "=-");
        encode = encode.replace("knight", "--");
        encode = encode.replace("night", "--");
        encode = encode.replace("pajamas", "?.");
        encode = encode.replace("pyjamas", "?.");
        encode = encode.replace("sophia", "$&");
        encode = encode.replace("sofia", "$&");
        encode = encode.replace("made", "=-");
        encode = encode.replace("may", "=-");
        encode = encode.replace("make", "=-");
        // Both "by" and "buy" become "<<". Because substrings match, "baby" becomes "ba<<".
        encode = encode.replace("by", "<<");
        encode = encode.replace("buy", "<<");
        encode = encode.replace("mrfenix", "");
        encode = encode.replace("mr phoenix", "");
        encode = encode.replace("theyll", "+=");
        encode = encode.replace("theyre", "+=");
        encode = encode.replace("they", "+=");
        encode = encode.replace("daily", "+=");
        encode = encode.replace("dale", "+=");
        encode = encode.replace("gail", "+=");
        encode = encode.replace("play", "+=");
        encode = encode.replace("pull", "{");
        encode = encode.replace("pool", "{");
        encode = encode.replace(" the ", "+=");
        encode = encode.replace("grey", "~");
        encode = encode.replace("gray", "~");
        encode = encode.replace("lettuce", "$$");
        encode = encode.replace("letters", "$$");
        encode = encode.replace("letter", "$$");
        encode = encode.replace("yogurt", "$#");
        encode = encode.replace("yoghurt", "$#");
        encode = encode.replace("fourth", "$+");
        encode = encode.replace("14th", "$+");
        encode = encode.replace("4th", "$+");
        encode = encode.replace("40th", "$+");
        encode = encode.replace("frogs", "$");
        encode = encode.replace("frog", "$");
        encode = encode.replace("mom", "$%");
        encode = encode.replace("mum", "$%");
        encode = encode.replace("melanie", "$%%");
        encode = encode.replace("milani", "$%%");
        // "not" is handled before "no", so "not" gives "()" rather than "()t". A word like
        // "nothing" becomes "()hing" here and later "()h-/ng" once "i" is replaced.
        encode = encode.replace("not", "()");
        encode = encode.replace("nor", "()");
        encode = encode.replace("no", "()");
        encode = encode.replace("weekends", "[]");
        encode = encode.replace("weekend", "[]");
        encode = encode.replace("teasers", "{");
        encode = encode.replace("caesars", "{");
        encode = encode.replace("thesis", "{");
        encode = encode.replace("pizzas", "{");
        encode = encode.replace("pizza", "{");
        encode = encode.replace("thesis", "{*");
        encode = encode.replace("bitter", ".*");
        encode = encode.replace("bit", ".*");
        encode = encode.replace("wow", "%");
        encode = encode.replace("bow", "%");
        encode = encode.replace("well", "%");
        encode = encode.replace("wont", "/");
        encode = encode.replace("want", "/*");
        encode = encode.replace("eyes", "/+");
        encode = encode.replace("ice", "/+");
        encode = encode.replace("oh", "&^");
        encode = encode.replace("all", "&^");
        encode = encode.replace("too", "^^");
        encode = encode.replace("to", "^^");
        encode = encode.replace("liked", "@&");
        encode = encode.replace("like", "@&");
        encode = encode.replace("locked", "@&");
        encode = encode.replace("crazy", "(*");
        encode = encode.replace("greasy", "(*");
        encode = encode.replace("learned", "-");
        encode = encode.replace("learnt", "-");
        // Removes "eee" outright. returnResult in Speaking2Model also treats a spoken "eee" as a
        // match.
        encode = encode.replace("eee", "");
        encode = encode.replace("hers", "=");
        encode = encode.replace("harris", "=");
        encode = encode.replace("hairs", "=*");
        encode = encode.replace("shattered", "=_");
        encode = encode.replace("shouted", "=_");
        encode = encode.replace("hair", "=");
        encode = encode.replace("herb", "=");
        // "hers", "hairs" and "hair" run before "her", so "hairs" keeps its own token "=*" instead
        // of becoming "=s".
        encode = encode.replace("her", "=");
        encode = encode.replace("hard", "=");
        encode = encode.replace("hot", "=*");
        encode = encode.replace("song", "/-");
        encode = encode.replace("son", "/-");
        encode = encode.replace("entered", ">/");
        encode = encode.replace("inter", ">/");
        encode = encode.replace("hawee", "$^");
        // "me" and "we" share the token "-*", and "id" runs before "i", so "idea" gives "-/ea"
        // rather than "-/dea".
        encode = encode.replace("me", "-*");
        encode = encode.replace("we", "-*");
        encode = encode.replace("id", "-/");
        encode = encode.replace("i", "-/");
        // Runs last, rewriting the "-*ote" sequence produced by the "me"/"we" step above.
        encode = encode.replace("-*ote", "work");
        return encode;
    }

    public void setCorrect(int unit, int lesson, String level) {
        // sentence must be non-null; it defaults to an empty string, which encodes to an empty
        // string.
        correct = sentence.toLowerCase();
        correct = correct.replace(",", "");
        correct = correct.replace(".", "");
        correct = correct.replace("!", "");
        correct = correct.replace("?", "");
        correct = correct.replace("`", "");
        correct = correct.replace(":", "");
        correct = correct.replace("'", "");
        correct = correct.replace(";", "");
        correct = correct.toLowerCase();

        // Lesson-specific rules are chosen by unit, lesson and level, e.g. unit 2, lesson 7, level
        // "A2" first maps "shorter" and "short" to "__".
        correct = encode(correct, unit, lesson, level);
    }
}
