package lx.travel.live.model.soft_vo;

/**
 * A response that leaves type unset keeps the default "1", meaning not forced.
 */
public class SoftVo {


    public String tip;//提示文本
    public String downurl;//下载链接
    public String content;//升级内容
    public String versionCode;//版本号
    public String versionName;//版本名称
    public String type="1";//强制参数 type 默认为1  1为不强制  0强制
    public String subcontent;//升级内容的内容 截取字符串就是提示重题 会隐藏

}
