/*
 * Collects the relative endpoint paths, response field names, result and error codes, request
 * codes and the channel identifier that the client sends to its server. Paths ending in .php have
 * no placeholders. Many v2 paths hold %s or %d specifiers that String.format fills, and %d needs
 * an integral argument such as an int or a long. channelId starts as a default built when the
 * class loads; resolveChannelId then rebuilds it from manifest meta-data and replaces it with a
 * decoded APK channel once one is found, setting channelResolved so later calls return the cached
 * value. Every field is public, static and non-final, so any code can reassign it.
 */
package app.response;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alsania.utils.Utils;

import app.util.AppPaths;
import app.util.Logger2;

/**
 * 与服务器相关的常量参数
 */
public abstract class ApiConstants {

    /**
     * Value used until resolveChannelId runs. Dots in AppPaths.versionName are dropped, so a value
     * "4.5.1" gives "s10239451999900".
     */
    public static String channelId = "s10239" + AppPaths.versionName.replaceAll("[.]", "") + "999900";
    /**
     * Becomes true only after a non-empty APK channel has been decoded into channelId. Nothing in
     * this class sets it back to false, so from then on resolveChannelId returns the cached value
     * without reading the manifest again.
     */
    public static boolean channelResolved;

    /**
     * synchronized because it reads and writes shared static fields. Until an APK channel is
     * found, each call first rebuilds channelId from the manifest value.
     */
    public static synchronized String resolveChannelId(Context context) {
        // Skipping this block once the channel is resolved keeps the decoded APK channel from
        // being overwritten by the manifest-based form.
        if (!channelResolved) {
            // The result is the prefix, the dot-stripped version, then the manifest channel. For
            // version "4.5.1" and meta-data 2001 this gives "s102394512001"; with no usable
            // meta-data the tail is "999900".
            channelId = "s10239" + AppPaths.versionName.replaceAll("[.]", "") + readMetaDataChannel(context);
            // A null or empty APK channel keeps the manifest-based value and leaves
            // channelResolved false, so the next call reads the manifest and tries the APK channel
            // again.
            String channel = Utils.getApkChannel();
            Logger2.log("channel1", channelId);
            if (!TextUtils.isEmpty(channel)) {
                channelResolved = true;
                // The decoded bytes become text in the platform default charset and replace the
                // whole id, so an APK channel gets no prefix or version.
                channelId = new String(Base64.decode(channel, Base64.DEFAULT));
            }
        }
        // Logged on every call, including calls that return the cached value.
        Logger2.log("channel", channelId);
        return channelId;
    }

    /**
     * Delegates to resolveChannelId, so it shares that method's lock, caching and fallbacks.
     */
    public static String getChannelId(Context context) {
        return resolveChannelId(context);
    }

    /**
     * Another alias for resolveChannelId. Its name matches the static field channelId, which Java
     * allows because fields and methods have separate namespaces.
     */
    public static String channelId(Context context) {
        return resolveChannelId(context);
    }

