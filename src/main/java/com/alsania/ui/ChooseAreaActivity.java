/*
 * Lets the user pick an area code from Utils.getCountryList. loadSortedAreas gives each AreaInfo2
 * a sort letter taken from the first pinyin letter of its name, sorts the list with
 * NameComparator, and hands it to SectionListAdapter. Touching a letter on the SideBar scrolls the
 * list to that section. Tapping an item returns it to the caller under "chooseAreaInfo" and closes
 * the screen.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.AreaInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.NameComparator;
import com.alsania.view.PinyinConverter;
import com.alsania.view.SideBar;

import app.adapter2.SectionListAdapter;
import app.response.ApiConstants;

import java.util.Collections;
import java.util.List;

/**
 选择分区号页面
  
 */
public class ChooseAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SideBar.OnTouchingLetterChangedListener {

    public TextView titleView;
    public Button backButton;
    public ListView areaList;
    public SectionListAdapter areaAdapter;
    public SideBar sideBar;

    public AreaInfo2 selectedArea;
    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);

        init();
    }

    //初始化
    public void init() {
        backButton = (Button) findViewById(R.id.btn_title_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择分区号");
        areaAdapter = new SectionListAdapter(this, loadSortedAreas());
        areaList = (ListView) findViewById(R.id.lv_list);
        areaList.setAdapter(areaAdapter);
        areaList.setOnItemClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(this);
    }

    //字母变换
    @Override
    public void onTouchingLetterChanged(String s) {
        // The adapter looks up the section by the first character of the touched letter. A result
        // of -1 means no section has that letter, so the list stays where it is.
        int position = areaAdapter.getPositionForSection(s.charAt(0));

        if (position != -1) {
            areaList.setSelection(position);
        }
    }

    //返回按钮，按下结束activity
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_title_left) {
            finish();
        }
    }

    //选择某个分区号，传给上个activity,并finish
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedArea = (AreaInfo2) areaAdapter.getItem(position);
        Intent intent=new Intent();
        intent.putExtra("chooseAreaInfo",selectedArea);
        // The result code is ApiConstants.requestCodeTwo, not RESULT_OK, so the caller must test
        // for that value.
        setResult(ApiConstants.requestCodeTwo,intent);
        finish();
    }

    //加载分区号分组列表
    public final List loadSortedAreas() {
        List list= Utils.getCountryList();
        // A null or empty list is returned as it is and passed straight to the adapter.
        if(list==null||list.isEmpty()) return list;
        PinyinConverter conv = PinyinConverter.getInstance();
        String pinyin;
        for (int i = 0; i < list.size(); i++) {
            // Keeps only the first pinyin character, in upper case. For example, a name whose
            // pinyin starts with "zh" gets "Z".
            pinyin = conv.getPinyin(((AreaInfo2) list.get(i)).getName()).substring(0, 1).toUpperCase();

            // Anything outside A–Z, such as a digit or a symbol, is filed under "#".
            if (pinyin.matches("[A-Z]")) {
                ((AreaInfo2) list.get(i)).setSortLetter(pinyin.toUpperCase());
            }else {
                ((AreaInfo2) list.get(i)).setSortLetter("#");
            }
        }

        // Sorting runs after the loop, so every item already has its sort letter when the
        // comparator compares them.
        Collections.sort(list, new NameComparator());
        return list;
    }
}
