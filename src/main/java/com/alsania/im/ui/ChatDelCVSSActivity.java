package com.alsania.im.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.talrivan.live.R;

import java.util.List;

import app.im.IMManager;
import chat.adapter.SelectableConversationAdapter;
import kotlin.Unit;

/**
 * 清空聊天：勾选会话（可全选，或只看7天前的会话）后一次删除，单次最多100条。系统会话不在列表中。
 */
public class ChatDelCVSSActivity extends BaseActivity {

    /** 单次最多删除的会话数 */
    private static final int MAX_DELETE_COUNT = 100;

    private SelectableConversationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_del_cvss);
        final RecyclerView recyclerView = findViewById(R.id.rv_conversation);
        final ImageView selectAllIcon = findViewById(R.id.iv_select_all);
        CheckBox olderOnly = findViewById(R.id.cb_older_only);
        adapter = new SelectableConversationAdapter(selectAllIcon, MAX_DELETE_COUNT, position -> {
            // 达到上限时滚到停下的位置
            recyclerView.scrollToPosition(position);
            return Unit.INSTANCE;
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setItems(IMManager.INSTANCE.getFilteredConversations());
        adapter.updateSelectAllIcon();

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        olderOnly.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                adapter.exitSelectMode();
            } else {
                adapter.enterSelectMode();
            }
        });
        selectAllIcon.setOnClickListener(v -> selectAll(selectAllIcon));
        findViewById(R.id.tv_select_all).setOnClickListener(v -> selectAll(selectAllIcon));
        findViewById(R.id.tv_delete).setOnClickListener(v -> deleteSelected());
    }

    private void selectAll(ImageView selectAllIcon) {
        adapter.selectAll(!selectAllIcon.isSelected());
        adapter.updateSelectAllIcon();
    }

    private void deleteSelected() {
        List<String> ids = adapter.selectAllModel();
        if (ids.isEmpty()) {
            Utils.showToastDefault("请选择要删除的会话");
            return;
        }
        IMManager.INSTANCE.deleteConversations(ids, success -> {
            if (success) {
                Utils.showToastDefault("删除成功");
                finish();
            } else {
                Utils.showToastDefault("删除失败");
            }
            return Unit.INSTANCE;
        });
    }
}
