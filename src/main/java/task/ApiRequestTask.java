/*
 * Runs one request against the server off the caller's thread and returns the outcome to the
 * caller as an Android Message. The constructor keeps the request, the Handler that receives
 * results and the application context. run switches on the request's code, reads that case's
 * arguments from the request's parameter map, and calls the matching ApiClient or HttpRequests
 * method. Most cases pass the returned map to sendResult, which adds activityName, posts the map
 * to the Handler with the request code as what, and then calls LoadingDialogHelper.dismiss. An
 * exception while reading parameters or calling the client becomes a failure map with status
 * -1000, sent the same way. A code that matches no case sends nothing.
 */
package task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrivan.live.R;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.UserProfile3;
import com.alsania.eventbus.FloatButtonEvent;

import app.response.ApiClient;
import app.response.ApiConstants;
import app.response.HttpRequests;
import app.util.Logger2;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;

/**
 * Each instance serves exactly one RequestTask. The ApiClient call runs on whichever thread
 * executes run, and results reach the caller only through the Handler.
 */
public class ApiRequestTask implements Runnable {
	/**
	 * The request being served. Its getCode selects the switch case in run, and its getParams map
	 * supplies that case's arguments and the activityName echoed back.
	 */
	public 	RequestTask	request;
	/**
	 * Receives every result. When it is null, sendResult drops the result and also skips the
	 * dialog dismissal.
	 */
	public	Handler		handler;
	/**
	 * Always the application context set in the constructor. It is passed to most ApiClient calls
	 * and used by run's catch block to look up the failure text.
	 */
	public 	Context		context;
	
	/**
	 * c must be non-null because getApplicationContext is called on it. h may be null, in which
	 * case the task does its work but reports nothing.
	 */
	public ApiRequestTask(Context c, Handler h, RequestTask r)
	{
		super();
		this.request    = r;
		this.handler    = h;
		// Only the application context is kept, so a running task holds no reference to the
		// Context passed in, even when that Context is an Activity.
		this.context    = c.getApplicationContext();
	}	
	

	/**
	 * Synchronized on this task instance, so two calls on the same task post one at a time. result
	 * must be a HashMap: a null result throws at map.put, and another Map type throws at the cast.
	 * When the call comes from run's try block, either exception goes to its catch, which sends
	 * the failure map instead.
	 */
	public synchronized  void sendResult(RequestTask requestTask, Object result, int arg1)
	{
		if (this.handler != null) {
			// A fresh Message for each result; its what, obj and arg1 fields carry the whole reply
			// to the Handler.
			Message msg 			= new Message();
			// The receiving Handler sees the same code the request was built with. For example,
			// the logout case arrives with what set to 10128.
			msg.what 			= requestTask.getCode();
			// The cast is unchecked. A HashMap with other type arguments passes here and only
			// fails later, where values are read out with a specific type.
			@SuppressWarnings("unchecked")
			HashMap<String,Object> map = (HashMap<String,Object>) result;
			// The client's map is changed in place. The request's activityName, or null if the
			// request had none, is written into it and replaces any activityName the server map
			// already held.
			map.put("activityName", requestTask.getParams().get("activityName"));
			msg.obj = map;
			// Every call in run passes 0 here, so arg1 is always 0 for messages from this task.
			msg.arg1 = arg1;
			// sendMessage only queues the message on the Handler's Looper. handleMessage runs
			// later on that Looper's thread, not inside this call.
			handler.sendMessage(msg);
			// Reached only after the message is queued and only when a Handler exists. A request
			// whose code matches no case, and case 20108, never get here.
			LoadingDialogHelper.dismiss(requestTask);
		}
	}
	
