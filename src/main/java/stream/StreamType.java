package stream;

/** 推流类型，决定流名前缀 */
public enum StreamType {
    SJPushStreamType_SingleAnchor,
    SJPushStreamType_AnchorVideoLink,
    SJPushStreamType_AnchorVideoLinkMIC,
    SJPushStreamType_AnchorUserVideoLink,
    SJPushStreamType_AnchorUserAudioLink,
    SJPushStreamType_CatDogWarRender,
    SJPushStreamType_TuiTa,
    SJPushStreamType_LipHuang,
    SJPushStreamType_AudioHouse,
    SJPushStreamType_VideoChat,
    SJPushStreamType_VoiceChat
}
