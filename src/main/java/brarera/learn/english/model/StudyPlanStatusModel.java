package brarera.learn.english.model;

import h7.b_2;

/**
 * Three raw strings describing a status; nothing here interprets them.
 */
public class StudyPlanStatusModel {
    @b_2("status")
    public String status;
    @b_2("text_status")
    public String textStatus;
    @b_2("image_status")
    public String imageStatus;
}
