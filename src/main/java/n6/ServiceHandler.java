package n6;

import o6.PushRatio;

/** 外部采集通道：把每帧纹理交给推流。 */
public interface ServiceHandler {
    void onFrame(int texture);

    void setRatio(PushRatio ratio);
}
