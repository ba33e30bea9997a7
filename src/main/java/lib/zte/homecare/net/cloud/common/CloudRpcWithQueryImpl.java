/*
 * Builds Retrofit calls for query-string requests (GET of an object or an array, PUT and DELETE)
 * and wraps them in CloudCall or CloudCallArray objects without running them. Each operation
 * creates its Retrofit service interface on first use and keeps it in a public field for later
 * calls. It then strips any "{?...}" template suffix from the path and attaches a freshly built
 * header map from CloudRpcBuilder. The Retrofit instance given to the constructor must be non-null
 * before any operation is called.
 */
package lib.zte.homecare.net.cloud.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import lib.zte.homecare.net.cloud.CloudCall;
import lib.zte.homecare.net.cloud.CloudCallArray;
import lib.zte.homecare.net.cloud.CloudCallArrayImpl;
import lib.zte.homecare.net.cloud.CloudCallImpl;
import lib.zte.homecare.net.cloud.CloudRpcBuilder;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CloudRpcWithQueryImpl implements CloudRpcWithQuery {

    public Retrofit retrofit;
    public GetWithQueryService getService;
    public GetArrayWithQueryService getArrayService;
    public PutWithQueryService putService;
    public DeleteWithQueryService deleteService;

    /**
     * Services are not created here; each one is built from this Retrofit the first time its
     * operation runs.
     */
    public CloudRpcWithQueryImpl(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public CloudCall operateGet(@NonNull String api, @NonNull Map<String, String> args) {
        if (getService == null) {
            getService = retrofit.create(GetWithQueryService.class);
        }
        // Headers are rebuilt for every call, so any change in what CloudRpcBuilder produces
        // applies to the next request.
        Call<JsonObject> call = getService.makeCall(trimPath(api), args, CloudRpcBuilder.createHeader().toMap());
        return new CloudCallImpl(call);
    }

    @Override
    public CloudCallArray operateGetArray(@NonNull String api, @NonNull Map<String, String> args) {
        if (getArrayService == null) {
            getArrayService = retrofit.create(GetArrayWithQueryService.class);
        }
        Call<JsonArray> call = getArrayService.makeCall(trimPath(api), args, CloudRpcBuilder.createHeader().toMap());
        return new CloudCallArrayImpl(call);
    }

    @Override
    public CloudCall operatePut(@NonNull String api, @NonNull Map<String, String> args, @Nullable JsonObject body) {
        if (putService == null) {
            putService = retrofit.create(PutWithQueryService.class);
        }
        // A null body is replaced by an empty JsonObject, so the PUT always carries a body,
        // serialized as "{}".
        Call<JsonObject> call = putService.makeCall(trimPath(api), args, CloudRpcBuilder.createHeader().toMap(), body == null ? new JsonObject() : body);
        return new CloudCallImpl(call);
    }

    @Override
    public CloudCall operateDelete(@NonNull String api, @NonNull Map<String, String> args) {
        if (deleteService == null) {
            deleteService = retrofit.create(DeleteWithQueryService.class);
        }
        Call<JsonObject> call = deleteService.makeCall(trimPath(api), args, CloudRpcBuilder.createHeader().toMap());
        return new CloudCallImpl(call);
    }

    // Drops a URI template query part such as "{?a,b}" from the path
    public final String trimPath(String path) {
        // Example: "devices/{id}{?a,b}" splits on "{?" into ["devices/{id}", "a,b}"], and the
        // first part is kept. A path without "{?" is returned whole.
        return path.split("\\{\\?")[0];
    }
}
