/*
 * Parses a ward-props response into a HashMap, grouping props per room. Like the prop-list parser
 * it records connect, status code and message. On status 0 it turns each ward_props element into
 * an ItemListBean whose items are the PropShallBeans from that element's ward array. The resulting
 * list goes under wardPropsBean; parseResponseToHashMap feeds it the response text held by the
 * base class.
 */
package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.PropShallBean;

import app.response.ApiConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 守护道具列表信息
 *
 */
public class WardPropsRequest extends ResponseParser {

    public WardPropsRequest() {
        super(2);
    }

    /**
     * jsonStr must be non-null. The literal "fail" sets connect to 1 and nothing else.
     */
    public static HashMap parseWardProps(String jsonStr) {

        HashMap hm = new HashMap();

        JSONObject jsonObject = null;
        if (jsonStr.equals("fail")) {
            hm.put("connect", 1);
        } else {
            hm.put("connect", 0);
            try {
                jsonObject = new JSONObject(jsonStr);
                // A missing status or message throws JSONException, which is caught below and
                // leaves only connect in the map. A non-numeric statuscode throws
                // NumberFormatException, which escapes the handler.
                JSONObject status = jsonObject.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                hm.put(ApiConstants.statusCodeKey, statuscode);
                hm.put(ApiConstants.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("ward_props")) {
                        // optJSONArray returns null when ward_props is not an array, so such a
                        // value is skipped like an empty one. wardPropsBean is put only for a
                        // non-empty array.
                        JSONArray wardPropsArray = data.optJSONArray("ward_props");
                        if (wardPropsArray != null && wardPropsArray.length() > 0) {
                            ArrayList wardList = new ArrayList();
                            ItemListBean itemListBean;
                            PropShallBean bean;
                            ArrayList ls;
                            for (int i = 0; i < wardPropsArray.length(); i++) {
                                JSONObject wardPropsObject = wardPropsArray.optJSONObject(i);
                                // Each element becomes one ItemListBean: anchor_avatar goes to
                                // title, anchor_nickname to name, fuid to count and roomid to id,
                                // and the bean starts unselected.
                                itemListBean = new ItemListBean();
                                itemListBean.setTitle(wardPropsObject.optString("anchor_avatar"));
                                itemListBean.setName(wardPropsObject.optString("anchor_nickname"));
                                itemListBean.setCount(wardPropsObject.optInt("fuid"));
                                itemListBean.setId(wardPropsObject.optInt("roomid"));
                                itemListBean.setSelected(false);
                                JSONArray wardJsonArray = wardPropsObject.optJSONArray("ward");
                                // setItems is called only for a non-empty ward array. A fresh list
                                // is built for each room so rooms never share one items list.
                                if (wardJsonArray != null && wardJsonArray.length() > 0) {
                                    ls = new ArrayList();
                                    for (int j = 0; j < wardJsonArray.length(); j++) {
                                        JSONObject jsonObject1 = wardJsonArray.optJSONObject(j);
                                        bean = new PropShallBean();
                                        bean.setAdmin_pid(jsonObject1.optInt("admin_pid"));
                                        bean.setPrice(jsonObject1.optInt("price"));
                                        bean.setName(jsonObject1.optString("name"));
                                        bean.setPic_url(jsonObject1.optString("pic_url"));
                                        bean.setAnchor_avatar(jsonObject1.optString("anchor_avatar"));
                                        bean.setDuration(jsonObject1.optString("duration"));
                                        bean.setDesc(jsonObject1.optString("desc"));
                                        bean.setRemain(jsonObject1.optInt("remain"));
                                        bean.setRoomid(jsonObject1.optInt("roomid"));
                                        bean.setRenew_pid(jsonObject1.optInt("renew_pid"));
                                        bean.setRenew_price(jsonObject1.optInt("renew_price"));
                                        bean.setStatus(jsonObject1.optInt("status"));
                                        bean.setAnchor_nickname(jsonObject1.optString("anchor_nickname"));
                                        bean.setSmall_url(jsonObject1.optString("small_url"));
                                        ls.add(bean);
                                    }
                                    itemListBean.setItems(ls);
                                }
                                // The room is added even when its ward array was missing or empty.
                                wardList.add(itemListBean);
                            }
                            hm.put("wardPropsBean", wardList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return hm;
    }


    /**
     * Returns null when the base class holds no response.
     */
    @Override
    public HashMap parseResponseToHashMap() {
        if (mResponse != null) {
            return parseWardProps(mResponse);
        } else {
            return null;
        }
    }
}
