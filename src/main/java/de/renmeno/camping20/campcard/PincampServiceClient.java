/*
 * Sends newsletter sign-ups to a web service through Retrofit, encoding the request body as JSON
 * with Gson and returning the reply as an RxJava Single. getInstance lazily builds one shared
 * client. Its constructor creates the Retrofit instance and the PincampService proxy, which
 * subscribeNewsletter then calls.
 */
package de.renmeno.camping20.campcard;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PincampServiceClient {
    private static PincampServiceClient SINGLETON;

    private Retrofit retrofit;
    private PincampService service;
    private Context context;

    /**
     * Synchronized so two concurrent first calls cannot build two clients; the Context passed on
     * later calls is not used.
     */
    public static synchronized PincampServiceClient getInstance(Context context) {
        if (SINGLETON == null) {
            SINGLETON = new PincampServiceClient(context);
        }
        return SINGLETON;
    }

    public PincampServiceClient(Context context) {
        context.getApplicationContext();

        // Retrofit rejects a base URL whose path does not end in a slash, so a URL set through the
        // property needs the trailing slash as well.
        retrofit = new Retrofit.Builder()
                // The system property "newsletter.url" points the client at another server (e.g. the stand-in in stubs/).
                .baseUrl(System.getProperty("newsletter.url", "https://www.newsletter-portal.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(PincampService.class);
    }

    public Single<NewsletterResponse> subscribeNewsletter(String email) {
        // The fixed string is sent with every request beside the email. The network call runs on a
        // fresh thread for each call, and the result or error is delivered on the Android main
        // thread.
        return service.subscribeNewsletter(new NewsletterRecipient(email, "ADAC_APP_2020"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface PincampService {

        @POST("newsletters/signup")
        Single<NewsletterResponse> subscribeNewsletter(@Body NewsletterRecipient newsletterRecipient);
    }
}
