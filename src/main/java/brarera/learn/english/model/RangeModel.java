package brarera.learn.english.model;

import h7.b_2;

/**
 * Both fields are raw strings; nothing here parses the range.
 */
public class RangeModel {
    @b_2("type")
    public String type;
    @b_2("range")
    public String range;
}
