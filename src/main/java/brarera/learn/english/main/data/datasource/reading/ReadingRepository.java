/*
 * Process-wide singleton that serves reading texts and keeps the last five response bodies in
 * memory, keyed by the full flattened request. fetchReading answers from that cache at once or
 * else calls GetReadingRemote, storing the body when the call succeeds.
 */
package brarera.learn.english.main.data.datasource.reading;

import brarera.learn.english.main.data.core.http.request.RequestModelWrapper;
import brarera.learn.english.main.data.core.http.response.ErrorModel;
import brarera.learn.english.main.data.core.http.response.ResponseListener;
import brarera.learn.english.main.data.datasource.reading.remote.get.GetReadingRemote;
import brarera.learn.english.main.data.datasource.reading.remote.get.ReadingRequestModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ReadingRepository {

    /**
     * Access-ordered LinkedHashMap, so get moves an entry to the newest end and removeEldestEntry
     * drops the least recently used body once a sixth one is added.
     */
    private final LinkedHashMap<String, String> readingCache = new LinkedHashMap<String, String>(5, 0.75f, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 5; //max length
        }
    };


    private ReadingRepository() {
    }

    public static class Holder {
        private static final ReadingRepository INSTANCE = new ReadingRepository();

        private Holder() {
        }
    }


    public static ReadingRepository getInstance() {
        return ReadingRepository.Holder.INSTANCE;
    }

    /**
     * @return isCache, if true means data is cached and receiving data from cache
     */
    public boolean fetchReading(ReadingRequestModel readingRequestModel, ResponseListener responseListener) {
        RequestModelWrapper<ReadingRequestModel> modelWrapper = new RequestModelWrapper<>(readingRequestModel);
        // The key holds account, locale, timezone, version and course as well as level and lesson,
        // so a change in any of these misses the cache.
        String readingBody = readingCache.get(modelWrapper.toFlatJson());

        if (readingBody == null) {
            //go for remote fetching
            GetReadingRemote.invoke(modelWrapper, new ResponseListener() {
                @Override
                public void onSuccess(String body) {
                    // The key is rebuilt from the same wrapper, whose fields are final, so it
                    // matches the key looked up above. Failures are not cached, so the next call
                    // retries.
                    readingCache.put(modelWrapper.toFlatJson(), body);
                    if (responseListener != null)
                        responseListener.onSuccess(body);
                }

                @Override
                public void onFailure(ErrorModel errorModel) {
                    if (responseListener != null)
                        responseListener.onFailure(errorModel);
                }
            });
            // On a miss the listener is called later, from the remote callback, not before this
            // method returns.
            return false;
        } else {
            if (responseListener != null)
                responseListener.onSuccess(readingBody);
            return true;
        }
    }
}
