/*
 * Keeps one lazily created broadcaster that passes Leitner word events (a word added, a word
 * removed, a review finished) to every registered observer, in the order they registered.
 */
package brarera.learn.english.observable.leitnerData;

import java.util.ArrayList;

public class LeitnerDataObservable {

	private static LeitnerDataObservable observable;
	private final ArrayList<LeitnerDataObserver> observers;

	private LeitnerDataObservable() {
		observers = new ArrayList<>();
	}

	/**
	 * Checks for the instance again inside the class lock, so it is created at most once even when
	 * several threads race on the first call.
	 */
	public static LeitnerDataObservable getInstance() {
		LeitnerDataObservable temp = observable;
		if (temp == null) {
			synchronized (LeitnerDataObservable.class) {
				temp = observable;
				if (temp == null) {
					observable = temp = new LeitnerDataObservable();
				}
			}
		}
		return temp;
	}

	public void newWordAdded() {
		for (LeitnerDataObserver observer : observers)
			observer.newWordAdded();
	}

	/**
	 * Duplicates are not rejected, so an observer registered twice gets each event twice.
	 * unRegister removes only one occurrence per call.
	 */
	public void register(LeitnerDataObserver observer) {
		observers.add(observer);
	}

	public void reviewFinished() {
		for (LeitnerDataObserver observer : observers)
			observer.reviewFinished();
	}

	public void unRegister(LeitnerDataObserver observer) {
		observers.remove(observer);
	}

	public void wordRemoved() {
		for (LeitnerDataObserver observer : observers)
			observer.wordRemoved();
	}

}
