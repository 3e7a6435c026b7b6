/*
 * Credentials, endpoint and expiry read from the token response before an upload.
 */
package lx.travel.live.utils.uploadAli;

public class AliUploadModel {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String endpoint;
    public String expiration;
}
