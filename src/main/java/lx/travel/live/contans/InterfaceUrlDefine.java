package lx.travel.live.contans;

/**
 * Request types ("F00.nn") of the legacy openapi endpoint. The parser matches them as literal
 * strings, so no constant is declared here yet.
 */
public interface InterfaceUrlDefine {
}
