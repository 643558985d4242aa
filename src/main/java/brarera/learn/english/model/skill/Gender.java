/*
 * Three gender values: female, male, or a mix.
 */
package brarera.learn.english.model.skill;

public enum Gender {
    FEMALE, MALE, MIX
}
