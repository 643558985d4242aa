/*
 * String names for five screens, each value the constant's name written in CamelCase, so
 * SETTING_FRAGMENT is "SettingFragment".
 */
package brarera.learn.english.staticField;

public class FragmentName {
    public static final String SETTING_FRAGMENT = "SettingFragment";
    public static final String SEASON_FRAGMENT = "SeasonFragment";
    public static final String SUPPORT_FRAGMENT = "SupportFragment";
    public static final String SKILL_FRAGMENT = "SkillFragment";
    public static final String MAIN_FRAGMENT = "MainFragment";
}
