package brarera.learn.english.depricated.model.skill;

/**
 * Empty common base of LessonModel, QuestionModel and ReadingModel.
 */
public class Model {
}
