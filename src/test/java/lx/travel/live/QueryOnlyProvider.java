package lx.travel.live;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** The tests' fake media libraries (photos, videos, music): providers that only answer queries of the given type. */
public abstract class QueryOnlyProvider extends ContentProvider {
    private final String type;

    protected QueryOnlyProvider(String type) {
        this.type = type;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
