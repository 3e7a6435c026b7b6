// Stands in for RongCloud IMKit's UriFragment: a kit screen set up from a rong:// uri once its view exists.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class UriFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) initFragment(uri);
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (uri != null) initFragment(uri);
    }

    protected abstract void initFragment(Uri uri);

    /** The app's id of the given name (the kit's ids live in the app's R), or a new one. */
    static int idOf(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
