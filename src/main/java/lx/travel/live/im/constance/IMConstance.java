package lx.travel.live.im.constance;

/**
 * im 常规静态变量
 */
public class IMConstance {

    /*是否开启日志：true-开启*/
    public static final boolean LOG_ENABLE = true;
    /*TCPip*/
    public static final String IM_IP = "203.0.113.10";
    /*TCP端口*/
    public static final int IM_PORT = 8080;

    /*默认的心跳时间(单位：秒)*/
    public static final int DEFAULT_HEARTBEAT_TIME_OUT = 3;

    /*心跳提交*/
    public static final int REQUEST_HEARTBEAT_OPERATION = 2;
    /*发送消息*/
    public static final int REQUEST_SENDMSG_OPERATION = 4;
    /*认证登陆*/
    public static final int REQUEST_AUTHOR_OPERATION = 7;
}
