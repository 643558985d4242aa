package brarera.learn.english.depricated.model.skill;

/**
 * MIX is a third value besides FEMALE and MALE.
 */
public enum Gender {
    FEMALE, MALE, MIX
}
