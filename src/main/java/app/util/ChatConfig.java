/*
 * Holds app-wide settings shared by static access: gender codes and symbols, share and invite
 * texts with %s slots for String.format, a mutable current location, numeric message type codes,
 * and builders for profile picker option lists. Nearly every field is a public non-final static,
 * so any caller can reassign it and every reader sees the change. The picker builders return a new
 * ArrayList on each call, and several mix literal entries with strings read from the application's
 * resources.
 */
package app.util;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatConfig {
    public static int MAX_LIMIT = 1000;
    public static String maleSymbol = "♂";
    public static String femaleSymbol = "♀";
    public static int genderMale = 1;
    public static int genderFemale = 2;
    /**
     * Shared coordinates that start at 0.0 and stay there until other code assigns them, so an
     * unset location cannot be told apart from the point 0,0.
     */
    public static double latitude;
    public static double longitude;
    public static String emptyText = "";
    public static String downloadUrl = "https://download.example/down+.html";
    /**
     * Built once during class initialization by appending downloadUrl, which works only because
     * downloadUrl is declared and assigned above it; reassigning downloadUrl later leaves this
     * text unchanged.
     */
    public static String registerShareText = "我刚注册了#星语#，昵称是@%s ，这里是最时尚最热辣的娱乐社区！无数美女秀出美照，晋级上榜、登上首页海报！快来吧，跟美女们一起娱乐社交！>>>"
            + ChatConfig.downloadUrl + " （来自@星语团队 ）";
    public static String[] discoveryGreetings = {"我刚刚在#星语#里面发现了一个大美女，好漂亮啊，大家速来围观吧！",
            "我刚刚在#星语#里面发现了一个大美女，好漂亮啊，大家觉得怎么样？",
            "我正在玩#星语#，这里面有好多美女啊，快来收图做壁纸了~~",
            "我正在玩#星语#，这里的妹纸们都好水灵啊！",
            "刚刚在#星语#里面发现了一个妹纸，大家觉得长得如何呢？"};
    public static String[] maleDiscoveryGreetings = {"刚刚在#星语#发现了一位大帅哥，姐妹们，快来围观吧！",
            "我正在玩#星语#，发现了一位帅哥，大家快来看看！",
            "我在#星语#里面找到了一位帅哥，你们觉得怎么样？",
            "我在#星语#里面发现了一位帅哥，大家快来点评下！",
            "#星语#很好玩，有好多帅哥型男，哇哈哈！"};
    /**
     * Needs three String.format arguments in slot order; passing fewer makes String.format throw
     * MissingFormatArgumentException.
     */
    public static String visitMessageFormat = "@%s 在#星语#的活动#%s#中闲逛，看到了@%s 的美照，超赞！大家都来看看吧，支持一下！";
    /**
     * Each entry has exactly one %s slot, so any entry formats with the same single nickname
     * argument.
     */
    public static String[] playMessages = {"我正在玩#星语#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚晒了自己的照片，都来支持我吧！",
            "我正在玩#星语#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚上来玩，都来支持我吧！",
            "我正在玩#星语#，我的昵称是@%s，这里帅哥美女云集，玩的不亦乐乎，快来跟我一起玩吧！",
            "我正在玩#星语#，我正在跟各大帅哥美女PK拼榜，快来给我加油吧！我的昵称是@%s。",
            "我正在玩#星语#，现在正在激烈的PK拼榜，赶快来支持我吧！我的昵称是@%s。"};
    public static String giftMessageFormat = "@%s 在#星语#的活动#%s#中，非常欣赏%s 的美图。大家都来看看，去给TA投一票吧，最好送加速卡，一起来吧！";
    public static String[] voteMessages = {"我正在玩#星语#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚参加活动发了自己的写真照片，都来给我投票支持我吧！",
            "我正在玩#星语#，昵称是@%s，我刚刚参加了一个活动，发了自己的写真照片，都快来支持我吧！",
            "我正在#星语#里面参加一个活动，昵称是@%s,这里美女帅哥云集，PK激烈。快来支持我一下吧！",
            "我刚刚在#星语#的活动里面发布了自己的写真集，昵称是@%s,这里PK激烈，快来给我投票吧！",
            "我刚刚在#星语#里面参加了一个活动，昵称是@%s,这里美女帅哥云集，我快要HOLD不住了，快来支持我，给我投票吧！"};
    public static String rankMessageFormat = "我正在玩#星语#@%s ，昵称是@%s ，这里美女帅哥云集，PK激烈。我要攀升上榜！大家赶紧过来支持一下我呀！";
    public static String privateChatInvite = "我想和你进行私密通话，顺便聊聊天，开通一下呗？";
    /**
     * Ends with an empty s= parameter, the same prefix as searchUrlPrefix, so a value appended to
     * either string becomes that parameter's value.
     */
    public static String seeMoreText = "去看看>>>http://d.share.example/?s=";
    public static String searchUrlPrefix = "http://d.share.example/?s=";
    /**
     * final fixes only the array reference; any caller can still replace its elements.
     */
    public static final String[] inviteMessages = {"再也不愁没有美女看了，我正在使用#星语#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，我要流鼻血了，快来围观吧!",
            "我正在使用#星语#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，我要流鼻血了，快来围观吧！",
            "再也不愁没有美女看了，我正在使用#星语#，这里可以亲密接触到身边很多真实的美女明星，好玩又刺激！",
            "我正在使用#星语#，这里的美女PK好激烈，好玩又刺激，快来围观吧！",
            "我正在使用#星语#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，快来一起吧！"};
    public static final String[] showOffGreetings = {"哇，我终于找到了一个可以展示自我的舞台，我在玩#星语#，秀出美丽自我，我已经PK掉好多美女了，快来支持我吧，太好玩了！",
            "我在玩#星语#，秀靓照，秀才艺，其乐无穷，太好玩了！",
            "哇，我终于找到了一个可以展示自我的舞台，我在玩#星语#，秀靓照，秀才艺，PK掉其他美女，我就是女神，快来支持我吧！",
            "我正在玩#星语#，秀出美丽自我，我已经PK掉好多美女了，快来支持我吧，太好玩了！",
            "我在玩#星语#，一个可以成就自己明星梦的地方，我已经PK掉好多美女了，快来支持我吧！"};
    /**
     * Each code equals the number in its name; because they are not final they are read at run
     * time, and they cannot serve as switch case labels.
     */
    public static int MSG_TYPE_1 = 1;
    public static int MSG_TYPE_100 = 100;
    public static int MSG_TYPE_102 = 102;
    public static int MSG_TYPE_103 = 103;
    public static int MSG_TYPE_105 = 105;
    public static int MSG_TYPE_106 = 106;
    public static int MSG_TYPE_108 = 108;
    public static int MSG_TYPE_110 = 110;
    public static int MSG_TYPE_113 = 113;
    public static int MSG_TYPE_114 = 114;
    public static int MSG_TYPE_115 = 115;
    public static int MSG_TYPE_116 = 116;
    public static int MSG_TYPE_117 = 117;
    /**
     * Evaluated during class initialization, so the first access to any static here needs the
     * application instance reachable at that moment; the string is read once and does not follow
     * later locale changes.
     */
    public static String placeholderNickname = ShowSelfApp.getInstance().getString(R.string.w5);

    /**
     * Builds a fresh five-entry list from resources on every call, so callers may modify the
     * result without affecting others; the order here defines what a stored index maps back to.
     */
    public static List<String> getStatusOptions() {
        List<String> statusOptions = new ArrayList<>();
        statusOptions.add(ShowSelfApp.getInstance().getResources().getString(R.string.nb));
        statusOptions.add(ShowSelfApp.getInstance().getResources().getString(R.string.jb));
        statusOptions.add(ShowSelfApp.getInstance().getResources().getString(R.string.kb));
        statusOptions.add(ShowSelfApp.getInstance().getResources().getString(R.string.ib));
        statusOptions.add(ShowSelfApp.getInstance().getResources().getString(R.string.pb));
        return statusOptions;
    }

    public static List<String> getIncomeRanges() {
        List<String> incomeRanges = new ArrayList<>();
        incomeRanges.add(ShowSelfApp.getInstance().getResources().getString(R.string.Oa));
        incomeRanges.add("2000-5000");
        incomeRanges.add("5000-10000");
        incomeRanges.add("10000-20000");
        incomeRanges.add(ShowSelfApp.getInstance().getResources().getString(R.string.Na));
        return incomeRanges;
    }

    /**
     * Index i holds (i + 70) followed by cm, so 41 entries run from 70cm at index 0 to 110cm at
     * index 40; getHeightsFrom70CmList returns an identical list.
     */
    public static List<String> getHeightsFrom70Cm() {
        List<String> heights = new ArrayList<>();
        for (int i = 0; i < 41; i++) {
            heights.add((i + 70) + "cm");
        }
        return heights;
    }

    public static List<String> getBloodTypes() {
        List<String> bloodTypes = new ArrayList<>();
        bloodTypes.add("A");
        bloodTypes.add("B");
        bloodTypes.add("O");
        bloodTypes.add("AB");
        bloodTypes.add(ShowSelfApp.getInstance().getResources().getString(R.string.Z8));
        return bloodTypes;
    }

    /**
     * 51 entries from 30kg to 80kg; for example index 20 is 50kg.
     */
    public static List<String> getWeightsKg() {
        List<String> weights = new ArrayList<>();
        for (int i = 0; i < 51; i++) {
            weights.add((i + 30) + "kg");
        }
        return weights;
    }

    public static List<String> getHeightsFrom70CmList() {
        List<String> heights = new ArrayList<>();
        for (int i = 0; i < 41; i++) {
            heights.add((i + 70) + "cm");
        }
        return heights;
    }

    public static List<String> getHeightsFrom150Cm() {
        List<String> heights = new ArrayList<>();
        for (int i = 0; i < 51; i++) {
            heights.add((i + 150) + "cm");
        }
        return heights;
    }

    /**
     * 31 entries from 50cm to 80cm; index 10 is 60cm.
     */
    public static List<String> getHeightsFrom50Cm() {
        List<String> heights = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            heights.add((i + 50) + "cm");
        }
        return heights;
    }

    public static List<String> getLetterGrades() {
        List<String> grades = new ArrayList<>();
        grades.add("A");
        grades.add("B");
        grades.add("C");
        grades.add("D");
        grades.add("E");
        grades.add("F");
        grades.add("G");
        grades.add("H");
        grades.add("I");
        return grades;
    }
}
