package com.alsania.Task;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.netease.LDNetDiagnoService.LDNetUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.response.ServerConfig;

/**
 * The network diagnosis of NetWorkDiagnosisActivity. For the host of each URL (without a list, the
 * app's API host) it resolves the name and opens a connection, and writes what it finds, line by
 * line, into the detail view; the status view tells the stage.
 */
public class TraceTask {
    private final Activity activity;
    private final List<String> urls;
    private final TextView statusView;
    private final TextView actionView;
    private final TextView detailView;
    private volatile boolean cancelled;
    private Thread worker;

    public TraceTask(Activity activity, List<String> urls, TextView statusView, TextView actionView,
                     TextView detailView, TextView hintView) {
        this.activity = activity;
        this.urls = urls;
        this.statusView = statusView;
        this.actionView = actionView;
        this.detailView = detailView;
    }

    public void doTask() {
        final List<String> targets = new ArrayList<>();
        if (urls != null) {
            targets.addAll(urls);
        }
        if (targets.isEmpty()) {
            targets.add(ServerConfig.apiBaseUrl);
        }
        statusView.setText("诊断中…");
        actionView.setEnabled(false);
        detailView.setText("");
        worker = new Thread(() -> {
            line("网络连接：" + (LDNetUtil.isNetworkConnected(activity) ? "已连接" : "未连接"));
            for (String url : targets) {
                if (cancelled) {
                    return;
                }
                trace(url);
            }
            post(this::finish);
        }, "TraceTask");
        worker.start();
    }

    public void onDestory() {
        cancelled = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void trace(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost() != null ? uri.getHost() : url;
        int port = uri.getPort() > 0 ? uri.getPort() : ("http".equals(uri.getScheme()) ? 80 : 443);
        line("");
        line("域名：" + host);
        InetAddress[] addresses;
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            line("DNS解析失败：" + e.getMessage());
            return;
        }
        List<String> ips = new ArrayList<>();
        for (InetAddress address : addresses) {
            ips.add(address.getHostAddress());
        }
        line("DNS解析：" + TextUtils.join(", ", ips) + "（" + (System.currentTimeMillis() - start) + "ms）");
        for (InetAddress address : addresses) {
            if (cancelled) {
                return;
            }
            start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), 5000);
                line("连接 " + address.getHostAddress() + ":" + port + "：" + (System.currentTimeMillis() - start) + "ms");
            } catch (Exception e) {
                line("连接 " + address.getHostAddress() + ":" + port + " 失败：" + e.getMessage());
            }
        }
    }

    private void finish() {
        if (cancelled || activity.isFinishing()) {
            return;
        }
        statusView.setText("诊断完成");
        actionView.setEnabled(true);
    }

    private void line(String text) {
        post(() -> detailView.append(text + "\n"));
    }

    private void post(Runnable runnable) {
        if (!cancelled) {
            activity.runOnUiThread(runnable);
        }
    }
}
