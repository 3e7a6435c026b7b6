/*
 * Request pairing an int opt with the scanned qrString text.
 */
package lx.travel.live.model.request;

/**
 * 扫码登录模型
 */
public class ScanningLoginRequestModel {

    public int opt;

    public String qrString;
}
