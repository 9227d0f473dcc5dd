package com.alsania.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.utils.Utils;
import com.talrivan.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ImageUtils;
import app.response.ApiConstants;
import task.RequestTask;

/**
 * The users this user has blocked (10058), each with a button that unblocks them (10059, type 2).
 */
public class BlacklistActivity extends BaseActivity {
    private static final int PAGE_SIZE = 50;

    public final List<Map<String, Object>> users = new ArrayList<>();
    public BlacklistAdapter adapter;
    public TextView emptyView;
    /** The user whose unblock request was sent or answered last. */
    public int unblockingUid;
    /** Users whose unblock requests are out, oldest first. */
    private final List<Integer> pendingUnblocks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        findViewById(R.id.blacklist_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.blacklist_empty);
        ListView listView = findViewById(R.id.blacklist_list);
        adapter = new BlacklistAdapter();
        listView.setAdapter(adapter);
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", 0);
        params.put("recordNum", PAGE_SIZE);
        addTask(new RequestTask(10058, params), this);
    }

    public final void unblock(int uid) {
        unblockingUid = uid;
        pendingUnblocks.add(uid);
        HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", uid);
        params.put("type", 2);
        addTask(new RequestTask(10059, params), this);
    }

    @Override
    public void refresh(Object... params) {
        int type = (int) params[0];
        if (type == 10059 && !pendingUnblocks.isEmpty()) {
            unblockingUid = pendingUnblocks.remove(0);
        }
        HashMap result = (HashMap) params[1];
        if (result == null) {
            return;
        }
        int statusCode = (int) result.get(ApiConstants.statusCodeKey);
        if (statusCode != ApiConstants.resultSuccess) {
            Utils.showToastDefault((String) result.get(ApiConstants.messageKey));
            return;
        }
        if (type == 10058) {
            users.clear();
            Object list = result.get("users");
            if (list instanceof List) {
                for (Object user : (List) list) {
                    users.add((Map<String, Object>) user);
                }
            }
        } else if (type == 10059) {
            for (int i = 0; i < users.size(); i++) {
                if (uidOf(users.get(i)) == unblockingUid) {
                    users.remove(i);
                    break;
                }
            }
        }
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    static int uidOf(Map<String, Object> user) {
        Object uid = user.get("uid");
        return uid instanceof Number ? ((Number) uid).intValue() : 0;
    }

    public class BlacklistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
            Map<String, Object> user = users.get(position);
            ((TextView) view.findViewById(R.id.blacklist_item_name)).setText(String.valueOf(user.get("nickname")));
            ImageUtils.loadCircleImage(parent.getContext(), String.valueOf(user.get("avatar")),
                    (ImageView) view.findViewById(R.id.blacklist_item_avatar));
            view.findViewById(R.id.blacklist_item_remove).setOnClickListener(v -> unblock(uidOf(user)));
            return view;
        }
    }
}
