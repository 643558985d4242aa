/*
 * Supplies the app's user-facing texts in two ways. Fixed English labels and HTML snippets are
 * public static fields. Static methods return a Persian or an Arabic text, chosen by
 * LocaleManager.isPersian() each time they run, so a locale change shows on the next call with no
 * reset, and any locale that is not Persian takes the second branch. Many builders splice live
 * values into HTML fragments: colors from HamyarColors, AppLoader.vip,
 * SubmitOtpFragment.secondSendSMS, PersianDate or GregorianDate fields, and a stored preference
 * flag. Longer paragraphs come from paired HamyarTextAll fields, where the plain name is Persian
 * and the Ar-suffixed name is Arabic.
 */
package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.schedule.date.GregorianDate;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.utils.LocaleManager;
import brarera.learn.english.utils.Utils;

public class HamyarText {

    /**
     * Only three fields in this class are declared final, and this is one of them. Any class can
     * reassign the other public static String fields, and later reads see whatever value was
     * stored last.
     */
    public static final String finalExam ="Final exam";


    /**
     * The English labels from here down are plain fields, not methods, so they do not consult
     * LocaleManager. A caller gets this exact text in Persian and Arabic sessions alike, unless
     * some code has reassigned the field.
     */
    public static String submit_en = "Confirm";
    public static String send_en = "Send";

    public static String retryEn = "Retry";
    public static String skipEn = "Skip";
    public static String nextEn = "Next";
    public static final String copyEn = "Copy";

    /**
     * Fixed English instructions for the matching and ordering exercises. The methods matchF(),
     * matchAntonymF() and completeF() give instructions for the same kinds of exercise in Persian
     * or Arabic, following the locale.
     */
    public static String matchE = "Match the words two by two";
    public static String matchAntonymE = "Match the opposite words together";
    public static String completeE = "Put the words in order.";


    public static String vocabularyPart1 = "Alphabet";
    public static String vocabularyPart2 = "Digraph & Numbers";


    /**
     * oh, failed, passed and great are HTML, not plain text. Three nested <big> tags enlarge the
     * first word, <br> starts a new line, and the second line uses the gray #707070. They only
     * look right where the string is parsed as HTML.
     */
    public static String oh = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";
    public static String failed = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";

    public static String tryAgain = "Try again";
    public static String passed ="<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";


    /**
     * Java resolves the Unicode escape sequences in source, so at run time these fields hold the
     * characters themselves, not backslash sequences. The same applies to every escaped literal in
     * this class.
     */
    public static String persian ="\u0641\u0627\u0631\u0633\u06cc";
    public static String arabic ="\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
    public static String selectLanguage = "Select Language";

    public static String and = "\u0648";


    /**
     * A heading and a second line in one HTML field: bold and enlarged text, a <br>, then plain
     * text. Because it is a field, it is the same in every locale.
     */
    public static String alphabetHolderText = "<big><b>Alphabet</b></big><br>Lesson 0";

    public static String sixtieth ="\u0634\u0635\u062a\u0645"; //60
    public static String fiftieth ="\u067e\u0646\u062c\u0627\u0647\u0645"; //50
    public static String fortieth ="\u0686\u0647\u0644\u0645"; //40
    public static String thirtieth ="\u0633\u06cc\u200c\u0627\u0645"; //30
    public static String seventieth ="\u0647\u0641\u062a\u0627\u062f\u0645"; //70
    public static String eightieth ="\u0647\u0634\u062a\u0627\u062f\u0645"; //80


    public static String minute ="min";

    /**
     * letsGo and LETS_GO are separate fields whose values differ only in the case of one letter.
     * Reassigning one does not change the other.
     */
    public static String letsGo = "Let's go";

    public static String LETS_GO = "Let's Go";


    public static String NOT_LIKE_ROBOT = "Don't Like Robot?";


    /**
     * Four non-breaking space entities. HTML collapses runs of ordinary spaces into one, so this
     * entity sequence is what keeps a visible gap. getSuccessPayDetail and getFailedPayDetail
     * write the same four entities inline between the date and the time.
     */
    public static String TAB ="&nbsp;&nbsp;&nbsp;&nbsp;";


    /**
     * Four fixed greeting fields. Nothing in this class picks one by the hour of day, so whoever
     * uses them has to make that choice.
     */
    public static String morning ="Good Morning";
    public static String afternoon ="Good Afternoon";
    public static String evening ="Good Evening";
    public static String mid ="Good Midnight";

    /**
     * English result labels, fixed for every locale. correctAnswerF() and inCorrectAnswerF()
     * return Persian or Arabic labels for a correct and a wrong answer instead.
     */
    public static String correctAnswer ="Correct answer";
    public static String unCorrectAnswer ="Your answer is incorrect";
    public static String correctComplete ="Your answer is correct";
    public static String unCorrectComplete ="Your answer is in correct";

    public static String start ="Start";
    public static String backToLesson ="Back to lesson";
    public static String home ="Home";
    public static String profile ="Profile";
    public static String book ="Book";
    public static String teacher = "Teacher";
    public static String studyPlan = "Plan";
    public static String lesson = "Lesson";
    public static String currentLevel = "Your Level";
    public static String checkRobot ="The robot is checking your voice...";
    public static String checkRealTeacher ="Let Real Teacher Analyze Your Voice";
    public static String great ="<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";

    public static String hintStartListening_en = "Tap and say the dialogue";
    public static String listening = "Listening...";
    public static String iDoNotKnow = "I Don`t Know";

    /**
     * The values are one-letter codes, not display texts. Display texts for voices come from
     * manVoice() and womanVoice(), which follow the locale.
     */
    public static String man = "m";
    public static String woman = "f";


    public static String installLocation = "M";
    /**
     * A final HTML constant: one line in a dark font color, a <br>, and a second line in <small>.
     * Being a field, it does not change with LocaleManager.
     */
    public static final String installMyket = "<font color = '#202020'>\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0646\u0635\u0628 \u0645\u0627\u06cc\u06a9\u062a</font><br><small>\u062c\u0647\u062a \u062e\u0631\u06cc\u062f \u0628\u0627\u06cc\u062f \u0645\u0627\u06cc\u06a9\u062a \u0631\u0627 \u0646\u0635\u0628 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f</small>";


    /**
     * Builds an error text with the caller's key string spliced into the middle. The Persian
     * branch has one template. The other branch picks one of two templates by comparing key with
     * season().
     */
    public static String getKeyError(String key){
        // The Persian branch only concatenates key and never compares it. Any value works here,
        // and a null key is printed as the text null.
        if (LocaleManager.isPersian())
            return "\u0634\u0645\u0627 \u06a9\u0644\u06cc\u062f \u0646\u062f\u0627\u0631\u06cc\u062f \u062f\u0631\u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627 \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u06cc\u0646 "+key+" \u0631\u0627 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f";
        else {
            // This branch runs only when the locale is not Persian, so season() returns its
            // non-Persian text here, and key must equal that text exactly to get the first
            // template. A null key throws NullPointerException at equals.
            if (key.equals(HamyarText.season()))
                return "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0645\u0641\u062a\u0627\u062d. \u064a\u0645\u0643\u0646\u0643 \u0641\u062a\u062d \u0647\u0630\u0627 "+key+" \u0628\u0634\u0631\u0627\u0621 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635";
            else
                return "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0645\u0641\u062a\u0627\u062d. \u064a\u0645\u0643\u0646\u0643 \u0641\u062a\u062d \u0647\u0630\u0647 "+key+" \u0628\u0634\u0631\u0627\u0621 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635";
        }
    }

