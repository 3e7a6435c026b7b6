// Stand-in for Zego's MixStreamInfo: one stream and its rectangle in the mixed picture.
package com.zego.zegoavkit2.entity;

public class MixStreamInfo {
    public String streamID;
    public int top;
    public int bottom;
    public int left;
    public int right;
}
