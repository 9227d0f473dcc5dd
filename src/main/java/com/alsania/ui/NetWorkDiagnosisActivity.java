/*
 * Runs a network diagnosis screen. With a connection, it first fetches a JSON list of test URLs.
 * Status 0 with a non-empty "data.urls" array hands those URLs to a TraceTask. Failed status,
 * missing data, a missing array or an empty one each start the trace with a null URL list. The
 * status, action, detail and hint views are handed to TraceTask for it to update. onDestroy passes
 * the teardown on to whichever task was created.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;
import com.netease.LDNetDiagnoService.LDNetUtil;
import com.alsania.Task.TraceTask;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkDiagnosisActivity extends BaseActivity {
    public TextView titleView;
    public Button backButton;
    public String title;

    public TextView hintView;
    public TextView statusView;
    public TextView actionView;
    public TextView detailView;

    /**
     * Created by whichever trace path runs, and released in onDestroy.
     */
    public TraceTask traceTask;

    @Override
    public void refresh(Object... object) {
    }

    public void init() {
        // May be null when the launching intent has no "title" extra.
        title = getIntent().getStringExtra("title");
        titleView = (TextView) findViewById(R.id.mO);
        hintView = (TextView) findViewById(R.id.lO);
        hintView.setText(R.string.y5);
        statusView = (TextView) findViewById(R.id.UQ);
        detailView = (TextView) findViewById(R.id.pT);
        actionView = (TextView) findViewById(R.id.LK);
        actionView.setText(R.string.N7);
        actionView.setTextColor(getResources().getColor(R.color.V));
        actionView.setBackgroundResource(R.drawable.K9);
        titleView.setText(title);
        titleView.setSelected(true);
        backButton = (Button) findViewById(R.id.n1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no connection, the URL fetch is skipped and the trace starts straight away.
        if (LDNetUtil.isNetworkConnected(this)) {
            requestTestUrls();
        } else {
            startLocalTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z7);
        setLightMode();
        init();
    }

    public final void requestTestUrls(){
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask("https://pics.netcheck.example/test.json", params, parser, this);
        // Plain GET with empty params; the parsed response goes to handleTestUrls.
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object response) {
                handleTestUrls(response);
            }
        });

    }

    public void handleTestUrls(Object response){
        // Only a JSONObject response is acted on; any other response type starts no trace.
        if(response instanceof JSONObject){
            JSONObject json=(JSONObject)response;
            // optInt returns 0 when "statuscode" is missing, so a missing code takes the same path
            // as success.
            int statuscode=json.optInt("statuscode");
            if(statuscode==0 && json.optJSONObject("data")!=null){
                JSONArray array=json.optJSONObject("data").optJSONArray("urls");
                ArrayList<String> urls=new ArrayList<String>();
                if(array!=null){
                    for(int i=0;i<array.length();i++){
                        try {
                            // An entry that fails getString is logged and skipped, so the list can
                            // end up shorter than the array.
                            urls.add(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // An empty urls array, or no array at all, falls back to the local trace.
                    if(urls.size()>0){
                        // The action view is shown before the trace starts, on both trace paths.
                        actionView.setVisibility(View.VISIBLE);
                        traceTask=new TraceTask(NetWorkDiagnosisActivity.this,urls, statusView, actionView, detailView, hintView);
                        traceTask.doTask();
                    }else{
                        startLocalTrace();
                    }
                }else{
                    startLocalTrace();
                }
            }else{
                startLocalTrace();
            }
        }

    }

    public final void startLocalTrace(){
        actionView.setVisibility(View.VISIBLE);
        // Passes null instead of a URL list, so no server-supplied targets are given.
        traceTask=new TraceTask(NetWorkDiagnosisActivity.this,null, statusView, actionView, detailView, hintView);
        traceTask.doTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the activity closes before any trace has started, for example while the URL
        // fetch is still pending.
        if(traceTask!=null){
            traceTask.onDestory();
        }
    }
}
