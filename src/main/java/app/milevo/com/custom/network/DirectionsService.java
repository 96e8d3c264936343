/*
 * Describes the directions/json request relative to the client's base URL, with each argument sent
 * as a query parameter. Retrofit drops a query parameter whose String argument is null, so unset
 * options never reach the request. The primitive alternatives flag is always sent.
 */
package app.milevo.com.custom.network;

import app.milevo.com.custom.direction.model.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectionsService {

    @GET("directions/json")
    Call<DirectionsResponse> getDirections(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("waypoints") String waypoints,
            @Query("mode") String mode,
            @Query("departure_time") String departureTime,
            @Query("language") String language,
            @Query("units") String units,
            @Query("avoid") String avoid,
            @Query("transit_mode") String transitMode,
            @Query("alternatives") boolean alternatives,
            @Query("key") String apiKey);

}
