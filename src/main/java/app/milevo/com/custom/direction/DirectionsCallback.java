package app.milevo.com.custom.direction;

import app.milevo.com.custom.direction.model.DirectionsResponse;

/**
 * Receives the outcome of DirectionsCall.enqueue on the main thread.
 */
public interface DirectionsCallback {

    void onDirectionSuccess(DirectionsResponse response, String rawBody);

    void onDirectionFailure(Throwable t);
}
