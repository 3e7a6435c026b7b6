/*
 * Builds the JSON request entity for paged list calls. The inherited generateRequestPartJson turns
 * the header, pager and body maps into JSON objects, and generateRequestPostJson merges them. The
 * result is logged and wrapped as a UTF-8 string entity whose content type is application/json.
 */
package lx.travel.live.utils.network.paging.loopj;

import com.google.gson.JsonObject;

import java.util.HashMap;

import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.requestwrap.RequestPostJsonWrapBase;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class PagingRequestPostJsonWrap extends RequestPostJsonWrapBase {
	
	/**
	 * common method to generate entity for interface parameter
	 * 
	 * @param headerMap,
	 *            request header map
	 * @param currentPage
	 * @param pageSize
	 * @param totalRows
	 * @param bodyMap,
	 *            request body map
	 * @return
	 */
	public static StringEntity generateCommonPostEntity(
			HashMap<String, String> headerMap, int currentPage, int pageSize,
			int totalRows, HashMap<String, String> bodyMap) {

		// Pager values are sent as strings under the keys currentPage, pagesize and totalRows; for
		// page 3 of size 20 after a total of 45 rows, the map holds "3", "20" and "45".
		HashMap<String, String> pagerVoMap = new HashMap<String, String>();
		pagerVoMap.put("currentPage", String.valueOf(currentPage));
		pagerVoMap.put("pagesize", String.valueOf(pageSize));
		pagerVoMap.put("totalRows", String.valueOf(totalRows));
		
		return generateCommonPostEntity(headerMap, pagerVoMap, bodyMap);
	}
	
	public static StringEntity generateCommonPostEntity(
			HashMap<String, String> headerMap, HashMap<String, String> pagerVoMap,
			HashMap<String, String> bodyMap) {

		JsonObject headerJson = generateRequestPartJson(headerMap);
		JsonObject pageVoJson = generateRequestPartJson(pagerVoMap);

		JsonObject bodyJson = generateRequestPartJson(bodyMap);
		
		JsonObject postJson = generateRequestPostJson(headerJson, bodyJson, pageVoJson);
		if (postJson != null) {
			LogApp.i("interface:post:", postJson.toString());
		}
		return generateRequestEntity(postJson);
	}
	
	private static StringEntity generateRequestEntity(JsonObject postJson) {
		StringEntity stringEntity = null;
		try {
			// Naming UTF-8 explicitly keeps non-ASCII body values intact rather than relying on
			// the library's default charset.
			stringEntity = new StringEntity(postJson.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		stringEntity.setContentType(new BasicHeader(
				"Content-Type", "application/json"));
		return stringEntity;
	}

}
