/*
 * Retrofit callback for string replies that passes every response body, possibly null, to
 * Security.analyzeResult and ignores failures without retrying.
 */
package brarera.learn.english.connection;

import brarera.learn.english.Security;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoidRequestS implements Callback<String> {
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
       Security.analyzeResult(response.body());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
