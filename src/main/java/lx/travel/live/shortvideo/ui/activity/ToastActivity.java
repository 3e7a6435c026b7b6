/*
 * Shows a toast saying the work's title must not be empty, then closes at once.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import lx.travel.live.utils.ToastTools;

public class ToastActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastTools.showToast(this, "作品标题不能为空");
        finish();
    }
}
