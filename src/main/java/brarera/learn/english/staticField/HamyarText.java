package brarera.learn.english.staticField;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.ui.login.SubmitOtpFragment;
import brarera.learn.english.utils.LocaleManager;
import brarera.learn.english.utils.Utils;

/**
 * Display strings for the UI, many carrying HTML markup. Getters return one text when
 * LocaleManager.isPersian() and a single shared text for every other locale.
 */
public class HamyarText {

    public static final String finalExam ="Final exam";


    /**
     * Most fields here are not final, so any code can reassign them at run time. finalExam, copyEn
     * and installMyket cannot be reassigned.
     */
    public static String submit_en = "Confirm";
    public static String send_en = "Send";

    public static String retryEn = "Retry";
    public static String skipEn = "Skip";
    public static String nextEn = "Next";
    public static final String copyEn = "Copy";

    public static String matchE = "Match the words two by two";
    public static String matchAntonymE = "Match the opposite words together";
    public static String completeE = "Put the words in order.";


    public static String vocabularyPart1 = "Alphabet";
    public static String vocabularyPart2 = "Digraph & Numbers";


    public static String oh = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";
    /**
     * Same markup as oh; change both together if either changes.
     */
    public static String failed = "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>";

    public static String tryAgain = "Try again";
    public static String passed ="<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";


    public static String persian ="\u0641\u0627\u0631\u0633\u06cc";
    public static String arabic ="\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
    public static String selectLanguage = "Select Language";

    public static String and = "\u0648";


    public static String alphabetHolderText = "<big><b>Alphabet</b></big><br>Lesson 0";

    public static String sixtieth ="\u0634\u0635\u062a\u0645"; //60
    public static String fiftieth ="\u067e\u0646\u062c\u0627\u0647\u0645"; //50
    public static String fortieth ="\u0686\u0647\u0644\u0645"; //40
    public static String thirtieth ="\u0633\u06cc\u200c\u0627\u0645"; //30
    public static String seventieth ="\u0647\u0641\u062a\u0627\u062f\u0645"; //70
    public static String eightieth ="\u0647\u0634\u062a\u0627\u062f\u0645"; //80


    public static String minute ="min";

    public static String letsGo = "Let's go";

    public static String LETS_GO = "Let's Go";


    public static String NOT_LIKE_ROBOT = "Don't Like Robot?";


    /**
     * HTML entities rather than plain spaces, so the indent is not collapsed when the text is
     * rendered as HTML.
     */
    public static String TAB ="&nbsp;&nbsp;&nbsp;&nbsp;";


    public static String morning ="Good Morning";
    public static String afternoon ="Good Afternoon";
    public static String evening ="Good Evening";
    public static String mid ="Good Midnight";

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
    /**
     * Same markup as passed; change both together if either changes.
     */
    public static String great ="<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>";

    public static String hintStartListening_en = "Tap and say the dialogue";
    public static String listening = "Listening...";
    public static String iDoNotKnow = "I Don`t Know";

    public static String man = "m";
    public static String woman = "f";


    public static String installLocation = "M";
    public static final String installMyket = "<font color = '#202020'>\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0646\u0635\u0628 \u0645\u0627\u06cc\u06a9\u062a</font><br><small>\u062c\u0647\u062a \u062e\u0631\u06cc\u062f \u0628\u0627\u06cc\u062f \u0645\u0627\u06cc\u06a9\u062a \u0631\u0627 \u0646\u0635\u0628 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f</small>";


    /**
     * The Persian locale ignores season() and always returns one sentence. Other locales choose
     * between two sentences depending on whether key equals season().
     */
    public static String getKeyError(String key){
        if (LocaleManager.isPersian())
            return "\u0634\u0645\u0627 \u06a9\u0644\u06cc\u062f \u0646\u062f\u0627\u0631\u06cc\u062f \u062f\u0631\u0635\u0648\u0631\u062a \u062a\u0645\u0627\u06cc\u0644 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627 \u062e\u0631\u06cc\u062f \u0627\u0634\u062a\u0631\u0627\u06a9 \u0627\u06cc\u0646 "+key+" \u0631\u0627 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f";
        else {
            // key must be non-null on this path, because key.equals throws NullPointerException on
            // null. The Persian branch would instead concatenate the text "null".
            if (key.equals(HamyarText.season()))
                return "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0645\u0641\u062a\u0627\u062d. \u064a\u0645\u0643\u0646\u0643 \u0641\u062a\u062d \u0647\u0630\u0627 "+key+" \u0628\u0634\u0631\u0627\u0621 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635";
            else
                return "\u0644\u064a\u0633 \u0644\u062f\u064a\u0643 \u0645\u0641\u062a\u0627\u062d. \u064a\u0645\u0643\u0646\u0643 \u0641\u062a\u062d \u0647\u0630\u0647 "+key+" \u0628\u0634\u0631\u0627\u0621 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635";
        }
    }

