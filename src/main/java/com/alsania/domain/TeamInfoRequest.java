/*
 * Decodes a team response into a HashMap. parseResponseToHashMap feeds the inherited response text
 * to the static parseTeamInfo. parseTeamInfo records under "connect" whether the text was the
 * failure marker and copies the status code and message. On status 0 it fills up to three bean
 * lists and one TeamPersonBean from the "data" object. Callers read results under the keys
 * "masslist", "contributionlist", "memberList" and "teamperson", beside the ApiConstants status
 * keys.
 */
package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoRequest extends ResponseParser {

    public TeamInfoRequest(){
        super(2);
    }

    @Override
    public HashMap parseResponseToHashMap() {
        // Null response text gives null, so parseTeamInfo, which calls equals on its argument, is
        // never reached with null from here.
        HashMap result = null;
        if (mResponse != null){
            result=  parseTeamInfo(mResponse);
        }
        return result;
    }

    /**
     * The literal text "fail" yields a map holding only connect = 1. Any other text sets connect =
     * 0 and is parsed as JSON. A JSONException is caught and the map built so far is returned, so
     * callers may get connect = 0 with no status keys.
     */
    public static HashMap parseTeamInfo(String response) {
        HashMap result = null;
        if (response.equals("fail")) {
            if (null == result)
                result = new HashMap();
            result.put("connect", 1);
        } else {
            if (null == result)
                result = new HashMap();
            result.put("connect", 0);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // getJSONObject throws JSONException when "status" is missing, which lands in the
                // catch with only connect in the map.
                JSONObject jObject = jsonObject.getJSONObject("status");
                if (jObject == null) {
                    return null;
                }
                // The status code arrives as a string and is converted to an int here, so "0"
                // becomes 0 for the success check below.
                int statuscode = Integer.parseInt(jObject.getString("statuscode"));
                String message = jObject.getString("message");
                result.put(ApiConstants.statusCodeKey, statuscode);
                result.put(ApiConstants.messageKey, message);
                // Any nonzero code returns just connect, the code and the message.
                if (statuscode == 0) {
                    JSONObject jdata = jsonObject.optJSONObject("data");
                    if (jdata != null) {
                        JSONArray jMassListArr = jdata.optJSONArray("masslist");
                        // A list key is put only for a non-empty array. A missing array and an
                        // empty one therefore look the same to callers: the key is absent.
                        if (null != jMassListArr && jMassListArr.length() > 0) {
                            ArrayList<TeamMassListBean> beanList = new ArrayList<>();
                            for (int i = 0; i < jMassListArr.length(); i++) {
                                JSONObject massListJson = jMassListArr.optJSONObject(i);
                                TeamMassListBean bean = new TeamMassListBean();
                                bean.setAvatar(massListJson.optString("avatar"));
                                // The JSON key massDate goes into setMassData.
                                bean.setMassData(massListJson.optLong("massDate"));
                                bean.setNickName(massListJson.optString("nickName"));
                                bean.setRoomID(massListJson.optInt("roomId"));
                                beanList.add(bean);
                            }
                            result.put("masslist", beanList);
                        }
                        JSONArray jContribution = jdata.optJSONArray("contributionlist");
                        if (null != jContribution && jContribution.length() > 0) {
                            ArrayList<TeamContributionBean> beanList = new ArrayList<>();
                            for (int i = 0; i < jContribution.length(); i++) {
                                JSONObject ContributionJson = jContribution.optJSONObject(i);
                                TeamContributionBean bean = new TeamContributionBean();
                                bean.setUid(ContributionJson.optInt("uid"));
                                bean.setRank(ContributionJson.optInt("rank"));
                                // The contribution total is read as an int here but as a string in
                                // the member list below. Both read the key spelled
                                // toltalContribution.
                                bean.setToltalContribution(ContributionJson.optInt("toltalContribution"));
                                bean.setAvatar(ContributionJson.optString("avatar"));
                                bean.setNormalImage(ContributionJson.optString("normalImage"));
                                bean.setNickName(ContributionJson.optString("nickName"));
                                beanList.add(bean);
                            }
                            result.put("contributionlist", beanList);
                        }

                        JSONArray jMemberList = jdata.optJSONArray("memberList");
                        if (null != jMemberList && jMemberList.length() > 0) {
                            ArrayList<TeamMemberListBean> beanList = new ArrayList<>();
                            for (int i = 0; i < jMemberList.length(); i++) {
                                JSONObject memberListJson = jMemberList.optJSONObject(i);
                                TeamMemberListBean bean = new TeamMemberListBean();
                                bean.setUid(memberListJson.optInt("uid"));
                                // armyRole and memberLevel are read as ints, while grade is read
                                // as a string.
                                bean.setArmyRole(memberListJson.optInt("armyRole"));
                                bean.setGrade(memberListJson.optString("grade"));
                                bean.setAvatar(memberListJson.optString("avatar"));
                                bean.setNickName(memberListJson.optString("nickName"));
                                bean.setMemberLevel(memberListJson.optInt("memberLevel"));
                                bean.setNormalImage(memberListJson.optString("normalImage"));
                                bean.setToltalContribution(memberListJson.optString("toltalContribution"));
                                beanList.add(bean);
                            }
                            result.put("memberList", beanList);
                        }
                        // 战队信息

                        TeamPersonBean bean = new TeamPersonBean();
                        // When armyGroupInfo is absent, an empty object stands in. So teamperson
                        // is always put whenever data exists, with its fields left at 0 or an
                        // empty string.
                        JSONObject teamPerson = jdata.optJSONObject("armyGroupInfo");
                        if (teamPerson == null) {
                            teamPerson = new JSONObject();
                        }
                        bean.setAnnouncement(teamPerson.optString("announcement"));
                        bean.setLevel(teamPerson.optInt("level"));
                        bean.setArmyIcon(teamPerson.optString("armyIcon"));
                        bean.setBadge(teamPerson.optString("badge"));
                        bean.setApplyNum(teamPerson.optInt("applyNum"));
                        bean.setArmyRole(teamPerson.optInt("armyRole"));
                        bean.setArmyName(teamPerson.optString("armyName"));
                        bean.setCreateArmyUserName(teamPerson.optString("createArmyUserName"));
                        bean.setShowArmyGroupId(teamPerson.optInt("showArmyGroupId"));
                        bean.setContainPerson(teamPerson.optInt("containPerson"));
                        bean.setTotalPerson(teamPerson.optInt("totalPerson"));
                        bean.setTotalSignIn(teamPerson.optInt("totalSignIn"));
                        bean.setArmyGroupId(teamPerson.optInt("armyGroupId"));
                        bean.setUserStatus(teamPerson.optInt("userStatus"));
                        bean.setIsSign(teamPerson.optInt("isSign"));
                        bean.setIsApply(teamPerson.optInt("isApply"));
                        bean.setShowBadge(teamPerson.optInt("showBadge"));
                        bean.setArmyManagerTotalNum(teamPerson.optInt("armyManagerTotalNum"));
                        bean.setArmyMemberTotalNum(teamPerson.optInt("armyMemberTotalNum"));
                        result.put("teamperson",bean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Example: {"status":{"statuscode":"0","message":"ok"}} with no data gives connect 0,
        // status code 0 and message "ok", and no list or teamperson keys.
        return result;
    }
}
