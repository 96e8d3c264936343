/*
 * Turns typed text into place description strings through a blocking GET to
 * place/autocomplete/json under AppConfig.directionsBaseUrl, with the text sent as the input query
 * parameter. Any failure (network error, non-2xx status, a body that cannot be parsed) is logged,
 * not thrown, and the caller gets whatever list was built so far, often empty.
 */
package app.milevo.com.utills;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Place suggestions for typed text from the Places Autocomplete web API. fetchPredictions blocks,
 * so it is called off the main thread (from a Filter).
 */
public class PlacesAutocompleter {

    /**
     * One client per instance, so calls on the same object reuse its connections.
     */
    private OkHttpClient httpClient = new OkHttpClient();

    public ArrayList<String> fetchPredictions(Context context, String input) {
        ArrayList<String> resultList = new ArrayList<>();
        // addQueryParameter percent-encodes the text, so input with spaces or & still goes as one
        // parameter.
        HttpUrl url = HttpUrl.get(AppConfig.directionsBaseUrl + "place/autocomplete/json")
                .newBuilder()
                .addQueryParameter("input", input)
                .build();
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response and its body on every path, including the
        // exception path.
        try (Response response = httpClient.newCall(request).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                JsonArray predictions = json.getAsJsonArray("predictions");
                if (predictions != null) {
                    for (JsonElement prediction : predictions) {
                        // A prediction with no description throws here, and the catch below then
                        // returns the entries already added.
                        resultList.add(prediction.getAsJsonObject().get("description").getAsString());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("PlacesAutocompleter", "Cannot load place suggestions", e);
        }
        return resultList;
    }
}
