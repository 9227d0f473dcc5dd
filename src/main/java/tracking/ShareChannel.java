/*
 * Pairs each share channel with a label string, and getValues returns all 21 constants in
 * declaration order.
 */
package tracking;

public enum ShareChannel {
    Default("Default"),
    /**
     * The label is "Wechat", not the constant name, so name() and getLabel() give different
     * strings here. The same holds for WeiBo, False, True, Number1 and Number2.
     */
    WeChat("Wechat"),
    Wexin("Wexin"),
    WxMoments("WxMoments"),
    WeiBo("Weibo"),
    QQ("QQ"),
    QQSpace("QQSpace"),
    OneKeyLogin("OneKeyLogin"),
    ThisWeek("ThisWeek"),
    LastWeek("LastWeek"),
    Daily("Daily"),
    Total("Total"),
    vip("vip"),
    SearchResult("SearchResult"),
    False("false"),
    True("true"),
    /**
     * Number1 and Number2 label as the digits "1" and "2".
     */
    Number1("1"),
    Number2("2"),
    LiveNotification("LiveNotification"),
    Tourist("Tourist"),
    More("More");
    public String label;
    private ShareChannel(String label){
        this.label = label;
    }
    public String getLabel(){
        return label;
    }
    public static ShareChannel[] getValues() {
        return new ShareChannel[]{Default, WeChat, Wexin, WxMoments, WeiBo, QQ, QQSpace, OneKeyLogin, ThisWeek, LastWeek, Daily, Total, vip, SearchResult, False, True, Number1, Number2, LiveNotification, Tourist, More};
    }
}
