/*
 * Parses a props response into a HashMap keyed by string names, turning each JSON section into
 * lists of MedalListBean, ItemListBean and PropShallBean objects. parseResponseToHashMap feeds the
 * inherited response text to the static parseInfo, which records a connect flag, then the status
 * code and message, and reads the data sections only on a zero status. Each list key is stored
 * only when its JSON array is present and non-empty, so callers must treat an absent key as an
 * empty list. A JSONException stops parsing and returns whatever was stored until then.
 */
package com.alsania.domain;

import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;
import com.alsania.basehttp.ResponseParser;

public class PropShallRequest extends ResponseParser {
    public PropShallRequest() {
        super(2);
    }

    /**
     * response must not be null, since equals is called on it first. The literal "fail" yields a
     * map holding only connect = 1; any other text sets connect = 0 and is parsed as JSON.
     */
    public static HashMap parseInfo(String response) {
        HashMap hashMap = new HashMap();
        if (response.equals("fail")) {
            hashMap.put("connect", 1);
        } else {
            ItemListBean itemListBean;
            hashMap.put("connect", 0);
            // parse json
            JSONObject status = null;
            int statusCode = -1;
            String message = "";
            try {
                // The JSONObject constructor throws on text that is not a JSON object, leaving
                // connect = 0 as the only key.
                JSONObject jsonObject = new JSONObject(response);
                // getJSONObject throws when status is absent or not an object, which the catch
                // turns into a map holding only connect.
                status = jsonObject.getJSONObject("status");
                if (status == null) {
                    return null;
                }
                // statuscode is read as a string and parsed; a non-numeric value throws
                // NumberFormatException, which the JSONException catch does not handle.
                statusCode = Integer.parseInt(status.getString("statuscode"));
                // A missing message throws before either status key is stored, so the map keeps
                // connect alone.
                message = status.getString("message");
                hashMap.put(ApiConstants.statusCodeKey, statusCode);
                hashMap.put(ApiConstants.messageKey, message);
                // A non-zero status ends parsing with just connect, the status code and the
                // message in the map; a missing data object does the same for status 0.
                if (statusCode != 0) return hashMap;
                JSONObject object = jsonObject.optJSONObject("data");
                if(object == null) return hashMap;
                // These four keys are stored whenever data exists, with optInt giving 0 for a
                // missing number.
                hashMap.put("ward_switch", object.optInt("ward_switch"));
                hashMap.put("user_level_url", object.optString("user_level_url"));
                hashMap.put("anchor_level_url", object.optString("anchor_level_url"));
                hashMap.put("usermedal_totalstatus", object.optInt("usermedal_totalstatus"));

                // Every medal entry must be a JSON object: optJSONObject returns null for anything
                // else, and the next call on it then throws NullPointerException, which is not
                // caught.
                JSONArray valjanchor_medal = object.optJSONArray("anchor_medal");
                if (valjanchor_medal != null && valjanchor_medal.length() > 0) {
                    ArrayList medalsList = new ArrayList();
                    for (int i = 0; i < valjanchor_medal.length(); i++) {
                        JSONObject medalObjects = valjanchor_medal.optJSONObject(i);
                        // The setters copy the medal fields one to one from keys of the same name.
                        MedalListBean    medalListBean=new MedalListBean();
                        medalListBean.setDesc(medalObjects.optString("desc"));
                        medalListBean.setMedal_url(medalObjects.optString("medal_url"));
                        medalListBean.setValidity(medalObjects.optInt("validity"));
                        medalListBean.setIs_use(medalObjects.optInt("is_use"));
                        medalListBean.setMedal_id(medalObjects.optInt("medal_id"));
                        medalListBean.setNum(medalObjects.optInt("num"));
                        medalListBean.setMedal_name(medalObjects.optString("medal_name"));
                        medalListBean.setStatus(medalObjects.optInt("status"));
                        medalsList.add(medalListBean);
                    }
                    hashMap.put("anchor_medal", medalsList);
                }

                // User medals follow the anchor-medal pattern field for field; only the order of
                // the setters differs.
                JSONArray valjuser_medal = object.optJSONArray("user_medal");
                if (valjuser_medal != null && valjuser_medal.length() > 0) {
                    ArrayList medalsList = new ArrayList();
                    for (int i = 0; i < valjuser_medal.length(); i++) {
                        JSONObject medalObjects = valjuser_medal.optJSONObject(i);
                        MedalListBean    medalListBean=new MedalListBean();
                        medalListBean.setDesc(medalObjects.optString("desc"));
                        medalListBean.setMedal_url(medalObjects.optString("medal_url"));
                        medalListBean.setValidity(medalObjects.optInt("validity"));
                        medalListBean.setIs_use(medalObjects.optInt("is_use"));
                        medalListBean.setMedal_id(medalObjects.optInt("medal_id"));
                        medalListBean.setStatus(medalObjects.optInt("status"));
                        medalListBean.setNum(medalObjects.optInt("num"));
                        medalListBean.setMedal_name(medalObjects.optString("medal_name"));
                        medalsList.add(medalListBean);
                    }
                    hashMap.put("user_medal", medalsList);
                }

                // 拿ward_props
                JSONArray valjarray_ward_props = object.optJSONArray("ward_props");
                // Each ward_props entry becomes one ItemListBean grouping a room, whose generic
                // setters carry room data: title from anchor_avatar, name from anchor_nickname,
                // count from fuid and id from roomid. The bean starts unselected.
                if (valjarray_ward_props != null && valjarray_ward_props.length() > 0) {
                    ArrayList arrayList_prop = new ArrayList(); // 装道具信息队列
                    for (int i = 0; i < valjarray_ward_props.length(); i++) {
                        JSONObject object1 = valjarray_ward_props.optJSONObject(i);
                        itemListBean = new ItemListBean();
                        itemListBean.setTitle(object1.optString("anchor_avatar"));
                        itemListBean.setName(object1.optString("anchor_nickname"));
                        itemListBean.setCount(object1.optInt("fuid"));
                        itemListBean.setId(object1.optInt("roomid"));
                        itemListBean.setSelected(false);

                        // The nested ward array holds that room's props as PropShallBean objects;
                        // when it is absent or empty, setItems is never called for this room.
                        JSONArray valjarray_ward_props_ward = object1.optJSONArray("ward");
                        if (valjarray_ward_props_ward != null && valjarray_ward_props_ward.length() > 0) {
                            ArrayList propList = new ArrayList();
                            for (int j = 0; j < valjarray_ward_props_ward.length(); j++) {
                                JSONObject object2 = valjarray_ward_props_ward.optJSONObject(j);
                                PropShallBean propShallBean = new PropShallBean();
                                propShallBean.setAdmin_pid(object2.optInt("admin_pid"));
                                propShallBean.setPrice(object2.optInt("price"));
                                propShallBean.setName(object2.optString("name"));
                                propShallBean.setPic_url(object2.optString("pic_url"));
                                propShallBean.setAnchor_avatar(object2.optString("anchor_avatar"));
                                // duration stays the string the JSON gives, unlike MediaItem,
                                // which formats a second count.
                                propShallBean.setDuration(object2.optString("duration"));
                                propShallBean.setDesc(object2.optString("desc"));
                                propShallBean.setRemain(object2.optInt("remain"));
                                propShallBean.setRoomid(object2.optInt("roomid"));
                                propShallBean.setRenew_pid(object2.optInt("renew_pid"));
                                propShallBean.setRenew_price(object2.optInt("renew_price"));
                                propShallBean.setStatus(object2.optInt("status"));
                                propShallBean.setAnchor_nickname(object2.optString("anchor_nickname"));
                                propShallBean.setSmall_url(object2.optString("small_url"));
                                // fuid is read twice: once for the room group as its count, and
                                // again here for each prop.
                                propShallBean.setFUid(object2.optInt("fuid"));
                                propList.add(propShallBean);
                            }
                            itemListBean.setItems(propList);
                        }
                        // The room is added whether or not it had any ward props.
                        arrayList_prop.add(itemListBean);
                    }
                    // Stored under wardPropsBean, a key name that differs from the JSON key
                    // ward_props.
                    hashMap.put("wardPropsBean", arrayList_prop);
                }

                // 拿vehiclepropsinfo
                JSONArray valjarray_vehicle_props = object.optJSONArray("vehicle_props");
                if (valjarray_vehicle_props != null && valjarray_vehicle_props.length() > 0) {
                    ArrayList arrayList_vehicle_props = new ArrayList();
                    for (int i = 0; i < valjarray_vehicle_props.length(); i++) {
                        JSONObject object1 = valjarray_vehicle_props.optJSONObject(i);
                        PropShallBean propShallBean = new PropShallBean();
                        propShallBean.setAdmin_pid(object1.optInt("admin_pid"));
                        propShallBean.setPrice(object1.optInt("price"));
                        propShallBean.setName(object1.optString("name"));
                        propShallBean.setPic_url(object1.optString("pic_url"));
                        propShallBean.setDuration(object1.optString("duration"));
                        propShallBean.setDesc(object1.optString("desc"));
                        propShallBean.setRemain(object1.optInt("remain"));
                        propShallBean.setStatus(object1.optInt("status"));
                        propShallBean.setRenew_pid(object1.optInt("renew_pid"));
                        propShallBean.setRenew_price(object1.optInt("renew_price"));
                        // optInt with a fallback makes a missing discount 100 instead of 0; within
                        // this parser discount is read only for vehicle props.
                        propShallBean.setDiscount(object1.optInt("discount", 100));
                        arrayList_vehicle_props.add(propShallBean);
                    }
                    // Stored under vehiclePropsBean; the lucky-number, VIP and managed-room lists
                    // below are likewise stored under renamed keys.
                    hashMap.put("vehiclePropsBean", arrayList_vehicle_props);
                }

                // 拿luckNumberPropsBean
                JSONArray valluck_number_props = object.optJSONArray("luck_number_props");
                if (valluck_number_props != null && valluck_number_props.length() > 0) {
                    ArrayList arrayList_luck_number_props = new ArrayList();
                    for (int i = 0; i < valluck_number_props.length(); i++) {
                        JSONObject object1 = valluck_number_props.optJSONObject(i);
                        PropShallBean propShallBean = new PropShallBean();
                        propShallBean.setAdmin_pid(object1.optInt("admin_pid"));
                        propShallBean.setPrice(object1.optInt("price"));
                        propShallBean.setName(object1.optString("name"));
                        // Entries here carry luck_number instead of pic_url; the other fields
                        // mirror the vehicle props apart from discount.
                        propShallBean.setLuck_number(object1.optString("luck_number"));
                        propShallBean.setDuration(object1.optString("duration"));
                        propShallBean.setDesc(object1.optString("desc"));
                        propShallBean.setRemain(object1.optInt("remain"));
                        propShallBean.setStatus(object1.optInt("status"));
                        propShallBean.setRenew_pid(object1.optInt("renew_pid"));
                        propShallBean.setRenew_price(object1.optInt("renew_price"));
                        arrayList_luck_number_props.add(propShallBean);
                    }
                    hashMap.put("luckNumberPropsBean", arrayList_luck_number_props);
                }

                // 拿vipPropsbean
                JSONArray valjvips = object.optJSONArray("vips");
                if (valjvips != null && valjvips.length() > 0) {
                    ArrayList array_vipPropsbean = new ArrayList();
                    for (int i = 0; i < valjvips.length(); i++) {
                        JSONObject object1 = valjvips.optJSONObject(i);
                        // VIP entries use a different field set: name, productid, left, vip and
                        // vip_url, the last stored through setV_url.
                        PropShallBean propShallBean2 = new PropShallBean();
                        propShallBean2.setName(object1.optString("name"));
                        propShallBean2.setProductid(object1.optInt("productid"));
                        propShallBean2.setLeft(object1.optInt("left"));
                        propShallBean2.setVip(object1.optInt("vip"));
                        propShallBean2.setV_url(object1.optString("vip_url"));
                        array_vipPropsbean.add(propShallBean2);
                    }
                    hashMap.put("vipPropsBean", array_vipPropsbean);
                }

                JSONArray valjmanageRoom = object.optJSONArray("manage_rooms");
                if (valjmanageRoom != null && valjmanageRoom.length() > 0) {
                    ArrayList arrayList_manage_rooms = new ArrayList();
                    for (int i = 0; i < valjmanageRoom.length(); i++) {
                        JSONObject object1 = valjmanageRoom.optJSONObject(i);
                        // Managed rooms reuse PropShallBean for nickname, roomid, level_url and
                        // avatar only.
                        PropShallBean propShallBean2 = new PropShallBean();
                        propShallBean2.setNickname(object1.optString("nickname"));
                        propShallBean2.setRoomid(object1.optInt("roomid"));
                        propShallBean2.setLevel_url(object1.optInt("level_url"));
                        propShallBean2.setAvatar(object1.optString("avatar"));
                        arrayList_manage_rooms.add(propShallBean2);
                    }
                    hashMap.put("manageRoomsBean", arrayList_manage_rooms);
                }

                // Both medal counts are stored for any data object that parsing reaches, 0 when
                // absent, whether or not the medal arrays were present.
                hashMap.put("user_medal_num", object.optInt("user_medal_num"));
                hashMap.put("anchor_medal_num", object.optInt("anchor_medal_num"));

                // The switch value is a comma-separated list of integers. For example, "1,0,1"
                // gives [1, 0, 1]. A missing or empty value stores no key; otherwise the key is
                // stored when every piece parses. A piece that is not an integer, including
                // one with a space, throws NumberFormatException, which is not caught here.
                ArrayList SPSwitcharrayList=new ArrayList();
                String SPSwitchString=object.optString("shall_privilege_switch");
                String[] shall_privilege_switch=SPSwitchString.split(",");
                if (SPSwitchString.length() > 0 && shall_privilege_switch != null && shall_privilege_switch.length > 0) {

                    for (int i = 0; i < shall_privilege_switch.length; i++) {
                        SPSwitcharrayList.add(Integer.parseInt(shall_privilege_switch[i]));
                    }
                    hashMap.put("shall_privilege_switch", SPSwitcharrayList);
                }
            } catch (JSONException e) {
                // The map stays partly filled: keys stored before the failing section remain, and
                // later sections are skipped.
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    @Override
    public HashMap parseResponseToHashMap() {
        // mResponse comes from ResponseParser; a null response returns null here rather than
        // reaching parseInfo, whose first step needs a non-null string.
        if(this.mResponse !=null){
            return parseInfo(this.mResponse);
        }
        return null;
    }
}
