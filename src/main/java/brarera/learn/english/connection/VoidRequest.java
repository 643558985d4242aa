/*
 * Retrofit callback for fire-and-forget requests: both the response and any failure are silently
 * ignored.
 */
package brarera.learn.english.connection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoidRequest implements Callback<Void> {
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {

    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {

    }
}
