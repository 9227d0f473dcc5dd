/*
 * Lists the 51 parameter keys a tracked event can carry. The identifiers mix casing styles (Pkid,
 * Giftid, cal_rank, Channel), and an enum's name() returns the identifier exactly as written.
 */
package tracking;

public enum ParamKey {
    uid,
    roomId,
    toRoomId,
    targetRoomId,
    rankTypeId,
    type,
    subtype,
    army,
    propertyId,
    users,
    rooms,
    tabName,
    url,
    keyword,
    cal_rank,
    category,
    state,
    postType,
    video_playing,
    crushValue,
    flyType,
    Pkid,
    Pktype,
    gameCode,
    gameName,
    posterId,
    vehicle,
    triggerPage,
    saleKey,
    text,
    coinAmount,
    userId,
    jumpToRoomId,
    Channel,
    Price,
    Boxid,
    DisplayOrder,
    Giftid,
    productId,
    status,
    armies,
    ward,
    message,
    fromMoreList,
    event,
    propId,
    propName,
    desc,
    pangleAdId,
    errorCode,

    codeKey;
    /**
     * The array matches declaration order constant for constant. New keys must be appended here as
     * well as declared, or getValues will omit them.
     */
    public static ParamKey[] getValues() {
        return new ParamKey[]{uid, roomId, toRoomId, targetRoomId, rankTypeId, type, subtype, army, propertyId, users,
                rooms, tabName, url, keyword, cal_rank, category, state, postType, video_playing, crushValue,
                flyType, Pkid,Pktype,gameCode,gameName,posterId,vehicle,triggerPage,saleKey,text,coinAmount,userId,jumpToRoomId,Channel,
                Price,Boxid,DisplayOrder,Giftid,productId,status,armies,ward,message,fromMoreList, event, propId,
                propName, desc, pangleAdId, errorCode, codeKey};
    }
}
