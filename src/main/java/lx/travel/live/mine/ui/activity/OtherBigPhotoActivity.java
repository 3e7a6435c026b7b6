/*
 * Shows one photo from the photo_url intent extra in a full-width window and closes when its
 * container is tapped.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.ui.main.BaseActivity;

public class OtherBigPhotoActivity extends BaseActivity {
    private RelativeLayout rlMain;
    private SimpleImageView imgPhoto;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width fills the screen while height follows the content, so the window wraps the image.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rlMain = findViewById(R.id.act_big_photo_rl_main);
        imgPhoto = findViewById(R.id.act_big_photo_img);
        url = getIntent().getStringExtra("photo_url");
        // An empty or missing URL leaves the image view without a load request.
        if (!TextUtils.isEmpty(url)) {
            imgPhoto.setImageUrl(url, R.drawable.default_head);
        }
        rlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                finish();
                // Zero for both animations makes the close instant, with no exit transition.
                overridePendingTransition(0,0);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_big_photo;
    }
}
