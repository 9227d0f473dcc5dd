/*
 * Links a QuickChatMoreView to a ChatTemplateLoader. The presenter is passed to both as their
 * listener. It starts loading templates at once unless waitForClick is true. When loading finishes
 * it pushes the loader's templateEntries to the view, and it forwards errors and results to the
 * outer listener.
 */
package app.audio.popup;

import app.gift.ChatEventListener;
import app.gift.ChatTemplateLoader;

import com.alsania.show.view.QuickChatMoreView;

/**
 * 快捷聊天面板的 Presenter。
 * <p>
 * 持有 {@link QuickChatMoreView} 与 {@link ChatTemplateLoader}，
 * 把加载到的模板推到 View 上、把事件转发给外部 listener。
 * <p>
 * 构造时立即启动 {@link ChatTemplateLoader#loadTemplates()}（除非 deferStart=true）。
 */
public class QuickChatPresenter implements ChatEventListener {

    public QuickChatMoreView quickChatView;
    public ChatTemplateLoader chatManager;
    public ChatEventListener listener;
    public boolean deferStart;

    public QuickChatPresenter(
            QuickChatMoreView quickChatView,
            int targetUid,
            boolean waitForClick,
            ChatEventListener listener) {
        this.quickChatView = quickChatView;
        this.deferStart = waitForClick;
        this.chatManager = new ChatTemplateLoader(quickChatView.getContext(), targetUid, this);
        this.listener = listener;
        // Runs last so that listener and deferStart are set before any loading starts.
        init();
    }

    public final void init() {
        quickChatView.setListener(this);
        // When deferStart is true, templates are not requested here.
        if (!deferStart) {
            chatManager.loadTemplates();
        }
    }

    /** 取消加载 */
    public void stop() {
        chatManager.cancel();
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onFinish() {
        // Completion updates only the view; the outer listener is not told.
        quickChatView.setItems(chatManager.templateEntries);
    }

    @Override
    public void onResult(String templateId, String templateName) {
        if (listener != null) {
            listener.onResult(templateId, templateName);
        }
    }
}
