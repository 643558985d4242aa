/*
 * Declares an empty public class with no fields or methods.
 */
package brarera.learn.english.depricated.ui.skill.components;

public class SkillView {
}
