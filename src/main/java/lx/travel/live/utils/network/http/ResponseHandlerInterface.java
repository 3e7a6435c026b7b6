package lx.travel.live.utils.network.http;

import org.apache.http.Header;

/**
 * Receives the stages of one HTTP request from RequestClientFactory, on the main thread.
 */
public interface ResponseHandlerInterface {
    void sendStartMessage();

    void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody);

    /** statusCode is 0 when no reply arrived. */
    void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void sendFinishMessage();
}
