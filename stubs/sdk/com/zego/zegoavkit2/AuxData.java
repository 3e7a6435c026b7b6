// Stand-in for Zego's AuxData (auxiliary audio buffer); the app only names the type and hands none.
package com.zego.zegoavkit2;

public class AuxData {
}
