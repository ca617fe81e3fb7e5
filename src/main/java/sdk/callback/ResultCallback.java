/*
 * Callback receiving one result, either as an int or a String.
 */
package sdk.callback;

public interface ResultCallback {
    void onIntResult(int result);

    void onStringResult(String result);
}
