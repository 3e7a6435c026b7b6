/*
 * Builds the JSON request body for Retrofit calls. create combines the header map from
 * RequestPostJsonWrap, the model serialized by Gson and, for list calls, a pager holding
 * currentPage and pagesize. The overloads differ only in whether a model and a pager are given,
 * and the page size defaults to 10.
 */
package lx.travel.live.utils.network.requestwrap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import lx.travel.live.ThisApplication;
import lx.travel.live.utils.network.RequestPostJsonWrap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON body of the Retrofit calls in the same envelope as the legacy stack:
 * {"header":{src, token, version, imei}, "body":<model>, "pager":{currentPage, pagesize}}.
 * The user's token travels in the header, not as an HTTP header.
 */
public class RequestJsonBody {

    public static final int DEFAULT_PAGE_SIZE = 10;

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static RequestJsonBody instance;

    private final Gson gson = new Gson();

    public static synchronized RequestJsonBody getInstance() {
        if (instance == null) {
            instance = new RequestJsonBody();
        }
        return instance;
    }

    public RequestBody getRequestBody(Object model) {
        return create(model, null);
    }

    public RequestBody getRequestListBody(int page) {
        return getRequestListBody(null, page, DEFAULT_PAGE_SIZE);
    }

    public RequestBody getRequestListBody(Object model, int page) {
        return getRequestListBody(model, page, DEFAULT_PAGE_SIZE);
    }

    public RequestBody getRequestListBody(Object model, int page, int pageSize) {
        HashMap<String, String> pager = new HashMap<>();
        pager.put("currentPage", String.valueOf(page));
        // Values go in as strings: page 2 with the default size gives a pager with currentPage "2"
        // and pagesize "10".
        pager.put("pagesize", String.valueOf(pageSize));
        return create(model, pager);
    }

    private RequestBody create(Object model, HashMap<String, String> pager) {
        // The header map comes from the legacy request code; its reqtype entry is removed before
        // the map becomes the header object.
        HashMap<String, String> header = RequestPostJsonWrap.generateHeaderMap(ThisApplication.getInstance(), null);
        header.remove("reqtype");
        // A null model becomes an empty body object, never JSON null.
        JsonElement body = model == null ? new JsonObject() : gson.toJsonTree(model);
        JsonObject json = RequestPostJsonWrapBase.generateRequestPartJson(header);
        JsonObject post = new JsonObject();
        post.add("header", json);
        post.add("body", body);
        if (pager != null) {
            post.add("pager", RequestPostJsonWrapBase.generateRequestPartJson(pager));
        }
        return RequestBody.create(JSON, post.toString());
    }
}
