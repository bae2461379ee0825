/*
 * Turns a Call and its CallRequest into a value of type R.
 */
package app.cache2;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call, CallRequest request);
}
