package events;

/** 通知后台服务的事件 */
public class ServiceEvent {
    public enum Action {
        STOP_SERVICE
    }

    public final Action action;

    public ServiceEvent(Action action) {
        this.action = action;
    }
}
