/*
 * Shows a dialog listing countries or areas, grouped and sorted by the uppercase first letter of
 * each name's pinyin. A side letter bar jumps the list to the matching section. The constructor
 * builds everything: initView sets the layout and cancel button, then initListView loads and sorts
 * the data before handing it to the adapter. Tapping a row passes that row's code and name to the
 * listener, if one was given, and closes the dialog.
 */
package com.alsania.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.SectionListAdapter;

import com.talrivan.live.R;
import com.alsania.domain.AreaInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.NameComparator;
import com.alsania.view.PinyinConverter;
import com.alsania.view.SideBar;

import java.util.Collections;
import java.util.List;

public class AreaCodeDialog extends Dialog {
    public ListView listView;
    /**
     * Holds AreaInfo2 items from Utils.getCountryList; each loadAndSortData call replaces it, and
     * the sorted result is what the adapter receives.
     */
    public List areaList;
    public SectionListAdapter adapter;
    public Button cancelButton;
    public TextView titleView;
    /**
     * May be null; the row click handler checks it before calling.
     */
    public AreaSelectListener listener;

    public interface AreaSelectListener {
        void onSelected(int areaCode, String areaName);
    }

    /**
     * The constructor runs all view setup, so the dialog is ready to show as soon as it returns.
     */
    public AreaCodeDialog(Context context, AreaSelectListener listener) {
        super(context, R.style.area_code_dialog);
        this.listener = listener;
        initView();
    }

    public final void initListView() {
        // Runs before the adapter is created, so the adapter receives a list whose sort letters
        // are set and whose order is final.
        loadAndSortData();

        listView = findViewById(R.id.lv_area_code);
        adapter = new SectionListAdapter(getContext(), areaList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AreaInfo2 item = (AreaInfo2) adapter.getItem(position);
            if (listener != null) {
                listener.onSelected(item.getCode(), item.getName());
            }
            // The dialog closes whether or not a listener was set.
            dismiss();
        });
        SideBar indexBar = (SideBar) findViewById(R.id.side_bar);
        indexBar.setOnTouchingLetterChangedListener(letter -> scrollToSection(letter));
    }

    public final void loadAndSortData() {
        areaList = Utils.getCountryList();
        PinyinConverter pinyinConverter = PinyinConverter.getInstance();
        for (int i = 0; i < areaList.size(); i++) {
            // Uses the uppercased first pinyin character of the name; a name whose pinyin starts
            // with "z" gets "Z". It needs a non-empty pinyin string, because substring(0, 1)
            // throws on an empty one.
            String sortString = pinyinConverter.getPinyin(((AreaInfo2) areaList.get(i)).getName()).substring(0, 1).toUpperCase();
            // Anything that is not A to Z after uppercasing, such as a digit or symbol, goes under
            // "#".
            if (sortString.matches("[A-Z]")) {
                ((AreaInfo2) areaList.get(i)).setSortLetter(sortString.toUpperCase());
            } else {
                ((AreaInfo2) areaList.get(i)).setSortLetter("#");
            }
        }
        // Sorts in place with NameComparator, only after every item has its sort letter.
        Collections.sort(areaList, new NameComparator());
    }

    private void scrollToSection(String letter) {
        // The adapter maps the letter's char to the first row of that section; -1 means no row has
        // it, and the list then stays where it is.
        int position = adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    public final void initView() {
        setCanceledOnTouchOutside(true);
        // The content view must be set before the findViewById calls below, or they would find
        // nothing.
        setContentView(R.layout.dialog_area_code);
        cancelButton = findViewById(R.id.btn_cancel);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("选择分区号");
        cancelButton.setOnClickListener(this::onCancelClick);
        initListView();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = Utils.getScreenWidth();
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