	/**
	 * Every case casts values out of the parameter map. A missing key read through (Integer) into
	 * an int unboxes null and throws NullPointerException, and a value of another type throws
	 * ClassCastException; both go to the catch at the end. Keys guarded with containsKey or a null
	 * test get the default written in that case instead. A key that is present but mapped to null
	 * passes a containsKey guard and still throws on unboxing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			// The codes are plain int literals matched against getCode. A code with no case leaves
			// the switch without calling sendResult, so the Handler receives nothing and the
			// dismiss call is skipped.
			switch (request.getCode()) {
				// Version check that goes through HttpRequests instead of ApiClient. appver is
				// cast and passed through as given; it is null when the key is absent.
				case -1001: {
					String appver = (String)request.getParams().get("appver");
					sendResult(request, HttpRequests.checkAppVersion("http://aaa.com", appver), 0);
					break;
				}
				// Category room page. The four Integer keys are required. refresh_type is optional
				// and defaults to the empty string; it is not sent to getCategoryRooms.
				case 999: {
					int category = (Integer)request.getParams().get("category");
					int subcategory = (Integer)request.getParams().get("subcategory");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					String ver = (String)request.getParams().get("ver");
					String classType = request.getParams().containsKey("refresh_type") ? (String)request.getParams().get("refresh_type") : "";
					HashMap<String,Object> result = ApiClient.getInstance().getCategoryRooms(startindex, recordnum, category, subcategory, ver, context);
					// refresh_type is written into the client's map, so the receiver gets back the
					// value it asked with. A null map from getCategoryRooms throws here and ends
					// in the failure result.
					result.put("refresh_type", classType);
					sendResult(request, result, 0);
					break;
				}
				// Visitor login reads no parameters and passes only the context.
				case 20015:{
					sendResult(request, ApiClient.getInstance().loginWithVisitor(context), 0);
					break;
				}
				// opr_id is required and is passed to getSmsList as its list type.
				case 10113:{

					int type = (Integer)request.getParams().get("opr_id");
					sendResult(request, ApiClient.getInstance().getSmsList(context, type), 0);
					break;
				}
				// task_id, opr_id and roomid are all required Integers, passed in that order.
				case 10112:{

					int task = (Integer)request.getParams().get("task_id");
					int taskOpr = (Integer)request.getParams().get("opr_id");
					int roomid = (Integer)request.getParams().get("roomid");
					sendResult(request, ApiClient.getInstance().getSmsValues(task, taskOpr, roomid, context), 0);
					break;
				}
				// Five required Integers: fuid first, then type, gender and the page window
				// startindex/recordnum. Case 10029 calls the same method with type and gender
				// fixed at 0.
				case 1011:{
	
					int type = (Integer)request.getParams().get("fuid");
					int board_type = (Integer)request.getParams().get("type");
					int gender = (Integer)request.getParams().get("gender");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getUserAlbum(type, board_type, gender, startindex, recordnum,context), 0);
					break;
				}
				// startindex, recordnum, category, type and city are required; subcategory, gender
				// and area_id default to 0 when absent. For example, {startindex:0, recordnum:20,
				// category:1, type:2, city:5} calls getSingleBoardList(0, 20, 0, 1, 0, 2, 0, 5,
				// context), with gender before category and subcategory after it.
				case 1002:{
					int values = request.getParams().containsKey("subcategory") ? (Integer) request.getParams().get("subcategory") : 0;
					int startIndex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					int gender = request.getParams().containsKey("gender") ? (Integer) request.getParams().get("gender") : 0;
					int leaderboard = (Integer)request.getParams().get("category");
					int type = (Integer)request.getParams().get("type");
					int areaId = request.getParams().containsKey("area_id") ? (Integer) request.getParams().get("area_id") : 0;
					int cityId = (Integer)request.getParams().get("city");
					sendResult(request, ApiClient.getInstance().getSingleBoardList(startIndex,recordnum,gender,leaderboard,values,type,areaId,cityId,context), 0);
					break;
				}
				// Same call as 1002. p only records which optional key was read last and is passed
				// nowhere. subcategory and gender still default to 0 when absent.
				case 1012:{
					String p = null;
					int values = 0;
					int gender = 0;
					int startIndex = (Integer)request.getParams().get("startindex");
					if (request.getParams().containsKey("subcategory")) {
						p = "subcategory";
						values = (Integer) request.getParams().get(p);
					}
					int recordnum = (Integer)request.getParams().get("recordnum");
					if (request.getParams().containsKey("gender")) {
						p = "gender";
						gender = (Integer) request.getParams().get(p);
					}
					int leaderboard = (Integer)request.getParams().get("category");
					int type = (Integer)request.getParams().get("type");
					// the value read here is not used; area_id is read again below
					if (request.getParams().containsKey("area_id")) {
						((Integer) request.getParams().get("area_id")).intValue();
					}
					// Unlike in 1002, area_id and city are read without a guard here. With either
					// key absent, the unboxing throws and the request ends in the failure result.
					int areaId = (Integer)request.getParams().get("area_id");
					int cityId = (Integer)request.getParams().get("city");
					sendResult(request, ApiClient.getInstance().getSingleBoardList(startIndex,recordnum,gender,leaderboard,values,type,areaId,cityId,context), 0);
					break;
				}
				// Account login. account, password and token are cast only, so an absent key
				// reaches loginWithRapidChange as null instead of failing here.
				case 10131:{
					String account = (String)request.getParams().get("account");
					String password = (String)request.getParams().get("password");
					String subscription = (String)request.getParams().get("token");
					sendResult(request, ApiClient.getInstance().loginWithRapidChange(account, password, subscription, context), 0);
					break;
				}
				// type is required. Only when it equals 2 are location_full_str, gender and
				// nickname read; for any other type all three go on as null. loginWithRapid
				// receives the platform, then gender, then the nickname value, then the
				// location_full_str value.
				case 10130: {

					String province = null;
					String gender=null;
					String city=null;

					int platform = (Integer)request.getParams().get("type");
					if(platform == 2) {
						 province = (String) request.getParams().get("location_full_str");
						 gender = (String) request.getParams().get("gender");
						 city = (String) request.getParams().get("nickname");
					}
					sendResult(request, ApiClient.getInstance().loginWithRapid(platform, gender, city, province, context), 0);
					break;
				}
				// Uses the camel-case keys recordNum and startIndex, and getGiftNotice takes no
				// context. getGiftNotice takes the start index before the record count.
				case 20014: {

					HashMap<String, Object> map = request.getParams();
					int roomid = (Integer) map.get("roomid");
					int recordNum = (Integer) map.get("recordNum");
					int startIndex = (Integer) map.get("startIndex");

					sendResult(request, ApiClient.getInstance().getGiftNotice(roomid, startIndex, recordNum), 0);
					break;
				}
				// Privilege action. roomid becomes 0 when absent or null. fuid and action are
				// required. note, note1 and type are null when absent.
				case 20004:{

					String privacyType = null;
					int roomid = request.getParams().get("roomid") == null ? 0 : (Integer)request.getParams().get("roomid");
					int fuid = (Integer)request.getParams().get("fuid");
					int action = (Integer)request.getParams().get("action");
					String note = request.getParams().containsKey("note") ? (String)request.getParams().get("note") : null;
					String nick = request.getParams().containsKey("note1") ? (String) request.getParams().get("note1") : null;
					if (request.getParams().containsKey("type")){
						privacyType = (String)request.getParams().get("type");
					}
					// flag and gameid are checked twice: an absent key gives -1, a key present
					// with null also gives -1, and otherwise the Integer is used. For example,
					// {flag:3} gives 3 and {flag:null} gives -1.
					int flag = request.getParams().containsKey("flag") ? (request.getParams().get("flag") == null ? -1 : (Integer) request.getParams().get("flag")) : -1;
					int gameId = request.getParams().containsKey("gameid") ? (request.getParams().get("gameid") == null ? -1 : (Integer) request.getParams().get("gameid")) : -1;

					HashMap<String,Object> result = ApiClient.getInstance().sendPrivilegeRequest(roomid, fuid, action, note,nick,flag,gameId,context);
					// type, isBackpackGift and giftId from the request are copied into the reply.
					// get returns null for an absent key, so all three are always put, possibly as
					// null, and they overwrite any server fields with the same names.
					result.put("type", privacyType);
					result.put("isBackpackGift", request.getParams().get("isBackpackGift"));
					result.put("giftId",  request.getParams().get("giftId"));

					// giftIdToBeSelected is copied only when its key exists, so the receiver can
					// test for the key itself.
					if (request.getParams().containsKey("giftIdToBeSelected"))
						result.put("giftIdToBeSelected",  request.getParams().get("giftIdToBeSelected"));

					sendResult(request, result, 0);
					break;
				}
				// fuid, type and gender are required Integers.
				case 10067:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					int gender = (Integer)request.getParams().get("gender");
					sendResult(request, ApiClient.getInstance().getRank(fuid, type, gender, context), 0);
					break;
				}
				// Reads no parameters, and getDiscovers takes no context.
				case 10129:{
					sendResult(request, ApiClient.getInstance().getDiscovers(), 0);
					break;
				}
				// fuid, trend_id and type are required and passed in that order.
				case 10123:{

					int uid = (Integer)request.getParams().get("fuid");
					int trend_id = (Integer)request.getParams().get("trend_id");
					int type = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().handleDpRequest(uid, trend_id, type, context), 0);
					break;
				}
				// Share content. type and subtype are required; pid and roomid default to -1 when
				// absent. The five strings pass through as null when missing, and getShareContent
				// takes no context.
				case 10124:{

					HashMap<String, Object> map = request.getParams();
					int type = (Integer)map.get("type");
					int subtype = (Integer)map.get("subtype");
					int pid = map.containsKey("pid") ? (Integer)map.get("pid") : -1;
					String target = (String)map.get("target");
					String token = (String)map.get("token");
					String anickname = (String)map.get("anickname");
					String bnickname = (String)map.get("bnickname");
					String actName = (String)map.get("act_name");
					int roomId = map.containsKey("roomid") ? (Integer)map.get("roomid") : -1;
					HashMap<String,Object> result = ApiClient.getInstance().getShareContent(type, subtype, pid, target, token, anickname, bnickname, actName, roomId);
					sendResult(request, result, 0);
					break;
				}
				// category is required; sub_category and pushid default to 0 when absent.
				case 10121:{

					int type = (Integer)request.getParams().get("category");
					int subtype = request.getParams().containsKey("sub_category")?(Integer)request.getParams().get("sub_category"):0;
					int currid = request.getParams().containsKey("pushid")?(Integer)request.getParams().get("pushid"):0;
					sendResult(request, ApiClient.getInstance().getSpecialNews(type, subtype, currid, context), 0);
					break;
				}
				// The value under fuid is passed first to getNotifBoxDp, followed by the page
				// window.
				case 10122:{

					int  type = (Integer)request.getParams().get("fuid");
					int start = (Integer)request.getParams().get("startindex");
					int num = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getNotifBoxDp(type, start, num, context), 0);
					break;
				}
				// The value under type is passed first, then subtype and the page window; all four
				// are required.
				case 10062:{

					int uid = (Integer)request.getParams().get("type");
					int subtype = (Integer)request.getParams().get("subtype");
					int start = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getGloryList(uid,subtype, start, recordnum, context), 0);
					break;
				}
				// type plus the page window, all required.
				case 10063:{

					int type = (Integer)request.getParams().get("type");
					int start = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMyAttention(type, start, recordnum, context), 0);
					break;
				}
				// Only the page window is read.
				case 10064:{

					int start = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getCommentList(start, recordnum, context), 0);
					break;
				}
				// comment_id is required. type defaults to 0 when absent or null and is passed
				// before the id.
				case 10065:{

					int commentId = (Integer)request.getParams().get("comment_id");
					int type = (request.getParams().get("type") == null ? 0 :(Integer)request.getParams().get("type"));
					sendResult(request, ApiClient.getInstance().deleteComment(type, commentId, context), 0);
					break;
				}
				// fuid is the only argument.
				case 10066:{

					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getMedalInfo(fuid, context), 0);
					break;
				}
				// Values are passed by position: the type value, the fuid value, the from and to
				// strings, and then max_time, in the order privateCallConnection takes them.
				case 10068:{

					int item_id = (Integer)request.getParams().get("type");
					int duration = (Integer)request.getParams().get("fuid");
					String from = (String)request.getParams().get("from");
					String to = (String)request.getParams().get("to");
					int price = (Integer)request.getParams().get("max_time");
					sendResult(request, ApiClient.getInstance().privateCallConnection(item_id,  duration,from, to,price, context), 0);
					break;
				}
				// fuid is the only argument.
				case 10069:{
					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().checkPrivateCallState(fuid, context), 0);
					break;
				}
				// Reads no parameters.
				case 10070:{
 					sendResult(request, ApiClient.getInstance().getPrivateCallDetail(context), 0);
					break;
				}
				// status and rateid are both required Integers.
				case 10071:{
					int item_id = (Integer)request.getParams().get("status");
					int count   = (Integer)request.getParams().get("rateid");
					sendResult(request, ApiClient.getInstance().changePrivateCallDetail(item_id, count, context), 0);
					break;
				}
				// Page window only.
				case 10072:{
					int start = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getPrivateCallRecords(start,recordnum, context), 0);
					break;
				}
				// type, pushid and foxid are all required.
				case 10073:{
					int type = (Integer)request.getParams().get("type");
					int pushid = (Integer) request.getParams().get("pushid");
					int foxid = (Integer)request.getParams().get("foxid");
					sendResult(request, ApiClient.getInstance().statisticsMessage(type, pushid, foxid, context), 0);
					break;
				}
				// The pid value is the only argument.
				case 10074:{
					int type = (Integer)request.getParams().get("pid");
					sendResult(request, ApiClient.getInstance().getGiftPackage(type, context), 0);
					break;
				}
				// type is the only argument.
				case 10075:{
					int type = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().getRechargeValues(type, context), 0);
					break;
				}
				// Recharge. fuid, type, product_id and category are required. vip_productid and
				// roomid default to 0, and the key read into status defaults to -1 when absent.
				// The category value is passed before the product_id value.
				case 10076:{
					HashMap<String, Object> map = request.getParams();
					int gid = (Integer)map.get("fuid");
					int payType = (Integer)map.get("type");
					int pType = (Integer)map.get("product_id");
					int payChannel = (Integer)map.get("category");
					int giftid = map.containsKey("vip_productid") ? (Integer)map.get("vip_productid") : 0;
					String cardId = (String)map.get("cardnum");
					String cardPwd = (String)map.get("password");
					int roomId = map.containsKey("roomid") ? (Integer)map.get("roomid") : 0;
					int status = map.containsKey("weixin") ? (Integer)map.get("weixin") : -1;
					sendResult(request, ApiClient.getInstance().recharge(gid, payType, payChannel, pType, cardId, cardPwd, giftid, roomId, status,context), 0);
					break;
				}
				// orderid is passed as a String, null when absent.
				case 10077:{
					String orderId = (String)request.getParams().get("orderid");
					sendResult(request, ApiClient.getInstance().getRechargeResult(orderId, context), 0);
					break;
				}
				// gender is the only argument.
				case 10078:{
					int gender = (Integer)request.getParams().get("gender");
					sendResult(request, ApiClient.getInstance().getVipDetail(gender, context), 0);
					break;
				}
				// The vid value is the only argument to vipExchangeGold.
				case 10079:{
					int money = (Integer)request.getParams().get("vid");
					sendResult(request, ApiClient.getInstance().vipExchangeGold(money, context), 0);
					break;
				}
				// The product_id value is the only argument to goldExchangeVip.
				case 10080:{
					int vid = (Integer)request.getParams().get("product_id");
					sendResult(request, ApiClient.getInstance().goldExchangeVip(vid, context), 0);
					break;
				}
				// fuid is the only argument.
				case 10081:{
					int uid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getTaskList(uid, context), 0);
					break;
				}
				// fuid and task_id, both required.
				case 10082:{
					int uid = (Integer)request.getParams().get("fuid");
					int tuid = (Integer)request.getParams().get("task_id");
					sendResult(request, ApiClient.getInstance().getTaskAward(uid, tuid, context), 0);
					break;
				}
				// The type value is the only argument.
				case 10083:{
					int uid = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().getPropsList(uid, context), 0);
					break;
				}
				// admin_pid, uid and fuid are passed in that order to useProp, and all three are
				// required.
				case 10084:{
					int pid = (Integer)request.getParams().get("admin_pid");
					int startIndex = (Integer)request.getParams().get("uid");
					int recordnum = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().useProp(pid,startIndex, recordnum, context), 0);
					break;
				}
				// Buy prop. admin_pid, uid, fuid and used are required. type defaults to -1 when
				// its key is absent, and roomid defaults to -1 when absent or null. roomId is
				// passed before payType.
				case 10085:{
					int pid = (Integer)request.getParams().get("admin_pid");
					int gid = (Integer)request.getParams().get("uid");
					int num = (Integer)request.getParams().get("fuid");
					int price = (Integer)request.getParams().get("used");
					int payType = !request.getParams().containsKey("type") ? -1 : (Integer)request.getParams().get("type");
					int roomId = request.getParams().get("roomid") == null ? -1 : (Integer)request.getParams().get("roomid");
					sendResult(request, ApiClient.getInstance().buyProp(pid,gid, num, price, roomId, payType, context), 0);
					break;
				}
				// The page window uses the underscore keys start_index and record_num, not
				// startindex/recordnum.
				case 10086:{
					int pid = (Integer)request.getParams().get("admin_pid");
					int startIndex = (Integer)request.getParams().get("start_index");
					int recordNum = (Integer)request.getParams().get("record_num");
					sendResult(request, ApiClient.getInstance().getPropUsageDetail(pid,startIndex, recordNum, context), 0);
					break;
				}
				// The reward_ids string is passed first, then the fuid and day values.
				case 10087:{
					int pid = (Integer)request.getParams().get("fuid");
					int startIndex = (Integer)request.getParams().get("day");
					String names = (String)request.getParams().get("reward_ids");
					sendResult(request, ApiClient.getInstance().commitAward(names, pid,startIndex, context), 0);
					break;
				}
				// uid, anchorUid, type and shareSource are required Integers. content and dateline
				// are Strings that pass through as null when absent.
				case 10088:{
					int durlid = (Integer)request.getParams().get("uid");
					int payType = (Integer)request.getParams().get("anchorUid");
					int pType = (Integer)request.getParams().get("type");
					int payChannel = (Integer)request.getParams().get("shareSource");
					String vid = (String)request.getParams().get("content");
					String shareTime = (String) request.getParams().get("dateline");

					sendResult(request, ApiClient.getInstance().shareCallBack(durlid, payType, pType, payChannel, vid,shareTime, context), 0);
					break;
				}
				// Cases 10089 to 10092 read no parameters and pass only the context.
				case 10089:{
					sendResult(request, ApiClient.getInstance().getGridReward(context), 0);
					break;
				}
				case 10092:{
					sendResult(request, ApiClient.getInstance().getIntegralWall(context), 0);
					break;
				}
				case 10091:{
					sendResult(request, ApiClient.getInstance().getHobbies(context), 0);
					break;
				}
				case 10090:{
					sendResult(request, ApiClient.getInstance().getPropSort(context), 0);
					break;
				}
				// fuid and gid, both required.
				case 10093:{
					HashMap<String, Object> map = request.getParams();
					int fuid = (Integer)map.get("fuid");
					int startindex = (Integer)map.get("gid");
					sendResult(request, ApiClient.getInstance().getAuctionInfo(fuid, startindex, context), 0);
					break;
				}
				// money and addrate are required and passed after fuid and gid.
				case 10094:{
					HashMap<String, Object> map = request.getParams();
					int fuid = (Integer)map.get("fuid");
					int gid = (Integer)map.get("gid");
					int startindex = (Integer)map.get("money");
					int recordnum = (Integer)map.get("addrate");
					sendResult(request, ApiClient.getInstance().auctionGift(fuid, gid, startindex, recordnum, context), 0);
					break;
				}
				// Audio upload. aid and duration are required Integers; tags, note and path go on
				// as null when absent.
				case 10095:{
					HashMap<String, Object> map = request.getParams();
					int recordnum = (Integer)map.get("aid");
					String tags = (String)map.get("tags");
					String note = (String)map.get("note");
					String picturePath = (String)map.get("path");
					int duration = (Integer)map.get("duration");
					sendResult(request, ApiClient.getInstance().uploadAudio(recordnum, tags, note, picturePath, duration, context), 0);
					break;
				}
				// Video upload. The file path comes from mediopath, and the Integer under duration
				// is passed as the fifth argument. vid becomes the empty string when absent or
				// null, while the other strings pass null through.
				case 10096:{
					HashMap<String, Object> map = request.getParams();
					int recordnum = (Integer)map.get("aid");
					String tags = (String)map.get("tags");
					String note = (String)map.get("note");
					String picPath = (String)map.get("mediopath");
					int mediatype = (Integer)map.get("duration");
					String imagepath = (String)map.get("imagePath");
					String musicId = map.get("vid") != null ? (String)map.get("vid") : "";
					sendResult(request, ApiClient.getInstance().uploadVideoWithTags(recordnum, tags, note, picPath, mediatype, imagepath, musicId, context), 0);
					break;
				}
				// Reads no parameters.
				case 10098: {
					sendResult(request, ApiClient.getInstance().getFamilyPosters(context), 0);
					break;
				}
				// type and family_id are required; id defaults to 0 and note to null when absent.
				case 10099: {
					int type = (Integer) request.getParams().get("type");
					int family_id = (Integer) request.getParams().get("family_id");
					int reg_fuid = request.getParams().containsKey("id") ? (Integer) request.getParams().get("id") :
							0;
					String note = request.getParams().containsKey("note") ? (String) request.getParams().get("note") : null;
					sendResult(request, ApiClient.getInstance().joinFamily(type, family_id, reg_fuid, note, context), 0);
					break;
				}
				// Family create or edit. Only type is required, and every other field is null when
				// absent. The three Integer fields stay boxed so that null can reach uploadFamily,
				// which takes family_id before image_type.
				case 10100: {
					int type = (Integer) request.getParams().get("type");
					String family_name = request.getParams().containsKey("family_name") ? (String) request.getParams().get("family_name") : null;
					String family_introduction = request.getParams().containsKey("family_introduction") ? (String) request.getParams().get("family_introduction") : null;

					Integer image_type = request.getParams().containsKey("image_type") ? (Integer) request.getParams().get("image_type") : null;
					Integer family_id = request.getParams().containsKey("family_id") ? (Integer) request.getParams().get("family_id") : null;
					Integer family_curr_class = request.getParams().containsKey("family_curr_class") ? (Integer) request.getParams().get("family_curr_class") : null;
					String family_notice = request.getParams().containsKey("family_notice") ? (String) request.getParams().get("family_notice") : null;
					String poster_path = request.getParams().containsKey("poster_path") ? (String) request.getParams().get("poster_path") : null;
					String medal_path = request.getParams().containsKey("medal_path") ? (String) request.getParams().get("medal_path") : null;
					sendResult(request, ApiClient.getInstance().uploadFamily(type, family_name, family_introduction, family_id,
							image_type, family_curr_class, family_notice, poster_path, medal_path, context), 0);
					break;
				}
				// family_id is the only argument.
				case 10101: {
					int family_id = (Integer) request.getParams().get("family_id");
					sendResult(request, ApiClient.getInstance().getFamilyDetail(family_id, context), 0);
					break;
				}
				// family_id plus the page window, all required.
				case 10102: {
					int family_id = (Integer) request.getParams().get("family_id");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getFamilyMember(family_id, startIndex, recordNum, context), 0);
					break;
				}
				// type, family_id and fuid, all required.
				case 10103: {
					int type = (Integer) request.getParams().get("type");
					int family_id = (Integer) request.getParams().get("family_id");
					int fuid = (Integer) request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().manageFamilyMember(type, family_id, fuid, context), 0);
					break;
				}
				// board_type plus the page window.
				case 10104: {
					int board_type = (Integer) request.getParams().get("board_type");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getFamilyBoard(board_type, startIndex, recordNum, context), 0);
					break;
				}
				// keyword is a String passed with the page window; it is null when absent.
				case 10105: {
					String keyword = (String) request.getParams().get("keyword");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().searchFamily(keyword, startIndex, recordNum, context), 0);
					break;
				}
				// Reads no parameters.
				case 10106: {
					sendResult(request, ApiClient.getInstance().checkFamily(context), 0);
					break;
				}
				// family_id plus the page window.
				case 10107: {
					int family_id = (Integer) request.getParams().get("family_id");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getFamilyMessage(family_id, startIndex, recordNum, context), 0);
					break;
				}
				// family_id and type are required; id defaults to 0 when absent.
				case 10108: {
					int family_id = (Integer) request.getParams().get("family_id");
					int type = (Integer) request.getParams().get("type");
					int pid = request.getParams().containsKey("id") ? (Integer)request.getParams().get("id") :
							0;
					sendResult(request, ApiClient.getInstance().deleteFamilyMessage(family_id, type, pid, context), 0);
					break;
				}
				// aid, fuid, category and the page window are all required.
				case 10109: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int category = (Integer) request.getParams().get("category");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getFamilyDiscuss(aid, fuid, category, startIndex, recordNum, context), 0);
					break;
				}
				// aid, fuid and category are required; note passes through.
				case 10110: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int category = (Integer) request.getParams().get("category");
					String note = (String) request.getParams().get("note");
					sendResult(request, ApiClient.getInstance().publishFamilyDiscuss(aid, fuid, category, note, context), 0);
					break;
				}
				// 10111 and 1001 read the same two keys and make the same call, so only msg.what
				// tells the two replies apart.
				case 10111:{

					int sort = (Integer)request.getParams().get("area_id");
					int gender = (Integer)request.getParams().get("gender");
					sendResult(request, ApiClient.getInstance().getBoardWithGender(sort, gender, context), 0);
					break;
				}
				case 1001:{

					int sort = (Integer)request.getParams().get("area_id");
					int gender = (Integer)request.getParams().get("gender");
					sendResult(request, ApiClient.getInstance().getBoardWithGender(sort, gender, context), 0);
					break;
				}
				// The type value goes second and the gender value third, after fuid and before the
				// page window.
				case 10114:{

					int fUid = (Integer)request.getParams().get("fuid");
					int gender = (Integer)request.getParams().get("type");
					int subType = (Integer)request.getParams().get("gender");
					int start = (Integer)request.getParams().get("startindex");
					int recordNum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getUserAlbumPage(fUid, gender, subType, start, recordNum, context), 0);
					break;
				}
				// type, duration and imagePath are each tested with get != null, so an absent key
				// and a null value give the same result: 0, 0 and null. The imagePath string is
				// passed first to uploadPhoto.
				case 10117:{

					int album_category = request.getParams().get("type") != null ? (Integer)request.getParams().get("type") : 0;
					int findcategory = request.getParams().get("duration") != null ? (Integer)request.getParams().get("duration") : 0;
					String note = request.getParams().get("imagePath") != null ? (String) request.getParams().get("imagePath") : null;
					sendResult(request, ApiClient.getInstance().uploadPhoto(note, album_category, findcategory, context), 0);
					break;
				}
				// fuid and type, both required.
				case 10118:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().changeDancerRelation(fuid, type, context), 0);
					break;
				}
				// Reads no parameters.
				case 10119:{

					sendResult(request, ApiClient.getInstance().getTodayLuck(context), 0);
					break;
				}
				// fuid and type are required; startindex and recordnum default to -1 when absent.
				case 10120:{
					int puid = (Integer)request.getParams().get("fuid");
					int luid = (Integer)request.getParams().get("type");
					int pType = request.getParams().containsKey("startindex")?(Integer)request.getParams().get("startindex"):-1;
					int recordNum = request.getParams().containsKey("recordnum")?(Integer)request.getParams().get("recordnum"):-1;
					sendResult(request, ApiClient.getInstance().getHistoryList(puid,luid,pType,recordNum, context), 0);
					break;
				}
				// getCardAchievement takes no context.
				case 20016:{

					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getCardAchievement(fuid), 0);
					break;
				}
				// Same method as 10037 and 10038, but startIndex and recordNum are fixed at 0, so
				// no paging keys are needed.
				case 10036:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getActivityDetail(aid, 0, 0, fuid, context), 0);
					break;
				}
				// 10037 and 10038 have identical bodies; only the code echoed in msg.what differs.
				case 10037:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = (Integer)request.getParams().get("fuid");
					int startIndex = (Integer)request.getParams().get("startindex");
					int recordNum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityDetail(aid, startIndex, recordNum, fuid, context), 0);
					break;
				}
				case 10038:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = (Integer)request.getParams().get("fuid");
					int startIndex = (Integer)request.getParams().get("startindex");
					int recordNum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityDetail(aid, startIndex, recordNum, fuid, context), 0);
					break;
				}
				// aid, fuid and the page window, passed in that order.
				case 10043:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = (Integer)request.getParams().get("fuid");
					int startIndex = (Integer)request.getParams().get("startindex");
					int recordNum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityUserComments(aid, fuid, startIndex, recordNum, context), 0);
					break;
				}
				// type is required and passed last to getActivityVotersInfo.
				case 10044:{

					int type = (Integer)request.getParams().get("type");
					int aid = (Integer)request.getParams().get("aid");
					int fuid = (Integer)request.getParams().get("fuid");
					int startIndex = (Integer)request.getParams().get("startindex");
					int recordNum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityVotersInfo(aid, fuid, startIndex, recordNum, type, context), 0);
					break;
				}
				// Fixed action delete_act_image. pid is the object id and the fuid value fills the
				// fifth argument; the note is null and the other numbers are 0.
				case 10046:{

					int fuid = (Integer)request.getParams().get("pid");
					int auid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().interactWithObjectId(fuid, "delete_act_image", null, 0, auid, 0, context), 0);
					break;
				}
				// The pids, mids and declaration strings are passed as given.
				case 10047:{

					int aid = (Integer)request.getParams().get("aid");
					String gold = (String)request.getParams().get("pids");
					String diamond = (String)request.getParams().get("mids");
					String reason = (String)request.getParams().get("declaration");
					sendResult(request, ApiClient.getInstance().applyJoinActivity(aid, gold, diamond, reason, context), 0);
					break;
				}
				// category defaults to 0 when absent; the rest are required.
				case 10048:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = request.getParams().containsKey("category") ? (Integer)request.getParams().get("category") : 0;
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityDiscussList(aid, fuid, startindex, recordnum, context), 0);
					break;
				}
				// category defaults to 0 when absent, and note is the message text.
				case 10049:{

					int aid = (Integer)request.getParams().get("aid");
					int fuid = request.getParams().containsKey("category") ? (Integer) request.getParams().get("category")
                            : 0;
					String cont = (String)request.getParams().get("note");
					sendResult(request, ApiClient.getInstance().sendActivityDiscussMessage(aid, fuid, cont, context), 0);
					break;
				}
				// pid, startindex and recordnum are required. type is an optional leading option
				// that defaults to 0 when absent or null.
				case 10050:{

					int aid = (Integer)request.getParams().get("pid");
					int uid = (Integer)request.getParams().get("startindex");
					int type = (Integer)request.getParams().get("recordnum");
					int optionType = request.getParams().get("type") != null ? (Integer) request.getParams().get("type") : 0;
					sendResult(request, ApiClient.getInstance().getPhotoComments(optionType, aid, uid, type, context), 0);
					break;
				}
				// pid, fuid, auid and buid are required Integers. anickname, bnickname and note
				// pass through, and type defaults to 0. Case 10042 reads matching keys, with aid
				// in place of pid.
				case 10051:{

					int aid = (Integer)request.getParams().get("pid");
					int uid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("auid");
					String anickname = (String)request.getParams().get("anickname");
					int buid = (Integer)request.getParams().get("buid");
					String bnickname = (String)request.getParams().get("bnickname");
					String cont = (String)request.getParams().get("note");
					int optionType = request.getParams().get("type") != null ? (Integer) request.getParams().get("type") : 0;
					sendResult(request, ApiClient.getInstance().replyPhotoComment(optionType, aid, uid, type, anickname, buid, bnickname, cont, context), 0);
					break;
				}
				// fuid and type, both required.
				case 10052:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().updateFriendship(fuid, type, context), 0);
					break;
				}
				// startindex and recordnum are the only two arguments.
				case 10053:{

					int fuid = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getSystemGifts(fuid, startindex, context), 0);
					break;
				}
				// value and type are both read as Strings here, unlike most cases, where type is
				// an Integer.
				case 10054:{

					String mAccount = (String) request.getParams().get("value");
					String mType = (String) request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().checkAccountOnly(mAccount,mType, context), 0);
					break;
				}
				// type is converted with toString, so any object type is accepted. param1 is
				// parsed from its string form: Integer 7 or "7" both give 7, an absent key gives
				// 0, and a non-numeric value throws NumberFormatException into the catch.
				case 10055: {

					String mType = null;
					if(request.getParams().get("type")!=null){
						mType = request.getParams().get("type").toString();
					}
					Object mParam1 = request.getParams().get("param1");
					int mFrompart = mParam1 == null ? 0 : Integer.parseInt(mParam1.toString());
					sendResult(request, ApiClient.getInstance().activateService(mType, mFrompart, context), 0);
					break;
				}
				// startIndex and recordNum use camel-case keys. longitude and latitude must be
				// boxed Doubles, so a Float or Integer value throws ClassCastException.
				case 10056: {

					int mGender = (Integer)request.getParams().get("type");
					int mStartIndex = (Integer)request.getParams().get("startIndex");
					int mRecordNum = (Integer)request.getParams().get("recordNum");
					double mLongitude = (Double)request.getParams().get("longitude");
					double mLatitude = (Double) request.getParams().get("latitude");
					sendResult(request, ApiClient.getInstance().getNearByUsers(mGender, mStartIndex, mRecordNum, mLongitude, mLatitude, context), 0);
					break;
				}
				// fuid and type are Integers, gids and note are Strings. category defaults to 0
				// and is passed after the context.
				case 10057: {

					int mGid = (Integer)request.getParams().get("fuid");
					int mPid = (Integer)request.getParams().get("type");
					String mGids = (String)request.getParams().get("gids");
					String mGnum = (String)request.getParams().get("note");
					int mCustomType = request.getParams().containsKey("category") ? (Integer) request.getParams().get("category") : 0;
					sendResult(request, ApiClient.getInstance().giveGift(mGid, mGids, mPid, mGnum, context,mCustomType), 0);
					break;
				}
				// Page window with the camel-case keys startIndex and recordNum.
				case 10058: {

					int mStartIndex = (Integer)request.getParams().get("startIndex");
					int mRecordNum = (Integer)request.getParams().get("recordNum");
					sendResult(request, ApiClient.getInstance().getBlockUserInfo(mStartIndex, mRecordNum, context), 0);
					break;
				}
				// fuid and type, both required.
				case 10059: {

					int mGid = (Integer)request.getParams().get("fuid");
					int mPid = (Integer)request.getParams().get("type");
					sendResult(request, ApiClient.getInstance().setBlockState(mGid, mPid, context), 0);
					break;
				}
				// The second argument to changeActivityDeclaration is fixed at 0.
				case 10060:{

					int fuid = (Integer)request.getParams().get("aid");
					String cont = (String)request.getParams().get("declaration");
					sendResult(request, ApiClient.getInstance().changeActivityDeclaration(fuid, 0, cont, context), 0);
					break;
				}
				// Updates one profile field given as key and value strings.
				case 20202:{

					String mKey = (String)request.getParams().get("key");
					String mValue = (String)request.getParams().get("value");
					sendResult(request, ApiClient.getInstance().updateProfile(mKey, mValue, context), 0);
					break;
				}
				// imagePath is the only argument.
				case 20113:{
					String imagepath = (String)request.getParams().get("imagePath");
					sendResult(request, ApiClient.getInstance().uploadAvatar(imagepath, context), 0);
					break;
				}
				// The uid value is an Integer passed before the imagePath string.
				case 20112:{
					int type = (Integer)request.getParams().get("uid");
					String note = (String)request.getParams().get("imagePath");
					sendResult(request, ApiClient.getInstance().uploadCover(type, note, context), 0);
					break;
				}
				// type selects the list; 10041 calls the same method with type fixed at 2.
				case 10040:{

					int type = (Integer)request.getParams().get("type");
					int fuid = (Integer)request.getParams().get("startindex");
					int duid = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityList(type, fuid, duid, context), 0);
					break;
				}
				case 10041:{
					int fuid = (Integer)request.getParams().get("startindex");
					int duid = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getActivityList(2, fuid, duid, context), 0);
					break;
				}
				// aid, fuid, auid and buid are required Integers; the two nicknames and note pass
				// through.
				case 10042:{

					int aid = (Integer)request.getParams().get("aid");
					int uid = (Integer)request.getParams().get("fuid");
					int touid = (Integer)request.getParams().get("auid");
					String tonick = (String)request.getParams().get("anickname");
					int dapid = (Integer)request.getParams().get("buid");
					String danick = (String)request.getParams().get("bnickname");
					String cont = (String)request.getParams().get("note");
					sendResult(request, ApiClient.getInstance().replyActivityComment(aid, uid, touid, tonick, dapid, danick, cont, context), 0);
					break;
				}
				// fuid is the only argument.
				case 1004:{
	
					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getProfileWithUid(fuid, context), 0);
					break;
				}
				// fuid is the only argument.
				case 200057:{

					int fuid = (Integer)request.getParams().get("fuid");
					sendResult(request, ApiClient.getInstance().getRelation(fuid, context), 0);
					break;
				}
				case 1005:{

					// the value read here is not used
					if (request.getParams().get("aid") != null){
						((Integer) request.getParams().get("aid")).intValue();
					}
					// Optional fields are tested with get != null: uid and type default to -1,
					// duration to 0, and tags, audiopath and note to null. imagePath is read
					// without a default and passes through as null when absent.
					int uid = request.getParams().get("uid") != null ? (Integer) request.getParams().get("uid") : -1;
					int type = request.getParams().get("type") != null ? (Integer) request.getParams().get("type") : -1;
					String tags = request.getParams().get("tags") != null ? (String) request.getParams().get("tags") : null;
					int duration = request.getParams().get("duration") != null ? (Integer)request.getParams().get("duration") : 0;

					String audiopath = request.getParams().get("audiopath") != null ? (String) request.getParams().get("audiopath") : null;
					String note = null;
					if(request.getParams().get("note") != null){
						note = (String)request.getParams().get("note");
					}
					sendResult(request, ApiClient.getInstance().uploadPhotoWithTags(note, (String)request.getParams().get("imagePath"), uid, type, tags, audiopath, duration, context), 0);
					break;
				}
				// userInfo must be a UserPageInfo. The password value goes second, the
				// old_password value third and imagePath fourth. avatar_type defaults to 0.
				case 1006:{

					UserPageInfo userInfo = (UserPageInfo)request.getParams().get("userInfo");
					String old_password = (String)request.getParams().get("password");
					String repeat = (String)request.getParams().get("old_password");
					String address = (String)request.getParams().get("imagePath");
					int avatar_type = request.getParams().containsKey("avatar_type") ? (Integer)request.getParams().get("avatar_type") : 0;
					HashMap<String,Object> result = ApiClient.getInstance().updateProfileWithUser(userInfo, old_password, repeat, address, avatar_type, context);
					sendResult(request, result, 0);
					break;
				}
				case 1007:{

					String cont = (String)request.getParams().get("keyword");
					int uid = (Integer)request.getParams().get("startindex");
					int type = (Integer)request.getParams().get("recordnum");
					HashMap<String,Object> result = ApiClient.getInstance().searchUserByKeyword(cont, uid, type, 0, context);
					sendResult(request, result, 0);
					break;
				}
				case 1008:{

					String cont = (String)request.getParams().get("type");
					int uid = (Integer)request.getParams().get("startindex");
					int type = (Integer)request.getParams().get("recordnum");
					String direction = (String)request.getParams().get("subcategory");
					int castid = request.getParams().containsKey("act_id") ? (Integer)request.getParams().get("act_id") : -1;
					int roomId = request.getParams().containsKey("roomid") ? (Integer)request.getParams().get("roomid") : -1;
					HashMap<String,Object> result = ApiClient.getInstance().getSystemProductWithType(cont, uid, type, direction, castid, roomId, context);
					sendResult(request, result, 0);
					break;
				}
				// 1009 and 10013 have identical bodies and call updateProfileWithUserDefault,
				// which takes no avatar_type.
				case 1009:{

					UserPageInfo userInfo = (UserPageInfo)request.getParams().get("userInfo");
					String old_password = (String)request.getParams().get("password");
					String repeat = (String)request.getParams().get("old_password");
					String address = (String)request.getParams().get("imagePath");
					HashMap<String,Object> result = ApiClient.getInstance().updateProfileWithUserDefault(userInfo, old_password, repeat, address, context);
					sendResult(request, result, 0);
					break;
				}
				case 10013:{

					UserPageInfo userInfo = (UserPageInfo)request.getParams().get("userInfo");
					String old_password = (String)request.getParams().get("password");
					String repeat = (String)request.getParams().get("old_password");
					String address = (String)request.getParams().get("imagePath");
					HashMap<String,Object> result = ApiClient.getInstance().updateProfileWithUserDefault(userInfo, old_password, repeat, address, context);
					sendResult(request, result, 0);
					break;
				}
				// pid is required. fuid and actid stay boxed and are passed as null when absent,
				// unlike money, which defaults to 0.
				case 1010:{

					int gid = (Integer)request.getParams().get("pid");
					Integer uid = request.getParams().containsKey("fuid") ? (Integer) request.getParams().get("fuid") : null;
					Integer gids = request.getParams().containsKey("actid") ? (Integer)request.getParams().get("actid") : null;
					int num = request.getParams().containsKey("money") ? (Integer)  request.getParams().get("money") : 0;
					HashMap<String,Object> result = ApiClient.getInstance().orderProduct(gid, uid, gids, num, context);
					sendResult(request, result, 0);
					break;
				}
				// The category value is passed as the type argument.
				case 10014:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("category");
					sendResult(request, ApiClient.getInstance().getProfileValues(fuid, type, context), 0);
					break;
				}
				// pkid stays a boxed Integer, so null reaches punishGift; no context is passed.
				case 20209:{
					HashMap<String,Object> paras = request.getParams();
					Integer pkid = (Integer)paras.get("pkid");
					String giftid = (String)paras.get("giftid");
					HashMap<String,Object> result = ApiClient.getInstance().punishGift(pkid, giftid);
					sendResult(request, result, 0);
					break;
				}
				// roomid is required alongside account and password.
				case 1000:{

					String account = (String) request.getParams().get("account");
					String password = (String) request.getParams().get("password");
					int roomId = (Integer)request.getParams().get("roomid");
					HashMap<String,Object> result = ApiClient.getInstance().loginWithAccount(account, password, roomId, context);
					sendResult(request, result, 0);
					break;
				}
				// Account and password only.
				case 10000:{

					String account = (String) request.getParams().get("account");
					String password = (String) request.getParams().get("password");
					HashMap<String,Object> result = ApiClient.getInstance().loginWithPassword(account, password, context);
					sendResult(request, result, 0);
					break;
				}
				// Registration. birthday must be a java.util.Date, and roomid and gender must be
				// Integers. referee_showid defaults to the empty string. The gender value is
				// passed before the Date.
				case 10030:{
					String account = (String) request.getParams().get("account");
					String password = (String) request.getParams().get("password");
					String type = (String) request.getParams().get("type");
					String nickName = (String) request.getParams().get("nickname");
					String imagepath = (String)request.getParams().get("avatar");
					Date birthday = (Date) request.getParams().get("birthday");
					int roomId = (Integer)request.getParams().get("roomid");
					int selectedDancerType = (Integer)request.getParams().get("gender");
					String imscore = (String)request.getParams().get("location");
					String shareer = request.getParams().containsKey("referee_showid") ? (String)request.getParams().get("referee_showid") : "";
					HashMap<String,Object> result = ApiClient.getInstance().registerAccount(account, password, type, nickName, selectedDancerType, birthday, imagepath, imscore, shareer, roomId, context) ;
					sendResult(request, result, 0);
					break;
				}
				// The session id comes from the SessionConfig singleton at run time, not from the
				// parameters.
				case 10031:{
					int type = (Integer)request.getParams().get("type");
					String note = (String)request.getParams().get("note");
					HashMap<String,Object> result = ApiClient.getInstance().feedbackAndCheckVersion(type, SessionConfig.getInstance().getSessionId(), note, context);
					sendResult(request, result, 0);
					break;
				}
				// nt and uid are Integers, and version_str is a String.
				case 10032:{
					int nt = (Integer)request.getParams().get("nt");
					int nick = (Integer)request.getParams().get("uid");
					String type = (String)request.getParams().get("version_str");
					HashMap<String,Object> result = ApiClient.getInstance().checkVersion(nt, nick, type, context);
					sendResult(request, result, 0);
					break;
				}
				// No UserPageInfo is sent. password goes second, null third, and old_password
				// fourth, the position that 1009 fills from imagePath.
				case 10033:{

					UserPageInfo userInfo = null;
					String password = (String)request.getParams().get("password");
					String old_password = (String)request.getParams().get("old_password");
					HashMap<String,Object> result = ApiClient.getInstance().updateProfileWithUserDefault(userInfo, password, null, old_password, context);
					sendResult(request, result, 0);
					break;
				}
				// The mobile value is passed first, then type and the account value.
				case 10034:{

					int type = (Integer)request.getParams().get("type");
					String password = (String)request.getParams().get("mobile");
					String old_password = (String)request.getParams().get("account");
					HashMap<String,Object> result = ApiClient.getInstance().getIdentifyingCode(password, type, old_password, context);
					sendResult(request, result, 0);
					break;
				}
				// submitIdentifyingCode receives mobile, type, account and then yz.
				case 10035:{

					int type = (Integer)request.getParams().get("type");
					String yz = (String)request.getParams().get("yz");
					String na = (String)request.getParams().get("mobile");
					String nick = (String)request.getParams().get("account");
					HashMap<String,Object> result = ApiClient.getInstance().submitIdentifyingCode(na, type, nick, yz, context);
					sendResult(request, result, 0);
					break;
				}
				// As in 999, refresh_type defaults to the empty string and is echoed into the
				// result rather than sent to the client.
				case 10015:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					String classType = request.getParams().containsKey("refresh_type") ? (String)request.getParams().get("refresh_type") : "";
					HashMap<String,Object> result = ApiClient.getInstance().getFriendsWithUid(fuid, type, startindex, recordnum, context);
					result.put("refresh_type", classType);
					sendResult(request, result, 0);
					break;
				}
				// Same method as 10015 with the type fixed at 2; startindex and recordnum are
				// passed as the page window.
				case 10016:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getFriendsWithUid(fuid, 2, type, startindex, context), 0);
					break;
				}
				// fuid, type and the page window, all required.
				case 10017:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getGiftPersons(fuid, type, startindex, recordnum, context), 0);
					break;
				}
				// type is read as a String list name here.
				case 10018:{

					int fuid = (Integer)request.getParams().get("fuid");
					String type = (String)request.getParams().get("type");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, type, startindex, recordnum, context), 0);
					break;
				}
				// type is a String passed last.
				case 10019:{

					int fuid = (Integer)request.getParams().get("fuid");
					String type = (String)request.getParams().get("type");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getSystemNews(fuid, startindex, recordnum, type, context), 0);
					break;
				}
				// type is an Integer passed last.
				case 10020:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("type");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getReceiveGifts(fuid, startindex, recordnum, type, context), 0);
					break;
				}
				// pid, type and note are taken as given. position and proid default to 0 when
				// absent, and fuid to 0 when absent or null. The fourth argument is fixed at 0.
				case 10021:{

					int pid = (Integer)request.getParams().get("pid");
					String type = (String)request.getParams().get("type");
					String note = (String)request.getParams().get("note");
					int position = request.getParams().containsKey("position") ? (Integer) request.getParams().get("position") : 0;
					int fuid = request.getParams().get("fuid") != null ? (Integer) request.getParams().get("fuid") : 0;
					int proid = request.getParams().containsKey("proid") ? (Integer) request.getParams().get("proid") : 0;
					HashMap<String,Object> result = ApiClient.getInstance().interactWithObjectId(pid, type, note, 0, fuid, proid, context);
					// position is not sent to the server; it is only echoed into a non-null
					// result. A null result skips this put but then throws in sendResult at
					// map.put, and the catch sends the failure map.
					if (result != null) {
						result.put("position", position);
					}
					sendResult(request, result, 0);
					break;
				}
				// 10022, 10025, 10023, 10024 and 10026 share one shape: fuid plus the page window,
				// with a fixed list name (showoff, love, praisephoto, visit, showoff4act), where
				// 10018 takes the name from type.
				case 10022:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, "showoff", type, startindex, context), 0);
					break;
				}
				case 10025:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, "love", type, startindex, context), 0);
					break;
				}
				case 10023:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, "praisephoto", type, startindex, context), 0);
					break;
				}
				case 10024:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, "visit", type, startindex, context), 0);
					break;
				}
				case 10026:{

					int fuid = (Integer)request.getParams().get("fuid");
					int type = (Integer)request.getParams().get("startindex");
					int startindex = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getMemberList(fuid, "showoff4act", type, startindex, context), 0);
					break;
				}
				// aid is passed first. fuid is unboxed inline as the second argument, so it is
				// required too.
				case 10039:{

					int fuid = (Integer)request.getParams().get("aid");
					HashMap<String,Object> result = ApiClient.getInstance().getActivityUserInfo(fuid, (Integer)request.getParams().get("fuid"), context);
					sendResult(request, result, 0);
					break;
				}
				// Fixed action reportimage, with the note string as its text; the three numbers
				// after it are 0.
				case 10028:{

					int cont = (Integer)request.getParams().get("pid");
					String type = (String)request.getParams().get("note");
					HashMap<String,Object> result = ApiClient.getInstance().interactWithObjectId(cont, "reportimage", type, 0, 0, 0, context);
					sendResult(request, result, 0);
					//7个参数
					break;
				}
				// Fixed action deleteimage, with a null note and zero numbers.
				case 10027:{

					int cont = (Integer)request.getParams().get("pid");
					HashMap<String,Object> result = ApiClient.getInstance().interactWithObjectId(cont, "deleteimage", null , 0, 0, 0, context);
					sendResult(request, result, 0);
					break;
				}
				// Same method as 1011, with type and gender fixed at 0.
				case 10029:{

					int fuid = (Integer)request.getParams().get("fuid");
					int startindex = (Integer)request.getParams().get("startindex");
					int recordnum = (Integer)request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getUserAlbum(fuid, 0, 0, startindex, recordnum, context), 0);
					break;
				}
				// type, product_id and roomid are all required Integers.
				case 100132: {
					int type = (Integer)request.getParams().get("type");
					int productId = (Integer)request.getParams().get("product_id");
					int roomId = (Integer)request.getParams().get("roomid");
					HashMap<String,Object> result = ApiClient.getInstance().saveQqOrder(type, productId, roomId, context);
					sendResult(request, result, 0);
					break;
				}

				// Fourteen values are read. fuid, retcode, flag, amt, Isqquser and product_id must
				// be present Integers; the eight strings pass through as null when absent. The
				// call takes orderid before retcode.
				case 100133: {
					HashMap<String,Object> paras = request.getParams();
					int fuid = (Integer)paras.get("fuid");

					int Retcode = (Integer)paras.get("retcode");
					String Orderid = (String)paras.get("orderid");
					String SessionId = (String)paras.get("sessionId");
					String SessionType = (String)paras.get("sessionType");
					String OpenId = (String)paras.get("openid");
					String OpenKey = (String)paras.get("openkey");
					String Pf = (String)paras.get("pf");
					String PfKey = (String)paras.get("pfkey");
					String PayToken = (String)paras.get("paytoken");
					int Flag = (Integer)paras.get("flag");
					int Amt = (Integer)paras.get("amt");
					int Isqquser = (Integer)paras.get("Isqquser");
					int productId = (Integer)paras.get("product_id");

					HashMap<String,Object> result = ApiClient.getInstance().tencentDeduct(fuid,Orderid,Retcode,SessionId,Flag,SessionType,OpenId,OpenKey,Pf,PfKey,PayToken,Amt,productId,Isqquser,context);
					sendResult(request, result, 0);
					break;
				}

				// type and product_id are required; openid passes through.
				case 100134: {
					int payType = (Integer)request.getParams().get("type");
					int productid = (Integer)request.getParams().get("product_id");
					String openId = (String)request.getParams().get("openid");
					HashMap<String,Object> result = ApiClient.getInstance().tencentRecharge(payType,productid, openId, context);
					sendResult(request, result, 0);
					break;
				}
				// Reads no parameters.
				case 100135: {
					HashMap<String, Object> result = ApiClient.getInstance().getProductInfo(context);
					sendResult(request, result, 0);
					break;
				}
				// Same uploadPhotoWithTags as 1005, with aid in the uid position and type fixed at
				// 0. audioPath, mTag and et_picture_discrible become null when absent; aid and
				// duration are required.
				case 10045: {
					int aid = (Integer)request.getParams().get("aid");
					String path = null;
					if (request.getParams().get("audioPath") != null){
						path = request.getParams().get("audioPath") != null ? (String) request.getParams().get("audioPath") : null;
					}
					int optionduration = (Integer) request.getParams().get("duration");
					String imagePath = (String)request.getParams().get("imagePath");

					String tags = request.getParams().get("mTag") != null ? (String) request.getParams().get("mTag") : null;
					String note = null;
					if (request.getParams().get("et_picture_discrible") != null) {
						note = (String)request.getParams().get("et_picture_discrible");
					}
					sendResult(request, ApiClient.getInstance().uploadPhotoWithTags(note, imagePath, aid, 0, tags, path, optionduration, context), 0);
					break;
				}
				// roomid is required; type defaults to 0 when absent.
				case 20001: {
					int roomId = (Integer)request.getParams().get("roomid");
					int showType = request.getParams().containsKey("type") ? (Integer)request.getParams().get("type") : 0;
					HashMap<String,Object> result = ApiClient.getInstance().enterShowRoom(roomId, showType, context);
					sendResult(request, result, 0);
					break;
				}
				// uploadRoomFile takes the duration before the file path.
				case 20002: {
					int roomId = (Integer)request.getParams().get("roomid");
					int fType = (Integer)request.getParams().get("type");
					String tp = (String)request.getParams().get("filepath");
					int fl = (Integer)request.getParams().get("duration");
					HashMap<String,Object> result = ApiClient.getInstance().uploadRoomFile(roomId, fType, fl, tp, context);
					sendResult(request, result, 0);
					break;
				}

				// roomid, msgid and recordnum are passed in that order.
				case 20003: {

					int masterHistoryMessages = (Integer)request.getParams().get("roomid");
					int roomId = (Integer)request.getParams().get("msgid");
					int msgId = (Integer)request.getParams().get("recordnum");
					HashMap<String,Object> result = ApiClient.getInstance().getMasterHistoryMessages(masterHistoryMessages, roomId, msgId, context);
					sendResult(request, result, 0);
					break;
				}

				// type, roomid, fuid, giftid and gifttpl_id are required Integers. category is a
				// String left null when absent. send_num and giftcount default to -1.
				case 20006: {

					HashMap<String, Object> map = request.getParams();
					int giftType = (Integer) map.get("type");
					String chatType = null;
					if (map.containsKey("category")) {
						chatType = (String) map.get("category");
					}
					int flag = map.containsKey("send_num") ? (Integer) map.get("send_num") : -1;
					int backpack = map.containsKey("giftcount") ? (Integer) map.get("giftcount") : -1;
					int room = (Integer) map.get("roomid");
					int backpackGiftId,fuid, giftid;
					fuid = (Integer) map.get("fuid");
					giftid = (Integer) map.get("giftid");
					backpackGiftId = (Integer) map.get("gifttpl_id");

					HashMap<String, Object> result ;
					// sendShowGiftWithCategory takes no context.
					result = ApiClient.getInstance().sendShowGiftWithCategory(giftType, room, fuid, flag, backpack, giftid, backpackGiftId, chatType);

                    /* Check if result contains giftid. Ignore the field if it is set. */
					if(!result.containsKey("giftid"))
					result.put("giftid", giftid);

