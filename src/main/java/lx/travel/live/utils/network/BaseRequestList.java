package lx.travel.live.utils.network;

/**
 * Base of the list request models; the page itself goes in the envelope's "pager".
 */
public class BaseRequestList extends BaseRequest {
}
