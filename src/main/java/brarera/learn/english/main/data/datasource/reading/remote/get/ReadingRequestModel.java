/*
 * Immutable request for one reading, identified by a level string and a lesson number; equality,
 * hashing and toString all use those two fields.
 */
package brarera.learn.english.main.data.datasource.reading.remote.get;

import java.util.Objects;

import unnamed.ValueModel;

public final class ReadingRequestModel extends ValueModel {

    private final String level;
    private final int lesson;

    public ReadingRequestModel(
            String level,
            int lesson) {
        this.level = level;
        this.lesson = lesson;
    }


    @Override
    public final boolean equals(Object o) {
        if (o instanceof ReadingRequestModel) {
            @SuppressWarnings("ALL") ReadingRequestModel that = (ReadingRequestModel) o;
            return this.lesson == that.lesson
                    && Objects.equals(this.level, that.level);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The lesson is multiplied by 31 and the level's hash is added; a null level adds 0, so
        // lesson 3 with a null level hashes to 93.
        return lesson * 31
                + Objects.hashCode(level);
    }

    public int lesson() {
        return lesson;
    }

    public String level() {
        return level;
    }

    @Override
    public final String toString() {
        // The names in input are split on semicolons and paired by position with objArray, so both
        // must list the fields in the same order; level "A1" and lesson 3 give
        // ReadingRequestModel[level=A1, lesson=3].
        String level = this.level;
        // Boxed so it can sit in the Object array.
        Integer lesson = this.lesson;
        Object[] objArray = new Object[]{level, lesson};
        String[] arrs;
        String input = "level;lesson";
        if (input.length() == 0) {
            arrs = new String[0];
        } else {
            String delimiter = ";";
            arrs = input.split(delimiter);
        }
        StringBuilder builder = new StringBuilder("ReadingRequestModel[");
        for (int i = 0; i < arrs.length; ++i) {
            builder.append(arrs[i]);
            builder.append("=");
            builder.append(objArray[i]);
            if (i != arrs.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }
}
