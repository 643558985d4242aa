/*
 * Empty base type that skill data classes such as ReadingModel extend.
 */
package brarera.learn.english.model.skill;

public class Model {
}
