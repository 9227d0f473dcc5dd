/*
 * Shows a pick list for one profile field and hands the chosen value back to ProfileActivity as an
 * activity result. The "title" extra of the launching intent picks the list: a ChatConfig option
 * list goes into primaryItems, or the RegionDao province list goes into secondaryItems. A tap
 * either finishes at once with a "context" extra or posts a message to messageHandler. The handler
 * changes pagetitle, loads the next level's list and puts a new adapter on the same ListView. The
 * Ib → Jb → Ma → Sb chain builds a "/"-joined string, while W9 → V9 → Hb walks province, city and
 * zone and also returns pid, cid and zid. The list, name and id fields are shared state that each
 * level fills before a later level reads it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.GradeInfo;
import com.alsania.domain.CityInfo;
import com.alsania.domain.DistrictInfo;
import com.alsania.utils.Utils;

import app.adapter2.MultiSourceAdapter;
import app.localdb.RegionDao;

import java.util.ArrayList;
import java.util.List;

import app.util.ChatConfig;
import app.util.ListCleaner;
import android.app.Activity;

public class ProfileSelectActivity extends BaseActivity {  
    /**
     * Strings from ChatConfig for the single-step pages and for each level of the Ib chain; the
     * click branches cast its entries to String.
     */
    public List<?> primaryItems = new ArrayList<Object>();  
    /**
     * Filled only for the W9 page, with RegionDao provinces that handler case 4 casts to
     * GradeInfo.
     */
    public List<?> secondaryItems = new ArrayList<Object>();  
    /**
     * Cities of the chosen province, filled in handler case 4 and cast to CityInfo on click.
     */
    public List<?> tertiaryItems = new ArrayList<Object>();  
    /**
     * Zones of the chosen city, filled in handler case 5 and cast to DistrictInfo on click.
     */
    public List<?> quaternaryItems = new ArrayList<Object>();
    /**
     * Replaced by a new instance at each level, because the handler builds a fresh adapter over
     * whatever the four list fields hold at that moment.
     */
    public MultiSourceAdapter adapter;  
    public ListView listView;  
    public Button backbutton;  
    public TextView title;  
    /**
     * Marks the current level; every click branch compares it with a string resource, so changing
     * it in the handler changes what the next tap does.
     */
    public String pagetitle = "";  
    /**
     * Holds the first-level pick in either chain: the picked string in case 1 or the province name
     * in case 4; later titles and results are built from it.
     */
    public String provinceName = "";  
    public String cityName = "";  
    public String schoolName = "";  
    /**
     * These ids start at 0 and stay 0 for any level not reached; for example, a city with no zones
     * returns zid 0.
     */
    public int PID = 0;  
    public int CID = 0;  
    public int ZID = 0;  
  
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.a8);  
        setLightMode();  
        backbutton = (Button) findViewById(R.id.n1);  
        backbutton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
                ProfileSelectActivity.this.finish();  
            }  
        });  
        title = (TextView) findViewById(R.id.mO);  
        // Precondition: the intent must carry a "title" string, or getExtras()/equals fails; the
        // page mode follows from comparing it with string resources.
        pagetitle = getIntent().getExtras().getString("title");  
        title.setText(pagetitle);  
        // Each list is picked by its own equality check; with a title matched by none of them,
        // both lists stay empty.
        if (pagetitle.equals(getString(R.string.k5)))  
            primaryItems = ChatConfig.getStatusOptions();  
        if (pagetitle.equals(getString(R.string.ga)))  
            primaryItems = ChatConfig.getHeightsFrom150Cm();  
        if (pagetitle.equals(getString(R.string.Cb)))  
            primaryItems = ChatConfig.getWeightsKg();  
        if (pagetitle.equals(getString(R.string.O0)))  
            primaryItems = ChatConfig.getBloodTypes();  
        if (pagetitle.equals(getString(R.string.J5)))  
            primaryItems = ChatConfig.getIncomeRanges();  
        if (pagetitle.equals(getString(R.string.Ib)))  
            primaryItems = ChatConfig.getHeightsFrom70Cm();  
        // The W9 page fills secondaryItems rather than primaryItems, so its click branch reads
        // positions from secondaryItems.
        if (pagetitle.equals(getString(R.string.W9)))  
            secondaryItems = RegionDao.queryAllProvinces();  
        listView = (ListView) findViewById(R.id.rp);  
        // The adapter gets all four lists; the setSourceType calls below differ by page, with 1
        // used for the primaryItems pages and 2 for the province page.
        adapter = new MultiSourceAdapter(this, primaryItems, secondaryItems,  
                tertiaryItems, quaternaryItems);  
        listView.setAdapter(adapter);  
        // These five pages use image visibility 1, while the Ib and W9 pages set 0.
        if (pagetitle.equals(getString(R.string.k5))  
                || pagetitle.equals(getString(R.string.ga))  
                || pagetitle.equals(getString(R.string.Cb))  
                || pagetitle.equals(getString(R.string.O0))  
                || pagetitle.equals(getString(R.string.J5))) {  
            adapter.setSourceType(1);  
            adapter.setImageVisibility(1);  
        }  
        if (pagetitle.equals(getString(R.string.Ib))) {  
            adapter.setSourceType(1);  
            adapter.setImageVisibility(0);  
        }
        
        if (pagetitle.equals(getString(R.string.W9))) {  
            adapter.setSourceType(2);  
            adapter.setImageVisibility(0);  
        }  
        adapter.notifyDataSetChanged();  
  
        // pagetitle does not change inside this listener, because the handler runs a posted
        // message only after the listener returns, so each tap is matched against the level on
        // screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView parent,  
                    View view, int position, long id) {  
                if(pagetitle.equals(ProfileSelectActivity.this.getString(R.string.k5))  
                        || pagetitle.equals(ProfileSelectActivity.  
                                this.getString(R.string.ga))  
                        || pagetitle.equals(ProfileSelectActivity.  
                                this.getString(R.string.Cb))  
                        || pagetitle.equals(ProfileSelectActivity.  
                                this.getString(R.string.O0))  
                        || pagetitle.equals(ProfileSelectActivity.  
                                this.getString(R.string.J5))){  
                    // Single-step pages return the tapped string as "context" with RESULT_OK and
                    // close.
                    Intent intent = new Intent();  
                    intent.setClass(ProfileSelectActivity.this,  
                            ProfileActivity.class);  
                    Bundle bundle = new Bundle();  
                    bundle.putString("context", (String) primaryItems  
                            .get(position));  
                    intent.putExtras(bundle);  
                    ProfileSelectActivity.this.setResult(Activity.RESULT_OK, intent);  
                    ProfileSelectActivity.this.finish();  
                }  
                if (pagetitle.equals(ProfileSelectActivity.this.getString(R.string.Ib))) {  
  
                    // The Ib level does not finish; handler case 1 moves to the Jb level with the
                    // tapped string.
                    Message message = new Message();  
                    message.what = 1;  
                    message.obj = primaryItems.get(position);  
                    messageHandler.sendMessage(message);  
                }  
                if (pagetitle  
                        .equals(ProfileSelectActivity.this.getString(R.string.Jb))) {  
                    Message message = new Message();  
                    message.what = 2;  
                    message.obj = primaryItems.get(position);  
                    messageHandler.sendMessage(message);  
                }  
                if (pagetitle  
                        .equals(ProfileSelectActivity.this.getString(R.string.Ma))) {  
                    Message message = new Message();  
                    message.what = 3;  
                    message.obj = primaryItems.get(position);  
                    messageHandler.sendMessage(message);  
                }  
                if (pagetitle  
                        .equals(ProfileSelectActivity.this.getString(R.string.Sb))) {  
                    // The Sb level ends the chain; with picks A, B, C and a tapped D, the context
                    // is "A/B/C/D cup".
                    Intent intent = new Intent();  
                    intent.setClass(ProfileSelectActivity.this,  
                            ProfileActivity.class);  
                    Bundle bundle = new Bundle();  
                    bundle.putString("context", provinceName + "/" + cityName  
                            + "/" + schoolName + "/" + (String) primaryItems.get(position)  
                            + " cup");  
                    intent.putExtras(bundle);  
                    ProfileSelectActivity.this.setResult(Activity.RESULT_OK, intent);  
                    ProfileSelectActivity.this.finish();  
                }  
                if (pagetitle.equals(ProfileSelectActivity.this.getString(R.string.W9))) {  
                    // The tapped entry is a province object that handler case 4 casts to
                    // GradeInfo.
                    Message message = new Message();  
                    message.what = 4;  
                    message.obj = secondaryItems.get(position);  
                    messageHandler.sendMessage(message);  
                }  
                if (pagetitle.equals(ProfileSelectActivity.this.  
                        getString(R.string.V9))) {  
                    // CID is set before the zone check, so the no-zone result below already
                    // carries it.
                    CID = ((CityInfo) tertiaryItems.get(position)).getId();  
                    // If the city has zones, the Hb level is shown; otherwise the result is
                    // "province,city" with the ids collected so far.
                    if (RegionDao.queryZonesByCity(((CityInfo) tertiaryItems.get(position)).getId()).size() > 0) {  
                        Message message = new Message();  
                        message.what = 5;  
                        message.obj = tertiaryItems.get(position);  
                        messageHandler.sendMessage(message);  
                    } else {  
                        Intent intent = new Intent();  
                        intent.setClass(ProfileSelectActivity.this,  
                                ProfileActivity.class);  
                        Bundle bundle = new Bundle();  
                        bundle.putString("context", provinceName + ","  
                                + ((CityInfo) tertiaryItems.get(position)).getName());  
                        bundle.putInt("pid", PID);  
                        bundle.putInt("cid", CID);  
                        bundle.putInt("zid", ZID);  
                        intent.putExtras(bundle);  
                        ProfileSelectActivity.this.setResult(Activity.RESULT_OK, intent);  
                        ProfileSelectActivity.this.finish();  
                    }  
                }  
                if (pagetitle.equals(ProfileSelectActivity.this.  
                        getString(R.string.Hb))) {  
                    // ZID comes from the tapped zone, so this is the one path that returns a zid
                    // taken from the current walk.
                    ZID = ((DistrictInfo) quaternaryItems.get(position)).getId();  
                    Intent intent = new Intent();  
                    intent.setClass(ProfileSelectActivity.this,  
                            ProfileActivity.class);  
                    Bundle bundle = new Bundle();  
                    // Parts are joined with spaces here, but with a comma in the no-zone city
                    // result.
                    bundle.putString("context", provinceName + " " + cityName  
                            + " " + ((DistrictInfo) quaternaryItems.get(position)).getName());  
                    bundle.putInt("pid", PID);  
                    bundle.putInt("cid", CID);  
                    bundle.putInt("zid", ZID);
                    Utils.logDebug("pid = "+PID+"cid = "+CID+"zid = "+ZID);
                    intent.putExtras(bundle);  
                    ProfileSelectActivity.this.setResult(Activity.RESULT_OK, intent);  
                    ProfileSelectActivity.this.finish();  
                }  
            }  
        });  
    }

    // Moves the list on to the next selection level for the chosen item.
    public Handler messageHandler = new Handler()  
    {  
        @Override  
        public void handleMessage(Message msg) {  
              
            // Each case first sets pagetitle to the next level so the next tap takes the matching
            // click branch, then stores the pick, loads the next list and swaps in a new adapter.
            switch (msg.what) {  
            case 1:  
                pagetitle = getString(R.string.Jb);  
                provinceName = (String) msg.obj;  
                // With a pick of "X", the title becomes the Ib text, "(X)", then the Jb text.
                title.setText(getString(R.string.Ib) + "(" + provinceName +  
                        ")" + getString(R.string.Jb));  
                primaryItems = ChatConfig.getHeightsFrom50Cm();  
                adapter = new MultiSourceAdapter(ProfileSelectActivity.this,  
                        primaryItems, secondaryItems, tertiaryItems,  
                        quaternaryItems);  
                adapter.setSourceType(1);  
                adapter.setImageVisibility(0);  
                listView.setAdapter(adapter);  
                adapter.notifyDataSetChanged();  
                break;  
            case 2:  
                pagetitle = getString(R.string.Ma);  
                // The Ma level reads the Ib pick from provinceName and this pick from cityName
                // when it builds its title.
                cityName = (String) msg.obj;  
                title.setText(getString(R.string.Ib) + "(" + provinceName +  
                        ")" + getString(R.string.Jb) + "(" + cityName +  
                        ")" + getString(R.string.Ma));  
                primaryItems = ChatConfig.getHeightsFrom70CmList();  
                adapter = new MultiSourceAdapter(ProfileSelectActivity.this,  
                        primaryItems, secondaryItems, tertiaryItems,  
                        quaternaryItems);  
                adapter.setSourceType(1);  
                adapter.setImageVisibility(0);  
                listView.setAdapter(adapter);  
                adapter.notifyDataSetChanged();  
                break;  
            case 3:  
                pagetitle = getString(R.string.Sb);  
                schoolName = (String) msg.obj;  
                // The font is set smaller because this title joins all four level texts and three
                // picks.
                title.setTextSize(12);  
                title.setText(getString(R.string.Ib) + "(" + provinceName +  
                        ")" + getString(R.string.Jb) + "(" + cityName + ")" +  
                    getString(R.string.Ma) + "(" + schoolName + ")"  
                        + getString(R.string.Sb));  
                primaryItems = ChatConfig.getLetterGrades();  
                adapter = new MultiSourceAdapter(ProfileSelectActivity.this,  
                        primaryItems, secondaryItems, tertiaryItems,  
                        quaternaryItems);  
                adapter.setSourceType(1);  
                // The Sb level sets image visibility 1, while the two levels before it set 0.
                adapter.setImageVisibility(1);  
                listView.setAdapter(adapter);  
                adapter.notifyDataSetChanged();  
                break;  
            case 4:  
                pagetitle = getString(R.string.V9);  
                title.setText(pagetitle);  
                GradeInfo province = (GradeInfo) msg.obj;  
                // The province id is kept for the result extras and used to load that province's
                // cities into tertiaryItems.
                PID = province.getId();  
                provinceName = province.getName();  
                tertiaryItems = RegionDao.queryCitiesByProvince(province.getId());  
                adapter = new MultiSourceAdapter(ProfileSelectActivity.this,  
                        primaryItems, secondaryItems, tertiaryItems,  
                        quaternaryItems);  
                // Source type 3 goes with the city list and type 4 with the zone list.
                adapter.setSourceType(3);  
                adapter.setImageVisibility(0);  
                listView.setAdapter(adapter);  
                adapter.notifyDataSetChanged();  
                break;  
            case 5:  
                pagetitle = getString(R.string.Hb);  
                title.setText(pagetitle);  
                CityInfo city = (CityInfo) msg.obj;  
                // CID is set again from the city passed in the message, matching the value stored
                // at tap time.
                CID = city.getId();  
                cityName = city.getName();  
                // The zone list is queried here a second time, after the click branch already
                // checked that it is not empty.
                quaternaryItems = RegionDao.queryZonesByCity(city.getId());  
  
                adapter = new MultiSourceAdapter(ProfileSelectActivity.this,  
                        primaryItems, secondaryItems, tertiaryItems,  
                        quaternaryItems);  
                adapter.setSourceType(4);  
                adapter.setImageVisibility(1);  
                listView.setAdapter(adapter);  
                adapter.notifyDataSetChanged();  
                break;  
            }  
        }  
    };  
  
    /**
     * This class leaves refresh empty.
     */
    @Override
    public void refresh(Object... objects) {  
    }  
      
    @Override  
    public void onDestroy() { 
        super.onDestroy();
        // All four list fields go to ListCleaner after the base onDestroy, including lists that no
        // level filled.
        ListCleaner.release(tertiaryItems);  
        ListCleaner.release(primaryItems);  
        ListCleaner.release(secondaryItems);  
        ListCleaner.release(quaternaryItems);  
    }  
}