    public static String getLoginTitle(){
        if (LocaleManager.isPersian()){
            // Only the Persian text depends on googleLoginIsFilter; every other locale always gets
            // the same title.
            if (AppLoader.googleLoginIsFilter)
                return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u06cc\u0627 \u0627\u06cc\u0645\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f</b></big></font><br>\u06cc\u06a9 \u06a9\u062f \u0686\u0647\u0627\u0631 \u0631\u0642\u0645\u06cc \u0628\u0631\u0627\u06cc \u0634\u0645\u0627 \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f";
            else
                return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f</b></big></font><br>\u06cc\u06a9 \u06a9\u062f \u0686\u0647\u0627\u0631 \u0631\u0642\u0645\u06cc \u0628\u0631\u0627\u06cc \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f";
        }
        else
            return "<font color='"+HamyarColors.loginTitleCode+"'><big><b>\u0631\u062c\u0627\u0621\u064b \u0623\u062f\u062e\u0644 \u0639\u0646\u0648\u0627\u0646 \u0628\u0631\u064a\u062f\u0643 \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a</b></big></font><br>\u0633\u064a\u062a\u0645 \u0627\u0631\u0633\u0627\u0644 \u0631\u0645\u0632 \u0645\u0643\u0648\u0651\u0646 \u0645\u0646 \u0623\u0631\u0628\u0639\u0629 \u0623\u0631\u0642\u0627\u0645 \u0644\u0647\u0630\u0627 \u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a";
    }
    /**
     * useVPN() is checked on every call and only changes the line under the title. The title
     * depends on the locale alone.
     */
    public static String getFailedConnectionDialog(){
        if (LocaleManager.isPersian())
            return "<big><font color = '"+HamyarColors.bottomSheetTitleCode+"'>\u0627\u062a\u0635\u0627\u0644 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!</font></big><br><br>"+(NetworkManager.useVPN() ? "\u0644\u0637\u0641\u0627 VPN \u062e\u0648\u062f \u0631\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0646\u06cc\u062f" : "\u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
        else
            return "<big><font color = '"+HamyarColors.bottomSheetTitleCode+"'>\u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u063a\u064a\u0631 \u0645\u062b\u0628\u062a!</font></big><br><br>"+(NetworkManager.useVPN() ? "\u064a\u0631\u062c\u0649 \u0623\u064a\u0642\u0627\u0641 \u062a\u0634\u063a\u064a\u0644 VPN" : "\u062a\u0623\u0643\u0651\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a");
    }
    /**
     * Both branches pass vip through the same digit conversion. Only where the number sits
     * relative to the coloured part differs.
     */
    public static String getHaveVipText(){
        if (LocaleManager.isPersian())
            return "\u0634\u0645\u0627 "+Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip))+" \u0631\u0648\u0632"+"<big><br><font color = '"+HamyarColors.introTitleCode+"'>\u0627\u0634\u062a\u0631\u0627\u06a9 \u0641\u0639\u0627\u0644 \u062f\u0627\u0631\u06cc\u062f.<big></font>";
        else
            return "<big><br><font color = '"+HamyarColors.introTitleCode+"'>\u0644\u062f\u064a\u0643 \u0627\u0634\u062a\u0631\u0627\u0643 \u062e\u0627\u0635 \u0644\u0645\u062f\u0629<big></font> "+Utils.convertToPricePersianNumbers(String.valueOf(AppLoader.vip))+" \u064a\u0648\u0645";
    }


    /**
     * colored picks one of three texts. "colored" and "noColored" are matched exactly and
     * case-sensitively, and any other value falls through to the passed text. A null colored
     * throws NullPointerException. text goes into the HTML unescaped, so any markup in it is
     * rendered.
     */
    public static String getFinalText(String text,int day, String colored){
        if (colored.equals("colored"))
            return "<font color ='"+HamyarColors.finalTitleColored+"'><big><b>"+text+"</b></big><br></font><font color ='"+HamyarColors.congrats+"'>Congrats!</font> Now you can take the final exam.";
        else if (colored.equals("noColored"))
            return "<font color ='"+HamyarColors.finalTitleNoColored+"'><big><b>"+text+"</b></big></font><br>You must pass 75% to take the final exam.";
        else
            return "<font color ='"+HamyarColors.finalTitlePassed+"'><big><b>"+text+"</b></big></font><br>You passed the exam.";
    }

    public static String getLessonProgressText(boolean isMe,int size){
        // Counts above 16,777,216 can come out off by one or more, because size passes through a
        // float. For example, 12345 becomes "12,345", with the grouping separator and digits taken
        // from the default locale, since no Locale is passed.
        String sizeText = String.format("%,.0f", Float.valueOf(size));
        return ((isMe) ? "You and <font color='"+HamyarColors.numberLearner+"'>"+sizeText+"</font> other learners" : "<font color='"+HamyarColors.numberLearner+"'>"+sizeText+"</font> learners");
    }


    /**
     * main is shown struck through above price. Both go through the same conversion, and only the
     * unit word differs between branches.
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
     * children only switches the word inserted into the middle of the sentence.
     */
    public static String getExtraAccountDesc(boolean children){
        if (LocaleManager.isPersian())
            return "\u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f " +( children ? "\u0627\u06cc\u0645\u06cc\u0644 ": "\u067e\u06cc\u0627\u0645\u06a9 ")+"\u0634\u062f\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f:";
        else
            return "\u0623\u062f\u062e\u0644 \u0627\u0644\u0631\u0645\u0632 \u0627\u0644\u0630\u064a \u0623\u064f\u0631\u0633\u0644 \u0644\u0643 \u0639\u0628\u0631"+ (children ? "\u0627\u0644\u0628\u0631\u064a\u062f \u0627\u0644\u0625\u0644\u0643\u062a\u0631\u0648\u0646\u064a: ": "\u0631\u0633\u0627\u0644\u0629: ");
    }
    /**
     * secondSendSMS is read on each call, so build the toast at the moment it is shown to display
     * the current count.
     */
    public static String getExtraAccountResendCodeToast(){
        if (LocaleManager.isPersian())
            return "\u0627\u0631\u0633\u0627\u0644 \u0645\u062c\u062f\u062f \u06a9\u062f \u062a\u0627 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u06cc\u0647 \u062f\u06cc\u06af\u0631";
        else
            return "\u064a\u064f\u0631\u0633\u0644 \u0627\u0644\u0631\u0645\u0632 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u062e\u0644\u0627\u0644 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u064a\u0629";
    }
    /**
     * Reads secondSendSMS at call time, like the resend toast. Both branches insert the same
     * value.
     */
    public static String getExtraAccountWaitingToast(){
        if (LocaleManager.isPersian())
            return "\u0644\u0637\u0641\u0627 \u062a\u0627 "+SubmitOtpFragment.secondSendSMS+" \u062b\u0627\u0646\u06cc\u0647 \u062f\u06cc\u06af\u0631 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f";
        else
            return "\u064a\u0631\u062c\u0649 \u0627\u0644\u0627\u0646\u062a\u0638\u0627\u0631 \u0644\u0645\u062f\u0629  "+SubmitOtpFragment.secondSendSMS+"\u062b\u0627\u0646\u064a\u0629 \u0623\u062e\u0631\u0649";

    }

    /**
     * season goes between fixed text in both branches, and both returned strings end with a space.
     */
    public static String getKeyText(String season){
        if (LocaleManager.isPersian())
            return "\u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u062f\u0631\u0633 "+season+" | \u0645\u0647\u0627\u0631\u062a ";
        else
            return  " \u0627\u0644\u062e\u0627\u0635 \u0628\u062f\u0631\u0633 "+season+" | \u0645\u0647\u0627\u0631\u0629 ";
    }

    public static String getLastDay(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0631\u0648\u0632 \u067e\u06cc\u0634";
        else {
            // Only the non-Persian branch changes its wording by count. 1 and 2 get fixed phrases
            // that omit the number, 3 to 10 get one plural form, and every other value gets a
            // second form with the number. That includes 0, negatives and anything from 11 up.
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
    public static String getLastHour(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0633\u0627\u0639\u062a \u067e\u06cc\u0634";
        else {
            // Same count rules as getLastDay: 1 and 2 are fixed phrases, 3 to 10 use one form, and
            // everything else uses the other form.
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
    public static String getLastMinute(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u062f\u0642\u06cc\u0642\u0647 \u067e\u06cc\u0634";
        else {
            // Same count rules as getLastDay; 0 and values from 11 up fall through to the last
            // form.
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
    public static String getLastWeek(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0647\u0641\u062a\u0647 \u067e\u06cc\u0634";
        else {
            // Same count rules as getLastDay; 0 and values from 11 up fall through to the last
            // form.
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
    public static String getLastMonth(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0645\u0627\u0647 \u067e\u06cc\u0634";
        else {
            // Same count rules as getLastDay; 0 and values from 11 up fall through to the last
            // form.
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
    public static String getLastYear(long lastTime){
        if (LocaleManager.isPersian())
            return lastTime+" \u0633\u0627\u0644 \u067e\u06cc\u0634";
        else {
            // Same count rules as getLastDay; 0 and values from 11 up fall through to the last
            // form.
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

}
