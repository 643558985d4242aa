/*
 * Actions the settings view raises; LeitnerSettingLogic implements them to save preferences,
 * request permission, update the server and close the sheet.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.leitnerSetting;

interface LeitnerSettingNavigator {
    void close();

    void onAutoPronounceClicked(boolean isChecked);

    void onExpandLanguageOrder();

    void onExpandTimeSelector();

    void setLanguageOrder(String lang);

    void setNotificationsEnabled(boolean active);

    void setReminderTime(int newHour, int newMinute);
}
