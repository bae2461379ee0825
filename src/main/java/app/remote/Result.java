/*
 * Pairs a status code with a value; the callbacks here treat 0 as a value to save, 1 as success
 * with nothing to save, and other codes as failure.
 */
package app.remote;

public class Result<T> {

    public int code;

    public T value;

    public Result(int code, T value) {
        this.code = code;
        this.value = value;
    }
}
