/*
 * Lets the user pick a gender and an area filter, then hands the choice back to the caller as an
 * activity result. onCreate reads the starting area name, gender and area id from the launching
 * intent. init wires the views to one shared click handler, and the area list from
 * GlobalStateHolder feeds a SiftAdapter. Confirm returns area_id, gender and area_name with result
 * code 333, while back finishes without setting a result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GlobalStateHolder;

import com.talrivan.live.R;

import app.adapter2.SiftAdapter;

import java.util.List;

public class SiftActivity extends BaseActivity {
	public Button maleButton;
	public Button femaleButton;
	public Button backButton;
	public Button confirmButton;
	public ListView listView;
	public SiftAdapter areaAdapter;
	public TextView areaText;
	public ClickHandler clickHandler;
	public List areas;
	public int gender;
	public int areaId;
	public String areaName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b4);
		areaName = getIntent().getStringExtra("area_name");
		// Gender defaults to 2 when the extra is absent, so the female button starts selected. Any
		// value other than 1 or 2 leaves both buttons unselected until one is tapped.
		gender = getIntent().getIntExtra("gender", 2);
		areaId = getIntent().getIntExtra("area_id", 0);
		// init must run before the adapter is built, because it assigns areaText and listView,
		// which the next lines pass to and set on the adapter.
		init();
		areas = GlobalStateHolder.getPropList();
		areaAdapter = new SiftAdapter(areas,areaText,this);
		listView.setAdapter(areaAdapter);
	}
	
	/**
	 * Public setters that replace the area sent back on confirm. Nothing in this class calls them.
	 */
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	
	public void init(){
		backButton = (Button)findViewById(R.id.H0);
		confirmButton = (Button)findViewById(R.id.I0);
		maleButton = (Button)findViewById(R.id.I1);
		femaleButton = (Button)findViewById(R.id.J1);
		areaText = (TextView)findViewById(R.id.vK);
		listView = (ListView)findViewById(R.id.Zo);
		clickHandler = new ClickHandler();
		backButton.setOnClickListener(clickHandler);
		maleButton.setOnClickListener(clickHandler);
		femaleButton.setOnClickListener(clickHandler);
		confirmButton.setOnClickListener(clickHandler);
		// If the launching intent has no area_name, areaName is null and the label reads "(null)".
		areaText.setText("("+areaName+")");
		if (gender == 1) {
			maleButton.setSelected(true);
			femaleButton.setSelected(false);
		}else if(gender == 2){
			maleButton.setSelected(false);
			femaleButton.setSelected(true);
		}
	}
	
	public class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.H0) {
				finish();
			}else if(id == R.id.I0){
				Intent result = new Intent();
				result.putExtra("area_id", areaId);
				result.putExtra("gender", gender);
				result.putExtra("area_name", areaName);
				// The caller receives result code 333, and the extras hold the field values at the
				// moment of the click, including any gender toggled here or area set through the
				// setters.
				setResult(333, result);
				finish();
			}else if(id == R.id.I1){
				maleButton.setSelected(true);
				femaleButton.setSelected(false);
				gender = 1;
			}else if(id == R.id.J1){
				maleButton.setSelected(false);
				femaleButton.setSelected(true);
				gender = 2;
			}
			
		}
	}
	
	@Override
	public void refresh(Object... params) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

}
