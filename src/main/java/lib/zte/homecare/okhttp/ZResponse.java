/*
 * Holds the settings of one HTTP request for ResponseHandler: the api path it routes on, the
 * listener for results and errors, a flavour that picks raw JSON or a typed object, and whether
 * errors show a toast. It also carries errorString, which the handler writes back when an error is
 * recorded.
 */
package lib.zte.homecare.okhttp;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description：http响应监听类ZResponse
 */
public class ZResponse<T> {

    /**
     * TREATED is the default flavour. UNTREATED (1) makes ResponseHandler.dispatchResult pass the
     * raw JSONObject even when a listType is set.
     */
    public static final int TREATED = 0;
    public static final int UNTREATED = 1;
    public static final String TAG = "ZResponse";
    /**
     * ResponseHandler copies this once, at its own construction, so setApi afterwards does not
     * change how an existing handler routes.
     */
    public String api;

    // 使用IntDef注解限定参数范围
    @IntDef({TREATED, UNTREATED})
    @Retention(RetentionPolicy.SOURCE) // 注解仅存在编译期
    public @interface Flavour {
    }
    
    @Flavour
    public int flavour;

    /**
     * Defaults to true; false suppresses every toast in ResponseHandler.showErrorToast for this
     * request.
     */
    public boolean autoShowErrorTips = true;

    /**
     * Starts empty and is only written through setErrorString, which
     * ResponseHandler.recordErrorString calls for errors.
     */
    public String errorString = "";
    public ResponseListener listener;

    /**
     * Uses TREATED and leaves toasts enabled.
     */
    public ZResponse(String api, ResponseListener listener) {
        setApi(api);
        this.listener = listener;
        this.flavour = TREATED;
    }
    public ZResponse(String api, boolean autoShowErrorTips, ResponseListener listener) {
        setApi(api);
        this.listener = listener;
        this.flavour = TREATED;
        this.autoShowErrorTips = autoShowErrorTips;
    }

    /**
     * Leaves autoShowErrorTips at its default of true.
     */
    public ZResponse(String api, @Flavour int flavour, ResponseListener listener) {
        setApi(api);
        this.listener = listener;
        this.flavour = flavour;
    }

    /**
     * @param autoShowErrorTips 是否自动toast返回错误信息
     */
    public ZResponse(String api,@Flavour int flavour, boolean autoShowErrorTips, ResponseListener listener) {
        setApi(api);
        this.listener = listener;
        this.flavour = flavour;
        this.autoShowErrorTips = autoShowErrorTips;
    }

    /**
     * @return api
     */
    public String getApi() {
        return api;
    }

    /**
     * @return errorString
     */
    public String getErrorString() {
        return errorString;
    }

    /**
     * @return flavour
     */
    @Flavour
    public int getFlavour() {
        return flavour;
    }

    /**
     * @return listener
     */
    public ResponseListener getListener() {
        return listener;
    }

    /**
     * @return autoShowErrorTips
     */
    public boolean isAutoShowErrorTips() {
        return autoShowErrorTips;
    }

    /**
     * @param api api
     */
    public void setApi(final String api) {
        this.api = api;
    }

    /**
     * @param autoShowErrorTips 是否自动toast返回错误信息
     */
    public void setAutoShowErrorTips(boolean autoShowErrorTips) {
        this.autoShowErrorTips = autoShowErrorTips;
    }

    /**
     * @param errorString errorString
     */
    public void setErrorString(final String errorString) {
        this.errorString = errorString;
    }

    /**
     * @param flavour flavour
     */
    public void setFlavour(@Flavour int flavour) {
        this.flavour = flavour;
    }
    /**
     * @param listener listener
     */
    public void setListener(final ResponseListener listener) {
        this.listener = listener;
    }
}
