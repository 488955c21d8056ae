package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the RxHttp library (rxhttp.wrapper.param.RxHttp, not served by any registry):
 * form POSTs on OkHttp whose JSON bodies are read with Gson, written from this app's calls.
 */
public class RxHttp {
    private static OkHttpClient client = new OkHttpClient();
    private static String baseUrl = "";

    private final String path;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String path) {
        this.path = path;
    }

    /** Sets the client and the base URL that every path is appended to. */
    public static void init(OkHttpClient okHttpClient, String url) {
        client = okHttpClient;
        baseUrl = url;
    }

    public static RxHttp postForm(String path) {
        return new RxHttp(path);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    /** Posts the form on subscription (on the io scheduler) and emits the body parsed as type. */
    public <T> Observable<T> asClass(Class<T> type) {
        Request request = new Request.Builder().url(baseUrl + path).post(form.build()).build();
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }
}
