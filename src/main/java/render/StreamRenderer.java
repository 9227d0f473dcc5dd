package render;

import com.zego.zegoavkit2.videorender.IZegoExternalRenderCallback2;

import java.util.ArrayList;
import java.util.List;

import loader.ResourceLoader;

/** 游戏PK：接收各路拉流画面的外部渲染；预览按流名从它取各路画面（PreviewRenderer.setResources） */
public class StreamRenderer extends ResourceLoader implements IZegoExternalRenderCallback2 {
    private final List<String> streams = new ArrayList<>();
    private boolean running;

    public synchronized void addStream(String streamId) {
        if (!streams.contains(streamId)) {
            streams.add(streamId);
        }
    }

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
        streams.clear();
    }
}