    /**
     * Returns the login heading as HTML: a bold, enlarged first line in
     * HamyarColors.loginTitleCode, a <br>, then a plain second line. Persian has two variants,
     * picked by AppLoader.googleLoginIsFilter, which is read on each call. The non-Persian text
     * ignores that flag.
     */
    public static String getLoginTitle(){
        if (LocaleManager.isPersian()){
            if (AppLoader.googleLoginIsFilter)
                return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u06cc\u0627 \u0627\u06cc\u0645\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f</b></big></font><br>\u06cc\u06a9 \u06a9\u062f \u0686\u0647\u0627\u0631 \u0631\u0642\u0645\u06cc \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f";
            else
                return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f</b></big></font><br>\u06cc\u06a9 \u06a9\u062f \u0686\u0647\u0627\u0631 \u0631\u0642\u0645\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f";
        }
        else
            return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0631\u062c\u0627\u0621\u064b \u0623\u062f\u062e\u0644 \u0639\u0646\u0648\u0627\u0646 \u0628\u0631\u064a\u062f\u0643 \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a</b></big></font><br>\u0633\u064a\u062a\u0645 \u0627\u0631\u0633\u0627\u0644 \u0631\u0645\u0632 \u0645\u0643\u0648\u0651\u0646 \u0645\u0646 \u0623\u0631\u0628\u0639\u0629 \u0623\u0631\u0642\u0627\u0645 \u0644\u0647\u0630\u0627 \u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a";
    }
    /**
     * isVPNConnected() is checked on every call and only changes the line under the title. The title
     * depends on the locale alone.
     */
    public static String getFailedConnectionDialog(){
        // The heading is enlarged and colored with HamyarColors.bottomSheetTitleCode, and two <br>
        // tags leave a blank line before the hint. The color is read on each call, so a changed
        // HamyarColors value appears the next time the dialog text is built.
        if (LocaleManager.isPersian())
            return "<big><font color = '"+HamyarColors.bottomSheetTitleCode+"'>\u0627\u062a\u0635\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!</font></big><br><br>"+(NetworkManager.isVPNConnected() ? "\u0644\u0637\u0641\u0627 VPN \u062e\u0648\u062f \u0631\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0646\u06cc\u062f" : "\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
        else
            return "<big><font color = '"+HamyarColors.bottomSheetTitleCode+"'>\u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u063a\u064a\u0631 \u0645\u062b\u0628\u062a!</font></big><br><br>"+(NetworkManager.isVPNConnected() ? "\u064a\u0631\u062c\u0649 \u0623\u064a\u0642\u0627\u0641 \u062a\u0634\u063a\u064a\u0644 VPN" : "\u062a\u0623\u0643\u0651\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a");
    }
    /**
     * Reads AppLoader.vip on each call, turns it into a string and passes it through
     * Utils.convertToPricePersianNumbers in both locales. The Persian text puts the count first
     * and the colored phrase after it; the other branch puts the colored phrase first and the
     * count near the end.
     */
    public static String getHaveVipText(){
        if (LocaleManager.isPersian())
            return "\u0634\u0645\u0627 "+Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip))+" \u0631\u0648\u0632"+"<big><br><font color = '"+HamyarColors.introTitleCode+"'>\u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0627\u0644 \u062f\u0627\u0631\u06cc\u062f.<big></font>";
        else
            return "<big><br><font color = '"+HamyarColors.introTitleCode+"'>\u0644\u062f\u064a\u0643 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635 \u0644\u0645\u062f\u0629<big></font> "+Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip))+" \u064a\u0648\u0645";
    }


    /**
     * Wraps text in a bold, enlarged span whose color comes from one of three HamyarColors fields,
     * then adds an English second line picked by colored. The second line is English in every
     * locale.
     */
    public static String getFinalText(String text,int day, String colored){
        // Matching is exact and case-sensitive. "colored" gives the congratulation line,
        // "noColored" the 75% requirement line, and any other value, including an empty string or
        // "Colored", the passed line. A null colored throws NullPointerException here.
        if (colored.equals("colored"))
            return "<font color ='"+HamyarColors.finalTitleColored+"'><big><b>"+text+"</b></big><br></font><font color ='"+HamyarColors.congrats+"'>Congrats!</font> Now you can take the final exam.";
        else if (colored.equals("noColored"))
            return "<font color ='"+HamyarColors.finalTitleNoColored+"'><big><b>"+text+"</b></big></font><br>You must pass 75% to take the final exam.";
        else
            return "<font color ='"+HamyarColors.finalTitlePassed+"'><big><b>"+text+"</b></big></font><br>You passed the exam.";
    }

    /**
     * Does not check the locale, so the line is English in every session. With isMe, the count is
     * phrased as learners besides the user; without it, as the whole number of learners. The
     * number is colored with HamyarColors.numberLearner.
     */
    public static String getLessonProgressText(boolean isMe,int size){
        // size becomes a Float, and "%,.0f" prints it with grouping separators and no decimals,
        // using the default locale's separator and digits: 1234567 gives "1,234,567" under an
        // English default. Ints up to 16,777,216 are exact as floats; larger ones can be rounded
        // before printing.
        String sizeText = String.format("%,.0f", Float.valueOf(size));
        return ((isMe) ? "You and <font color='"+HamyarColors.numberLearner+"'>"+sizeText+"</font> other learners" : "<font color='"+HamyarColors.numberLearner+"'>"+sizeText+"</font> learners");
    }


    /**
     * Shows main struck through on one line and price below it, enlarged and black, with a smaller
     * unit word. Both numbers go through Utils.convertToPricePersianNumbers in either locale; only
     * the unit word after them changes with the locale.
     */
    public static String getMainPriceInConvertDialog(int main, int price){
        if (LocaleManager.isPersian())
            return "<strike>"+Utils.convertToPricePersianNumbers(String.valueOf(main))+" \u062a\u0648\u0645\u0627\u0646</strike><br>"+(
                    "<big><font color='#000000'>"+Utils.convertToPricePersianNumbers(String.valueOf(price))+" <small>\u062a\u0648\u0645\u0627\u0646</small></font></big>");
        else
            return "<strike>"+Utils.convertToPricePersianNumbers(String.valueOf(main))+" \u062f\u0648\u0644\u0627\u0631</strike><br>"+(
                    "<big><font color='#000000'>"+Utils.convertToPricePersianNumbers(String.valueOf(price))+" <small>\u062f\u0648\u0644\u0627\u0631</small></font></big>");
    }

    /**
     * children chooses which of two fragments goes into the sentence. In the Persian text the
     * fragment sits mid-sentence, before a fixed ending. In the other branch it closes the string,
     * so the colon comes from the fragment itself.
     */
    public static String getExtraAccountDesc(boolean children){
        if (LocaleManager.isPersian())
            return "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f " +( children ? "\u0627\u06cc\u0645\u06cc\u0644 ": "\u067e\u06cc\u0627\u0645\u06a9 ")+"\u0634\u062f\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f:";
        else
            return "\u0623\u062f\u062e\u0644 \u0627\u0644\u0631\u0645\u0632 \u0627\u0644\u0630\u064a \u0623\u064f\u0631\u0633\u0644 \u0644\u0643 \u0639\u0628\u0631"+ (children ? "\u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a: ": "\u0631\u0633\u0627\u0644\u0629: ");
    }
    /**
     * SubmitOtpFragment.secondSendSMS is read when this runs, so the number reflects the field's
     * value at that moment. Showing an updated number takes another call. getRemainOtpText(long)
     * builds its text from a passed-in number instead.
     */
    public static String getExtraAccountResendCodeToast(){
        if (LocaleManager.isPersian())
            return "\u0627\u0631\u0633\u0627\u0644 \u0645\u062c\u062f\u062f \u06a9\u062f \u062a\u0627 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u06cc\u0647 \u062f\u06cc\u06af\u0631";
        else
            return "\u064a\u064f\u0631\u0633\u0644 \u0627\u0644\u0631\u0645\u0632 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u062e\u0644\u0627\u0644 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u064a\u0629";
    }
    /**
     * Reads the same static field as getExtraAccountResendCodeToast(), with the number placed
     * mid-sentence in both locales. getWaitingOtpText(long) is the variant that takes the seconds
     * as an argument.
     */
    public static String getExtraAccountWaitingToast(){
        if (LocaleManager.isPersian())
            return "\u0644\u0637\u0641\u0627 \u062a\u0627 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u06cc\u0647 \u062f\u06cc\u06af\u0631 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f";
        else
            return "\u064a\u0631\u062c\u0649 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631 \u0644\u0645\u062f\u0629  "+SubmitOtpFragment.secondSendSMS+"\u062b\u0627\u0646\u064a\u0629 \u0623\u062e\u0631\u0649";

    }

    /**
     * Splices season into a short label that ends with a "|" separator and a trailing word. The
     * non-Persian text begins with a space.
     */
    public static String getKeyText(String season){
        if (LocaleManager.isPersian())
            return "\u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u062f\u0631\u0633 "+season+" | \u0645\u0647\u0627\u0631\u062a ";
        else
            return  " \u0627\u0644\u062e\u0627\u0635 \u0628\u062f\u0631\u0633 "+season+" | \u0645\u0647\u0627\u0631\u0629 ";
    }

    /**
     * Formats a count of days in the past. Persian uses one pattern for any count: the number,
     * then a suffix. The other branch has four cases: exactly 1 and exactly 2 return fixed texts
     * with no digits, 3 to 10 use one template with the number, and everything else, including 0,
     * negatives and 11 or more, uses a fourth. So 5 takes the third case, and 0 or 11 the last.
     * The long is concatenated as is, so it prints in Western digits.
     */
    public static String getLastDay(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0631\u0648\u0632 \u067e\u06cc\u0634";
        else {
            // The test lastTime > 2 && lastTime < 11 admits exactly 3 through 10, because the
            // value is a whole number.
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u064a\u0648\u0645 \u0648\u0627\u062d\u062f";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u064a\u0648\u0645\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+" \u0623\u064a\u0627\u0645";
            else
                return "\u0642\u0628\u0644 "+lastTime+" \u064a\u0648\u0645";
        }
    }
    /**
     * Same four-way split as getLastDay, for hours: 1 and 2 have fixed texts, 3 to 10 share a
     * template, and 0, negatives and 11 or more fall to the last. For example, 12 takes the last
     * template with 12 printed inside it.
     */
    public static String getLastHour(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0633\u0627\u0639\u062a \u067e\u06cc\u0634";
        else {
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u0633\u0627\u0639\u0629";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u0633\u0627\u0639\u062a\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+"  \u0633\u0627\u0639\u0627\u062a";
            else
                return "\u0642\u0628\u0644 "+lastTime+"  \u0633\u0627\u0639\u0629";
        }
    }
    /**
     * Same split for minutes. For example, 2 returns a fixed text with no number in it, while 30
     * is printed inside the last template.
     */
    public static String getLastMinute(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634";
        else {
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u062f\u0642\u064a\u0642\u0629";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u062f\u0642\u064a\u0642\u062a\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+" \u062f\u0642\u0627\u0626\u0642";
            else
                return "\u0642\u0628\u0644 "+lastTime+" \u062f\u0642\u064a\u0642\u0629";
        }
    }
    /**
     * Same split for weeks. The number is appended unchanged, so a caller that wants Persian
     * digits must convert it, as getPassedDays does with Utils.convertToPricePersianNumbers.
     */
    public static String getLastWeek(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0647\u0641\u062a\u0647 \u067e\u06cc\u0634";
        else {
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u0623\u0633\u0628\u0648\u0639";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u0623\u0633\u0628\u0648\u0639\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+" \u0623\u0633\u0627\u0628\u064a\u0639";
            else
                return "\u0642\u0628\u0644 "+lastTime+" \u0623\u0633\u0628\u0648\u0639";
        }
    }
    /**
     * Same split for months. The Persian branch accepts 0 or negative counts and prints them as
     * given, with the same suffix.
     */
    public static String getLastMonth(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0645\u0627\u0647 \u067e\u06cc\u0634";
        else {
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u0634\u0647\u0631";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u0634\u0647\u0631\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+" \u0623\u0634\u0647\u0631";
            else
                return "\u0642\u0628\u0644 "+lastTime+" \u0634\u0647\u0631";
        }
    }
    /**
     * Same split for years. With 7 the result is the 3-to-10 template with 7 inside; with 100 it
     * is the last template.
     */
    public static String getLastYear(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0633\u0627\u0644 \u067e\u06cc\u0634";
        else {
            if (lastTime == 1)
                return "\u0642\u0628\u0644 \u0633\u0646\u0629 \u0648\u0627\u062d\u062f\u0629";
            else if (lastTime == 2)
                return "\u0642\u0628\u0644 \u0633\u0646\u062a\u064a\u0646";
            else if (lastTime > 2 && lastTime < 11)
                return "\u0642\u0628\u0644 "+lastTime+" \u0633\u0646\u0648\u0627\u062a";
            else
                return "\u0642\u0628\u0644 "+lastTime+" \u0633\u0646\u0629";
        }
    }

    /**
     * An enlarged heading in HamyarColors.bottomSheetTitleCode, a <br>, then a sentence that
     * contains strings. strings is concatenated as given, so any markup in it becomes part of the
     * HTML.
     */
    public static String getMedalDialogTitle(String strings) {
        if (LocaleManager.isPersian()) {
            return "<big><font color = '" + HamyarColors.bottomSheetTitleCode + "'>تبریک!</font></big>" + "<br>شما " + strings + " را دریافت کردید.";
        } else {
            return "<big><font color = '" + HamyarColors.bottomSheetTitleCode + "'>أحسنت!</font></big>" + "<br>حصلت على " + strings;
        }
    }

    /**
     * Like getLastDay, but the number goes through Utils.convertToPricePersianNumbers and is
     * wrapped in <b>. In Arabic, 1 and 2 return fixed texts without markup, 3 to 10 one template
     * and everything else another. For example, 4 gives a bold, converted 4 before a following
     * word, and 15 uses the other template.
     */
    public static String getPassedDays(long days) {
        if (LocaleManager.isPersian()) {
            return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b> روز گذشته";
        } else {
            // No number and no <b> tag appear in these two cases, so their weight differs from the
            // other cases.
            if (days == 1) {
                return "مضى يوم واحد";
            } else if (days == 2) {
                return "مضى يومان";
            } else if (days > 2 && days < 11) {
                return "مضت <b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " أيام";
            } else {
                return "مضى <b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " يوم";
            }
        }
    }

    /**
     * Builds a conversion description that reads as turning the text from
     * Utils.getPermissionTitle() into title. That helper runs on every call, and the order of the
     * two titles is the same in both locales.
     */
    public static String getPaymentDesc(String title) {
        if (LocaleManager.isPersian()) {
            return "تبدیل " + Utils.getPermissionTitle() + " به " + title;
        } else {
            return "تحويل " + Utils.getPermissionTitle() + " إلى " + title;
        }
    }

    /**
     * point is placed in <small> under a black, bold heading, with two <br> tags between them.
     * point is concatenated as given, so any markup in it is parsed as HTML too.
     */
    public static String getPointTitle(String point) {
        if (LocaleManager.isPersian()) {
            return ("<font color = '#000000'><b>نکته درس</b></font><br><br>" + "<small>" + point + "</small>");
        } else {
            return ("<font color = '#000000'><b>نقطة الدرس</b></font><br><br>" + "<small>" + point + "</small>");
        }
    }

    /**
     * Counterpart of getPassedDays for remaining days: the same count split and the same digit
     * conversion and bolding. The closing tag in the 3-to-10 case is written as two literals,
     * "</b" and ">", which join into an ordinary "</b>".
     */
    public static String getRemainedDay(long days) {
        if (LocaleManager.isPersian()) {
            return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b> روز مانده";
        } else {
            if (days == 1) {
                return "يوم واحد متبقي";
            } else if (days == 2) {
                return "يومان متبقيان";
            } else if (days > 2 && days < 11) {
                return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b"
                        + "> أيام متبقية";
            } else {
                return "<b>" + Utils.convertToPricePersianNumbers(String.valueOf(days)) + "</b>" + " يوم متبقي";
            }
        }
    }

    /**
     * Colored heading in HamyarColors.loginTitleCode, then phone and message after a <br>. The
     * Persian text adds a verb after message; the non-Persian text ends with message and attaches
     * its prefix to phone with no space.
     */
    public static String getSendOtpTitle(String phone, String message) {
        if (LocaleManager.isPersian()) {
            return ("<font color ='" + HamyarColors.loginTitleCode + "'><b><big>کد تایید را وارد کنید</font></b></big><br>کد به " + phone
                    + " " + message + " ارسال گردید");
        } else {
            return ("<font color ='" + HamyarColors.loginTitleCode + "'><b><big>أدخل كود التأكيد</font></b></big><br>تم ارسال الكود لـ" + phone
                    + " " + message);
        }
    }

    /**
     * title goes on a bold, enlarged first line and the day count on the second. The Persian
     * branch converts AppLoader.vip with Utils.convertToPricePersianNumbers; the other branch
     * concatenates the raw value, so it prints in Western digits.
     */
    public static String getStatusVipText(String title) {
        if (LocaleManager.isPersian()) {
            return "<b><big>" + title + "</big></b>" + "<br>" + "اعتبار: " + Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip)) + " روز";
        } else {
            return "<b><big>" + title + "</big></b>" + "<br>" + "مدة الاشتراك: " + AppLoader.vip + " يوم";
        }
    }

    /**
     * code is spliced into the first sentence, and the two sentences are joined by a newline
     * character, not <br>. This text is meant for plain display; if parsed as HTML, the newline
     * would become a space.
     */
    public static String getsSecondUserConfirmation(String code) {
        if (LocaleManager.isPersian()) {
            return "آیا فعال سازی اشتراک کاربر دوم برای حساب کاربری " + code + " را تایید می‌کنید؟" + "\n" + "درصورت تایید امکان تغییر حساب کاربری وجود ندارد.";
        } else {
            return "هل تؤكد تفعيل حساب المستخدم الثاني لحساب" + code + "؟" + "\n" + "لا يمكن تغيير الحساب بعد الموافقة.";
        }
    }

    /**
     * These upper-case names are methods, not constants, so, like the rest, they check the locale
     * each time they are called.
     */
    public static String BOOK_SEASONS() {
        if (LocaleManager.isPersian()) {
            return "فصل‌های کتاب";
        } else {
            return "فصول الكتاب";
        }
    }

    public static String DELETED_LESSONS_SUCCESS() {
        if (LocaleManager.isPersian()) {
            return "امتیاز دروس شما حذف شد";
        } else {
            return "تم حذف درجاتك في الدروس";
        }
    }

    /**
     * The two-megabyte limit appears here only as words. This method checks no file, so the text
     * and whatever enforces the limit have to be kept in agreement by hand.
     */
    public static String ERROR_BIG_FILE() {
        if (LocaleManager.isPersian()) {
            return "حجم فایل شما نباید بیشتر از دو مگابایت باشد";
        } else {
            return "يجب ألا يتجاوز حجم الملف 2 ميغابايت";
        }
    }

    public static String ERROR_NO_PHONE_APPLICATION() {
        if (LocaleManager.isPersian()) {
            return "شما اپلیکیشنی برای برقراری تماس ندارید";
        } else {
            return "لا يوجد لديك أي تطبيق للإتصال";
        }
    }

    public static String ERROR_NO_TELL_APPLICATION() {
        if (LocaleManager.isPersian()) {
            return "لطفا ابتدا تلگرام را نصب کنید";
        } else {
            return "رجاءً قم بثبيت تلغرام أولاً";
        }
    }

    public static String ERROR_PLAY_VOICE() {
        if (LocaleManager.isPersian()) {
            return "در پخش فایل صوتی مشکلی پیش آمده";
        } else {
            return "حدثت مشكلة أثناء تشغيل الملف الصوتي";
        }
    }

    public static String NEW() {
        if (LocaleManager.isPersian()) {
            return "جدید";
        } else {
            return "جدید";
        }
    }

    public static String OTPCode() {
        if (LocaleManager.isPersian()) {
            return "تایید کد";
        } else {
            return "تأكيد الرمز";
        }
    }

    /**
     * Delegates to a pair of HamyarTextAll fields: the plain name for Persian and the Ar-suffixed
     * name otherwise. The same pairing recurs in many methods below, so a new long text needs both
     * fields.
     */
    public static String accountRecommended() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.accountRecommended;
        } else {
            return HamyarTextAll.accountRecommendedAr;
        }
    }

    public static String addToLeitner() {
        if (LocaleManager.isPersian()) {
            return "کلمه به جعبه لغات (در منوی کشویی) اضافه شد";
        } else {
            return "تمت إضافة المفردة إلى صندوق المفردات (في القائمة المسندلة)";
        }
    }

    public static String advanceBook() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.advanceBook;
        } else {
            return HamyarTextAll.advanceBookAr;
        }
    }

    public static String age() {
        if (LocaleManager.isPersian()) {
            return "تاریخ تولد";
        } else {
            return "تاریخ الميلاد";
        }
    }

    public static String alreadyEnteredIdentifierCode() {
        if (LocaleManager.isPersian()) {
            return "این کد معرف را قبلا وارد کرده اید";
        } else {
            return "قد استخدمت هذا الكود مسبقاً";
        }

    }

    public static String americanAccent() {
        if (LocaleManager.isPersian()) {
            return "لهجه آمریکایی";
        } else {
            return "اللهجة الأمريكية";
        }
    }

    public static String author() {
        if (LocaleManager.isPersian()) {
            return "نویسنده";
        } else {
            return "الكاتب/ة";
        }
    }

    public static String autoPlayVoice() {
        if (LocaleManager.isPersian()) {
            return "پخش خودکار صدا";
        } else {
            return "تشغيل الصوت تلقائياً";
        }
    }

    public static String back() {
        if (LocaleManager.isPersian()) {
            return "بازگشت";
        } else {
            return "رجوع";
        }
    }

    /**
     * The 24-hour period exists only in the text; no timing is computed here.
     */
    public static String backPay() {
        if (LocaleManager.isPersian()) {
            return "در صورت کسر وجه مبلغ تا 24 ساعت آینده عودت داده می‌شود.";
        } else {
            return "في حالة السحب من الحساب، يتم إرجاع المبلغ خلال 24 ساعة.";
        }
    }

    /**
     * A two-line text split by a newline character, not by <br>.
     */
    public static String beginSentenceLunch() {
        if (LocaleManager.isPersian()) {
            return "اگر به دنبال یادگیری زبان هستی\nاین اپلیکیشن مخصوص شماست.";
        } else {
            return "هل تبحث عن تعلّم اللغة؟\nهذا التطبيق سيفيدك بالتأكيد";
        }
    }

    public static String billion() {
        if (LocaleManager.isPersian()) {
            return "میلیارد";
        } else {
            return "میلیارد";
        }
    }

    public static String bookIntro() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.bookIntro;
        } else {
            return HamyarTextAll.bookIntroAr;
        }
    }

    /**
     * Both branches start with the same English sentence, then a blank line, then a translation in
     * the active language. Only the part after the blank line changes with the locale.
     */
    public static String bookSettingSample() {
        if (LocaleManager.isPersian()) {
            return "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\nچه کسی پنیر مرا جابجا کرد؟ مثالی ساده است که حقیقتی عمیق درباره تغییر را آشکار می‌کند.";
        } else {
            return "Who Moved My Cheese? is a simple parable that reveals profound truths about change.\n\nمن حرك جبنتي؟ حكاية بسيطة تكشف حقائق عميقة عن التغيير.";
        }
    }

    public static String bookSettingSize() {
        if (LocaleManager.isPersian()) {
            return "سایز متن";
        } else {
            return "حجم الخط";
        }
    }

    public static String bookSettingTitle() {
        if (LocaleManager.isPersian()) {
            return "تنظیمات متن";
        } else {
            return "إعدادات النص";
        }
    }

    public static String books() {
        if (LocaleManager.isPersian()) {
            return "کتاب ها";
        } else {
            return "الكتب";
        }
    }

    public static String brightness() {
        if (LocaleManager.isPersian()) {
            return "نور نمایش متن";
        } else {
            return "ضوء عرض النص";
        }
    }

    public static String bronze() {
        if (LocaleManager.isPersian()) {
            return "برنزی";
        } else {
            return "البرونزي";
        }
    }

    public static String bronze2User() {
        if (LocaleManager.isPersian()) {
            return "برنزی دوکاربره";
        } else {
            return "البرونزي الثنائي";
        }
    }

    public static String bronzeVip() {
        if (LocaleManager.isPersian()) {
            return "اشتراک برنزی";
        } else {
            return "الاشتراك البرونزي";
        }
    }

    public static String calculating() {
        if (LocaleManager.isPersian()) {
            return "در حال محاسبه مابه التفاوت...";
        } else {
            return "جاري حساب فرق المبلغ...";
        }
    }

    /**
     * Methods from here on assign a local variable in each branch and return it once. The result
     * is the same as the ternary and early-return forms used elsewhere in this class.
     */
    static public String calculatingLevel() {

        String t;
        if (LocaleManager.isPersian())
            t = "در حال تعیین سطح شما...";
        else
            t = "جاري تحديد مستواك...";

        return t;
    }

    static public String callToActionFollow() {

        String t;
        if (LocaleManager.isPersian())
            t = "دنبال کردن";
        else
            t = "متابعة";

        return t;
    }

    static public String callToActionGetGoldVip() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید اشتراک طلایی";
        else
            t = "شراء الاشتراك الذهبي";

        return t;
    }

    static public String callToActionProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = "تکمیل حساب کاربری";
        else
            t = "إكمال الحساب";

        return t;
    }

    static public String callToActionUpgradeVip() {

        String t;
        if (LocaleManager.isPersian())
            t = "ارتقا حساب کاربری";
        else
            t = "ترقية الحساب";

        return t;
    }

    static public String camera() {

        String t;
        if (LocaleManager.isPersian())
            t = "دوربین";
        else
            t = "كاميرا";

        return t;
    }

    /**
     * Same HamyarTextAll field pairing as accountRecommended(), written with a local variable.
     */
    static public String certificateDialog() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.certificateDialog;
        else
            t = HamyarTextAll.certificateDialogAr;

        return t;
    }

    /**
     * The 72-hour figure is part of the text only.
     */
    static public String checkSupports() {

        String t;
        if (LocaleManager.isPersian())
            t = "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد";
        else
            t = "ستتم مراجعته من قبل فريق الدعم خلال 72 ساعة القادمة";

        return t;
    }

    static public String choose() {

        String t;
        if (LocaleManager.isPersian())
            t = "انتخاب کنید";
        else
            t = "اختار";

        return t;
    }

    /**
     * chooseAPeriod through chooseDPeriod form four answer texts covering under 20 minutes, 20 to
     * 40, 40 to 60 and over 60. The bounds exist only as words, so each boundary value, 20, 40 and
     * 60, appears in two of the texts.
     */
    static public String chooseAPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "کمتر از 20 دقیقه";
        else
            t = "أقل من 20 دقيقة";

        return t;
    }

    /**
     * chooseATarget through chooseDTarget are four answer texts for a goal question, the last
     * being a catch-all "other" choice.
     */
    static public String chooseATarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "علاقمندی به زبان";
        else
            t = "مهتم في اللغة";

        return t;
    }

    /**
     * chooseATime through chooseDTime give four times of day, fixed at 9:00, 14:00, 18:00 and
     * 21:00 inside the text. No clock value is read.
     */
    static public String chooseATime() {

        String t;
        if (LocaleManager.isPersian())
            t = "صبح (9:00)";
        else
            t = "في الصباح (9:00)";

        return t;
    }

    static public String chooseBPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بین 20 تا 40 دقیقه";
        else
            t = "من 20 إلى 40 دقيقة";

        return t;
    }

    static public String chooseBTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "تقویت مکالمه";
        else
            t = "لأجيد المحادثة";

        return t;
    }

    static public String chooseBTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "ظهر (14:00)";
        else
            t = "في الظهر (14:00)";

        return t;
    }

    static public String chooseBirthday() {

        String t;
        if (LocaleManager.isPersian())
            t = "تاریخ تولد خود را انتخاب کنید:";
        else
            t = "يرجى اختيار تاريخ ميلادك";

        return t;
    }

    static public String chooseCPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بین 40 تا 60 دقیقه";
        else
            t = "من 40 إلى 60 دقيقة";

        return t;
    }

    static public String chooseCTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "تحصیل و آمادگی آزمون";
        else
            t = "للدراسة والإختبارات";

        return t;
    }

    static public String chooseCTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "عصر (18:00)";
        else
            t = "في  المساء (18:00)";

        return t;
    }

    static public String chooseDPeriod() {

        String t;
        if (LocaleManager.isPersian())
            t = "بیشتر از 60 دقیقه";
        else
            t = "أكثر من 60 دقيقة";

        return t;
    }

    static public String chooseDTarget() {

        String t;
        if (LocaleManager.isPersian())
            t = "سایر";
        else
            t = "لدي أهداف أخرى";

        return t;
    }

    static public String chooseDTime() {

        String t;
        if (LocaleManager.isPersian())
            t = "شب (21:00)";
        else
            t = "في الليل (21:00)";

        return t;
    }

    /**
     * U+200C in the Persian text is the zero-width non-joiner, which splits a Persian word
     * visually without inserting a space. It recurs in several Persian texts below.
     */
    static public String choosePerson() {

        String t;
        if (LocaleManager.isPersian())
            t = "به جای کدام شخصیت می\u200cخواهید صحبت کنید؟";
        else
            t = "تود التكلم بدلاً من أي شخصية؟";

        return t;
    }


    static public String choosePhoto() {

        String t;
        if (LocaleManager.isPersian())
            t = "انتخاب عکس";
        else
            t = "اختيار صورة";

        return t;
    }

    static public String chooseTypeTicket() {

        String t;
        if (LocaleManager.isPersian())
            t = "لطفا موضوع تیکت را انتخاب کنید";
        else
            t = "يرجى اختيار موضوع الإستمارة";

        return t;
    }

    static public String close() {

        String t;
        if (LocaleManager.isPersian())
            t = "بستن";
        else
            t = "إغلاق";

        return t;
    }

    static public String commonQuestions() {

        String t;
        if (LocaleManager.isPersian())
            t = "سوالات متداول";
        else
            t = "الأسئلة الشائعة";

        return t;
    }

    static public String completeF() {

        String t;
        if (LocaleManager.isPersian())
            t = "کلمات بهم ریخته را مرتب کنید";
        else
            t = "رتّب الكلمات";

        return t;
    }

    static public String completeProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = "تکمیل پروفایل";
        else
            t = "إكمال الملف الشخصي";

        return t;
    }

    static public String confirmationSecondUser() {

        String t;
        if (LocaleManager.isPersian())
            t = "کاربر دوم با موفقیت ثبت شد.";
        else
            t = "تم ثبت المستخدم الثاني بنجاح.";

        return t;
    }

    static public String continueWithCurrent() {

        String t;
        if (LocaleManager.isPersian())
            t = "ادامه با همین حساب";
        else
            t = "استمر بنفس الحساب الفعلي";

        return t;
    }

    static public String convertFromBronzeToGold() {

        String t;
        if (LocaleManager.isPersian())
            t = "تبدیل اشتراک برنزی به طلایی";
        else
            t = "تحويل الاشتراك البرونزي إلى الذهبي";

        return t;
    }

    /**
     * The Persian text uses U+200C, the zero-width non-joiner, inside one word, as in
     * choosePerson().
     */
    static public String convertFromSilverToGold() {

        String t;
        if (LocaleManager.isPersian())
            t = "تبدیل اشتراک نقره\u200cای به طلایی";
        else
            t = "تحويل الاشتراك الفضّي إلى الذهبي";

        return t;
    }

    static public String copy() {

        String t;
        if (LocaleManager.isPersian())
            t = "کپی";
        else
            t = "نسخ";

        return t;
    }

    static public String correct() {

        String t;
        if (LocaleManager.isPersian())
            t = "درسته";
        else
            t = "صحيح";

        return t;
    }

    static public String correctAnswerF() {

        String t;
        if (LocaleManager.isPersian())
            t = "پاسخ صحیح";
        else
            t = "إجابة صحيحة";

        return t;
    }

    /**
     * Returns only the currency word. getSuccessPayDetail and getFailedPayDetail write the same
     * two words inline after the price instead of calling this method.
     */
    static public String currency() {

        String t;
        if (LocaleManager.isPersian())
            t = "تومان";
        else
            t = "دولار";

        return t;
    }

    static public String currentAccountSignIn() {

        String t;
        if (LocaleManager.isPersian())
            t = "شما حساب کاربری زیر را وارد کرده\u200cاید:";
        else
            t = "لقد أدخلت الحساب التالي:";

        return t;
    }

    static public String day() {

        String t;
        if (LocaleManager.isPersian())
            t = "روز";
        else
            t = "يوم";

        return t;
    }

    static public String descBronzePay() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید اشتراک برنزی";
        else
            t = "شراء الاشتراك البرونزي";

        return t;
    }

    static public String descCancelStudyPlan() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descCancelStudyPlan;
        else
            t = HamyarTextAll.descCancelStudyPlanAr;

        return t;
    }

    /**
     * HTML: a plain first line, a <br>, then a bold, enlarged second line, built by concatenating
     * literals.
     */
    static public String descConvertVip() {

        String t;
        if (LocaleManager.isPersian())
            t = "فقط با پرداخت مابه التفاوت" + "<br>" + "<big><b>" + "یکبار برای همیشه اشتراک خود را طلایی کنید!" + "</b></big>";
        else
            t = "بدفع فرق المبلغ فقط" + "<br>" + "<big><b>" + "حوّل اشتراكك إلى الاشتراك الذهبي مرة واحدة للأبد" + "</b></big>";

        return t;
    }


    static public String descEditProfile() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descEditProfile;
        else
            t = HamyarTextAll.descEditProfileAr;

        return t;
    }

    static public String descExitBook() {

        String t;
        if (LocaleManager.isPersian())
            t = HamyarTextAll.descExitBook;
        else
            t = HamyarTextAll.descExitBookAr;

        return t;
    }

    static public String descFailedPay() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید شما ناموفق بود";
        else
            t = "عملية الشراء غير ناجحة";

        return t;
    }

    static public String descFirstInter() {

        String t;
        if (LocaleManager.isPersian())
            t =
                    "اگر در زبان انگلیسی مبتدی هستید بهتر است از ابتدا شروع کنید. درغیر اینصورت می\u200cتوانید آزمون تعیین سطح بدهید.";
        else
            t =
                    "إذا كنت مبتدئ في الإنجليزية، من الأفضل أن تبدأ التعلم من الأول،وإذا لم تكن، فبامكانك محاولة اختبار تحديد المستوى.";

        return t;
    }

    static public String descGoldenPay() {

        String t;
        if (LocaleManager.isPersian())
            t = "خرید اشتراک طلایی";
        else
            t = "شراء الاشتراك الذهبي";

        return t;
    }

    /**
     * HTML: a bold, enlarged title, a <br>, then a label and a value, each in its own font color
     * (#BCBCBC and #E3AD25).
     */
    static public String descGoldenVip() {

        String t;
        if (LocaleManager.isPersian())
            t =
                    "<b>" + "<big>" + "اشتراک طلایی نامحدود" + "</big>" + "</b>"
                            + "<br>"
                            + "<font color='#BCBCBC'>" + "مدت زمان: " + "</font>"
                            + "<font color='#E3AD25'>" + "بی نهایت!" + "</font>";
        else
            t =
                    "<b>" + "<big>" + "الاشتراك الذهبي لا محدود" + "</big>" + "</b>"
                            + "<br>"
                            + "<font color='#BCBCBC'>" + "مدة الاشتراك: " + "</font>"
                            + "<font color='#E3AD25'>" + "لا محدود!" + "</font>";

        return t;
    }

    /**
     * From here on, many methods pick their text with a single ternary on
     * LocaleManager.isPersian(); the behavior matches the if/else forms above.
     */
    public static String descGuide() {
        return LocaleManager.isPersian() ? "راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید." : "يساعدك الدليل على الاستخدام الأقصى من البرنامج.\n نوصيك بمشاهدة هذا القسم قبل الدخول إلى البرنامج.";
    }
    /**
     * The count of five referrals appears only in the text; this method does not count anything.
     */
    public static String descIdentifier() {
        return LocaleManager.isPersian()?"با معرفی ۵ نفر به همیارزبان، می‌توانید مدال معرفی را دریافت کنید و یک قدم به جایزه نزدیک‌تر شوید. کافیه کد معرف خود را برای دوستانتان بفرستید و آن‌ها کد شما را به عنوان معرف در منوی کشویی وارد کنند.":"من خلال تقديم هميارزبان لـ5 من أصدقائك، يمكنك الفوز بميدالية التقديم، فتقترب خطوة أخرى للحصول على الجائزة! یکفي أن ترسل كود التقديم الخاص بك لأصدقائك فيجب أن  يدخلوا الكود فی قسم كود المقدّم من القائمة المسندلة.";
    }
    public static String descKey() {
        return LocaleManager.isPersian() ? "با کلیدها می‌توانید قفل های موجود در برنامه را باز کنید. هر روز یک کلید رایگان دریافت خواهید کرد." : "باستخدام المفاتيح يمكنك فتح الأقفال الموجودة في التطبيق. ستحصل على مفتاح مجاناً في كل يوم.";
    }
    /**
     * Ternary form of the HamyarTextAll field pairing.
     */
    public static String descLogout() {
        return LocaleManager.isPersian() ? HamyarTextAll.descLogout : HamyarTextAll.descLogoutAr;
    }
    public static String descMatch() {
        return LocaleManager.isPersian() ? "کلمات بخش اول را به\nکلمات بخش دوم وصل کنید" : "طابق مفردات القسم الأول\nمع مفردات القسم الثاني";
    }
    public static String descMessage() {
        return LocaleManager.isPersian() ? HamyarTextAll.descMessage : HamyarTextAll.descMessageAr;
    }
    public static String descSend() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSend : HamyarTextAll.descSendAr;
    }
    public static String descSilverPay() {
        return LocaleManager.isPersian() ? "خرید اشتراک نقره‌ای" : "شراء الاشتراك الفضّي";
    }
    public static String descSkill() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSkill : HamyarTextAll.descSkillAr;
    }
    public static String descSpeaking2() {
        return LocaleManager.isPersian() ? HamyarTextAll.descSpeaking2 : HamyarTextAll.descSpeaking2Ar;
    }
    public static String description() {
        return LocaleManager.isPersian() ? "توضیحات" : "شرح";
    }
    public static String descriptionDual() {
        return LocaleManager.isPersian() ? "شماره یا ایمیل کاربر دوم" : "الرقم أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني";
    }
    /**
     * The 45-second limit is text only, and both locales spell it with Extended Arabic-Indic
     * digits instead of calling a conversion helper. A newline character splits the two lines.
     */
    public static String descriptionOfWords() {
        return LocaleManager.isPersian() ? "با توجه به کلمات داده شده، تصویر زیر را\nحداکثر در ۴۵ ثانیه توصیف کنید." : "نظراً إلى المفردات التالية، صف الصورة\nفي ۴۵ ثانية على الأكثر.";
    }
    public static String detail() {
        return LocaleManager.isPersian() ? "جزئیات" : "التفاصيل";
    }
    public static String developedTicketType() {
        return LocaleManager.isPersian() ? "مشکل در اپلیکیشن" : "خلل في التطبيق";
    }
    public static String diffPrice() {
        return LocaleManager.isPersian() ? "مبلغ مابه التفاوت" : "فرق المبلغ";
    }
    public static String disable() {
        return LocaleManager.isPersian() ? "غیرفعال" : "إيقاف";
    }
    public static String discount() {
        return LocaleManager.isPersian() ? "تخفیف" : "تخفيض";
    }
    public static String doNotHaveLesson() {
        return LocaleManager.isPersian() ? "درسی برای حذف کردن وجود ندارد" : "لا يوجد درس للحذف";
    }
    public static String doNotHavePlan() {
        return LocaleManager.isPersian() ? "برنامه‌ای برای حذف کردن وجود ندارد" : "لا توجد خطة للحذف";
    }
    public static String doNotUnderstand() {
        return LocaleManager.isPersian() ? "نمی‌دانم" : "لا أعرف";
    }
    public static String dual() {
        return LocaleManager.isPersian() ? "دو کاربره" : "ثنائي الاستخدام";
    }
    public static String edit() {
        return LocaleManager.isPersian() ? "ویرایش" : "تغيير";
    }
    public static String editEmail() {
        return LocaleManager.isPersian() ? "ویرایش ایمیل" : "تغيير البريد الإلكتروني";
    }
    public static String editPhone() {
        return LocaleManager.isPersian() ? "ویرایش شماره" : "تغيير الرقم";
    }
    public static String editProfile() {
        return LocaleManager.isPersian() ? "ویرایش پروفایل" : "تحرير الملف الشخصي";
    }
    public static String email() {
        return LocaleManager.isPersian() ? "ایمیل" : "البريد الإلكتروني";
    }
    public static String emailEnterToast() {
        return LocaleManager.isPersian() ? "لطفا ایمیل خود را وارد کنید" : "يرجى إدخال عنوان البريد الإ لكتروني";
    }
    public static String emailExample() {
        return LocaleManager.isPersian() ? "مثلا myemail@gmail.com" : "مثلاً myemail@gmail.com";
    }
    public static String emailSubmit() {
        return LocaleManager.isPersian() ? "ثبت ایمیل" : "ثبت البريد الإلكتروني";
    }
    public static String emailSubmitted() {
        return LocaleManager.isPersian() ? "ایمیل با موفقیت ثبت شد." : "تم ثبت البريد الإلكتروني بنجاح.";
    }
    public static String emptyMessage() {
        return LocaleManager.isPersian() ? "شما نمی‌توانید پیام خالی ارسال کنید" : "ليس بإمكانك ارسال رسالة فارغة‌";
    }
    public static String emptyPayments() {
        return LocaleManager.isPersian() ? "شما تراکنشی نداشته اید" : "لا توجد لديك معاملات.";
    }
    public static String enable() {
        return LocaleManager.isPersian() ? "فعال" : "تفعيل";
    }
    public static String enableNotification() {
        return LocaleManager.isPersian() ? "آیا مایل به دریافت یادآور روزانه هستی؟" : "هل تريد أن تتلقى تذكير يومي؟";
    }
    /**
     * HTML: the word for support is underlined and shown in #0FC642 inside the sentence.
     */
    public static String enableSecondUser() {
        return LocaleManager.isPersian() ? "برای فعال سازی کاربر دوم به <font color='#0FC642'><u>پشتیبانی</u></font> پیام دهید." : "لتنشيط المستخدم الثاني راسل<font color='#0FC642'><u>فريق الدعم</u></font>";
    }
    public static String end() {
        return LocaleManager.isPersian() ? "پایان" : "إنهاء";
    }
    public static String endMessageStudyPlan() {
        return LocaleManager.isPersian() ? "شما با موفقیت برنامه خود را به پایان رساندید" : "لقد أكملت خطتك بنجاح";
    }
    public static String endPlan() {
        return LocaleManager.isPersian() ? "پایان برنامه‌ریزی" : "إنهاء التخطيط";
    }

    //errors
    public static String errorName() {
        // Validation and error texts start here. Each returns one of two texts by locale; only
        // errorConnection and errorLowLevel depend on anything besides the locale and
        // HamyarTextAll.
        return LocaleManager.isPersian() ? "لطفا نام خود را وارد کنید" : "رجاءً أدخل اسمك";
    }

    public static String errorAge() {
        return LocaleManager.isPersian() ? "لطفا تاریخ تولد خود را وارد کنید" : "رجاءً أدخل تاريخ ميلادك";
    }

    public static String errorSex() {
        return LocaleManager.isPersian() ? "لطفا جنسیت خود را وارد کنید" : "رجاءً أدخل جنسك";
    }

    public static String errorEmailNumberFormat() {
        return LocaleManager.isPersian() ? "ایمیل نامعتبر است" : "عنوان البرید الإلكتروني غير صحيح";
    }

    /**
     * Unlike getFailedConnectionDialog, this returns plain text with no HTML heading or color, so
     * it suits places that show an unformatted message.
     */
    public static String errorConnection() {
        // Four texts, by language and by VPN state. NetworkManager.isVPNConnected() is read on each call,
        // so the VPN hint appears only while it returns true.
        return LocaleManager.isPersian() ? NetworkManager.isVPNConnected()? "لطفا وی پی ان خود را خاموش کنید یا از اتصال اینترنت خود مطمئن شوید":"از اتصال اینترنت خود مطمئن شوید" : NetworkManager.isVPNConnected()? "يرجى أيقاف تشغيل VPN أو التأكد من اتصالك بالإنترنت": "تأكّد من اتصالك بالإنترنت";
    }

    public static String errorServer() {
        return LocaleManager.isPersian() ? "خطا در اتصال به سرور" : "خطأ في الاتصال بالسرڤر";
    }

    public static String errorUpload() {
        return LocaleManager.isPersian() ? "خطا در بارگذاری" : "خطأ في التحميل";
    }

    /**
     * Tells the user which final exam unlocks the skills of level. The name of the level to pass
     * is derived from level, and AppLoader.level, read at call time, is appended after a blank
     * line.
     */
    public static String errorLowLevel(String level) {
        if (LocaleManager.isPersian()) {
            // Utils.getIndexLevel turns level into an index, one is subtracted, and
            // Utils.getLevelIndex turns the result back into a level name. The variable therefore
            // holds the name one index below level, despite its name.
            String nextLevel = Utils.getLevelIndex(Utils.getIndexLevel(level) - 1);
            // AppLoader.level is concatenated as is, so it prints in whatever form that field
            // holds.
            return "برای باز کردن مهارت های سطح " + level + " لازم است آزمون فاینال سطح " + nextLevel + " را قبول شوید.\n\nسطح شما: " + AppLoader.level;
        } else {
            String nextLevel = Utils.getLevelIndex(Utils.getIndexLevel(level) - 1);
            return "لفتح مهارات مستوى " + level + " يجب عليك إجتياز الاختبار النهائي لمستوى " + nextLevel + "أولاً\n\nمستواك الحالي: " + AppLoader.level;
        }
    }

    public static String errorPermissionRecord() {
        return LocaleManager.isPersian() ? "برای تشخیص تلفظ\u200cتان نیاز به دسترسی میکروفن داریم" : "نحتاج لإذن الوصول إلى المايكروفون لفحص نطقك";
    }

    public static String errorPermissionStorage() {
        return LocaleManager.isPersian() ? "برای بارگذاری عکس پروفایل نیاز به دسترسی داریم" : "نحتاج لإذن الوصول لتحميل صورة بروفايلك";
    }

    public static String errorNotAnswered() {
        return LocaleManager.isPersian() ? "لطفا به سوال پاسخ دهید" : "رجاءً أجب على السؤال";
    }

    public static String errorEmptyReport() {
        return LocaleManager.isPersian() ? "لطفا گزارش را وارد کنید" : "يرجى ثبت الإبلاغ";
    }

    public static String errorEmptyDiscount() {
        return LocaleManager.isPersian() ? "لطفا کد تخفیف را وارد کنید" : "يرجى إدخال كود التخفيض";
    }

    /**
     * final on a static method only stops a subclass from hiding it; the text is still chosen by
     * locale like the others.
     */
    public static final String errorPassedExam() {
        return LocaleManager.isPersian() ? "شما این آزمون را گذرانده\u200cاید" : "قد أكملت هذا الاختبار";
    }

    public static String errorExtraPhoneExist() {
        return LocaleManager.isPersian() ? "این شماره موبایل برای حساب کاربری دیگری فعال شده است" : "هاذ الرقم مُستخدَم لحساب آخر";
    }

    public static String errorExtraEmailExist() {
        return LocaleManager.isPersian() ? "این ایمیل برای حساب کاربری دیگری فعال شده است" : "هذا البريد الإلكتروني مُستخدَم لحساب آخر";
    }

    public static String errorPhoneNumberFormat() {
        return LocaleManager.isPersian() ? "شماره موبایل نامعتبر است" : "الرقم غیر صحیح";
    }

    /**
     * The 75% threshold here, in minPercent() and in getFinalText is written into each text
     * separately, so changing it means editing all three.
     */
    public static String errorCanNotExam() {
        return LocaleManager.isPersian() ? "شما ابتدا باید 75% این سطح را بگذرانید" : "يجب أن تجتاز 75٪ من هذا المستوى أولاً";
    }

    /**
     * The four errorSecondUser methods are separate texts for distinct failures when adding a
     * second user. Only the first takes its texts from HamyarTextAll.
     */
    public static String errorSecondUser1() {
        return LocaleManager.isPersian() ? HamyarTextAll.errorSecondUser1 : HamyarTextAll.errorSecondUser1Ar;
    }

    public static String errorSecondUser2() {
        return LocaleManager.isPersian() ? "شما نمی\u200cتوانید برای این حساب اشتراک ثبت کنید." : "لا يمكنك ثبت اشتراك لهذا الحساب.";
    }

    public static String errorSecondUser3() {
        return LocaleManager.isPersian() ? "کاربر مورد نظر در اپلیکیشن همیارزبان ثبت نام نکرده است." : "المستخدم المقصود غير مسجل في تطبيق هميارزبان.";
    }

    public static String errorSecondUser4() {
        return LocaleManager.isPersian() ? "شما نمی\u200cتوانید حساب کاربری خودتان را به عنوان کاربر دوم معرفی کنید." : "لا يمكنك تقديم حسابك كحساب المستخدم الثاني";
    }

    public static String errorVerifyCode() {
        return LocaleManager.isPersian() ? "کد وارد شده معتبر نیست" : "الكود غير صحيح";
    }

    public static String errorGooglePermission() {
        return LocaleManager.isPersian() ? "برای استفاده از این بخش لازم است به اپلیکیشن گوگل دسترسی میکروفن دهید" : "لهذا القسم تحتاج أن تمنح جوجل إمكانية الوصول إلى المايكروفون";
    }

    public static String errorSpeaking() {
        return LocaleManager.isPersian() ? "برای دسترسی به این بخش باید برنامه گوگل را نصب کنید" : "للوصول إلى هذا القسم يجب عليك تثبيت تطبيق جوجل";
    }

    public static String enterCode() {
        return LocaleManager.isPersian() ? "لطفا کد تخفیف خود را وارد نمایید" : "رجاءً أدخل كود التخفيض الخاص بك";
    }

    public static String enterOtpCode() {
        return LocaleManager.isPersian() ? "لطفا کد دریافتی را وارد کنید." : "رجاءً أدخل الكود المستلم";
    }

    public static String exit() {
        return LocaleManager.isPersian() ? "برای خروج دوباره بازگشت را بزنید." : "للخروج أنقر على زر رجوع مرة ثانية.";
    }

    public static String exist() {
        LocaleManager.isPersian();
        return "خروج";
    }

    public static String exitsUser() {
        return LocaleManager.isPersian() ? "این حساب کاربری قبلا ثبت نام شده است" : "قد تم تسجيل هذا الحساب مسبقاً";
    }

    public static String exam() {
        return LocaleManager.isPersian() ? "آزمون" : "اختبار";
    }

    public static String everyDay() {
        return LocaleManager.isPersian() ? "شما هر روز یک کلید جدید دریافت می\u200cکنید" : "تحصل على مفتاح جديد في كل يوم";
    }

    public static String facebookSignIn() {
        return LocaleManager.isPersian() ? "ورود با فیسبوک" : "تسجيل الدخول عبر الفيسبوك";
    }

    /**
     * identifierCodeMenu() and identifierCode() differ only in the Persian text, by one space;
     * their non-Persian texts are identical.
     */
    public static String identifierCodeMenu() {

        if (LocaleManager.isPersian()) return "کدمعرف";

        return "كود التقديم";
    }

    public static String identifierCode() {

        if (LocaleManager.isPersian()) return "کد معرفی";

        return "كود التقديم";
    }

    /**
     * Early-return form: the Persian text returns at once, and any other locale falls through to
     * the last line, so no else is needed.
     */
    public static String interIdentifierCodeSave() {
        if (LocaleManager.isPersian()) return "کد معرف با موفقیت ثبت شد";
        return "تم ثبت كود المقدّم";
    }

    /**
     * HTML: one word is colored #0B9A5C inside the sentence. The Persian text is built from two
     * concatenated literals.
     */
    public static String lawLogin() {

        if (LocaleManager.isPersian())
            return "ورود شما به منزله موافقت با<font color='#0B9A5C'> قوانین </font>" + "است.";
        return "دخولك يعني الموافقة على جميع<font color='#0B9A5C'> القواعد</font>.";
    }

    public static String learnTicketType() {
        if (LocaleManager.isPersian()) return "سوال زبان";
        return "سؤال حول اللغة";
    }

    public static String justGold() {
        if (LocaleManager.isPersian()) return HamyarTextAll.justGold;
        return HamyarTextAll.justGoldAr;
    }

    public static String intermittentBook() {
        if (LocaleManager.isPersian()) return HamyarTextAll.intermittentBook;
        return HamyarTextAll.intermittentBookAr;
    }

    public static String haveAlwaysVip() {
        if (LocaleManager.isPersian()) return HamyarTextAll.haveAlwaysVip;
        return HamyarTextAll.haveAlwaysVipAr;
    }

    public static String haveNotVip() {
        if (LocaleManager.isPersian()) return HamyarTextAll.haveNotVip;
        return HamyarTextAll.haveNotVipAr;
    }

    public static String googleSignIn() {
        if (LocaleManager.isPersian()) return "از طریق حساب گوگل وارد شوید";
        return " أدخل عبر حساب Google";
    }

    public static String googleNotRespond() {
        if (LocaleManager.isPersian()) return "ارتباط با گوگل برقرار نشد";
        return "لم يتم الاتصال بـ Google";
    }

    public static String goldVip() {
        if (LocaleManager.isPersian()) return "اشتراک طلایی";
        return "الاشتراك الذهبي";
    }

    public static String gold2User() {
        if (LocaleManager.isPersian()) return "طلایی دوکاربره";
        return "الذهبي الثنائي";
    }

    public static String gold() {
        if (LocaleManager.isPersian()) return "طلایی";
        return "الذهبي";
    }

    public static String improve() {
        if (LocaleManager.isPersian()) return "بهبود";
        return "تحسين";
    }

    public static String inCorrectAnswerF() {
        if (LocaleManager.isPersian()) return "پاسخ غلط";
        return "إجابة خاطئة";
    }

    public static String isRead() {
        if (LocaleManager.isPersian()) return "مطالعه شده";
        return "مقروء";
    }

    public static String later() {
        if (LocaleManager.isPersian()) return "بعدا";
        return "لاحقاً";
    }

    public static String install() {
        if (LocaleManager.isPersian()) return "نصب";
        return "تثبيت";
    }

    public static String importantNote() {
        if (LocaleManager.isPersian()) return "نکته مهم";
        return "ملاحظة مهمة";
    }

    public static String keyUses() {
        if (LocaleManager.isPersian()) return "استفاده از کلید";
        return "استخدام المفتاح";
    }

    public static String goToDay() {
        if (LocaleManager.isPersian()) return "رفتن به امروز";
        return "اليوم";
    }

    public static String goToFinalGoal() {
        if (LocaleManager.isPersian()) return "رسیدن به هدف نهایی";
        return "الوصول إلى الغاية النهائية";
    }

    public static String friday() {
        if (LocaleManager.isPersian()) return "جمعه";
        return "الجمعة";
    }

    public static String failedPay() {
        if (LocaleManager.isPersian()) return "پرداخت ناموفق";
        return "عملية الدفع غير ناجحة";
    }

    public static String filterOld() {

        if (LocaleManager.isPersian()) return "قدیمی\u200cترین";
        return "قدیم  ";
    }

    public static String filterNew() {
        if (LocaleManager.isPersian()) return "جدیدترین";
        return "الأحدث";
    }

    public static String filterLevel() {
        if (LocaleManager.isPersian()) return "سطح";
        return "مستوى";
    }

    public static String filterAlphabet() {
        if (LocaleManager.isPersian()) return "الفبا";
        return "الأبجدية";
    }

    public static String identifierText() {

        if (LocaleManager.isPersian())
            return "<big>با معرفی دوستان خود هدیه دریافت کنید.</big>";
        return "<big>قدّمنا لأصدقائك واربح جائزة.</big>";

    }

    public static String identifier() {

        if (LocaleManager.isPersian())
            return "با معرفی به دوستان خود هدیه بگیرید!";
        return "عرّفنا على أصدقائك وأحصل على هدية!";
    }

    public static String hundred() {
        if (LocaleManager.isPersian()) return "صد";
        return "صد";
    }

    /**
     * Prints seconds as a plain long, so it appears in Western digits.
     * getExtraAccountWaitingToast() reads SubmitOtpFragment.secondSendSMS instead of taking an
     * argument.
     */
    public static String getWaitingOtpText(long seconds) {

        if (LocaleManager.isPersian()) return "لطفا تا " + seconds + " ثانیه دیگر صبر کنید";
        return "يرجى الانتظار لمدة  " + seconds + "ثانية أخرى";

    }

    /**
     * Counterpart of getWaitingOtpText for the resend hint, with the same handling of seconds; the
     * caller supplies the current number on each call.
     */
    public static String getRemainOtpText(long seconds) {
        if (LocaleManager.isPersian()) return "ارسال مجدد کد تا " + seconds + " ثانیه دیگر";
        return "يُرسَل الرمز مرة ثانية بعد " + seconds + " ثانية أخرى";


    }

    /**
     * Returns an empty hint whenever AppLoader.googleLoginIsFilter is true, in either locale;
     * otherwise it returns a sample address followed by the word for "for example".
     */
    public static String getEmailHint() {
        if (LocaleManager.isPersian())
            return (AppLoader.googleLoginIsFilter ? "" : "name@mail.example مثلا");

        // غير فارسي
        return (AppLoader.googleLoginIsFilter ? "" : "name@mail.example مثلاً");
    }

    /**
     * Same flag logic as getEmailHint: an empty string while AppLoader.googleLoginIsFilter is
     * true, otherwise a sample mobile number pattern.
     */
    public static String getPhoneHint() {
        if (LocaleManager.isPersian())
            return (AppLoader.googleLoginIsFilter ? "" : "0912 xxx xxxx مثلا");

        // غير فارسي
        return (AppLoader.googleLoginIsFilter ? "" : "0912 xxx xxxx مثلاً");
    }

    /**
     * The leading empty string makes the + a string concatenation from the start. (3, 10) gives "3
     * <font color ='#F0F0F0'>of</font> 10", and the result is the same in every locale.
     */
    public static String getNumberQuestion(int currentQuestion, int totalQuestion) {
        return("" + currentQuestion + " <font color ='#F0F0F0'>of</font> " + totalQuestion);
    }

    /**
     * Maps a medal code to its display name in either locale. The recognized codes are f, a1, a2,
     * b1, b2, c1, c2, v, p, r and i.
     */
    public static String getMedalNamePersian(String medalName) {

        if (LocaleManager.isPersian()) {
            // switch on a String uses equals, so matching is case-sensitive ("A1" is not found),
            // and a null medalName throws NullPointerException.
            switch (medalName) {
                case "f":
                    return "مدال دنبال کردن در اینستاگرام";
                case "a1":
                    return "مدال سطح A1";
                case "a2":
                    return "مدال سطح A2";
                case "b1":
                    return "مدال سطح B1";
                case "b2":
                    return "مدال سطح B2";
                case "c1":
                    return "مدال سطح C1";
                case "c2":
                    return "مدال سطح C2";
                case "v":
                    return "مدال اشتراک طلایی";
                case "p":
                    return "مدال تکمیل پروفایل";
                case "r":
                    // platform() is called inside the Persian branch, so it returns its Persian
                    // text and the name stays in one language.
                    return "مدال امتیاز در " + HamyarText.platform();
                case "i":
                    return "مدال معرفی دوستان";
            }
        } else {
            switch (medalName) {
                case "f":
                    return "ميدالية المتابعة على شبكات التواصل الاجتماعي";
                case "a1":
                    return "ميدالية مستوى A1";
                case "a2":
                    return "ميدالية مستوى A2";
                case "b1":
                    return "ميدالية مستوى B1";
                case "b2":
                    return "ميدالية مستوى B2";
                case "c1":
                    return "ميدالية مستوى C1";
                case "c2":
                    return "ميدالية مستوى C2";
                case "v":
                    return "ميدالية الاشتراك الذهبي";
                case "p":
                    return "ميدالية إكمال الملف الشخصي";
                case "r":
                    return "ميدالية التقييم في " + HamyarText.platform();
                case "i":
                    return "ميدالية عرض التطبيق على الأصدقا";
            }

        }
        // Reached only when the code matches no case in the active branch; callers get an empty
        // string, not null.
        return "";
    }


    /**
     * The Persian locale takes year, month and day from PersianDate; others take them from
     * GregorianDate. The date, the four non-breaking spaces and standardFormatTime() are joined,
     * and the whole string goes through Utils.convertToPersianNumbers. Then come four <br> tags
     * and the price, converted by Utils.convertToPricePersianNumbers, followed by the currency
     * word.
     */
    public static String getSuccessPayDetail(int price) {
        if (LocaleManager.isPersian()) {
            // The date fields are static members read at call time and joined with "/" as they
            // are, so no padding is added here.
            return Utils.convertToPersianNumbers(PersianDate.year + "/" +
                    PersianDate.month + "/" +
                    PersianDate.day +
                    "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    PersianDate.standardFormatTime()) + "<br><br><br><br>" +
                    Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";
        }

        // غير فارسي
        return Utils.convertToPersianNumbers(
                GregorianDate.year + "/" +
                        GregorianDate.month + "/" +
                        GregorianDate.day +
                        "&nbsp;&nbsp;&nbsp;&nbsp;" +
                        GregorianDate.standardFormatTime()
        ) + "<br><br><br><br>" +
                Utils.convertToPricePersianNumbers(String.valueOf(price)) + " دولار";
    }

    /**
     * Builds the same layout as getSuccessPayDetail: date and time, four <br> tags, then the
     * converted price and currency. The four breaks match the spacing between the labels in
     * payInfo().
     */
    public static String getFailedPayDetail(int price) {
        if (LocaleManager.isPersian()) {
            return Utils.convertToPersianNumbers(PersianDate.year + "/" +
                    PersianDate.month + "/" +
                    PersianDate.day +
                    "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    PersianDate.standardFormatTime()) + "<br><br><br><br>" +
                    Utils.convertToPricePersianNumbers(String.valueOf(price)) + " تومان";

        }
        return Utils.convertToPersianNumbers(
                GregorianDate.year + "/" +
                        GregorianDate.month + "/" +
                        GregorianDate.day +
                        "&nbsp;&nbsp;&nbsp;&nbsp;" +
                        GregorianDate.standardFormatTime()
        ) + "<br><br><br><br>" +
                Utils.convertToPricePersianNumbers(String.valueOf(price)) + " دولار";

    }

    public static String gallery() {
        if (LocaleManager.isPersian()) return "گالری";
        return "معرض الصور";
    }

    /**
     * One of three study-plan status texts, with fitsScheduleMessageStudyPlan() and
     * overtakingMessageStudyPlan(). Each has a bold first line, then <br>-separated lines. None of
     * them computes progress.
     */
    public static String lagMessageStudyPlan() {
        if (LocaleManager.isPersian()) return "<b>یکم عقب موندی! تلاشتو بیشتر کن!</b><br>اگه برنامه ات سنگینه...<br>از تنظیمات بالا میتونی تغییرش بدی";
        return "<b>تأخرت قليلاً! حاول أكثر!</b><br>إذا كانت خطتك صعبة...<br>يمكنك أن تغيرها من الاعدادات أعلاه";
    }

    /**
     * The 25% figure is fixed in both texts and is not derived from any progress value.
     */
    public static String fitsScheduleMessageStudyPlan() {
        if (LocaleManager.isPersian())
            return "<b>عالیه 25% مسیر رو پیش رفتی</b><br>همینطوری پر قدرت ادامه بده...";
        return "<b>جيد! قد أكملت 25% من الخطة</b><br>استمر في عملك بقوة...";
    }

    public static String leitnerEmpty() {
        return (LocaleManager.isPersian()) ? "جعبه لغات خالی است" : "صندوق المفردات فارغ";
    }

    public static String levelsGuide() {
        return (LocaleManager.isPersian()) ? "راهنمای سطح‌ها" : "دليل المستويات";
    }

    public static String limitDiscountCode() {
        return (LocaleManager.isPersian()) ? "شما دیگر نمی‌توانید از کد تخفیف استفاده کنید" : "لا يمكنك استخدام كود التخفيض بعد";
    }

    public static String limitTicket() {
        return (LocaleManager.isPersian()) ? "لطفا منتظر پاسخ تیکت‌های قبلی خود بمانید" : "يرجى انتظار الرد على الاستمارات السابقة الخاصة بك";
    }

    public static String listening_fa() {
        return (LocaleManager.isPersian()) ? "در حال گوش دادن..." : "جاري الإستماع...";
    }

    /**
     * HTML: a plain line, then a bold, enlarged black line, then a closing plain line, separated
     * by <br> tags.
     */
    public static String loadingStudy() {
        return (LocaleManager.isPersian()) ? "سیستم در حال<br><big><b><font color='#000000'>آماده سازی برنامه‌ریزی شما ...</font></big></b><br>لطفا کمی منتظر بمانید" : "يقوم النظام بـ<br><big><b><font color='#000000'>إعداد خطة خاصة لك</font></big></b><br>شكراً لإنتظارك";
    }

    public static String lockSeason() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.lockSeason : HamyarTextAll.lockSeasonAr;
    }

    public static String lockSkill() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.lockSkill : HamyarTextAll.lockSkillAr;
    }

    public static String manVoice() {
        return (LocaleManager.isPersian()) ? "صدای آقا" : "رجل";
    }

    public static String manyRequest() {
        return (LocaleManager.isPersian())
                ? "تعداد تلاش های شما بیش از حد مجاز بود، چند دقیقه دیگر امتحان کنید"
                : "تجاوز عدد محاولاتك الحد، حاول مرة أخرى بعد بضع دقائق.";
    }

    public static String matchAntonymF() {
        return (LocaleManager.isPersian()) ? "کلمات مرتبط را دو به دو وصل کنید" : "طابق الكلمات ذات الصلة في أزواج";
    }

    public static String matchF() {
        return (LocaleManager.isPersian()) ? "کلمات مرتبط را دو به دو وصل کنید" : "طابق الكلمات ذات الصلة في أزواج";
    }

    /**
     * The medal methods take their longer texts from HamyarTextAll field pairs, like
     * accountRecommended().
     */
    public static String medalA1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalA1 : HamyarTextAll.medalA1Ar;
    }

    public static String medalA2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalA2 : HamyarTextAll.medalA2Ar;
    }

    public static String medalAccount() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalAccount : HamyarTextAll.medalAccountAr;
    }

    public static String medalB1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalB1 : HamyarTextAll.medalB1Ar;
    }

    public static String medalB2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalB2 : HamyarTextAll.medalB2Ar;
    }

    public static String medalC1() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalC1 : HamyarTextAll.medalC1Ar;
    }

    public static String medalC2() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalC2 : HamyarTextAll.medalC2Ar;
    }

    /**
     * The button name inside the text is wrapped in <b>, so this string is HTML while most medal
     * texts are plain.
     */
    public static String medalDesc() {
        return (LocaleManager.isPersian()) ? "با کسب تمامی مدال‌ها می‌توانید جایزه ویژه همیارزبان را درب منزل دریافت کنید. پس از تکمیل مدال‌ها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید."
                : "من خلال الفوز بكل الميداليات، ستستلم جائزة من قبل هميارزبان في باب منزلك. بعد الفوز بكل الميداليات، اضغط على زر <b>الحصول على الهدية!! </b>أدناه";
    }

    public static String medalFallow() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalFallow : HamyarTextAll.medalFallowAr;
    }

    public static String medalIdentifier() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalIdentifier : HamyarTextAll.medalIdentifierAr;
    }

    public static String medalRate() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalRate : HamyarTextAll.medalRateAr;
    }

    public static String medalVip() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.medalVip : HamyarTextAll.medalVipAr;
    }

    public static String message() {
        return (LocaleManager.isPersian()) ? "پیام" : "رسالة";
    }

    public static String million() {
        return (LocaleManager.isPersian()) ? "میلیون" : "میلیون";
    }

    /**
     * The same 75% threshold as errorCanNotExam(), again as text only.
     */
    public static String minPercent() {
        return (LocaleManager.isPersian())
                ? "شما باید حداقل به 75% سوالات پاسخ صحیح دهید"
                : "يجب عليك أن تجيب على 75% من الأسئلة صحيحاً";
    }

    public static String mixVoice() {
        return (LocaleManager.isPersian()) ? "ترکیبی" : "مركّب";
    }

    public static String monday() {
        return (LocaleManager.isPersian()) ? "دوشنبه" : "الإثنين";
    }

    public static String month() {
        return (LocaleManager.isPersian()) ? "ماه" : "شهر";
    }

    public static String nameAndLastname() {
        return (LocaleManager.isPersian()) ? "نام و نام خانوادگی" : "الاسم واللقب";
    }

    public static String newFeature() {
        return (LocaleManager.isPersian()) ? "امکانات جدید" : "الميزات الجديدة";
    }

    public static String newMessage() {
        return (LocaleManager.isPersian()) ? "پیام جدید" : "رسالة جديدة";
    }

    public static String newTicket() {
        return (LocaleManager.isPersian()) ? "تیکت جدید" : "إستمارة جديدة";
    }

    public static String nextFa() {
        return (LocaleManager.isPersian()) ? "بعدی" : "التالي";
    }

    public static String nextSeason() {
        return (LocaleManager.isPersian()) ? "فصل بعدی" : "الفصل التالي";
    }

    public static String no() {
        return (LocaleManager.isPersian()) ? "خیر" : "لا";
    }

    public static String noAnswerF() {
        return (LocaleManager.isPersian()) ? "پاسخ نزده" : "دون أجابة";
    }

    public static String noExitFile() {
        return (LocaleManager.isPersian()) ? "فایل یافت نشد" : "الملف لا يوجد";
    }

    public static String noTranslate() {
        return (LocaleManager.isPersian()) ? "عدم نمایش ترجمه" : "لا تعرض الترجمة";
    }

    public static String noVip() {
        return (LocaleManager.isPersian()) ? "فاقد اشتراک" : "دون اشتراك خاص";
    }

    public static String normalSubscription() {
        return (LocaleManager.isPersian()) ? "اشتراک ندارید" : "ليس لديك اشتراك خاص";
    }

    public static String onConsumingCode() {
        return (LocaleManager.isPersian()) ? "کد یک بار مصرف" : "كود للاستخدام لمرة واحدة";
    }

    public static String oneBook() {
        return (LocaleManager.isPersian()) ? HamyarTextAll.oneBook : HamyarTextAll.oneBookAr;
    }

    public static String or() {
        return (LocaleManager.isPersian()) ? "یا" : "أو";
    }

    public static String overtakingMessageStudyPlan() {
        return (LocaleManager.isPersian())
                ? "<b>ایول بابا! از برنامه جلو زدی!</b><br> خیلی خوب پیش میری... ادامه بده!"
                : "<b>رائع! قد تقدمت أكثر من الخطة!</b><br> تتقدّم رائعاً... استمر!";
    }

    public static String pay() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک" : "شراء اشتراك خاص";
    }

    /**
     * The 90-day and 365-day durations in the pay labels are words inside the texts; nothing here
     * computes a period.
     */
    public static String payBronzeDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک برنزی 90 روزه (دوکاربره)" : "شراء الاشتراك البرونزي (ثنائي الاستخدام)";
    }

    public static String payBronzeVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک برنزی 90 روزه" : "شراء الاشتراك البرونزي لمدة 90 يوم";
    }

    public static String payGoldDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک طلایی (دوکاربره)" : "شراء الاشتراك الذهبي (ثنائي الاستخدام)";
    }

    /**
     * Three labels separated by runs of four <br> tags. getSuccessPayDetail and getFailedPayDetail
     * separate their values with the same runs.
     */
    public static String payInfo() {
        return (LocaleManager.isPersian())
                ? "زمان خرید:<br><br><br><br>مبلغ:<br><br><br><br>توضیحات:"
                : "تاريخ الشراء:<br><br><br><br>السعر:<br><br><br><br>شرح:";
    }

    public static String paySilverDualVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک نقره‌ای 365 روزه (دوکاربره)"
                : "شراء الاشتراك الفضّي لمدة 365 يوم (ثنائي الاستخدام)";
    }

    public static String paySilverVip() {
        return (LocaleManager.isPersian()) ? "خرید اشتراک نقره‌ای 365 روزه" : "شراء الاشتراك الفضّي لمدة 365 يوم";
    }

 
    public static String payVip() {
        return LocaleManager.isPersian() ? "خرید اشتراک ویژه" : "شراء اشتراك خاص";
    }


    public static String pays() {
        return LocaleManager.isPersian() ? "تراکنش‌ها" : "المعاملات";
    }


    public static String permission() {
        return LocaleManager.isPersian() ? "دادن دسترسی" : "إعطاء إذن";
    }


    public static String phone() {
        return LocaleManager.isPersian() ? "شماره" : "رقم";
    }


    public static String phoneNumber() {
        return LocaleManager.isPersian() ? "شماره موبایل" : "رقم الهاتف المحمول";
    }


    public static String phoneNumberEnterToast() {
        return LocaleManager.isPersian() ? "لطفا شماره موبایل خود را وارد کنید" : "يرجى إدخال رقم الهاتف";
    }


    public static String phoneNumberSubmit() {
        return LocaleManager.isPersian() ? "ثبت شماره موبایل" : "ثبت الرقم";
    }


    public static String phoneNumberSubmitted() {
        return LocaleManager.isPersian() ? "شماره موبایل با موفقیت ثبت شد." : "تم ثبت رقم الهاتف بنجاح.";
    }


    public static String phoneSubmit() {
        return LocaleManager.isPersian() ? "ثبت شماره" : "ثبت رقم الهاتف";
    }


    public static String placementTest() {
        return LocaleManager.isPersian() ? "آزمون تعیین سطح" : "اختبار تحديد المستوى";
    }


    /**
     * Five check-marked notes separated by blank lines made of two newline characters, so the text
     * is meant for plain display. The limits of 2 and 20 questions are only words.
     */
    public static String placementTips() {
        return
                LocaleManager.isPersian() ?
                        "✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین می‌شود.\n\n✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید."
                        :
                        "✓ اختبار تحديد المستوى ذكي، ففي أي وقت يكتشف النظام مستواك في اللغة، يتم الاختبار.\n\n✓ مستوى الأسئلة يكون من السهل إلى الصعب على الترتيب.\n\n✓ لا تحتوي إسئلة الاختبار على درجات سلبية. فحاول أن تجيب على جميع الأسئلة.\n\n✓ عدد الأسئلة يكون 2 على الأقل و20 على الأكثر. (بناءً على قرار النظام الذكي)\n\n✓ تأكد من اتصالك بالإنترنت أثناء الاختبار.";
    }


    public static String plan() {
        return LocaleManager.isPersian() ? "برنامه" : "جدول";
    }


    public static String planNotificationText() {
        return
                LocaleManager.isPersian() ?
                        "با کلیک روی این پیام برنامه امروزت رو شروع کن"
                        :
                        "بالضغط على هذا الإشعار، إبدأ خطتك لليوم!";
    }


    public static String planNotificationTitle() {
        return
                LocaleManager.isPersian() ?
                        "وقت آموزش زبان رسیده"
                        :
                        "حان الوقت لتعلّم اللغة!";
    }


    /**
     * Returns the name of the store platform for the active locale. getMedalNamePersian uses it
     * for the "r" medal.
     */
    public static String platform() {
        return LocaleManager.isPersian() ? "مایکت" : "تطبيقات جوجل";
    }


    /**
     * The outer if has no braces, so Java binds the first else to the inner googleLoginIsFilter
     * test and the second else to the locale test. Each locale therefore returns one of two texts
     * chosen by AppLoader.googleLoginIsFilter, read on each call.
     */
    public static String pleasTryByPhone() {
        if (LocaleManager.isPersian())
            if (AppLoader.googleLoginIsFilter) {
                return
                        "ارتباط با گوگل برقرار نشد. جهت ورود شماره یا ایمیل خود را در باکس بالا وارد نمایید."
                        ;
            } else {
                return "ارتباط با گوگل برقرار نشد لطفا با شماره همراه امتحان کنید";
            }
        else {
            if (AppLoader.googleLoginIsFilter) {
                return
                        "لاتصال بـ Google غير ناجح. أدخل رقم الهاتف أو عنوان البريد الإلكتروني أعلاه للدخول."
                        ;
            } else {
                // The non-Persian text without the flag is built from a leading space and a
                // sentence, so the result starts with a space.
                return
                        " " +
                                "الاتصال بـ Google غير ناجح. رجاءً حاول باستخدام رقم الهاتف.";
            }
        }
    }


    public static String pleaseWaitForSupport() {
        return LocaleManager.isPersian() ? "لطفا منتظر پاسخ پشتیبان بمانید" : "رجاءً إنتظر الرد من قبل المساعد.";
    }


    /**
     * HTML: a bold label, a <br>, then a white note in parentheses. It is visible only on a dark
     * background.
     */
    public static String pointEnd() {
        return
                LocaleManager.isPersian() ?
                        "<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>"
                        :
                        "<b>الدرجة النهائية</b><br><font color='#FFFFFF'>(من 100)</font>";
    }


    public static String policy() {
        return LocaleManager.isPersian() ? "قوانین و مقررات" : "القواعد والأحكام";
    }


    public static String prizeDialog() {
        return LocaleManager.isPersian() ? HamyarTextAll.prizeDialog : HamyarTextAll.prizeDialogAr;
    }


    public static String progress() {
        return LocaleManager.isPersian() ? "روند پیشرفت:" : "سير تقدمك";
    }


    public static String questionPeriod() {
        return
                LocaleManager.isPersian() ?
                        "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟"
                        :
                        "تقضي كم دقيقة من يومك في تعلم لغة؟";
    }


    public static String questionTarget() {
        return LocaleManager.isPersian() ? "هدفت از یادگیری زبان چیه؟" : "ما هو هدفك من تعلم اللغة؟";
    }


    public static String questionTime() {
        return LocaleManager.isPersian() ? "چه موقع از روز یادگیری بیشتر بهت میچسبه؟" : "متى تستمتع بالتعلم؟";
    }


    public static String questionWeekDay() {
        return LocaleManager.isPersian() ? "چه روزهایی در هفته میخوای زبان بخونی؟" : "تفضّل تعلّم اللغة في أي أيام الأسبوع؟";
    }


    public static String rateUs() {
        return LocaleManager.isPersian() ? "امتیاز به برنامه" : "تقييم التطبيق";
    }


    public static String read() {
        return LocaleManager.isPersian() ? "مطالعه" : "قراءة";
    }


    public static String receiptPage() {
        return LocaleManager.isPersian() ? "رسید پرداخت" : "فاتورة الدفع";
    }


    public static String receiptSupport() {
        return LocaleManager.isPersian() ? HamyarTextAll.receiptSupport : HamyarTextAll.receiptSupportAr;
    }


    public static String receive() {
        return LocaleManager.isPersian() ? "دریافت" : "استلام";
    }


    /**
     * Same choice written as if/else on one text per branch; the behavior matches the ternary
     * forms.
     */
    public static String receiveCertificate() {
        if (LocaleManager.isPersian())
            return "درخواست مدرک";
        else return "طلب الشهادة";
    }


    public static String receiveCode() {
        if (LocaleManager.isPersian())
            return "دریافت کد معرفی";
        else return "الحصول على كود التقديم";
    }


    public static String receiveKeyDialog() {
        return LocaleManager.isPersian() ? HamyarTextAll.receiveKeyDialog : HamyarTextAll.receiveKeyDialogAr;
    }


    public static String receiveMedal() {
        return LocaleManager.isPersian() ? "دریافت مدال" : "الحصول على الميدالية";
    }


    public static String receivePrize() {
        if (LocaleManager.isPersian())
            return "دریافت جایزه";
        else return "الحصول على الجائزة";
    }


    public static String reconnect() {
        return LocaleManager.isPersian() ? "تلاش مجدد" : "إعادة المحاولة";
    }


    public static String referralCode() {
        if (LocaleManager.isPersian())
            return "کد معرف را وارد کنید";
        else return "أدخل كود المقدم";
    }


    public static String removeCurrentPhoto() {
        return LocaleManager.isPersian() ? "حذف عکس فعلی" : "حذف الصورة الحالية";
    }

    /**
     * Braced early-return form: the Persian text returns inside the if, and the final return
     * serves every other locale.
     */
    public static String removeFromLeitner() {
        if (LocaleManager.isPersian()) {
            return "کلمه از جعبه لغات حذف شد";
        }
        return "تم حدف المفردة من صندوق المفردات";
    }

    public static String reportText() {
        if (LocaleManager.isPersian()) {
            return "شرح مشکل را در کادر زیر بنویسید";
        }
        return "أكتب شرح عن المشكلة في الإطار أدناه";
    }

    public static String reportTitle() {
        if (LocaleManager.isPersian()) {
            return "گزارش مشکل در سوال";
        }
        return "الإبلاغ عن مشكلة في السؤال";
    }

    public static String resetStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه ریزی شما ایجاد شد";
        }
        return "تم التخطيط الخاص بك";
    }

    public static String restartStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی مجدد";
        }
        return "إعادة التخطيط";
    }

    public static String retry() {
        if (LocaleManager.isPersian()) {
            return "لطفا دوباره امتحان کنید";
        }
        return "رجاءً حاول مرة أخرى";
    }

    public static String returnHome() {
        if (LocaleManager.isPersian()) {
            return "بازگشت به خانه";
        }
        return "الرجوع للصفحة الرئيسية";
    }

    public static String returnToQuestion() {
        if (LocaleManager.isPersian()) {
            return "بازگشت به سوالات";
        }
        return "الرجوع إلى الأسئلة";
    }

    public static String rotate() {
        if (LocaleManager.isPersian()) {
            return "چرخش تصویر";
        }
        return "تدوير الصورة";
    }

    public static String salesPrice() {
        if (LocaleManager.isPersian()) {
            return "مبلغ قابل پرداخت";
        }
        return "السعر النهائي";
    }

    public static String saturday() {
        if (LocaleManager.isPersian()) {
            return "شنبه";
        }
        return "السبت";
    }

    /**
     * Sunday and Thursday come from HamyarTextAll field pairs, while the other weekday names are
     * written inline.
     */
    public static String sunday() {
        return LocaleManager.isPersian() ? HamyarTextAll.sunday : HamyarTextAll.sundayAr;
    }

    public static String save() {
        if (LocaleManager.isPersian()) {
            return "ذخیره اطلاعات";
        }
        return "ثبت";
    }

    public static String saveDate() {
        if (LocaleManager.isPersian()) {
            return "ثبت تاریخ";
        }
        return "ثبت التاريخ";
    }

    public static String season() {
        if (LocaleManager.isPersian()) {
            return "فصل";
        }
        return "فصل";
    }

    public static String secondAccountSignIn() {
        if (LocaleManager.isPersian()) {
            return "ولی در حساب کاربری زیر اشتراک فعال دارید:";
        }
        return "لكن لديك اشتراك خاص نشط في هذا الحساب:";
    }

    public static String secondUser() {
        if (LocaleManager.isPersian()) {
            return "کاربر دوم";
        }
        return "المستخدم الثاني";
    }

    public static String secondUserDescription() {
        if (LocaleManager.isPersian()) {
            return "لطفا شماره موبایل یا ایمیل کاربر دوم را وارد کنید.";
        }
        return "رجاءً إدخل رقم الهاتف أو عنوان البريد الإلكتروني الخاص بالمستخدم الثاني.";
    }

    public static String secondUserMenu() {
        if (LocaleManager.isPersian()) {
            return "ثبت کاربر دوم";
        }
        return "تسجيل المستخدم الثاني";
    }

    public static String see() {
        if (LocaleManager.isPersian()) {
            return "دیدن";
        }
        return "مشاهدة";
    }

    public static String seeKey() {
        if (LocaleManager.isPersian()) {
            return "پاسخ‌های غلط";
        }
        return "الإجابات الخاطئة";
    }

    public static String send() {
        if (LocaleManager.isPersian()) {
            return "ارسال";
        }
        return "إرسال";
    }

    public static String sendCode() {
        if (LocaleManager.isPersian()) {
            return "ارسال کد";
        }
        return "إرسال الرمز";
    }

    public static String sendOtpAgain() {
        if (LocaleManager.isPersian()) {
            return " ارسال مجدد کد تأیید";
        }
        return "إعادة ارسال الرمز";
    }

    public static String sendReport() {
        if (LocaleManager.isPersian()) {
            return "ارسال گزارش";
        }
        return "إرسال الإبلاغ";
    }

    public static String sendTicket() {
        if (LocaleManager.isPersian()) {
            return "تیکت با موفقیت ارسال شد";
        }
        return "تم إرسال الإستمارة بنجاح";
    }

    public static String setting() {
        if (LocaleManager.isPersian()) {
            return "تنظیمات";
        }
        return "إعدادات";
    }

    public static String settingAutoPlay() {
        if (LocaleManager.isPersian()) {
            return "پخش خودکار تلفظ لغات";
        }
        return "النطق التلقائي للمفردات";
    }

    /**
     * Picks one of four HTML confirmation texts from two inputs: the locale and a stored flag.
     * Both texts for a locale share the same question and differ only in the gray small line,
     * which also mentions the plan when one exists.
     */
    public static String settingDialogRemoveLesson() {
        // Reads the "study plan created" key from AppLoader.sharedPreferences on every call,
        // defaulting to false when the key was never written. That preferences field must be set
        // before this method runs, or the call throws NullPointerException.
        boolean studyPlanCreated =
                AppLoader.sharedPreferences.getBoolean("study plan created", false);
        if (LocaleManager.isPersian()) {
            if (studyPlanCreated)
                return "آیا می‌خواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید علاوه بر امتیاز دروس، برنامه ریزی شما نیز حذف می‌گردد و سطح شما به A1 تغییر می‌کند</small></font>";
            else
                return "آیا می‌خواهید از صفر شروع کنید؟<br><br><font color ='#959595'><small>در صورت تایید امتیاز دروس حذف و سطح شما به A1 تغییر می‌کند</small></font>";
        }
        // The flag is read before the locale test, so the non-Persian branch uses the same value
        // without a second lookup.
        if (studyPlanCreated) {
            return "هل تريد البدء من الصفر؟<br><br><font color ='#959595'><small>ي هذه الحالة سيتم حذف خطتك علاوة على درجاتك وسيرجع مستواك إلى مستوى A1</small></font>";
        } else {
            return "هل تريد البدء من الصفر؟<br><br><font color ='#959595'><small>في هذه الحالة سيتم حذف درجاتك وسيرجع مستواك إلى مستوى A1</small></font>";
        }
    }

    public static String settingDialogRemoveLessonBtnCancel() {
        if (LocaleManager.isPersian()) {
            return "انصراف";
        }
        return "إلغاء";
    }

    public static String settingDialogRemoveLessonBtnYes() {
        if (LocaleManager.isPersian()) {
            return "بله، مطمئنم";
        }
        return "نعم، متأكد";
    }

    /**
     * Unlike settingDialogRemoveLesson(), this text does not depend on any stored flag, only on
     * the locale.
     */
    public static String settingDialogRemoveStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "آیا از حذف برنامه‌ریزی خود مطمئن هستید؟<br><br><font color ='#959595'><small>در صورت تایید برنامه‌ریزی شما حذف  می‌گردد</small></font>";
        }
        return "هل أنت متأكد من حذف خطتك؟<br><br><font color ='#959595'><small>بالضغط على نعم، سيتم حذف خطتك</small></font>";
    }

    public static String settingGeneral() {
        if (LocaleManager.isPersian()) {
            return "عمومی";
        }
        return "عام";
    }

    public static String settingLanguage() {
        if (LocaleManager.isPersian()) {
            return "زبان";
        }
        return "لغة";
    }

    public static String settingLesson() {
        if (LocaleManager.isPersian()) {
            return "درس‌ها";
        }
        return "الدروس";
    }

    public static String settingNotification() {
        if (LocaleManager.isPersian()) {
            return "اعلان های برنامه";
        }
        return "إشعارات التطبيق";
    }

    public static String settingPhonetic() {
        if (LocaleManager.isPersian()) {
            return "نمایش آوای لغات";
        }
        return "عرض صوتیات المفردات (فونتيك)";
    }

    public static String settingPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی";
        }
        return "التخطيط";
    }

    public static String settingReminder() {
        if (LocaleManager.isPersian()) {
            return "اعلان یادآوری";
        }
        return "إشعارات التذكير";
    }

    public static String settingRemoveLessons() {
        if (LocaleManager.isPersian()) {
            return "حذف دروس و سطوح گذرانده شده";
        }
        return "حذف الدروس والمستويات";
    }

    public static String settingRemovePlan() {
        if (LocaleManager.isPersian()) {
            return "حذف برنامه‌ریزی";
        }
        return "حذف الخطة";
    }

    public static String settingRestartPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه‌ریزی مجدد";
        }
        return "إعادة التخطيط";
    }

    public static String settingTranslate() {
        if (LocaleManager.isPersian()) {
            return "نوع ترجمه";
        }
        return "نوع الترجمة";
    }

    public static String settingVoiceGender() {
        if (LocaleManager.isPersian()) {
            return "صدای گوینده";
        }
        return "المعلق الصوتي";
    }

    public static String settingVolume() {
        if (LocaleManager.isPersian()) {
            return "صدای صحیح/غلط سوالات";
        }
        return "صوت صح/خطأ للأسئلة";
    }

    public static String sex() {
        if (LocaleManager.isPersian()) {
            return "جنسیت";
        }
        return "الجنس";
    }

    public static String share() {
        if (LocaleManager.isPersian()) {
            return "اشتراک گذاری";
        }
        return "نشر التطبيق";
    }

    /**
     * The long share messages are built in HamyarTextAll. This method only picks the Persian or
     * Arabic one.
     */
    public static String shareBody() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.shareBody();
        }
        return HamyarTextAll.shareBodyAr();
    }

    public static String shareIdentifier() {
        if (LocaleManager.isPersian()) {
            return "اشتراک‌گذاری لینک معرفی";
        }
        return "مشاركة رابط التقديم";
    }

    public static String titleDual () {
        if (LocaleManager.isPersian()) {
            return "فعال سازی کاربر دوم";
        }
        return "تفعيل المستخدم الثاني";
    }

    /**
     * HTML: a bold, enlarged app title, a <br>, then a tagline. The Persian text contains U+200C,
     * the zero-width non-joiner.
     */
    public static String titleLoadingStudy() {
        if (LocaleManager.isPersian()) {
            return "<big><b>اپلیکیشن همیارزبان</b></big><br>تنها اپلیکیشن ایرانی دارای برنامه\u200cریزی هوشمند";
        }
        return "<big><b>تطبيق هميارزبان</b></big><br>التطبيق الوحيد لتعلم الإنجليزية ذات التخطيط الذكي";
    }

    public static String titleMostUpdate() {
        if (LocaleManager.isPersian()) {
            return "برای ادامه باید اپلیکیشن را بروزرسانی کنید";
        }
        return "يجب أن تقوم بتحديث التطبيق للاستمرار";
    }

    public static String titleProblem() {
        if (LocaleManager.isPersian()) {
            return "عنوان";
        }
        return "عنوان";
    }

    public static String titleRangeUpdate() {
        if (LocaleManager.isPersian()) {
            return "تغییرات نسخه جدید";
        }
        return "تغييرات الإصدار الجديد";
    }

    public static String titleSpeaking1() {
        if (LocaleManager.isPersian()) {
            return "پس از فشردن دکمه، عبارت انگلیسی را شمرده تلفظ کنید";
        }
        return "بعد الضغط على الزر، انطق العبارة الإنجليزية بوضوح";
    }

    public static String titleTranslate() {
        if (LocaleManager.isPersian()) {
            return "نوع ترجمه";
        }
        return "نوع الترجمة";
    }

    public static String today() {
        if (LocaleManager.isPersian()) {
            return "امروز";
        }
        return "اليوم";
    }

    public static String todayPlan() {
        if (LocaleManager.isPersian()) {
            return "برنامه امروز";
        }
        return "خطة اليوم";
    }

    /**
     * The newline character splits the tooltip into two lines; tooltipVocabSetting() uses the same
     * layout.
     */
    public static String tooltipBookSetting() {
        if (LocaleManager.isPersian()) {
            return "از این قسمت می\u200cتوانید تنظیمات\nکتاب را تغییر دهید.";
        }
        return " يمكنك تغيير إعدادات الكتب\nمن هذا القسم.";
    }

    public static String tooltipVocabSetting() {
        if (LocaleManager.isPersian()) {
            return "از این قسمت می\u200cتوانید تنظیمات\nلغات را تغییر دهید.";
        }
        return "يمكنك تغيير إعدادات المفردات\nمن هذا القسم.";
    }

    public static String translateEnglishToEnglish() {
        if (LocaleManager.isPersian()) {
            return "انگلیسی به انگلیسی";
        }
        return "من الإنجليزي إلى الإنجليزي ";
    }

    public static String translateEnglishToPersian() {
        if (LocaleManager.isPersian()) {
            return "انگلیسی به فارسی";
        }
        return "من الإنجليزي إلى العربي ";
    }

    public static String translator() {
        if (LocaleManager.isPersian()) {
            return "مترجم";
        }
        return "المترجم/ة";
    }

    public static String tuesday() {
        if (LocaleManager.isPersian()) {
            return "سه شنبه";
        }
        return "الثلثاء";
    }

    public static String thursday() {
        return LocaleManager.isPersian() ? HamyarTextAll.thursday : HamyarTextAll.thursdayAr;
    }

    public static String threeMonth() {
        return LocaleManager.isPersian() ? HamyarTextAll.threeMonth : HamyarTextAll.threeMonthAr;
    }

    /**
     * Both locales spell twelve with Extended Arabic-Indic digits written into the literal, with
     * no conversion helper.
     */
    public static String twelveMonth() {
        if (LocaleManager.isPersian()) {
            return "۱۲ ماهه";
        }
        return "۱۲ أشهر";
    }

    /**
     * Unlike the fixed ordinal fields thirtieth through eightieth near the top, this ordinal is a
     * method and follows the locale.
     */
    public static String twentieth() {
        if (LocaleManager.isPersian()) {
            return "بیستم";
        }
        return "العشرون";
    }

    public static String txtMore() {
        if (LocaleManager.isPersian()) {
            return "همه";
        }
        return "الجميع";
    }

    public static String unCorrect() {
        if (LocaleManager.isPersian()) {
            return "اشتباهه";
        }
        return "خاطئ";
    }

    public static String unlimited() {
        if (LocaleManager.isPersian()) {
            return "نامحدود";
        }
        return "لا محدود";
    }

    public static String update() {
        if (LocaleManager.isPersian()) {
            return "بروزرسانی";
        }
        return "تحديث";
    }

    public static String updateNewFeature() {
        if (LocaleManager.isPersian()) {
            return "جدید";
        }
        return "جدید";
    }

    public static String updateOptimization() {
        if (LocaleManager.isPersian()) {
            return "بهبود";
        }
        return "تحسين";
    }

    public static String useMaxTryAgain() {
        if (LocaleManager.isPersian()) {
            return "شما از تمام فرصت\u200cهای خود استفاده کرده اید";
        }
        return "قد جرّبت كل الفرص الخاصة بك";
    }

    public static String userConfirmation() {
        if (LocaleManager.isPersian()) {
            return "تایید کاربر دوم";
        }
        return "ثبت المستخدم الثاني";
    }

    public static String version() {
        if (LocaleManager.isPersian()) {
            return "نسخه";
        }
        return "إصدار";
    }

    public static String vip() {
        if (LocaleManager.isPersian()) {
            return "اشتراک";
        }
        return "اشتراك خاص";
    }

    public static String vipDual() {
        if (LocaleManager.isPersian()) {
            return "دو کاربره";
        }
        return "ثنائي";
    }

    /**
     * HTML: a plain first line, a <br>, then a bold, enlarged black line.
     */
    public static String vipForStudyPlan() {
        if (LocaleManager.isPersian()) {
            return "برای دسترسی به بخش برنامه\u200cریزی<br><big><font color='#000000'><b>نیاز به اشتراک ویژه دارید</b></font></big>";
        }
        return "للوصول إلى هذا قسم التخطيط<br><big><font color='#000000'><b>تحتاج اشتراك خاص</b></font></big>";
    }

    public static String vipSingle() {
        if (LocaleManager.isPersian()) {
            return "تک کاربره";
        }
        return "فردي";
    }

    public static String vipTime() {
        if (LocaleManager.isPersian()) {
            return "مدت اشتراک";
        }
        return "مدة الاشتراك";
    }

    public static String vipType() {
        if (LocaleManager.isPersian()) {
            return "نوع اشتراک";
        }
        return "نوع الاشتراك";
    }

    public static String waitForCheck() {
        if (LocaleManager.isPersian()) {
            return "در حال بررسی...";
        }
        return "جاري الفحص...";
    }

    public static String waitForDialog() {
        if (LocaleManager.isPersian()) {
            return "لطفا ابتدا مکالمه را گوش دهید";
        }
        return "يرجى الاستماع إلى المحاورة أولاً";
    }

    public static String waiting() {
        if (LocaleManager.isPersian()) {
            return "لطفا چند لحظه صبر کنید";
        }
        return "يرجى الإنتظار";
    }

    public static String wantRetry() {
        if (LocaleManager.isPersian()) {
            return "می\u200cخواهم دوباره تلاش کنم";
        }
        return "أود إعادة المحاولة";
    }

    public static String wayPlan() {
        if (LocaleManager.isPersian()) {
            return "نقشه راه";
        }
        return "خارطة الطريق";
    }

    public static String wendsDay() {
        if (LocaleManager.isPersian()) {
            return "چهارشنبه";
        }
        return "الأربعاء";
    }

    public static String womanVoice() {
        if (LocaleManager.isPersian()) {
            return "صدای خانم";
        }
        return "إمراة";
    }

    public static String wordsSaved() {
        if (LocaleManager.isPersian()) {
            return "جعبه لغات";
        }
        return "صندوق المفردات";
    }

    public static String writeDesc() {
        if (LocaleManager.isPersian()) {
            return "لطفا متن تیکت را وارد کنید";
        }
        return "يرجى إدخال شرح الإستمارة";
    }

    public static String writeTitle() {
        if (LocaleManager.isPersian()) {
            return "لطفا عنوان تیکت را وارد کنید";
        }
        return "يرجي إدخال عنوان للإستمارة";
    }

    public static String wrongDiscount() {
        if (LocaleManager.isPersian()) {
            return "کد تخفیف اشتباه است";
        }
        return "كود التخفيض خاطئ";
    }

    public static String wrongIdentifierCode() {
        if (LocaleManager.isPersian()) {
            return "کد معرف اشتباه است";
        }
        return "كود المقدّم خاطئ";
    }

    public static String wrongIdentifierSelf() {
        if (LocaleManager.isPersian()) {
            return "شما نمی\u200cتوانید خودتان را معرفی کنید";
        }
        return "لا يمكنك تقديم نفسك";
    }

    public static String wrongLastIdentifier() {
        if (LocaleManager.isPersian()) {
            return "شما قبلا یک کد معرف وارد کرده اید";
        }
        return "قد أدخلت كود مقدّم سابقاً";
    }

    public static String yes() {
        if (LocaleManager.isPersian()) {
            return "بله";
        }
        return "نعم";
    }

    public static String youHaveDiscount() {
        if (LocaleManager.isPersian()) {
            return "کدتخفیف دارید؟";
        }
        return "هل لديك كود للتخفيض؟";
    }

    public static String youMostReceiveAllMedal() {
        if (LocaleManager.isPersian()) {
            return "برای دریافت جایزه باید تمامی مدال\u200cها را کسب کنید";
        }
        return "للحصول على الجائزة يجب عليك إنجاز جميع الميداليات";
    }

    public static String yourCurrentLocation() {
        if (LocaleManager.isPersian()) {
            return "موقعیت فعلی شما";
        }
        return "مکانك الآن";
    }

    public static String yourEnglishLevel() {
        if (LocaleManager.isPersian()) {
            return "سطح زبان شما";
        }
        return "مستواك في اللغة";
    }

    public static String yourLevel() {
        if (LocaleManager.isPersian()) {
            return "سطح شما";
        }
        return "مستواك";
    }

    public static String yourMedals() {
        if (LocaleManager.isPersian()) {
            return "مدال\u200cهای شما";
        }
        return "ميدالياتك";
    }

    /**
     * Like twentieth(), a locale-following ordinal method, unlike the fixed ordinal fields.
     */
    public static String zero() {
        if (LocaleManager.isPersian()) {
            return "صفرم";
        }
        return "الصفر";
    }

    /**
     * The last of the HamyarTextAll pairings: the plain field for Persian, the Ar-suffixed field
     * for any other locale.
     */
    public static String zeroToHundredIntro() {
        if (LocaleManager.isPersian()) {
            return HamyarTextAll.zeroToHundredIntro;
        }
        return HamyarTextAll.zeroToHundredIntroAr;

    }

}
