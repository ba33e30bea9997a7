/*
 * Declares four path-plus-query operations: an object GET, an array GET, a PUT with a JSON body
 * and a DELETE, each returning a CloudCall or CloudCallArray that the caller runs. The nested
 * Retrofit interfaces map one HTTP verb each onto a relative path placeholder, a query map and a
 * per-call header map. They are what a Retrofit instance turns into executable calls.
 */
package lib.zte.homecare.net.cloud.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import lib.zte.homecare.net.cloud.CloudCall;
import lib.zte.homecare.net.cloud.CloudCallArray;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/** Cloud RPCs on a path with query arguments; the Retrofit services that carry them are nested here. */
public interface CloudRpcWithQuery {

    CloudCall operateGet(String api, Map<String, String> args);

    /**
     * Same arguments as operateGet, but the reply is parsed as a JSON array and handed back
     * through CloudCallArray.
     */
    CloudCallArray operateGetArray(String api, Map<String, String> args);

    /**
     * Here the JSON body goes alongside the query arguments.
     */
    CloudCall operatePut(String api, Map<String, String> args, JsonObject body);

    CloudCall operateDelete(String api, Map<String, String> args);

    interface GetWithQueryService {
        /**
         * With encoded = true, Retrofit inserts the path as given, so an api such as "a/b" keeps
         * its slash as a separator instead of becoming %2F; the path is relative to the Retrofit
         * base URL.
         */
        @GET("{path}")
        Call<JsonObject> makeCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> args,
                                  @HeaderMap Map<String, String> headers);
    }

    /**
     * Differs from GetWithQueryService only in the reply type, a JsonArray, so an array reply can
     * be parsed without failing on its top-level type.
     */
    interface GetArrayWithQueryService {
        @GET("{path}")
        Call<JsonArray> makeCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> args,
                                 @HeaderMap Map<String, String> headers);
    }

    interface PutWithQueryService {
        @PUT("{path}")
        Call<JsonObject> makeCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> args,
                                  @HeaderMap Map<String, String> headers, @Body JsonObject body);
    }

    interface DeleteWithQueryService {
        @DELETE("{path}")
        Call<JsonObject> makeCall(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> args,
                                  @HeaderMap Map<String, String> headers);
    }
}
