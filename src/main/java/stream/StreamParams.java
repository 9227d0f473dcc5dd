package stream;

import java.util.ArrayList;

import s6.MixerCallback;
import t6.PkInfo;

/** PK / 一对一连麦的房间与流 */
public class StreamParams {
    public String roomId;
    public String streamId;
    /** PK 对方的流 */
    public ArrayList<String> userId;
    public PkInfo extra;
    public MixerCallback playUrl;
}
