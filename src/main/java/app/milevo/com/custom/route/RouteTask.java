/*
 * Returned by DirectionsCall.enqueue, which passes in the already enqueued call.
 */
package app.milevo.com.custom.route;

import retrofit2.Call;

import app.milevo.com.custom.direction.model.DirectionsResponse;

public class RouteTask {

    public RouteTask(Call<DirectionsResponse> task) {

    }
}
