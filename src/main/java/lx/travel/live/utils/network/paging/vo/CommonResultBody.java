/*
 * Response base holding a header; getBody returns null unless a subclass overrides it.
 */
package lx.travel.live.utils.network.paging.vo;

public class CommonResultBody{

    private ResultHeaderVo header;

    public ResultHeaderVo getHeader(){
        return this.header;
    }

    public void setHeader(ResultHeaderVo header){
        this.header = header;
    }

    public Object getBody() {
        return null;
    }
}
