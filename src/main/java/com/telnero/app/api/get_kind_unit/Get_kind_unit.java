/*
 * Requests the kind units for the token kept in shared preferences, then turns each element of the
 * response's data array into a KindBean and appends it to list in response order.
 */
package com.telnero.app.api.get_kind_unit;

import com.telnero.app.api.HSApi;
import com.telnero.app.api.get_kind_unit.modle.KindBean;
import com.bradanix.apps.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Get_kind_unit extends HSApi {
	public ArrayList<KindBean> list = new ArrayList<>();

	@Override
	protected String getUrl() {
		return "https://www.server.example/star/client/index.php?mod=users&func=get_kind_unit";
	}

	public Get_kind_unit() {
		String token = SharedPreferencesUtil.getStringValue(mContext,
				"token");
		// The token is read once when the object is built, so a token saved afterwards is not sent
		// by this instance.
		addParam("token", token);
	}

	@Override
	protected void parse(JSONObject jsonObject) {
		JSONArray data = jsonObject.optJSONArray("data");
		// list is never cleared, so each parse call appends to what earlier calls left; keys
		// missing from an element become empty strings through optString.
		for (int i = 0; i < data.length(); i++) {
			JSONObject obj = data.optJSONObject(i);
			KindBean bean = new KindBean();
			bean.product_title = obj.optString("product_title");
			bean.status = obj.optString("status");
			bean.subject_title = obj.optString("subject_title");
			bean.unit_id = obj.optString("unit_id");
			list.add(bean);
		}
	}

}
