/*
 * Queues red packets for one TelraFenActivity across three lists and mirrors the ready list as
 * PacketDialogs. addPacket feeds scheduleNext, which moves the newest packet into the ready or
 * deferred list. rebuildTasks then closes every dialog and recreates them. advance drops the last
 * ready packet and refills it. showCountdown starts timers whose completion calls addPacket, so
 * setContainer must be called before any countdown runs.
 */
package app.audio.popup;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.domain.ShowInfo;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.view.RedPacketCountdownView;

import app.telrafen.overlay.PacketDialog;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频秀场红包调度管理器。
 * <p>
 * 维护三个红包列表：
 * - 排队中（pendingPackets）：等待分配到展示槽位
 * - 就绪中（readyPackets）：最多 5 个
 * - 延迟列表（deferredPackets）：最后一个红包弹窗状态非 0 时，新到达的红包暂存于此
 *
 * @see RedPacketController
 */
public class RedPacketManager {
    public TelraFenActivity activity;
    public ArrayList<ShowInfo> pendingPackets = new ArrayList<>();
    public ArrayList<ShowInfo> readyPackets = new ArrayList<>();
    public ArrayList<ShowInfo> deferredPackets = new ArrayList<>();
    public List<PacketDialog> activeTasks = new ArrayList<>();
    public List<RedPacketCountdownView> countdownViews = new ArrayList<>();
    public RelativeLayout container;
    public List<RedPacketTimer> timers = new ArrayList<>();
    public int mode;

    public RedPacketManager(TelraFenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public void addPacket(ShowInfo info) {
        pendingPackets.add(info);

        scheduleNext();
    }

    public void scheduleNext() {
        // Uses the state of the last dialog, or 0 when no dialog is open.
        int taskStatus = activeTasks != null && activeTasks.size() > 0 ? activeTasks.get(activeTasks.size() - 1).getState() : 0;
        if (taskStatus == 0) {
            ShowInfo packet;
            if (readyPackets != null && readyPackets.size() > 0) {
                packet = pendingPackets.get(pendingPackets.size() - 1);
                // Keeps at most five ready packets. With ready [A,B,C,D,E] and F added, A moves
                // back to pending and ready becomes [B,C,D,E,F].
                if (readyPackets.size() == 5) {
                    pendingPackets.add(readyPackets.get(0));
                    readyPackets.remove(0);
                }
                readyPackets.add(packet);
                pendingPackets.remove(packet);
            } else {
                // This is only reached when ready is empty, so replacing that list in refillReady
                // loses nothing.
                refillReady();

            }
            rebuildTasks();
        } else {
            // While the last dialog's state is non-zero, the newest packet waits in deferred and
            // no dialogs are rebuilt.
            ShowInfo packet = pendingPackets.get(pendingPackets.size() - 1);
            deferredPackets.add(packet);
            pendingPackets.remove(packet);
        }
    }

    /**
     * With more than five pending packets, the first five move over in order; 7 pending leaves 2
     * behind. Otherwise the pending list object itself becomes ready, and pending starts fresh.
     */
    public void refillReady() {
        ShowInfo packet;
        if (pendingPackets != null && pendingPackets.size() > 0) {
            if (pendingPackets.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    packet = pendingPackets.get(0);
                    readyPackets.add(packet);
                    pendingPackets.remove(0);
                }
            } else {
                readyPackets = pendingPackets;
                pendingPackets = new ArrayList<>();
            }
        }
    }

    public void advance() {
        ShowInfo packet;
        // After the last ready packet is dropped, the newest deferred packet is appended. If
        // deferred is empty, the newest pending packet is inserted at the front instead.
        if (readyPackets.size() > 0) {
            packet = readyPackets.get(readyPackets.size() - 1);
            readyPackets.remove(packet);
            if (deferredPackets != null && deferredPackets.size() > 0) {
                packet = deferredPackets.get(deferredPackets.size() - 1);
                deferredPackets.remove(packet);
                readyPackets.add(packet);
            } else if (pendingPackets != null && pendingPackets.size() > 0) {
                packet = pendingPackets.get(pendingPackets.size() - 1);
                pendingPackets.remove(packet);
                readyPackets.add(0, packet);
            }
        }
        rebuildTasks();
    }

