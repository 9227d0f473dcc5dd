/*
 * Turns the enter-room JSON into one Serializable RoomInfo and exposes it through getters and
 * setters, with nested types for the room theme, bubbles, fan board rules and room gifts.
 * jsonToBean is the only code shown that fills it. Flat keys go through opt* calls, the dataJson
 * text is split into key:value pairs to set the two player flags, and nested arrays become lists.
 * As a side effect it also writes the raw fan_board_def text to AppPrefs. title, message and
 * dialogueUrl are never read from the JSON, so only callers set them.
 */
package com.alsania.show.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPrefs;

/**
 * 进入房间，返回的JSON解析
 * @InnerClass --RoomThemeBean, FansBoardDefInfo, UserRoomGiftInfo, Bubble 
 */
public class RoomInfo implements Serializable {
	private int live_status; //直播状态
	private String shall_serv_ip; //服务器ip
	private int shall_serv_port; //端口
	private String shall_serv_domain; //域名
	private int app_live_status; // app 中的直播间状态
	private String giftUrl; // 礼物URL
	private String stamp_rs_url; // 贴纸图片URL
	private String chest_rs_url; // 宝箱URL
	private String media_url_app;
	private String pushMediaUrl; //直播推流地址
	private String param_quality;
	private String notice; // 直播间公告
	private ArrayList<FansBoardDefInfo> fan_board_def; //贡献榜规则
	private String paramQuality;
	private int vipLevel; //直播间vip等级
	private String dialogueUrl;
	private int headlineRank;//直播间排行版排名
	private int showType;

	public int getRole() {
		return role;
	}

	private int role;
	private boolean isVerticalPlayer; //直播间播放器横竖屏
	private boolean isAppPlayer; //直播间播放器是否为APP端直播视频流

	public int getPunishLeftSeconds() {
		return punishLeftSeconds;
	}

	public void setPunishLeftSeconds(int punishLeftSeconds) {
		this.punishLeftSeconds = punishLeftSeconds;
	}

	private int punishLeftSeconds;

	public int getPunishTotalSeconds() {
		return punishTotalSeconds;
	}

	public void setPunishTotalSeconds(int punishTotalSeconds) {
		this.punishTotalSeconds = punishTotalSeconds;
	}

	private int punishTotalSeconds;

	public int getPunishType() {
		return punishType;
	}

	public void setPunishType(int punishType) {
		this.punishType = punishType;
	}

	private int punishType;

	public String getPlayBoxCodes() {
		return playBoxCodes;
	}

	public void setPlayBoxCodes(String playBoxCodes) {
		this.playBoxCodes = playBoxCodes;
	}

	private String playBoxCodes;
	private String treasureBoxes;

	public String getTreasureBoxes() {
		return treasureBoxes;
	}

	public void setTreasureBoxes(String treasureBoxes) {
		this.treasureBoxes = treasureBoxes;
	}

	/**
	 * Public list that callers read and assign directly; jsonToBean does not fill it, so it stays
	 * null on a parsed room unless a caller sets it.
	 */
	public ArrayList<GiftBean> userRoomGiftInfo;
	
	private String title;
	private String message;
	private int roomId; //房间ID
	private int totalValue; //房间权值;
	private int hatGameStatus;//帽子游戏启动状态;
	private String  roomBgUrl;//游戏主题房间背景图
	/**
	 * Starts at 1 only for rooms built with new. jsonToBean overwrites it with optInt, which gives
	 * 0 when seatModel is absent, so a parsed room without the key has 0, not 1.
	 */
	private int seatModel = 1;//麦位布局类型，默认1
	/**
	 * 社交游戏ID
	 */
	private long socialGameId;
	/**
	 *  社交游戏名称
	 */
	private String socialGameName;
	/**
	 *  是否主动引导跳转
	 */
	private boolean guideJump;

	public RoomThemeBean getRoomTheme() {
		return roomTheme;
	}

	public void setRoomTheme(RoomThemeBean roomTheme) {
		this.roomTheme = roomTheme;
	}

	/** 房间元素主题 **/
	private RoomThemeBean roomTheme;

	public ArrayList<Bubble> getBubbles() {
		return bubbles;
	}

	public void setBubbles(ArrayList<Bubble> bubbles) {
		this.bubbles = bubbles;
	}

	/**
	 * 泡泡信息
	 */
	private ArrayList<Bubble> bubbles;

