/*
 * Parses a hybrid event from a raw JSON string the first time c() is called, and caches the result
 * in d so later calls return the same object without parsing again. c() reads the event type "t"
 * into h, which a() and a_() return, and records an element count in g, which i() returns. Before
 * c() has run, a() returns "hybrid" and i() returns 0. It sets "s", prefixes "d", "p" and, for
 * some types, "rp" and each event's "x", and adds "tm" when it is missing. Any exception makes c()
 * print the stack trace and return null.
 */
package com.growingio.android.sdk.models;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class l extends g {

    /**
     * Stays 0 until c() runs. It then becomes the length of "e" for imp or clck, 1 for page, and
     * stays 0 for any other type.
     */
    int g = 0;
    /**
     * Replaced by the parsed "t" value inside c(). If a later step throws, h keeps the new type
     * even though d stays null.
     */
    String h = "hybrid";

    String a;
    i b;
    String c;
    JSONObject d;

    /**
     * Only stores its inputs; no parsing happens until c().
     */
    public l(String json, i pageInfo, String pageName) {
        this.a = json;
        this.b = pageInfo;
        this.c = pageName;
    }

    // Rewrites the value under key as prefix + "::" + value.
    private void a(JSONObject jsonObject, String key, String prefix) throws JSONException {
        String value = jsonObject.getString(key);
        if (value != null) {
            jsonObject.put(key, prefix + "::" + value);
        }
    }

    @Override
    public String a() {
        return h;
    }

    @Override
    public String a_() {
        // Only "clck" is mapped; every other type, including the default "hybrid", passes through
        // unchanged.
        if (h.equals("clck")) return "click";
        else return h;
    }

    @Override
    public JSONObject c() {
        if (d != null) return d;
        try {
            JSONObject jsonObject = new JSONObject(a);
            // If "t" is missing, getString throws, and the catch below returns null.
            h = jsonObject.getString("t");
            jsonObject.put("s", SessionManager.a());
            a(jsonObject, "d", j().b());
            a(jsonObject, "p", c);
            if (h.equals("imp") || h.equals("clck")) {
                JSONArray events = jsonObject.getJSONArray("e");
                g = events.length();
                a(jsonObject, true);
                for (int i = 0; i < g; ++i) {
                    JSONObject event = events.getJSONObject(i);
                    // An event that already has "idx" gets the b.i_2 prefix. Otherwise it gets
                    // b.j, and "idx" is added only when b.e is 0 or more, so b.e = -1 leaves it
                    // out.
                    if (event.opt("idx") != null) {
                        a(event, "x", b.i_2);
                    } else {
                        a(event, "x", b.j);
                        if (b.e > -1) {
                            event.put("idx", b.e);
                        }
                    }
                    //skip x y w h.
                    if (event.has("ex")) {
                        event.remove("ex");
                        event.remove("ey");
                        event.remove("ew");
                        event.remove("eh");
                    }
                }
            } else if (h.equals("page")) {
                g = 1;
                g(jsonObject);
                a(jsonObject, false);
                // optString gives "" for a missing "rp", so an absent or empty referrer is left
                // untouched.
                if (!TextUtils.isEmpty(jsonObject.optString("rp"))) {
                    a(jsonObject, "rp", c);
                }
            }
            // Impression events skip both of these calls.
            if (!h.equals("imp")) {
                a(jsonObject);
                b(jsonObject);
            }
            // A timestamp already present in the payload is kept.
            if (jsonObject.opt("tm") == null) {
                jsonObject.put("tm", System.currentTimeMillis());
            }
            d = jsonObject;
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int i() {
        return g;
    }
}
