/*
 * Sends a paging request as an HTTP POST through the shared client from RequestClientFactory,
 * labelling the entity as application/json and handing the response to the given handler.
 */
package lx.travel.live.utils.network.paging.loopj;

import android.content.Context;

import lx.travel.live.utils.network.http.ResponseHandlerInterface;
import lx.travel.live.utils.network.requestwrap.RequestClientFactory;

import org.apache.http.HttpEntity;

public class PagingRequestClient {

	public static void post(Context context,String url, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		RequestClientFactory.getInstance().post(context,url, entity, "application/json", responseHandler);
	}
	
}
