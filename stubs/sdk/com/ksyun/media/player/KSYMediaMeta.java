// Stand-in for KSY's KSYMediaMeta: timings of opening the current source.
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {
    static final String HTTP_CONNECT_TIME = "http_connect_time";
    static final String ANALYZE_DNS_TIME = "analyze_dns_time";

    public long mHttpConnectTime;
    public int mAnalyzeDnsTime;

    /** Null for a null bundle (no source opened yet). */
    public static KSYMediaMeta parse(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        KSYMediaMeta meta = new KSYMediaMeta();
        meta.mHttpConnectTime = bundle.getLong(HTTP_CONNECT_TIME);
        meta.mAnalyzeDnsTime = bundle.getInt(ANALYZE_DNS_TIME);
        return meta;
    }
}
