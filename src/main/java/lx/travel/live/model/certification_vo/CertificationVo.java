/*
 * Read-only holder for a url and an idcard string, the body of CertificationBody.
 */
package lx.travel.live.model.certification_vo;

public class CertificationVo {
    private String url;
    private String idcard;

    public String getUrl() {
        return url;
    }

    public String getIdcard() {
        return idcard;
    }

}