	/**
	 * 房间主题信息
	 */
	public static class RoomThemeBean implements Serializable{
		private String theme; //房间皮肤ID
		private String spineMap; //spine资源文件
		public String getSpineMap() {
			return spineMap;
		}
		public String getTheme() {
			return theme;
		}
		public void setSpineMap(String spineMap) {
			this.spineMap = spineMap;
		}
		public void setTheme(String theme) {
			this.theme = theme;
		}
	}

	/**
	 * jsonToBean fills show, type, countDown and bg, but never refId, so parsed bubbles keep 0
	 * there.
	 */
	public static class Bubble implements Serializable {
		public int show;
		public int type;
		public int countDown;
		public String bg;
		public int refId;
	}


	/**
	 * No code shown builds this type, and jsonToBean stores room gifts in no field of this class.
	 */
	public static class UserRoomGiftInfo implements Serializable{
		public int roomGiftStatus;
		public ArrayList<GiftBean> roomGifts;
	}

	/**
	 * 直播间贡献榜活动描述
	 */
	public static class FansBoardDefInfo implements Serializable {
		public String period;
		public String descr;
	}

	public ArrayList<FansBoardDefInfo> getFan_board_def() {
		return fan_board_def;
	}

	public void setFan_board_def(ArrayList<FansBoardDefInfo> fan_board_def) {
		this.fan_board_def = fan_board_def;
	}

