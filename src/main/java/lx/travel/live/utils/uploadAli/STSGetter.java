package lx.travel.live.utils.uploadAli;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * Hands the STS credentials fetched by UploadAliUtil to the OSS client.
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private String expiration;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public STSGetter(String expiration, String accessKeyId, String accessKeySecret, String securityToken) {
        this.expiration = expiration;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // expiration is the GMT time the token server gives, e.g. 2020-01-01T00:00:00Z
        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }
}
