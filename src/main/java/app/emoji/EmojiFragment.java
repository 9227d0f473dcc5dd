/*
 * Shows an emoji tab chosen by an int argument. Type 0 lists every entry of EmojiManager.emojiMap
 * in an eight-column grid with a visible cancel footer; other types hide the footer. Results go
 * out through the ResultCallback given to newInstance: a grid tap reports the position and emoji
 * code, and the cancel button calls onCancel. Setup happens in initView, which BaseFragment calls
 * once when the view is first built.
 */
package app.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.show.bean.EmojiBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.emoji2.EmojiManager;
import emoji.EmojiAdapter;
import emojidata.EmojiEntry;
import imageload.ResultCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class EmojiFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, OnLoadMoreListener, OnItemChildClickListener {
    /**
     * allEmojis holds one EmojiBean per map entry, in emojiMap's iteration order.
     */
    public List allEmojis, hotEmojis;
    public RecyclerView emojiList;
    public FrameLayout footerContainer;
    public EmojiAdapter adapter;
    public View allTab, hotTab;
    public ResultCallback listener;
    public TextView tipView;
    /**
     * 0 selects the all-emoji tab; initView reads it from the "tag" argument.
     */
    public int tabType;

    public static EmojiFragment newInstance(int type, ResultCallback listener) {
        EmojiFragment fragment = new EmojiFragment();
        // The listener is kept in a field, while only the type goes into the arguments Bundle.
        fragment.setListener(listener);
        Bundle b = new Bundle();
        b.putInt("tag", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji_layout;
    }

    @Override
    public void initView(View rootView) {
        tabType = getArguments().getInt("tag");
        emojiList = rootView.findViewById(R.id.rv_emoji);
        footerContainer = rootView.findViewById(R.id.fl_emoji_cancel);
        rootView.findViewById(R.id.btn_emoji_cancel).setOnClickListener(this);
        // Both layouts are inflated without a parent; loadAllEmojis attaches allTab as the adapter
        // header and hotTab as its footer.
        allTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_header, null);
        hotTab = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_header_hot, null);
        // The tip label lives in allTab, so its text is set for either tab type, although only
        // loadAllEmojis attaches allTab.
        tipView = allTab.findViewById(R.id.tv_emoji_tip);
        if (tabType == 0) {
            // 全部表情
            footerContainer.setVisibility(View.VISIBLE);
            tipView.setText("全部表情");
            loadAllEmojis();
        } else {
            footerContainer.setVisibility(View.GONE);
            tipView.setText("热门表情");
            loadHotEmojis();
        }
    }

    public final void loadAllEmojis() {
        // Eight columns per row; GridLayoutManager extends LinearLayoutManager, so the vertical
        // orientation call applies to it.
        LinearLayoutManager manager = new GridLayoutManager(getContext(), 8);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        emojiList.setLayoutManager(manager);
        allEmojis = new ArrayList<>();
        // Each entry's key becomes the bean's code and the entry's static URL its image URL.
        for (Map.Entry<String, EmojiEntry> e : EmojiManager.emojiMap.entrySet()) {
            EmojiBean emoji = new EmojiBean();
            emoji.setCode(e.getKey());
            emoji.setStatic_url(e.getValue().getStaticUrl());
            allEmojis.add(emoji);
        }
        adapter = new EmojiAdapter(R.layout.item_all_emojis, allEmojis, getContext());
        adapter.setOnItemClickListener(this);
        adapter.addHeaderView(allTab);
        adapter.addFooterView(hotTab);
        emojiList.setAdapter(adapter);
    }

    public final void loadHotEmojis() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_emoji_cancel) {
            listener.onCancel();
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (tabType == 1) {
            java.util.Objects.requireNonNull(hotEmojis.get(position));
            throw null;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the all-emoji tab reports clicks. The position indexes allEmojis directly and is
        // passed to onResult together with the emoji's code.
        if (tabType == 0) {
            EmojiBean emoji = (EmojiBean) allEmojis.get(position);
            listener.onResult(position, emoji.getCode());
        }
    }
}
