/*
 * These callbacks are driven by LeitnerDataObservable when words are added or removed, or when a
 * review finishes.
 */
package brarera.learn.english.observable.leitnerData;

public interface LeitnerDataObserver {

	void newWordAdded();

	void reviewFinished();

	void wordRemoved();

}