                    /* Check if result contains giftcount. Ignore the field if it is set, use the
                    *  giftcount coming from the params otherwise. */
					if(!result.containsKey("giftcount") && map.containsKey("giftcount")){
						// A failed cast is logged and the key is left out, instead of failing the
						// whole request through the outer catch.
						try{ result.put("giftcount", (Integer)map.get("giftcount")); } catch (Exception e){ Logger2.debug("showself", "Can't convert value of 'giftcount' to an integer. Exception details:    " + e.getMessage()); }
					}

					// isBackpackGift and giftId (capital I, beside the lower-case giftid above)
					// are always put from the request and overwrite any server values.
					result.put("isBackpackGift", map.get("isBackpackGift"));
					result.put("giftId",giftid);
					sendResult(request, result, 0);
					break;
				}
				// anchor_uid stays boxed, so null reaches getPropList.
				case 20007:{
					Integer fuid = (Integer)request.getParams().get("anchor_uid");
					HashMap<String,Object> result = ApiClient.getInstance().getPropList(fuid);
					sendResult(request, result, 0);
					break;
				}

				// roomid, startindex and recordnum are passed in that order.
				case 20012: {

					int uid = (Integer)request.getParams().get("roomid");
					int fuid = (Integer)request.getParams().get("startindex");
					int tuid = (Integer)request.getParams().get("recordnum");
					HashMap<String,Object> result = ApiClient.getInstance().enterShowRoomUsers(uid, fuid, tuid, context);
					sendResult(request, result, 0);
					break;
				}
				// tag_id stays boxed and may be null. startIndex and recordNum are camel-case and
				// required. refresh_type is echoed into the result as in 999.
				case 20009: {

					HashMap<String, Object> map = request.getParams();
					String ver = (String) map.get("ver");
					Integer tagId = (Integer) map.get("tag_id");
					int startIndex = (Integer) map.get("startIndex");
					int recordNum = (Integer) map.get("recordNum");
					String classType = request.getParams().containsKey("refresh_type") ? (String) request.getParams().get("refresh_type") : "";
					HashMap<String, Object> result = ApiClient.getInstance().getHomepageRooms(ver, tagId, startIndex, recordNum) ;
					result.put("refresh_type", classType);
					sendResult(request, result, 0);
					break;
				}

				case 20010: {

					HashMap<String, Object> map = request.getParams();

					// When null, type, startindex and recordnum fall back to -1 and keyword to the
					// empty string; the ternary boxes -1 to an Integer before the cast.
					int masterCallerId = (Integer) (map.get("type") == null ? -1 : map.get("type"));
					String search = (String) (map.get("keyword") == null ? "" : map.get("keyword"));


					int uid = (Integer) (map.get("startindex") == null ? -1 : map.get("startindex"));
					int recordnum = (Integer) (map.get("recordnum") == null ? -1 : map.get("recordnum"));
					// search has no fallback, so a missing Boolean throws and the request fails.
					boolean needRequestByName = (Boolean) map.get("search");
					HashMap<String, Object> result = ApiClient.getInstance().searchShowRooms(masterCallerId, search, uid, recordnum, needRequestByName);
					sendResult(request, result, 0);
					break;
				}

				// expiretime must be a boxed Long. An Integer value, even a small one, throws
				// ClassCastException.
				case 10003: {
					int type = (Integer)request.getParams().get("type");
					String id = (String)request.getParams().get("account");
					String accesstoken = (String)request.getParams().get("accesstoken");
					long expired = (Long)request.getParams().get("expiretime");
					HashMap<String,Object> result = ApiClient.getInstance().loginWithWeibo(type, id, accesstoken, expired, context);
					sendResult(request,result,0);
					break;
				}

				// As in 10130, only type 2 reads nickname, gender and figureurl_2; otherwise they
				// go on as null. roomid is required and passed last before the context.
				case 1003: {

					String gender = null;
					String location = null;
					String name = null;
					int weiboRoomId = (Integer)request.getParams().get("type");
					int desc = (Integer)request.getParams().get("roomid");
					if(weiboRoomId==2){
						name = (String)request.getParams().get("nickname");
						gender = (String)request.getParams().get("gender");
						location = (String)request.getParams().get("figureurl_2");
					}
					String type = (String)request.getParams().get("account");
					String na = (String)request.getParams().get("accesstoken");
					long place = (Long)request.getParams().get("expiretime");
					HashMap<String,Object> result = ApiClient.getInstance().loginWithWeiboDetail(weiboRoomId,type, na, place, name, gender, location, desc, context);
					sendResult(request,result,0);
					break;
				}

				// roomid, ver and a present withBanner Boolean are required.
				case 20005: {

					HashMap<String, Object> map = request.getParams();
					int masterCallerId = (Integer) map.get("roomid");
					String ver = (String) map.get("ver");
					boolean isFirstSecondRoom = (Boolean) map.get("withBanner");
					HashMap<String, Object> result = ApiClient.getInstance().getShowRoomPosters(masterCallerId, ver, isFirstSecondRoom, context);
					sendResult(request, result, 0);
					break;
				}
				// onlyGetFreeTimes defaults to false and is not sent to getRoomDetail; it is only
				// echoed into the result.
				case 200071: {

					HashMap<String, Object> map = request.getParams();
					int masterCallerId = (Integer) map.get("roomid");
					boolean onlyGetFreeTimes = map.containsKey("onlyGetFreeTimes") ? (Boolean)map.get("onlyGetFreeTimes") : false;
					HashMap<String, Object> result = ApiClient.getInstance().getRoomDetail(masterCallerId);
					result.put("onlyGetFreeTimes" , onlyGetFreeTimes);
					sendResult(request, result, 0);
					break;
				}
				// Four required Integers; gids is an Integer here, while 10057 reads gids as a
				// String.
				case 200070: {

					HashMap<String, Object> map = request.getParams();
					int roomId = (Integer) map.get("roomid");
					int fuid = (Integer) map.get("fuid");
					int gids = (Integer) map.get("gids");
					int uid = (Integer) map.get("uid");
					HashMap<String, Object> result = ApiClient.getInstance().giveRoomGift(roomId, fuid, gids, uid);
					sendResult(request, result, 0);
					break;
				}
				// roomid and uid are required; text passes through.
				case 200072: {//发送聊天消息

					HashMap<String, Object> map = request.getParams();
					int masterCallerId = (Integer) map.get("roomid");
					int callerUserId = (Integer) map.get("uid");
					String message = (String) map.get("text");
					HashMap<String, Object> result = ApiClient.getInstance().sendRoomChat(masterCallerId, callerUserId, message);
					sendResult(request, result, 0);
					break;
				}
				// flag is passed as the fourth argument, after roomid, uid and tuid.
				case 200073: {

					HashMap<String, Object> map = request.getParams();
					int masterCallerId = (Integer) map.get("roomid");
					int callerUserId = (Integer) map.get("uid");
					int callerUserType = (Integer) map.get("tuid");
					int type = (Integer) map.get("flag");
					String text = (String) map.get("text");
					HashMap<String, Object> result = ApiClient.getInstance().sendRoomAdminAction(masterCallerId, callerUserId, callerUserType, type, text);
					sendResult(request, result, 0);
					break;
				}

				// uid stays boxed. The camel-case roomId key defaults to 0. trackerAction is
				// echoed into the result, possibly as null.
				case 200056: {

					HashMap<String, Object> map = request.getParams();
					Integer uid = (Integer) map.get("uid");
					HashMap<String, Object> result;
					Integer showId = map.containsKey("roomId") ? (Integer) map.get("roomId") : Integer.valueOf(0);
					String type = (String) map.get("saleKey");
					result = ApiClient.getInstance().getRechargeDialogState(uid, showId, type);
					result.put("trackerAction", map.get("trackerAction"));
					sendResult(request, result, 0);
					break;
				}

				// Same keys as 20014 for the static notice list.
				case 20017: {
					HashMap<String, Object> map = request.getParams();
					int masterCallerId = (Integer) map.get("roomid");
					int recordNum = (Integer) map.get("recordNum");
					int startIndex = (Integer) map.get("startIndex");
					HashMap<String, Object> result = ApiClient.getInstance().getStaticGiftNotice(masterCallerId, startIndex, recordNum);
					sendResult(request, result, 0);
					break;
				}
				// theme_id stays boxed and may be null; getThemeRooms takes startIndex first.
				case 20018: {
					HashMap<String, Object> map = request.getParams();
					String ver = (String) map.get("ver");
					Integer themeId = (Integer) map.get("theme_id");
					int startIndex = (Integer) map.get("startIndex");
					int recordNum = (Integer) map.get("recordNum");
					HashMap<String, Object> result = ApiClient.getInstance().getThemeRooms(startIndex, recordNum, themeId, ver);
					sendResult(request, result, 0);
					break;
				}
				// bindMobile takes account, then mobile, then yz.
				case 20019: {
					String mobile = (String) request.getParams().get("mobile");
					String account = (String) request.getParams().get("account");
					String yz = (String) request.getParams().get("yz");
					sendResult(request, ApiClient.getInstance().bindMobile(account, mobile, yz, context), 0);
					break;
				}
				// The type value is echoed into the result as an Integer.
				case 20020: {

					HashMap<String, Object> map = request.getParams();
					int recordNum = (Integer) map.get("recordnum");
					int startIndex = (Integer) map.get("startindex");
					int useScene = (Integer) map.get("type");
					int mobileType = (Integer) map.get("uid");
					HashMap<String, Object> result = ApiClient.getInstance().getArmyList(useScene, recordNum, startIndex, mobileType);
					result.put("type", useScene);
					sendResult(request, result, 0);
					break;
				}
				// Reads no parameters.
				case 20025: {

					HashMap<String, Object> result = ApiClient.getInstance().getFloatWindow();
					sendResult(request, result, 0);
					break;
				}
				// Reads no parameters.
				case 200035: {

					HashMap<String, Object> result = ApiClient.getInstance().getShowSelfMessages();

					sendResult(request, result, 0);
					break;
				}

				// String.valueOf never throws here. A missing key becomes the four-letter string
				// "null", and Integer 20 becomes "20".
				case 20023: {
					HashMap<String, Object> map = request.getParams();
					String groupId = String.valueOf(map.get("armyGroupId"));
					String productId	= String.valueOf(map.get("startindex"));
					String productPid = String.valueOf(map.get("recordnum"));

					HashMap<String, Object> result = ApiClient.getInstance().getArmyContribution(groupId, productId, productPid);

					sendResult(request, result, 0);
					break;
				}

				// The getParams result is discarded; no parameter is used.
				case 20024: {
					request.getParams();
					HashMap<String, Object> result = ApiClient.getInstance().getArmyPoster();
					sendResult(request, result, 0);
					break;
				}

				// The diamond value is the only argument.
				case 20011: {

					HashMap<String, Object> map = request.getParams();
					int uid = (Integer) map.get("diamond");
					HashMap<String, Object> result = ApiClient.getInstance().convertDiamond(uid);
					sendResult(request, result, 0);
					break;
				}

				// packetType is the only argument.
				case 20101: {
					HashMap<String, Object> map = request.getParams();
					int packetType = (Integer) map.get("packetType");
					HashMap<String, Object> result = ApiClient.getInstance().getRedPacketGameSettings(packetType);
					sendResult(request, result, 0);
					break;
				}
				// All five keys are required; roomId and packetType are camel-case.
				case 20102: {
					HashMap<String, Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					int coinAmount = (Integer) map.get("coinAmount");
					int copies = (Integer) map.get("copies");
					int roomId = (Integer) map.get("roomId");
					int packetType = (Integer) map.get("packetType");
					HashMap<String, Object> result = ApiClient.getInstance().buyRedPacketCards(uid, coinAmount, copies, roomId,packetType);
					sendResult(request, result, 0);
					break;
				}
				// roomId and packetType are camel-case; the page keys are lower-case.
				case 20103: {
					HashMap<String, Object> map = request.getParams();
					int roomId = (Integer) map.get("roomId");
					int recordNum = (Integer) map.get("recordnum");
					int startIndex = (Integer) map.get("startindex");
					int packetType = (Integer) map.get("packetType");
					HashMap<String, Object> result = ApiClient.getInstance().getRedPacketRoomGames(roomId, recordNum, startIndex,packetType);
					sendResult(request, result, 0);
					break;
				}
				// packetType is read from the type key here, while 20101, 20102, 20103 and 20105
				// read packetType.
				case 20104: {
					HashMap<String, Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					int recordNum = (Integer) map.get("recordnum");
					int startIndex = (Integer) map.get("startindex");
					int packetType = (Integer) map.get("type");
					HashMap<String, Object> result = ApiClient.getInstance().getRedPacketsByUser(uid, recordNum, startIndex,packetType);
					sendResult(request, result, 0);
					break;
				}
				case 20105: {
					HashMap<String, Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					int roomId = (Integer) map.get("roomId");
					int gameId = (Integer) map.get("gameId");
					int packetType = (Integer) map.get("packetType");
					HashMap<String, Object> result = ApiClient.getInstance().openRedPacket(uid, roomId, gameId,packetType);
					sendResult(request, result, 0);
					break;
				}
				// packetType comes from the type key, as in 20104.
				case 20106: {
					HashMap<String, Object> map = request.getParams();
					int recordNum = (Integer) map.get("recordnum");
					int roomId = (Integer) map.get("roomId");
					int startIndex = (Integer) map.get("startindex");
					int packetType = (Integer) map.get("type");
					HashMap<String, Object> result = ApiClient.getInstance().getPkGameRoomInfo(roomId, recordNum, startIndex,packetType);
					sendResult(request, result, 0);
					break;
				}
				// roomid is the only argument.
				case 20107: {
					int fuid = (Integer) request.getParams().get("roomid");
					HashMap<String, Object> result = ApiClient.getInstance().getRoomStatus(fuid);
					sendResult(request, result, 0);
					break;
				}
				// There is no sendResult here, so the Handler gets no message for this code and
				// LoadingDialogHelper.dismiss is not called. A thrown exception still sends the
				// failure map through the catch.
				case 20108: {
					HashMap<String,Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					int roomId = (Integer) map.get("roomId");
					int gameId = (Integer) map.get("gameId");
					ApiClient.getInstance().closeRedPacket(uid, roomId, gameId);
					break;
				}
				// roomid and the page window.
				case 30000: {
					int roomId = (Integer) request.getParams().get("roomid");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getRoomUserPage(roomId, startIndex, recordNum, context), 0);
					break;
				}
				case 30001: {
					int roomId = (Integer) request.getParams().get("roomid");
					int startIndex = (Integer) request.getParams().get("startindex");
					int recordNum = (Integer) request.getParams().get("recordnum");
					sendResult(request, ApiClient.getInstance().getRoomRecordPage(roomId, startIndex, recordNum, context), 0);
					break;
				}
				// roomid and uid are required. pointName defaults to the empty string and songId
				// to -1 when absent.
				case 30002: {
					int roomId = (Integer) request.getParams().get("roomid");
					int uid = (Integer) request.getParams().get("uid");
					String nickname = (String) request.getParams().get("nickname");
					String pointName = request.getParams().containsKey("pointName") ? (String) request.getParams().get("pointName") : "";
					int songId = request.getParams().containsKey("songId") ? (Integer) request.getParams().get("songId") : -1;
					sendResult(request, ApiClient.getInstance().requestSong(roomId, uid, nickname, pointName, songId, context), 0);
					break;
				}
				// Reads no parameters.
				case 30003: {
					HashMap<String,Object> result = ApiClient.getInstance().getRoomSettings();
					sendResult(request, result, 0);
					break;
				}

				// The flag read from compressed is cast straight to boolean and defaults to false
				// when null. messageInfo must be a UserProfile3 or null.
				case 200075: {

					HashMap<String, Object> map = request.getParams();
					String videoPath = map.get("videoPath") != null ? (String) map.get("videoPath") : null;
					boolean isBackCamera = map.get("compressed") != null ? (boolean) map.get
							("compressed") : false;
					UserProfile3 currentUserProfile = map.get("messageInfo") != null ?
							(UserProfile3) map.get("messageInfo") : null;

					HashMap<String,Object> result = ApiClient.getInstance().uploadVideo(videoPath, isBackCamera, context, currentUserProfile);
					sendResult(request, result, 0);
					break;
				}
				// uid defaults to 0, imagePath to null and newHandle to false. The (int) and
				// (boolean) casts unbox the stored Integer and Boolean.
				case 200074: {

					HashMap<String, Object> map = request.getParams();
					int userId = map.get("uid") != null ? (int) map.get("uid") : 0;
					String photoPath = map.get("imagePath") != null ? (String) map.get("imagePath") : null;
					boolean isBackCamera = map.get("newHandle") != null ? (boolean) map.get("newHandle") : false;
					UserProfile3 currentUserProfile = map.get("messageInfo") != null ?
							(UserProfile3) map.get("messageInfo") : null;

					HashMap<String,Object> result = ApiClient.getInstance().uploadPhotoFile(userId, photoPath, context, currentUserProfile, isBackCamera);
					sendResult(request, result, 0);
					break;
				}
				// 200069 and 200077 differ only in the fixed second argument to getRoomRecommend,
				// 1 and 2.
				case 200069: {

					HashMap<String, Object> map = request.getParams();
					String versionName = (String) map.get("ver");
					HashMap<String,Object> result = ApiClient.getInstance().getRoomRecommend(versionName, 1);
					sendResult(request, result, 0);
					break;
				}
				case 200077: {

					HashMap<String, Object> map = request.getParams();
					String versionName = (String) map.get("ver");
					HashMap<String,Object> result = ApiClient.getInstance().getRoomRecommend(versionName, 2);
					sendResult(request, result, 0);
					break;
				}

				case 200029: {
					HashMap<String,Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					HashMap<String,Object> result = ApiClient.getInstance().getArmyGroupMemberInfo(uid);
					sendResult(request, result, 0);
					break;
				}
				case 200030: {
					HashMap<String,Object> map = request.getParams();
					int uid = (Integer) map.get("uid");
					HashMap<String,Object> result = ApiClient.getInstance().isArmyMember(uid);
					sendResult(request, result, 0);
					break;
				}
				// type and game_id, both required.
				case 10125: {
					HashMap<String, Object> map = request.getParams();
					int type = (Integer) map.get("type");
					int gameid = (Integer) map.get("game_id");
					HashMap<String, Object> result = ApiClient.getInstance().getGameInfo(type, gameid, context);
					sendResult(request, result, 0);
					break;
				}
				// Calls uploadMediaStatus with status 0, an empty description and false; 10126
				// passes the request's status, fail_descr and vid with true.
				case 10127: {
					HashMap<String,Object> map = request.getParams();
					String viedoid = (String) map.get("mid");
					HashMap<String,Object> result = ApiClient.getInstance().uploadMediaStatus(0, "", viedoid, false, context);
					sendResult(request, result, 0);
					break;
				}
				case 10126: {
					HashMap<String,Object> map = request.getParams();
					int status = (Integer) map.get("status");
					String desc = (String) map.get("fail_descr");
					String video = (String) map.get("vid");
					HashMap<String,Object> result = ApiClient.getInstance().uploadMediaStatus(status, desc, video, true, context);
					sendResult(request, result, 0);
					break;
				}
				// Logout reads no parameters.
				case 10128:{
					HashMap<String,Object> result = ApiClient.getInstance().logout(context);
					sendResult(request, result, 0);

					// Posted after sendResult returns, so the logout message is already queued for
					// the Handler before EventBus subscribers receive login_out.
					EventBus.getDefault().post(new FloatButtonEvent("login_out"));
					break;
				}
			}
		} catch (Exception e) {
			// This failure map is built fresh and replaces any partial result.
			HashMap<String,Object> result = new HashMap<String,Object>();
			result.put(ApiConstants.statusCodeKey, -1000);
			// Uses the stored application context, so the text can be looked up even when the
			// failure happened before any client call.
			result.put(ApiConstants.messageKey, context.getString(R.string.request_failed));
			// Sent with the same request, so the receiver sees the usual what code and
			// activityName. This call is outside any try, so an exception it throws leaves run.
			sendResult(request, result, 0);
			// The stack trace is printed after the failure has been queued.
			e.printStackTrace();
		}
	}
	
}
