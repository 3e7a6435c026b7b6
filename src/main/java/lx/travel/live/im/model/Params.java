/*
 * Immutable pair set once in the constructor; with no setters, a different user or game code needs
 * a new Params.
 */
package lx.travel.live.im.model;

/**
 * 连接参数：认证和心跳的消息体 "uid,gameCode"
 */
public class Params {
    private String uid;
    private String gameCode;

    public Params(String uid, String gameCode) {
        this.uid = uid;
        this.gameCode = gameCode;
    }

    public String getUid() {
        return uid;
    }

    public String getGameCode() {
        return gameCode;
    }
}
