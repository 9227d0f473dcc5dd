/*
 * Parses a prop-list response into a HashMap that callers read by key. The map carries connect: 1
 * for the literal "fail" response, 0 otherwise. For parsed responses it adds the status code and
 * message. When the code is 0 it adds vehicle props under tag and ward props under wardPropsBean,
 * each a list of PropShallBean. parseResponseToHashMap applies this to the response text held by
 * the base class.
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

public class PropListRequest extends ResponseParser {

    public PropListRequest() {
        super(2);
    }

    /**
     * jsonStr must be non-null, since equals is called on it first.
     */
    public static HashMap parsePropList(String jsonStr){
        HashMap hm = new HashMap();

        JSONObject jsonObject = null;
        if (jsonStr.equals("fail")) {
            hm.put("connect", 1);
        } else {
            hm.put("connect", 0);
            try {
                jsonObject = new JSONObject(jsonStr);
                // A missing status object or message throws JSONException. That exception is
                // caught below, so the map then holds only connect.
                JSONObject status = jsonObject.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                // statuscode arrives as a string and is converted with Integer.parseInt. A
                // non-numeric value throws NumberFormatException, which the JSONException handler
                // does not catch.
                int statuscode = Integer.parseInt(status.getString("statuscode"));
                String message = status.getString("message");
                hm.put(ApiConstants.statusCodeKey, statuscode);
                hm.put(ApiConstants.messageKey, message);
                if (statuscode == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // vehicle_props is read with getJSONArray before ward_props is checked. A
                    // successful response lacking vehicle_props therefore throws here, and
                    // ward_props is never parsed.
                    JSONArray json = data.getJSONArray("vehicle_props");
                    ArrayList list = new ArrayList();
                    // tag is put only for a non-empty array, so callers see no tag key when there
                    // are no vehicle props.
                    if (json != null && json.length() > 0) {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject jobj = json.getJSONObject(i);
                            PropShallBean pb = new PropShallBean();
                            pb.setAdmin_pid(jobj.optInt("admin_pid"));
                            pb.setRenew_pid(jobj.optInt("renew_pid"));
                            // Vehicle props take their description from descr, while the ward
                            // props below read desc.
                            pb.setDesc(jobj.optString("descr"));
                            pb.setDuration(jobj.optString("duration"));
                            pb.setPic_url(jobj.optString("pic_url"));
                            pb.setName(jobj.optString("name"));
                            pb.setRenew_price(jobj.optInt("renew_price"));
                            pb.setRemain(jobj.optInt("remain"));
                            pb.setSmall_url(jobj.optString("small_url"));
                            pb.setStatus(jobj.optInt("status"));
                            pb.setDiscount(jobj.optInt("discount"));
                            list.add(pb);
                        }
                        hm.put("tag", list);
                    }
                    // ward_props is optional. When it is absent or empty, wardPropsBean is not
                    // put.
                    if (data.has("ward_props")) {
                        JSONArray wardProps = data.getJSONArray("ward_props");
                        ArrayList wardPropsList = new ArrayList();
                        if (wardProps != null && wardProps.length() > 0) {
                            PropShallBean bean;
                            ArrayList ls;
                            ls = new ArrayList();
                            for (int i = 0; i < wardProps.length(); i++) {
                                JSONObject jsonObject1 = wardProps.optJSONObject(i);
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
                                wardPropsList.add(bean);
                            }
                            hm.put("wardPropsBean", wardPropsList);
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

        if (mResponse != null){
            return parsePropList(mResponse);
        }else{
            return null;
        }
    }
}
