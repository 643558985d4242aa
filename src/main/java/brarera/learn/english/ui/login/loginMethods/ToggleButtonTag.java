/*
 * Package-private enum with two constants, EMAIL and PHONE.
 */
package brarera.learn.english.ui.login.loginMethods;

enum ToggleButtonTag {
    EMAIL,
    PHONE
}