    /**
     * Returns the integer meta-data value as decimal text, so 2001 becomes "2001". A missing
     * package, an absent key or a non-integer value gives "999900".
     */
    public static String readMetaDataChannel(Context context) {
        // This stays the result when getApplicationInfo throws NameNotFoundException, because the
        // catch skips the assignment below.
        String channel = "999900";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key or a non-integer value gives an empty channel, which is replaced
            // by "999900" below.
            channel = applicationInfo.metaData.get("talrivan_channel") instanceof Integer
                    ? String.valueOf(applicationInfo.metaData.getInt("talrivan_channel", 0)) : "";
            Logger2.logDetail("getMetaData", "getMetaData:" + channel);
            if (TextUtils.isEmpty(channel)) {
                channel = "999900";
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return channel;
    }

    /**
     * Payment order and per-provider payment channel paths; none of them holds a placeholder.
     */
    public static String payOrderPath = "v2/pay/order";
    public static String weixinAppChannelPath = "v2/pay/weixin/app/channel";
    public static String alipayAppChannelPath = "v2/pay/alipay/app/channel";

    /**
     * %s formats any argument through String.valueOf, so a number or a string both fit here,
     * unlike the %d paths below.
     */
    public static String fansRankPath = "v2/yrooms/%s/fansrank";
    public static String hiddenRankPath = "v2/yrooms/%s/hiddenrank";

    /**
     * Account paths. The .php ones are used as they stand, while userDetailInfoPath needs an
     * integral argument for %d; a String there makes String.format throw
     * IllegalFormatConversionException.
     */
    public static String loginPath = "serv_login.php";
    public static String rapidLoginPath = "serv_rapidlogin.php";
    public static String editPasswordPath = "serv_edit_password.php";
    public static String regVisitorPath = "serv_reg_visitor.php";
    public static String regPath = "serv_reg.php";
    public static String logoutPath = "serv_logout.php";
    public static String updateProfilePath = "serv_updateprofile.php";
    public static String userDetailInfoPath = "v2/users/%d/detailinfo";

    public static String getProfilePath = "serv_getprofile.php";
    /**
     * Each upload path takes one integral %d argument at the end of the path.
     */
    public static String uploadAvatarPath = "v2/image/uploadAvatar/%d";
    public static String uploadCoverPath = "v2/image/uploadCover/%d";
    public static String uploadPhotoPath = "v2/image/uploadPhoto/%d";
    public static String privateMessageStatusPath = "v2/users/privateMessage/%d/status";
    public static String privateMessageBlockPath = "v2/users/privateMessage/%d/block";
    /**
     * These two aliases copy the string reference when the class loads. Reassigning
     * privateMessageStatusPath or privateMessageBlockPath later does not change them, and the
     * reverse holds too.
     */
    public static String GET_CHAT_LIMIT_STATE = privateMessageStatusPath;
    public static String SET_CHAT_LIMIT_STATE = privateMessageBlockPath;
    /**
     * guardPriorityPath needs an integral argument, while the change path below takes none.
     */
    public static String guardPriorityPath = "v2/users/bubble/guardpriority/%d";
    public static String guardPriorityChangePath = "v2/users/bubble/guardpriority/change";
    public static String isFreezePath="v2/users/accounts/isFreeze";
    public static String manageAccountsPath="v2/users/accounts/manage";

    public static String deviceTokenPath = "serv_devicetoken.php";
    public static String getAlbumPath = "serv_getalbum.php";
    public static String servUploadPhotoPath = "serv_uploadphoto.php";

    public static String getSysGiftsPath = "serv_getsysgifts.php";
    public static String giveGiftsPath = "serv_givegifts.php";
    public static String replyToUserPath = "serv_replytouser.php";
    public static String getSysTagsPath = "serv_getsystags.php";
    public static String encounterPath = "serv_encounter.php";
    public static String getUserGiftsPath = "serv_getusergifts.php";
    public static String getUserLeftGiftsPath = "serv_getuserleftgifts.php";
    public static String getFriendsPath = "serv_getfriends.php";
    public static String getInteractPath = "serv_getinteract.php";
    public static String getTimelinePath = "serv_gettimeline.php";
    public static String interactPath = "serv_interact.php";
    public static String updateFriendshipPath = "serv_updatefriendship.php";
    public static String getSysProductsPath = "serv_getsysproducts.php";

    //充值
    public static String orderPath = "serv_order.php";
    public static String getBoardPath = "serv_getboard.php";
    public static String rankDefPath = "v2/homepage/ranks/rankDef";
    public static String getNearbyPath = "serv_getnearby.php";

    public static String updateRoomPosterSwitchPath = "serv_update_roomposter_switch.php";

    public static String getMsgBoxPath = "serv_getmsgbox.php";

    public static String createGamePath = "serv_g_creategame.php";
    public static String getGamesPath = "serv_g_getgames.php";
    public static String startGamePath = "serv_g_startgame.php";
    public static String stopGamePath = "serv_g_stopgame.php";
    public static String getMyGamesPath = "serv_g_getmygames.php";
    public static String closeGamePath = "serv_g_closegame.php";

    public static String searchUserPath = "serv_searchuser.php";

    public static String bindMobilePath = "serv_bindmobile.php";
    public static String getCodePath = "serv_getcode.php";

    //消息中心
    public static String getNotifPath = "serv_getnotif.php";
    public static String getSingleBoardPath = "serv_getsingleboard.php";
    public static String rankInfoPath = "v2/homepage/ranks/rankInfo";
    public static String getInteractUsersPath = "serv_getinteractusers.php";
    public static String getNotifRankPath = "serv_getnotifrank.php";
    public static String getRankDetailPath = "serv_getrankdetail.php";
    public static String getNotifSysPath = "serv_getnotifsys.php";
    public static String verifyAccountPath = "serv_verifyaccount.php";
    public static String checkCodePath = "serv_check_code.php";
    public static String loginWeiboPath = "serv_loginweibo.php";
    public static String loginQqPath = "serv_loginqq.php";
    public static String loginWeixinPath = "serv_loginweixin.php";
    public static String loginDypnsPath = "serv_logindypns.php";
    public static String loginRenrenPath = "serv_loginrenren.php";
    public static String getActUserInfoPath = "serv_getactuserinfo.php";
    public static String getActCommentPath = "serv_getactcomment.php";
    public static String commentActPath = "serv_commentact.php";
    public static String getActivitiesPath = "serv_getactivities.php";
    public static String getActDetailPath = "serv_getactdetail.php";
    public static String applyActPath = "serv_applyact.php";
    public static String getNotifMediumPath = "serv_get_notif_medium.php";
    public static String bindWeiboPath = "serv_bindweibo.php";
    public static String getUserGiftsByRankPath = "serv_getusergiftsbyrank.php";
    public static String getActVotersPath = "serv_getactvoters.php";
    public static String updateActIntroPath = "serv_updateactintro.php";
    public static String getShowoffHisPath = "serv_getshowoffhis.php";

    public static String sysSetupPath = "serv_syssetup.php";
    public static String versionInfoPath = "v2/homepage/versionInfo";

    public static String activatePath = "serv_activate.php";

    public static String getAlbumCommentPath = "serv_getalbumcomment.php";
    public static String commentAlbumPath = "serv_commentalbum.php";

    public static String commentHallPath = "serv_commenthall.php";
    public static String getHallActCommentPath = "serv_gethallactcomment.php";

    public static String manageBlacklistPath = "serv_manageblacklist.php";
    public static String getBlacklistPath = "serv_getblacklist.php";
    public static String userAttentionPath = "serv_user_attention.php";
    public static String userCommentListsPath = "serv_user_comment_lists.php";
    public static String deleteUserCommentPath = "serv_delete_usercomment.php";
    public static String getUserMedalsPath = "serv_getusermedals.php";
    public static String getUserLevelPath = "serv_getuserlevel.php";

    public static String ppCallPath = "serv_ppcall.php";
    public static String checkPpCallPath = "serv_check_ppcall.php";
    public static String ppCallUserDetailPath = "serv_ppcall_userdetail.php";
    public static String ppCallUserSetupPath = "serv_ppcall_usersetup.php";
    public static String ppCallUserListPath = "serv_ppcall_userlist.php";

    public static String dealSysMessagePath = "serv_deal_sysmessage.php";
    public static String getGiftPackagesPath = "serv_get_giftpackages.php";
    /**
     * Android recharge paths (the list, the recharge itself and its result lookup) sit beside the
     * SMS payment request and product paths.
     */
    public static String getAndroidRechargeListPath = "serv_getandroid_rechargelist.php";
    public static String smsPayRequestPath = "serv_smspay_request.php";
    public static String smsPayProductsPath = "serv_smspay_products.php";
    public static String updateWardSwitchPath = "serv_update_wardswitch.php";
    public static String androidRechargePath = "serv_android_recharge.php";
    public static String getAndroidRechargeResultPath = "serv_get_androidrecharge_result.php";

    //Vip
    public static String getVipDetailPath = "serv_getvipdetail.php";
    public static String vipExchangeGoldPath = "serv_vip_exchange_gold.php";
    public static String buyVipPath = "serv_buy_vip.php";

    //成就
    public static String getAchievementProfilePath = "serv_get_achievement_profile.php";

    //商店
    public static String getPropsPath = "serv_getprops.php";
    public static String applyPropPath = "serv_applyprop.php";
    public static String buyPropPath = "serv_buyprop.php";

    public static String getPropDetailPath = "serv_getprop_detail.php";

    public static String getLetterUsersPath = "serv_getletterusers.php";
    public static String uploadMediaPath = "serv_uploadmedia.php";

    //家族
    public static String getFamilyPostersPath = "serv_getfamilyposters.php";

    public static String joinFamilyPath = "serv_joinfamily.php";
    public static String editFamilyPath = "serv_editfamily.php";
    public static String getFamilyInfoPath = "serv_getfamilyinfo.php";
    public static String getFamilyMembersPath = "serv_getfamilymembers.php";
    public static String manageFamilyMembersPath = "serv_managefamilymembers.php";
    public static String reportUploadMediaStatusPath = "serv_report_uploadmedia_status.php";
    public static String getFamilyBoardPath = "serv_getfamilyboard.php";
    public static String searchFamilyPath = "serv_searchfamily.php";
    public static String checkMyFamilyPath = "serv_checkmyfamily.php";
    public static String getFamilyApplyInfoPath = "serv_getfamilyapplyinfo.php";
    public static String deleteFamilyApplyInfoPath = "serv_deletefamilyapplyinfo.php";

    /**
     * These are the same strings as getActCommentPath and commentActPath but live in separate
     * fields, so changing one pair leaves the other pointing at the old path.
     */
    public static String getActCommentLegacyPath = "serv_getactcomment.php";
    public static String commentActLegacyPath = "serv_commentact.php";

    public static String getHotPath = "serv_gethot.php";
    public static String upload4ChatPath = "serv_upload4chat.php";

    public static String dpUpdateRelationPath = "serv_dp_update_relation.php";
    public static String recommendGamePath = "serv_recommend_game.php";
    public static String getHallTaskExtPath = "serv_gethalltaskext.php";
    public static String giveStampShallPath = "serv_givestamp_shall.php";

    /**
     * Ten digit characters in keyboard-row order, 1 through 9 followed by 0. The index of a digit
     * is its value minus one, except 0, which sits at index 9.
     */
    public static String sequenceDigits = "1234567890";

    /**
     * resultSuccess and resultOk below both hold 0, so comparing against either gives the same
     * answer while neither is reassigned.
     */
    public static int resultSuccess = 0;
    public static String statusCodeKey = "statuscode";
    public static String messageKey = "message";

    /**
     * All error codes are negative, so none of them collides with the success value 0.
     */
    public static int errorCodeGeneral = -100;
    public static int errorCodeUnauthorized = -10001;
    public static int errorCodeServer = -1122;

    public static int resultOk = 0;

    //注销账户
    public static String deleteSendSmsPath = "v2/users/delete/smsVerify/send";
    public static String deleteUserWealthPath = "v2/users/delete/%s/userWealth";
    public static String deleteAccountPath = "v2/users/delete/%s/delete";
    /**
     * The query string is part of the template, so the formatted result already contains "?uid="
     * followed by the number. Any extra parameter must be joined with "&", not another "?".
     */
    public static String currentClothesPath = "v2/users/clothes/current?uid=%d";
    /**
     * alsaVanPath and whisperPath each need one integral argument in the middle of the path.
     */
    public static String alsaVanPath = "v2/yrooms/%d/alsavan";
    //密语发送接口
    public static String whisperPath = "v2/yrooms/%d/whisper";
    public static String uploadMsgPicPath = "v2/image/uploadMsgPic/%d";
    public static String uploadMsgVideoPath = "v2/image/uploadMsgVideo";
    public static String saveUserInfoPath = "v2/users/extendibleFunction/SAVE_USER_INFO";

    public static String crystalSalesBuyPath = "v2/crystal/sales/buy";
    /**
     * As in currentClothesPath, the query string is built into the template, with the number
     * formatted after "tUid=".
     */
    public static String relationPath = "v2/users/relation?tUid=%d";
    //获取宝箱列表接口
    public static String chestListPath = "v2/crystal/chest/getChestList/%d";
    //宝箱开宝箱和关闭宝箱接口
    public static String updateChestStatusPath = "v2/crystal/chest/updateChestStatus?uid=%d&chestId=%d&status=%d&roomId=%d";
    public static String newAppProductPath = "v2/pay/product/newApp";

    //查询弹窗展示状态接口
    public static String popupStatusPath = "v2/yrooms/popup/%d/status";
    /**
     * 111 and 112 differ from each other and from the request codes 9 and 10000 used by the
     * permission classes, so each result can be told apart by its code.
     */
    public static int requestCodeOne = 111;
    public static int requestCodeTwo = 112;

    //PK游戏
    public static String pkGameSearchPath = "v2/ygames/pkgame/search/%s";
    public static String pkGameInvitedHistoryPath = "v2/ygames/pkgame/invited/history";
    public static String pkGameInvitedSettingPath = "v2/ygames/pkgame/invited/setting";
    public static String pkGameInvitedOperatePath = "v2/ygames/pkgame/invited/operate";
    public static String pkGameInvitedDisplayPath = "v2/ygames/pkgame/invited/display";
    //邀请绑定关系
    public static String shareUserBindPath = "v2/share/user/bind";
    //分享海报设置
    public static String sharePosterSettingPath = "v2/share/poster/setting";
    public static String sharePosterNameSettingPath = "v2/share/poster/name/setting";
}