    /**
     * Cancels the timers and empties and hides the container; the packet lists and open dialogs
     * stay as they are.
     */
    public void clear() {
        if (timers != null && timers.size() > 0) {
            for (RedPacketTimer timer : timers) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        if (countdownViews != null) {
            countdownViews.clear();
        }
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭现有红包弹窗，再为就绪列表中开头那些属于当前房间的红包重新创建弹窗
     */
    public void rebuildTasks() {
        if (activeTasks != null && activeTasks.size() > 0) {
            PacketDialog pd;
            for (int i = activeTasks.size() - 1; i > -1; i--) {
                pd = activeTasks.get(i);
                pd.closeDialog();
                activeTasks.remove(pd);
            }
        }
        if (readyPackets != null && readyPackets.size() > 0) {
            ShowInfo packet;
            for (int i = 0; i < readyPackets.size(); i++) {
                packet = readyPackets.get(i);
                // Stops at the first packet whose score differs from the room id. With ready
                // [r,r,x,r] in room r, only indexes 0 and 1 get dialogs.
                if (packet.getScore() == activity.getRoomId()) {
                    PacketDialog packetDialog = new PacketDialog(activity, AppPrefs.loadCurrentUser(activity).getUserId(),
                            packet.getUrl(), packet.getContent(), activity.getRoomId(), packet.getPrice(),
                            packet.getCount(), readyPackets.size(), i, 1);
                    if (activeTasks != null) {
                        activeTasks.add(packetDialog);
                    }
                } else {
                    break;
                }
            }
        }
    }

    public class RedPacketTimer extends CountDownTimer {
        public ShowInfo packet;
        public RedPacketCountdownView countdownView;

        public RedPacketTimer(long millisInFuture, long countDownInterval, ShowInfo packet, RedPacketCountdownView countdownView) {
            super(millisInFuture, countDownInterval);
            this.packet = packet;
            this.countdownView = countdownView;
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds, truncated. The final sub-second tick shows nothing.
            int time = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            if (time == 0) {
                return;
            }
            StringBuffer stringBuffer = new StringBuffer();
            // Minutes and seconds are each padded to two digits: 754 s gives 12:34, 65 s gives
            // 01:05, and minutes are not capped.
            int tmp = time / 60;
            if (tmp >= 10) {
                stringBuffer.append(tmp + ":");
            } else if (tmp < 10 && tmp > 0) {
                stringBuffer.append("0" + tmp + ":");
            } else {
                stringBuffer.append("00:");
            }
            tmp = time % 60;
            if (tmp >= 10) {
                stringBuffer.append(tmp);
            } else if (tmp < 10 && tmp > 0) {
                stringBuffer.append("0" + tmp);
            } else {
                stringBuffer.append("00");
            }
            countdownView.setTimeData(stringBuffer.toString());
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // The finished packet re-enters the queue. Only the displayed view, child 0, is
            // swapped for the next waiting view; when none is left, the container is hidden.
            addPacket(packet);
            countdownViews.remove(countdownView);
            if (container.getChildAt(0) != null && container.getChildAt(0) == countdownView) {
                container.removeView(countdownView);
                if (countdownViews.size() > 0) {
                    container.addView(countdownViews.get(0));
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    public void showCountdown(ShowInfo packet) {
        if (packet != null) {
            container.setVisibility(View.VISIBLE);
            RedPacketCountdownView countdownView = new RedPacketCountdownView(activity);
            // The difference getStartTime() minus getEndTime() is treated as seconds: 30 gives a
            // 30000 ms timer ticking every second.
            RedPacketTimer timer = new RedPacketTimer(1000L * (packet.getStartTime() - packet.getEndTime()), 1000L, packet, countdownView);
            countdownViews.add(countdownView);
            timers.add(timer);
            // Only one countdown view is shown at a time; later ones wait in countdownViews until
            // an onFinish swaps them in.
            if (container.getChildAt(0) == null) {
                container.addView(countdownViews.get(0));
            }
            timer.start();

        }
    }
}
