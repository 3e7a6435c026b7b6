/*
 * Turns the byte-level callbacks that RequestClientFactory sends on the main thread into text
 * callbacks. Each send method forwards straight to its matching on method, decoding the body
 * first.
 */
package lx.travel.live.utils.network.http.handler;

import java.nio.charset.Charset;

import lx.travel.live.utils.network.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * Hands a reply on as UTF-8 text: onStart, then onSuccess or onFailure, then onFinish.
 */
public abstract class TextHttpResponseHandler implements ResponseHandlerInterface {

    /**
     * Bodies are always decoded as UTF-8, whatever charset the reply headers name.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    public void onFinish() {
    }

    @Override
    public void sendStartMessage() {
        onStart();
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body, as when no reply arrived, reaches onSuccess or onFailure as a null string
        // rather than an empty one.
        onSuccess(statusCode, headers, responseBody == null ? null : new String(responseBody, UTF_8));
    }

    @Override
    public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, responseBody == null ? null : new String(responseBody, UTF_8), error);
    }

    @Override
    public void sendFinishMessage() {
        onFinish();
    }
}
