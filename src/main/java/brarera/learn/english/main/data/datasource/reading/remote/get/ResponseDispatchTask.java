/*
 * Runnable that carries one response outcome, so it can be posted to another thread and delivered
 * there to its listener.
 */
package brarera.learn.english.main.data.datasource.reading.remote.get;

import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.ResponseListener;

/**
 * Forwards a response to its listener; kind 0 is a failure, any other kind a success.
 */
public final class ResponseDispatchTask implements Runnable {
	public final int kind;
	public final ResponseListener listener;

	public final Object payload;

	public ResponseDispatchTask(final ResponseListener listener, final Object payload, final int kind) {
		this.kind = kind;
		this.listener = listener;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			default:
				// The payload is cast according to kind, so a success task must hold a String and
				// a failure task an ErrorModel, or the cast throws ClassCastException.
				this.listener.onSuccess((String) this.payload);
				break;
			case 0:
				this.listener.onFailure((ErrorModel) this.payload);
				break;
		}
	}
}
