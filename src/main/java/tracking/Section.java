/*
 * Lists the 58 app areas a tracked event can be attributed to. getValues returns every constant,
 * in declaration order, in a new array.
 */
package tracking;

public enum Section{
    Splash,
    Login,
    PangleSplash,
    PangleReward,
    Home,
    Ranking,
    Army,
    Discovery,
    Me,
    Navigation,
    Pet,
    Room,
    TreasureBox,
    GameBox,
    SmallTrack,
    Track,
    SuperAlsaVan,
    RoomMember,
    TopRoomMember,
    Gift,
    UserDetail,
    LeftSlide,
    SaleKeyAction,
    ChangeRoomPage,
    RoomSearch,
    Search,
    Banner,
    Poster,
    Chat,
    CustomerService,
    Bank,
    Following,
    Mall,
    Window,
    ViewRecord,
    News,
    VIPList,
    Ward,
    UserTaskNotification,
    TheGodOfFortuneGame,
    ShortVideo,
    InterActionNews,
    Social,
    Mine,
    Message,
    Cash,
    UserPage,
    Voice,
    Call,
    Popup, //房间内弹窗
    Float, //房间内小窗
    /**
     * Pupup is a separate constant from Popup, with its own name and ordinal, so the two values
     * are never equal.
     */
    Pupup, //房间内弹窗
    VideoCall,
    RoomPage,
    VideoDating,
    SpeedDating,
    /**
     * This is not the same value as EventAction.Play, because the two belong to different enum
     * types.
     */
    Play,
    Task;
    /**
     * This array must be kept in sync with the declarations by hand. Leaving a new constant out
     * here drops it from getValues.
     */
    public static Section[] getValues() {
        return new Section[]{Splash, Login, PangleSplash, PangleReward, Home, Ranking, Army, Discovery, Me, Navigation, Pet, Room, TreasureBox, GameBox,
                SmallTrack, Track, SuperAlsaVan, RoomMember, TopRoomMember, Gift, UserDetail, LeftSlide, SaleKeyAction,ChangeRoomPage,RoomSearch,
                Search,Banner,Poster,Chat,CustomerService,Bank,Following,Mall,Window,ViewRecord,News,VIPList,Ward,UserTaskNotification,
                TheGodOfFortuneGame, ShortVideo, InterActionNews, Social, Mine, Message, Cash, UserPage, Voice, Call, Popup, Float, Pupup,
                VideoCall,RoomPage,VideoDating,SpeedDating,Play,Task};
    }
}
