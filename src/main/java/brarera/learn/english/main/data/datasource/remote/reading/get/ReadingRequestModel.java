/*
 * Holds the level and lesson number that select which reading to fetch.
 */
package brarera.learn.english.main.data.datasource.remote.reading.get;

public record ReadingRequestModel(String level, int lesson) {
}