	/**
	 * Builds a room from the enter-room JSON string. Returns null when json is null or not a valid
	 * JSON object; the JSONException is caught and printed. Absent keys become 0, false or ""
	 * through the opt* calls.
	 */
	public static RoomInfo jsonToBean(String json) {
		RoomInfo instance = null;
		try {
			if (json != null) {
				JSONObject js = new JSONObject(json);
				instance = new RoomInfo();
				instance.setLive_status(js.optInt("live_status"));
				instance.setApp_live_status(js.optInt("app_live_status"));
				instance.setShall_serv_ip(js.optString("shall_serv_ip"));
				instance.setShall_serv_port(js.optInt("shall_serv_port"));
				instance.setShall_serv_domain(js.optString("shall_serv_domain"));
				// The key gift_rs_url differs from the field name giftUrl, and chest_rs_url is
				// stored through setBoxData, so getBoxData returns that URL string.
				instance.setGiftUrl(js.optString("gift_rs_url"));
				instance.setStampUrl(js.optString("stamp_rs_url"));
				instance.setBoxData(js.optString("chest_rs_url"));
				instance.setParam_quality(js.optString("param_quality"));
				instance.setMedia_url_app(js.optString("media_url_app"));
				instance.setPushMediaUrl(js.optString("pushMediaUrl"));

				instance.setVipLevel(js.optInt("vipLevel"));
				instance.setHeadlineRank(js.optInt("headlineRank"));
				// The JSON key is lowercase roomid, unlike the camelCase keys around it.
				instance.setRoomId(js.optInt("roomid"));
				instance.setTotalValue(js.optInt("totalValue"));
				instance.setRole(js.optInt("role"));
				instance.setNotice(js.optString("notice"));
				instance.setRoomBgUrl(js.optString("roomBgUrl"));
				instance.setHatGameStatus(js.optInt("hatGameStatus"));
				instance.setSeatModel(js.optInt("seatModel"));

				instance.setSocialGameId(js.optLong("socialGameId"));
				// Uses 游戏 as the game name when socialGameName is absent, where every other string
				// here falls back to "".
				instance.setSocialGameName(js.optString("socialGameName","游戏"));

				instance.setShowType(js.optInt("showType"));
				// 直播间主播引导跳转
				instance.setGuideJump(js.optBoolean("guideJump"));

				//直播贡献榜活动描述
				String fanRank = js.optString("fan_board_def");
				// Saves the raw text form of fan_board_def before the same key is parsed as an
				// array further down. When the key is absent, optString makes the saved value the
				// empty string.
				AppPrefs.saveFansContributionSwitch(fanRank);

				//直播间画面的横竖屏
				String dataJson = js.optString("dataJson");
				// dataJson is not parsed as JSON. It is split on commas and then on colons, so
				// "liveMode:16/9,x:y" gives the map {liveMode=16/9, x=y}. Pieces without a colon
				// are dropped, and in "a:b:c" only b is kept as the value. A repeated key keeps
				// its last value.
				if (!TextUtils.isEmpty(dataJson)) {
					String[] splitData = dataJson.split(",");
					if (splitData != null && splitData.length > 0) {
						HashMap<String, String> dataJsonMap = new HashMap<>();
						for (int i = 0; i < splitData.length; i++) {
							String[] split = splitData[i].split(":");
							if (split != null && split.length > 1) {
								dataJsonMap.put(split[0], split[1]);
							}
						}
						// Both checks are case-sensitive substring tests and both can match one
						// value, so a liveMode such as "16/9App" sets both flags. The flags are
						// only ever set to true here, so they stay false otherwise.
						if (dataJsonMap.containsKey("liveMode")) {
							String liveMode = dataJsonMap.get("liveMode");
							if (!TextUtils.isEmpty(liveMode) && liveMode.contains("16/9"))
								instance.setVerticalPlayer(true);//16*9的横屏
							if (!TextUtils.isEmpty(liveMode) && liveMode.contains("App"))
								instance.setAppPlayer(true);//APP端直播
						}
					}
				}

				// Both box lists are stored as the text of their JSON arrays rather than parsed. A
				// missing key, or a value that is not an array, leaves the field null.
				JSONArray playbox = js.optJSONArray("playBoxCodes");
				JSONArray treasure = js.optJSONArray("treasureBoxes");
				String boxesJson = null;
				if (playbox != null) {
					boxesJson = playbox.toString();
					instance.setPlayBoxCodes(boxesJson);
				}
				if (treasure != null) {
					boxesJson = treasure.toString();

					instance.setTreasureBoxes(boxesJson);
				}

				// An empty array still stores an empty list, while a missing key or a non-array
				// value leaves fan_board_def null.
				JSONArray js_FansBoardDefInfo = js.optJSONArray("fan_board_def");
				if (js_FansBoardDefInfo != null) {
					ArrayList<FansBoardDefInfo> fansBoardDefInfos = new ArrayList<FansBoardDefInfo>();
					FansBoardDefInfo tmpFansboardDefInfo = null;
					JSONObject js_fansInfos = null;
					if (js_FansBoardDefInfo.length() > 0) {
						for (int i = 0; i < js_FansBoardDefInfo.length(); i++) {
							tmpFansboardDefInfo = new FansBoardDefInfo();
							js_fansInfos = js_FansBoardDefInfo.optJSONObject(i);

							// Each element's period and descr become empty strings when the key is
							// missing.
							tmpFansboardDefInfo.period = js_fansInfos.optString("period");
							tmpFansboardDefInfo.descr = js_fansInfos.optString("descr");

							fansBoardDefInfos.add(tmpFansboardDefInfo);
						}
					}
					instance.setFan_board_def(fansBoardDefInfos);
				}

				// roomTheme stays null when the JSON has no object under this key.
				JSONObject roomThemeObject = js.optJSONObject("roomTheme");
				if(roomThemeObject != null){
					RoomThemeBean roomThemeBean = new RoomThemeBean();
					roomThemeBean.setTheme(roomThemeObject.optString("theme"));
					roomThemeBean.setSpineMap(roomThemeObject.optString("spineMap"));
					instance.setRoomTheme(roomThemeBean);
				}
				JSONArray bubbles = js.optJSONArray("bubbles");
				// Unlike fan_board_def, an empty bubbles array leaves the field null rather than
				// storing an empty list.
				if(bubbles !=null && bubbles.length()>0){
					ArrayList<Bubble> list = new ArrayList<>();
					for (int i=0;i<bubbles.length();i++){

						Bubble bubble = new Bubble();

						JSONObject bubbleJO = bubbles.optJSONObject(i);
						bubble.show = bubbleJO.optInt("show");
						bubble.type = bubbleJO.optInt("type");
						bubble.countDown = bubbleJO.optInt("countDown");
						bubble.bg = bubbleJO.optString("bg");
						list.add(bubble);
					}
					instance.setBubbles(list);
				}
				// 禁言
				instance.setPunishType(js.optInt("punishType"));
				// The punish values are stored as sent, with 0 for any absent key. Nothing here
				// checks that the seconds left are within the total.
				instance.setPunishLeftSeconds(js.optInt("punishLeftSeconds"));
				instance.setPunishTotalSeconds(js.optInt("punishTotalSeconds"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return instance;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}
	public void setRole(int role) {
		this.role = role;
	}
	/**公告*/
	public void setNotice(String notice){
		this.notice = notice;
	}
	
	public String getNotice(){
		return notice;
	}



	/**
	 * app直播间状态
	 * */
	public void setApp_live_status(int app_live_status) {
		this.app_live_status = app_live_status;
	}
	
	public void setShall_serv_ip(String shall_serv_ip) {
		this.shall_serv_ip = shall_serv_ip;
	}
	public void setShall_serv_port(int shall_serv_port) {
		this.shall_serv_port = shall_serv_port;
	}
	public void setShall_serv_domain(String shall_serv_domain) {
		this.shall_serv_domain = shall_serv_domain;
	}

	public int getLive_status() {
		return live_status;
	}
	
	/**
	 * app直播间状态
	 * */
	public int getApp_live_status() {
		return app_live_status;
	}

	public String getShall_serv_ip() {
		return shall_serv_ip;
	}
	public int getShall_serv_port() {
		return shall_serv_port;
	}
	public String getShall_serv_domain() {
		return shall_serv_domain;
	}

	public void setGiftUrl(String url) {
		giftUrl = url;
	}

	public String getGiftUrl() {
		return giftUrl;
	}

	public void setStampUrl(String url1) {
		stamp_rs_url = url1;
	}
	public String getStampUrl() {
		return stamp_rs_url;
	}

	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}

	public void setMessage(String title){
		this.message = title;
	}
	public String getMessage(){
		return message;
	}
	public void setBoxData(String data) {
		chest_rs_url = data;
	}

	public String getBoxData() {
		return chest_rs_url;
	}

	public String getDialogueUrl() {
		return dialogueUrl;
	}

	public void setDialogueUrl(String dialogueUrl) {
		this.dialogueUrl = dialogueUrl;
	}

	public void setParam_quality(String param_quality) {
		this.param_quality = param_quality;
	}

	public String getParam_quality() {
		return param_quality;
	}

	public void setMedia_url_app(String media_url_app) {
		this.media_url_app = media_url_app;
	}

	public String getMedia_url_app() {
		return media_url_app;
	}

	public void setPushMediaUrl(String pushMediaUrl) {
		this.pushMediaUrl = pushMediaUrl;
	}

	public String getPushMediaUrl() {
		return pushMediaUrl;
	}

	/**
	 * jsonToBean sets this only when liveMode in dataJson contains 16/9, which the parser's note
	 * calls 16*9 landscape; it is false otherwise.
	 */
	public boolean isVerticalPlayer() {
		return isVerticalPlayer;
	}

	public void setVerticalPlayer(boolean verticalPlayer) {
		isVerticalPlayer = verticalPlayer;
	}

	/**
	 * jsonToBean sets this only when liveMode in dataJson contains App; it is false otherwise.
	 */
	public boolean isAppPlayer() {
		return isAppPlayer;
	}

	public void setAppPlayer(boolean appPlayer) {
		isAppPlayer = appPlayer;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getHeadlineRank() {
		return headlineRank;
	}


	public void setHeadlineRank(int headlineRank) {
		this.headlineRank = headlineRank;
	}



	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(int totalValue) {
		this.totalValue = totalValue;
	}

	public int getHatGameStatus() {
		return hatGameStatus;
	}

	public void setHatGameStatus(int hatGameStatus) {
		this.hatGameStatus = hatGameStatus;
	}

	public String getRoomBgUrl() {
		return roomBgUrl;
	}

	public void setRoomBgUrl(String roomBgUrl) {
		this.roomBgUrl = roomBgUrl;
	}

	/**
	 * Static, and does not read the headlineRank field; callers pass the rank in. 0 or any value
	 * above 20 shows 第20+, and any other value is formatted into 第%s名, so 5 gives 第5名 and -1 gives
	 * 第-1名.
	 */
	public static String getHeadlineRankShow(int headlineRank){
		if(headlineRank ==0 || headlineRank > 20)
			return "第20+";
		else
			return String.format("第%s名",headlineRank);
	}

	/**
	 * 麦位布局类型
	 */
	public int getSeatModel() {
		return seatModel;
	}

	public void setSeatModel(int seatModel) {
		this.seatModel = seatModel;
	}


	public long getSocialGameId() {
		return socialGameId;
	}

	public void setSocialGameId(long socialGameId) {
		this.socialGameId = socialGameId;
	}

	public String getSocialGameName() {
		return socialGameName;
	}

	public void setSocialGameName(String socialGameName) {
		this.socialGameName = socialGameName;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public boolean isGuideJump() {
		return guideJump;
	}

	public void setGuideJump(boolean guideJump) {
		this.guideJump = guideJump;
	}

}
