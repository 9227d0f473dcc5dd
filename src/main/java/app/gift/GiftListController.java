/*
 * Loads the user's chest list for the current room and updates chest status, reporting outcomes to
 * an ActivityResultHub. loadGifts and requestSend share the loading flag, so only one of them is
 * in flight at a time and calls made meanwhile are dropped; each callback acts only while it is
 * still the stored one. A successful status update clears the flag and then calls loadGifts, which
 * carries each chest's seconds and animation flag over from the previous list by chest id.
 */
package app.gift;

import android.content.Context;

import app.response.ApiConstants;

import app.util.AppPrefs;

import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.EntityListResponse;
import com.alsania.domain.NewbieChestBean;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 背包列表加载类
 */

public class GiftListController {
	public TelraFenActivity activity;
	public HttpCallback loadCallback;
	public int userId;
	/**
	 * Set while either request is pending; cleared in the callbacks when the activity is still
	 * valid, and by reset or release.
	 */
	public boolean loading;
	public HttpCallback refreshCallback;

	/**
	 * Holds NewbieChestBean items from the last successful load; null until the first one.
	 */
	public ArrayList beanList;
	public NewbieChestBean currentBean;
	public ActivityResultHub listener;
	public GiftListController(Context context, ActivityResultHub listener) {
		this.activity = (TelraFenActivity) context;
		this.listener = listener;
		userId = AppPrefs.getCurrentUser().getUserId();
	}

	/**
	 * 加载背包列表内容
	 *
	 * @param isOpen
	 * @param currentId
	 */
	public void loadGifts(final boolean isOpen, final int currentId) {
		if (loading)
			return;
		loading = true;
		RequestParams2 params = new RequestParams2();
		String url = String.format(ApiConstants.chestListPath, userId);
		url = HttpRequestTask.lookupValue(url, 1);

		// The parser is built with the room id; its result is a map holding the status code, the
		// entities list and currentBean.
		EntityListResponse response = new EntityListResponse(activity.getRoomId());
		HttpRequestTask request = new HttpRequestTask(url, params, response, activity);
		request.sendGet(loadCallback =new HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask requestTask,
					Object responseObj)
			{
				// A replaced or cleared callback means reset, release or a newer load happened, so
				// this reply is ignored.
				if (loadCallback != this)
					return;
				if (Utils.isContextValid(activity)) {
					loading = false;
					HashMap map = (HashMap) responseObj;
					int status = ((Integer) map.get(ApiConstants.statusCodeKey)).intValue();
					if (status == ApiConstants.resultSuccess) {
						ArrayList list = (ArrayList) map.get("entities");
						// Keeps state across reloads: each new chest takes the seconds value and
						// animation flag of the first old chest with the same id. Example: old
						// chest 7 at 30 seconds makes the reloaded chest 7 start with 30.
						if (list != null && beanList != null) {
							for (int i = 0; i < list.size(); i++) {
								NewbieChestBean newChest = (NewbieChestBean) list.get(i);
								for (int j = 0; j < beanList.size(); j++) {
									NewbieChestBean oldChest = (NewbieChestBean) beanList.get(j);
									if (newChest.getChestId() == oldChest.getChestId()) {
										newChest.setSeconds(oldChest.getSeconds());
										newChest.setShowAnim(oldChest.isShowAnim());
										break;
									}
								}
							}
						}
						beanList = list;
						currentBean = (NewbieChestBean) map.get("currentBean");
						// When requestSend passes isOpen true for the chest that is now current,
						// that chest is marked to animate.
						if (isOpen && currentBean != null
								&& currentId == currentBean.getChestId()) {
							currentBean.setShowAnim(true);
						}

						if(listener != null){
							// false reports a successful load; the true below reports a
							// non-success status.
							listener.onListLoaded(false);
						}
					} else {
						if(listener != null){
							listener.onListLoaded(true);
						}
					}
				}
			}
		});
	}

	/**
	 * 当前宝箱
	 *
	 * @return
	 */
	public NewbieChestBean getCurrentBean() {
		return currentBean;
	}

	/**
	 * 宝箱列表
	 *
	 * @return
	 */
	public ArrayList getBeanList() {
		return beanList;
	}

	/**
	 * reset and release do the same work: drop the pending load callback, clear loading and the
	 * current chest, and keep beanList.
	 */
	public void reset() {
		loadCallback = null;
		loading = false;
		currentBean = null;
	}

	public void release() {
		loadCallback = null;
		loading = false;
		currentBean = null;
	}

	/**
	 * 更新宝箱状态，成功后重新加载列表
	 */
	public void requestSend(int status, int bId, int type) {
		if (loading)
			return;
		loading = true;
		RequestParams2 params = new RequestParams2();
		// The path is filled with user id, chest id, type and status, in that order.
		String url = String.format(ApiConstants.updateChestStatusPath, userId,bId,type,status);
		url = HttpRequestTask.lookupValue(url, 1);
		ResponseParser parser = new ResponseParser(1);
		HttpRequestTask request = new HttpRequestTask(url, params, parser, activity);
		request.sendJson(refreshCallback = new HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask requestTask,
					Object responseObj)
			{
				if (refreshCallback != this)
					return;
				if (Utils.isContextValid(activity)) {
					loading = false;
					JSONObject res = (JSONObject) responseObj;
					int code = res.optInt("statuscode");
					res.optString("message");

					// 成功返回 刷新背包
					if (code == 0) {
						JSONObject dataObj = res.optJSONObject("data");
						if (dataObj != null) {
							boolean success = dataObj.optBoolean("success");
							if (success) {
								// Only type 2 asks the reload to animate chest bId.
								boolean isAnim = type == 2;
								loadGifts(isAnim, bId);
							}
						}
					}
				}
			}
		});
	}

}
