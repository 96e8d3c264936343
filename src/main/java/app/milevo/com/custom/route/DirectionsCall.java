/*
 * Builds and sends one directions request. The constructor fills a DirectionsParams with key,
 * origin, destination and waypoints, and setMode can add the travel mode. enqueue turns the params
 * into query strings and starts an asynchronous Retrofit call through the shared DirectionsClient.
 * The DirectionsCallback receives either the parsed response plus a Gson serialization of it, or a
 * Throwable.
 */
package app.milevo.com.custom.route;

import com.google.android.gms.maps.model.LatLng;

import com.google.gson.Gson;

import java.util.List;

import app.milevo.com.custom.direction.DirectionsCallback;
import app.milevo.com.custom.direction.model.DirectionsResponse;
import app.milevo.com.custom.network.DirectionsClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DirectionsCall {

    private DirectionsParams params;

    public DirectionsCall(String apiKey, LatLng origin, LatLng destination, List<LatLng> waypoints) {
        params = new DirectionsParams()
                .setKey(apiKey)
                .setOrigin(origin)
                .setDestination(destination)
                .setWaypoints(waypoints);
    }

    /**
     * Returns null for no waypoints, so the parameter is dropped. Otherwise it joins "lat,lng"
     * pairs with "|": two points give "1.0,2.0|3.0,4.0", prefixed with "optimize:true|" when the
     * params ask for optimization.
     */
    private String joinWaypoints(List<LatLng> waypoints) {
        if (waypoints == null || waypoints.isEmpty()) {
            return null;
        } else {
            StringBuilder waypointBuilder = new StringBuilder(params.isOptimize() ? "optimize:true|" : "");
            waypointBuilder.append(waypoints.get(0).latitude).append(",").append(waypoints.get(0).longitude);
            for (int i = 1; i < waypoints.size(); i++) {
                waypointBuilder.append("|");
                waypointBuilder.append(waypoints.get(i).latitude).append(",").append(waypoints.get(i).longitude);
            }
            return waypointBuilder.toString();
        }
    }

    /**
     * Must run before enqueue, because enqueue reads the params once while building the call.
     */
    public DirectionsCall setMode(String mode) {
        params.setMode(mode);
        return this;
    }

    public RouteTask enqueue(final DirectionsCallback callback) {
        // Origin and destination must be non-null, or reading their latitude throws a
        // NullPointerException before any request starts. Each becomes "lat,lng" using Java's
        // double formatting.
        Call<DirectionsResponse> call = DirectionsClient.getInstance().getService().getDirections(
                params.getOrigin().latitude + "," + params.getOrigin().longitude,
                params.getDestination().latitude + "," + params.getDestination().longitude,
                joinWaypoints(params.getWaypoints()),
                params.getMode(),
                params.getDepartureTime(),
                params.getLanguage(),
                params.getUnits(),
                params.getAvoid(),
                params.getTransitMode(),
                params.isAlternatives(),
                params.getKey());
        call.enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                if (callback != null) {
                    callback.onDirectionFailure(t);
                }
            }

            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // A response whose body is null, as Retrofit returns for non-2xx statuses, is
                // reported as an HttpException wrapping the response. The return keeps the success
                // path from also running.
                if (callback != null && response.body() == null) {
                    callback.onDirectionFailure(new HttpException(response));
                    return;
                }
                if (callback != null) {
                    // The JSON string is rebuilt by Gson from the parsed object rather than taken
                    // from the raw HTTP body, so fields the model does not declare are missing
                    // from it.
                    callback.onDirectionSuccess(response.body(), new Gson().toJson(response.body()));
                }
            }
        });
        // The returned task is created after the call has already been queued.
        return new RouteTask(call);
    }
}
