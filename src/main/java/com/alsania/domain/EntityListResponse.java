/*
 * Parses an entity list response into a map. publicParse from ResponseParser fills the shared keys
 * and returns the data object. Each element of entities then becomes a NewbieChestBean stored
 * under entities, and one of them is chosen as currentBean for the room id given to the
 * constructor.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alsania.basehttp.ResponseParser;

public class EntityListResponse extends ResponseParser {

    public int currentId;
    public EntityListResponse(int currentId) {
        super(2);
        this.currentId=currentId;
    }

    @Override
    public HashMap parseResponse(String jsonString) {
        HashMap hashMap = new HashMap();

        //添加公共选项
        JSONObject jsonObject = publicParse(hashMap, jsonString);

        if (jsonObject != null) {

            JSONArray jLevelUpPrivilege = jsonObject.optJSONArray("entities");

            // When entities is missing or empty, neither key is put, so callers read null for
            // both.
            if (jLevelUpPrivilege != null && jLevelUpPrivilege.length() > 0) {

                ArrayList<NewbieChestBean> levelUpPrivilegeItems = new ArrayList<>();
                NewbieChestBean currentBean=null;
                NewbieChestBean bean;
                for (int i = 0; i < jLevelUpPrivilege.length(); i++) {
                    bean = NewbieChestBean.fromJson(jLevelUpPrivilege.optJSONObject(i));
                    levelUpPrivilegeItems.add(bean);
                    // A bean with room 0 is taken only while none is chosen, and it is relabelled
                    // with currentId. A bean whose room equals currentId always replaces the
                    // choice. With currentId 5 and rooms 0, 3, 5, the first bean is taken and set
                    // to 5, the second is skipped, and the third wins.
                    if(bean.getRoomId()!=currentId&&(bean.getRoomId()!=0||currentBean!=null)){
                        continue;
                    }
                    if(bean.getRoomId()==0)
                        bean.setRoomId(currentId);
                    currentBean = bean;
                }
                hashMap.put("entities", levelUpPrivilegeItems);
                hashMap.put("currentBean",currentBean);
            }
        }
        return hashMap;
    }

    @Override
    public HashMap parseResponseToHashMap() {
        // Returns null when no response text is held.
        if (mResponse != null)
            return parseResponse(mResponse);
        else
            return null;
    }
}
