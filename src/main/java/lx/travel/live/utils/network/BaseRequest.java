package lx.travel.live.utils.network;

/**
 * A request body with no fields; RequestJsonBody sends it as an empty "body".
 */
public class BaseRequest {
}
