package com.lorvirex.share;

import com.lorvirex.share.domain.BMPlatform;
import com.lorvirex.share.domain.ShareContent;

/**
 * Told which platform the user picked to share the content to.
 */
public interface ShareCallback {
    void share(BMPlatform platform, ShareContent shareContent);
}
