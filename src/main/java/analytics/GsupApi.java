/*
 * Retrofit definition of the update-check endpoint: getUpdate POSTs a request body to updates and
 * yields a SoftwareUpdateResponse. create() delegates to the factory, which builds a new Retrofit
 * client on every call.
 */
package analytics;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import update.SoftwareUpdateResponse;

public interface GsupApi {
    public static GsupApi create() {
        return GsupApiFactory.INSTANCE.create();
    }

    @Headers({
        "Content-Type: application/json;charset=UTF-8",
        "Accept: application/json"
    })
    @POST("updates")
    Call<SoftwareUpdateResponse> getUpdate(@Body String body);

    final class GsupApiFactory {

        static final GsupApiFactory INSTANCE = new GsupApiFactory();

        public final GsupApi create() {
            // The base URL comes from the fusion.link.updateApiBaseUrl system property when it is
            // set. Retrofit needs it to end in a slash so that updates resolves beneath it.
            // Scalars is registered before Gson, so the String body is sent as it is, while Gson
            // parses the JSON reply.
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("fusion.link.updateApiBaseUrl", "https://updates.example/api/device-software/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
            Object service = retrofit.create(GsupApi.class);
            Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(GsupApi::class.java)");

            return (GsupApi) service;
        }
    }
}
