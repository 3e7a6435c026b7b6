/*
 * Common result wrapper whose body is a CertificationVo holding url and idcard strings.
 */
package lx.travel.live.model.certification_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class CertificationBody extends CommonResultBody {


    private CertificationVo body;

    public CertificationVo getBody() {
        return body;
    }
}
