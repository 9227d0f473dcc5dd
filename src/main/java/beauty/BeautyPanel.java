/*
 * Builds a bottom dialog with three tabs (skin list, makeup list, filter list) and turns item
 * picks and slider moves into writes on BeautyConfig statics, BeautyNative setters and BeautyEvent
 * posts on the default EventBus. The views are looked up again each time show builds the dialog.
 * The adapters, tabIndex and the selection flags live on in the panel, so reopening restores the
 * last tab and picks. show must run before switchTab, the show*Item methods or a reset event,
 * because they use views it assigns. The constructor registers with EventBus and release
 * unregisters.
 */
package beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.adapter.ImageItemAdapter;
import app.beauty.adapter.TextItemAdapter;

import com.sjbeautylib.view.BeautyProgressBar;
import com.sjbeautylib.view.SJBeautyProgressBarLayout;
import com.sssp.sjbeautylib.R;

import data.BeautyData;
import beauty.item.BeautyItem;
import event.BeautyEvent;
import beauty.image.ImageTextItem;
import org.greenrobot.eventbus.ThreadMode;
import param.BeautyParam;
import com.alsania.view.DialogBuilder;
import app.util.ResultCallback;
import util.BeautyNative;
import util.BeautyPermission;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The adapters are created on the first show only and reused after that, while every view field
 * points into the root inflated by the latest build.
 */
public class BeautyPanel {
    public RecyclerView skinList;
    public TextItemAdapter makeupAdapter;
    public ImageItemAdapter skinAdapter;
    public TextItemAdapter filterAdapter;
    public BeautyProgressBar progressBar;
    public TextView tabOne;
    public TextView tabTwo;
    public TextView tabThree;
    public View panelOne;
    public View panelTwo;
    public View panelThree;
    public SJBeautyProgressBarLayout progressLayout;
    public DialogBuilder dialog;
    /**
     * Fraction from 0 to 1 made from the item's whole-number value; for example, a stored 35
     * becomes 0.35.
     */
    public float skinValue;
    public float makeupValue;
    public float filterValue;
    public RecyclerView makeupList;
    public RecyclerView filterList;
    /**
     * 0 is the skin tab, 1 makeup, 2 filter; it is kept across shows so a rebuilt dialog opens on
     * the same tab.
     */
    public int tabIndex = 0;
    /**
     * Set by showSkinItem; show calls showSkinItem(0) itself only while this is still false and
     * tab 0 is active.
     */
    public boolean skinInitialized = false;
    public LinearLayout permissionRow;
    /**
     * True while a makeup item other than index 0 is picked; makeup and filter picks clear each
     * other by moving the other list back to item 0.
     */
    public boolean makeupSelected = false;
    public boolean filterSelected = false;
    /**
     * Last applied filter item; showFilterItem compares names against it to skip re-applying the
     * same item.
     */
    public BeautyItem selectedFilter;
    public BeautyData beautyData = new BeautyData();


    // group 1 drives the makeup sliders, group 2 the filter sliders
    public interface ChangedListener {
        void onChanged(int group, int slider, float value);
    }

    public interface ItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Subscribing here means the bus holds this panel until release unregisters it.
     */
    public BeautyPanel() {
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN delivery runs this on the UI thread, so it can touch the adapters and progressBar,
     * which are null until show has run. Only RESET_BEAUTY is handled: native values go back to
     * defaults, the skin items are reloaded from beautyData, and the slider shows the current pick
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent event) {
        switch (event.getType()) {
            case RESET_BEAUTY:
                BeautyConfig.resetBeauty();
                skinAdapter.replaceData(beautyData.getSkinItems());
                showSkinItem(skinAdapter.getSelectedIndex());
                break;

            default:
                break;
        }
    }

    /**
     * Reports beautyData.getSelectedConfig() to the caller once the dialog closes; the dialog
     * argument is not read.
     */
    private void onDialogDismiss(BeautyCallback caller, DialogInterface dialog) {
        caller.onParamsChanged(beautyData.getSelectedConfig());
    }

    /**
     * Must run after progressLayout is assigned, because it installs the slider listener on it;
     * show assigns progressLayout first and then calls this.
     */
    public final void initFilterPanel(Context ct, View root) {
        LinearLayout styleCtrl = root.findViewById(R.id.h);
        boolean visible = BeautyConfig.pageVisible;
        // INVISIBLE hides the control but keeps its space in the layout.
        styleCtrl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        panelThree = root.findViewById(R.id.t);
        tabThree = (TextView) root.findViewById(R.id.s);
        tabThree.setOnClickListener(new TabClickListener());

        filterList = (RecyclerView) root.findViewById(R.id.l);
        LinearLayoutManager filterManager = new LinearLayoutManager(ct);
        filterManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // On the first build only, the adapter is created and its current pick is recorded as
        // selectedFilter; later builds keep both, so showFilterItem still compares against the
        // last applied filter.
        boolean initalizeFilterAdapter = false;
        if (filterAdapter == null) {
            initalizeFilterAdapter = true;
            filterAdapter = new TextItemAdapter(ct, beautyData.getFilterItems(2));
            this.selectedFilter = filterAdapter.getSelectedItem();
        }
        // Items are refreshed from beautyData on every build, even when the adapter is reused.
        filterAdapter.setData(beautyData.getFilterItems(2));
        filterList.setAdapter(filterAdapter);
        filterList.setLayoutManager(filterManager);

        filterAdapter.setListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showFilterItem(index);
            }
        });
        // The default pick by type is made only for a new adapter, so reopening does not overwrite
        // the user's choice.
        if (initalizeFilterAdapter) {
            filterAdapter.selectByType(2);
        }
        // Both slider groups write to the selected filter-list item, so a filter item must be
        // selected or getSelectedItem fails.
        progressLayout.setChangedListener(new ChangedListener() {
            @Override
            public void onChanged(int group, int slider, float value) {
                // A slider number other than 1 or 2 leaves the key empty, but the event is still
                // posted with it.
                String intensityKey;
                switch (group) {
                    default:
                        break;
                    case 1:
                        switch (slider) {
                            case 1:
                                // The assignment stores the value in BeautyConfig and passes the
                                // same value to native in one step.
                                BeautyNative.setMakeupPrimary(BeautyConfig.makeupPrimary = value);
                                intensityKey = "Makeup_ALL";
                                break;
                            case 2:
                                BeautyNative.setMakeupSecondary(BeautyConfig.makeupSecondary = value);
                                intensityKey = "Makeup_ALL";
                                break;
                            default:
                                intensityKey = "";
                                break;
                        }
                        // Group 1 posts under the filter item's name and stores the value as its
                        // second value; group 2 stores it as the main value. switchTab reads them
                        // back in that order, slider 1 from the second value and slider 2 from the
                        // main value.
                        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_MAKEUP,
                                filterAdapter.getSelectedItem().getName(), intensityKey, value));
                        filterAdapter.getSelectedItem().setSecondValue(value);
                        break;
                    case 2:
                        switch (slider) {
                            case 1:
                                BeautyNative.setFilterPrimary(BeautyConfig.filterPrimary = value);
                                intensityKey = "Filter_ALL";
                                break;
                            case 2:
                                BeautyNative.setFilterSecondary(BeautyConfig.filterSecondary = value);
                                intensityKey = "Filter_ALL";
                                break;
                            default:
                                intensityKey = "";
                                break;
                        }
                        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_MAKEUP,
                                filterAdapter.getSelectedItem().getName(), intensityKey, value));
                        filterAdapter.getSelectedItem().setValue(value);
                        break;
                }

            }
        });


    }

    /**
     * Clearing dialog makes the next show rebuild the views instead of only refreshing the old
     * dialog.
     */
    public void release() {
        this.dialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Paints all three tabs with the base color; switchTab then repaints the active tab, so this
     * must come first.
     */
    public final void resetTabColors() {
        tabOne.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.b));
        tabTwo.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.b));
        tabThree.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.b));
    }

    /**
     * Changes only which list and slider are visible and which tab is colored; the three panels
     * are switched by TabClickListener and show. An index outside 0 to 2 matches no case and
     * changes nothing.
     */
    public void switchTab(int tabIndex) {

        switch (tabIndex) {
            case 0:
                this.tabIndex = 0;
                // On the skin tab the single progressBar is made visible by showSkinItem, and the
                // two-slider layout is hidden.
                skinList.setVisibility(View.VISIBLE);
                permissionRow.setVisibility(View.VISIBLE);
                makeupList.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                showSkinItem(skinAdapter.getSelectedIndex());
                resetTabColors();
                tabOne.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.a));
                break;

            case 1:
                skinList.setVisibility(View.GONE);
                permissionRow.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                makeupList.setVisibility(View.VISIBLE);

                // The single bar is shown on the makeup tab only while a makeup item other than
                // index 0 is picked, and it is set back to makeupValue.
                if (makeupSelected == true) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(makeupValue);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                this.tabIndex = 1;
                resetTabColors();
                tabTwo.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.a));
                break;


            case 2:
                skinList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                permissionRow.setVisibility(View.GONE);
                makeupList.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);
                // The filter tab always hides the single bar and shows the two-slider layout only
                // when a filter other than index 0 is picked, reloading its two values from the
                // selected item.
                if (filterSelected == true) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.setSliderProgress(1, filterAdapter.getSelectedItem().getSecondValue());
                    progressLayout.setSliderProgress(2, filterAdapter.getSelectedItem().getValue());
                } else {
                    progressLayout.setVisibility(View.GONE);

                }
                this.tabIndex = 2;
                resetTabColors();
                tabThree.setTextColor(BeautyManager.getInstance().getContext().getResources().getColor(R.color.a));
                break;

        }

    }

    /**
     * index must be inside the adapter's data. The item's stored value runs on a 0 to 100 scale
     * and is divided by 100 for the bar, so 60 becomes 0.6. setProgress here does not write back,
     * because ProgressListener ignores changes not made by the user.
     */
    public final void showSkinItem(int index) {
        ImageTextItem item = skinAdapter.getData().get(index);
        progressBar.setNegativeable(item.isNegativeable());
        skinInitialized = true;
        progressBar.setVisibility(View.VISIBLE);
        this.skinValue = item.getValue() * 1.0F / 100.0F;

        progressBar.setProgress(skinValue);
    }

    /**
     * Index 0 counts as no makeup: the flag clears and the bar hides. Any other index shows the
     * bar and, if a filter was active, moves the filter list back to its item 0. Both paths store
     * the item's name and value in BeautyConfig and native and post BEAUTY_FILTER_NAME, so index 0
     * pushes its own name and value too.
     */
    public final void showMakeupItem(int index) {
        BeautyItem item = makeupAdapter.getData().get(index);
        progressBar.setNegativeable(false);
        if (index == 0) {
            makeupSelected = false;
            progressBar.setVisibility(View.GONE);
        } else {
            makeupSelected = true;
            progressBar.setVisibility(View.VISIBLE);
            makeupValue = item.getValue();
            if (filterSelected == true) {
                filterAdapter.selectItem(0);
            }
        }
        // Runs even when the bar was just hidden, so the hidden bar still holds the item's value.
        progressBar.setProgress(item.getValue());


        BeautyConfig.filterName = item.getName();
        BeautyConfig.filterValue = item.getValue();
        BeautyNative.setFilterName(item.getName());
        BeautyNative.setFilterValue(item.getValue());
        EventBus.getDefault()
                .post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_FILTER_NAME, item.getName(), item.getValue()));
    }

    /**
     * Skips all work when the picked item has the same name as selectedFilter, so tapping the
     * current filter again does nothing; selectedFilter and its name must be non-null. Otherwise
     * the old filter is removed before the new one is added, makeup is cleared if active, and both
     * slider values are loaded and announced.
     */
    public final void showFilterItem(int index) {
        BeautyItem item = filterAdapter.getData().get(index);
        String name = selectedFilter.getName();
        if (name.equals(item.getName())) {
            return;
        }
        progressLayout.setIndex(index);
        if (index != 0) {
            // An empty previous name means nothing was applied, so no removal event is posted.
            if (!TextUtils.isEmpty(name)) {
                EventBus.getDefault()
                        .post(new BeautyEvent(BeautyEvent.BeautyEventType.REMOVE_BEAUTY_MAKEUP, name));
            }
            EventBus.getDefault()
                    .post(new BeautyEvent(BeautyEvent.BeautyEventType.ADD_BEAUTY_MAKEUP, item.getName()));
            progressLayout.setVisibility(View.VISIBLE);
            filterSelected = true;
            if (makeupSelected == true) {
                makeupAdapter.selectItem(0);
            }
        } else {
            if (!TextUtils.isEmpty(name)) {
                EventBus.getDefault()
                        .post(new BeautyEvent(BeautyEvent.BeautyEventType.REMOVE_BEAUTY_MAKEUP, name));
            }
            progressLayout.setVisibility(View.GONE);
            filterSelected = false;
        }
        BeautyConfig.makeupName = item.getName();
        String filterName = item.getName();
        BeautyNative.setMakeupName(filterName);
        // Updated before the events are posted, so the next call compares against this item.
        this.selectedFilter = item;
        this.filterValue = item.getSecondValue();
        this.makeupValue = item.getValue();
        progressLayout.setFileName(item.getName());
        // Slider 1 gets the item's second value and slider 2 its main value, the same order
        // switchTab uses.
        progressLayout.setSliderProgress(1, filterValue);
        progressLayout.setSliderProgress(2, makeupValue);
        // Both intensities are posted even for index 0, after the add or remove events above.
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_MAKEUP, item.getName(),
                "Filter_ALL", item.getValue()));
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_MAKEUP, item.getName(),
                "Makeup_ALL", item.getSecondValue()));


    }

    /**
     * While a dialog exists, this only refreshes it and returns, so the caller passed now does not
     * get a dismiss listener; release clears dialog to force a full rebuild. caller may be null,
     * and then nothing is reported on dismiss.
     */
    public void show(Context ct, BeautyCallback caller) {
        if (dialog != null) {
            this.dialog.refresh();
            return;
        }
        View root = View.inflate(ct, R.layout.e, null);
        // Assigned before initFilterPanel, which needs it.
        progressLayout = root.findViewById(R.id.b);
        progressBar = root.findViewById(R.id.a);
        // The listener ignores changes not made by the user, so the setProgress calls in the
        // show*Item methods do not write anything back.
        progressBar.setOnProgressChangedListener(new ProgressListener());

        skinList = root.findViewById(R.id.j);
        permissionRow = root.findViewById(R.id.i);
        tabOne = root.findViewById(R.id.o);
        panelOne = root.findViewById(R.id.p);
        makeupList = root.findViewById(R.id.k);
        tabTwo = root.findViewById(R.id.q);
        panelTwo = root.findViewById(R.id.r);
        initFilterPanel(ct, root);
        tabOne.setOnClickListener(new TabClickListener());
        tabTwo.setOnClickListener(new TabClickListener());
        View tabButton = root.findViewById(R.id.x);
        tabButton.setOnClickListener(new TabClickListener());
        LinearLayoutManager manager = new LinearLayoutManager(ct);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (skinAdapter == null) {
            skinAdapter = new ImageItemAdapter(ct, beautyData.getSkinItems());
        }
        skinAdapter.setData(beautyData.getSkinItems());
        skinList.setAdapter(skinAdapter);
        skinList.setLayoutManager(manager);
        skinAdapter.setListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showSkinItem(index);
            }
        });

        permissionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback resets and reloads the skin settings whether or not granted is
                // true.
                BeautyPermission.requestPermission(ct, new ResultCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        BeautyConfig.resetBeauty();
                        skinAdapter.replaceData(beautyData.getSkinItems());
                        showSkinItem(skinAdapter.getSelectedIndex());
                    }
                });

            }
        });

        LinearLayoutManager makeupManager = new LinearLayoutManager(ct);
        makeupManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Same first-build rule as the filter adapter: the default pick by type is made only when
        // the adapter is new.
        boolean initilizeAdapter = false;
        if (makeupAdapter == null) {
            initilizeAdapter = true;
            makeupAdapter = new TextItemAdapter(ct, beautyData.getMakeupItems());
        }
        makeupAdapter.setData(beautyData.getMakeupItems());
        makeupList.setAdapter(makeupAdapter);
        makeupList.setLayoutManager(makeupManager);
        makeupAdapter.setListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                showMakeupItem(index);
            }
        });
        if (initilizeAdapter) {
            makeupAdapter.selectByType(1);
        }

        // restore the panel and slider values of the last shown tab
        if (this.tabIndex == 1) {
            panelOne.setVisibility(View.GONE);
            panelTwo.setVisibility(View.VISIBLE);
            panelThree.setVisibility(View.GONE);
            int i = makeupAdapter.getSelectedIndex();
            if (i != -1) {
                this.makeupValue = makeupAdapter.getData().get(i).getValue();
            }
        } else if (this.tabIndex == 0) {
            panelTwo.setVisibility(View.GONE);
            panelThree.setVisibility(View.GONE);
            panelOne.setVisibility(View.VISIBLE);
            int i = skinAdapter.getSelectedIndex();
            if (i != -1) {
                // Same 0 to 100 conversion as showSkinItem, for example 35 to 0.35.
                this.skinValue = skinAdapter.getData().get(i).getValue() * 1.0F / 100.0F;
            }
        } else {
            panelTwo.setVisibility(View.GONE);
            panelThree.setVisibility(View.VISIBLE);
            panelOne.setVisibility(View.GONE);
            int i = filterAdapter.getSelectedIndex();
            if (i != -1) {
                this.filterValue = filterAdapter.getData().get(i).getSecondValue() * 1.0F;
                this.makeupValue = filterAdapter.getData().get(i).getValue() * 1.0F;
            }
        }
        // The first build on the skin tab shows item 0's value, and that sets skinInitialized so
        // later builds skip this.
        if (this.tabIndex == 0 && this.skinInitialized == false) {
            showSkinItem(0);
        }
        // Runs after the panels and cached values are set, because switchTab reads makeupValue and
        // the filter item's values.
        switchTab(this.tabIndex);

        this.dialog = new DialogBuilder();
        this.dialog.createAndShowDialog(ct, root, 1.0f, Gravity.BOTTOM, -1, -2, 0, R.style.c);

        if (caller != null) {
            // The lambda keeps caller and reports the selected config each time the dialog closes.
            dialog.setOnDismissListener((dialogInterface) -> onDialogDismiss(caller, dialogInterface));
        }
    }

    /**
     * Clicks are ignored while BeautyPermission reports busy. The view with id x closes the dialog
     * and returns without switching tabs. The three tab views switch panels and set tabIndex, and
     * every other click falls through to switchTab with the current index.
     */
    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (BeautyPermission.isBusy()) {
                return;
            }
            int id = view.getId();
            if (id == R.id.x) {
                DialogBuilder dialog = BeautyPanel.this.dialog;
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                return;
            } else if (id == R.id.o) {
                panelTwo.setVisibility(View.GONE);
                panelOne.setVisibility(View.VISIBLE);
                panelThree.setVisibility(View.GONE);
                skinAdapter.getSelectedIndex();
                tabIndex = 0;
            } else if (id == R.id.q) {
                panelOne.setVisibility(View.GONE);
                panelThree.setVisibility(View.GONE);
                panelTwo.setVisibility(View.VISIBLE);
                tabIndex = 1;
            } else if (id == R.id.s) {
                panelOne.setVisibility(View.GONE);
                panelTwo.setVisibility(View.GONE);
                panelThree.setVisibility(View.VISIBLE);
                tabIndex = 2;
            }
            BeautyPanel.this.switchTab(tabIndex);
        }

    }

    /**
     * Only user drags act. On tab 1 the selected makeup index 1 to 7 picks the matching
     * makeupIntensity field, and any selected index also stores the value on the item and as
     * filterValue and posts BEAUTY_FILTER_VALUE. Tab 2 matches no branch, since filters use the
     * two-slider layout. Tab 0 updates one skin setting.
     */
    public class ProgressListener implements BeautyProgressBar.OnProgressChangedListener {
        @Override
        public void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            int tabIndex = BeautyPanel.this.tabIndex;
            if (tabIndex != 0) {
                if (tabIndex == 1) {
                    // -1 means no makeup item is picked, so nothing is written.
                    if (makeupAdapter.getSelectedIndex() == -1) {
                        return;
                    }
                    makeupValue = progress;
                    double value = progress;
                    switch (makeupAdapter.getSelectedIndex()) {
                        case 1:
                            BeautyConfig.makeupIntensity1 = value;
                            BeautyNative.setMakeupIntensity1(value);
                            break;
                        case 2:
                            BeautyConfig.makeupIntensity2 = value;
                            BeautyNative.setMakeupIntensity2(value);
                            break;
                        case 3:
                            BeautyConfig.makeupIntensity3 = value;
                            BeautyNative.setMakeupIntensity3(value);
                            break;
                        case 4:
                            BeautyConfig.makeupIntensity4 = value;
                            BeautyNative.setMakeupIntensity4(value);
                            break;
                        case 5:
                            BeautyConfig.makeupIntensity5 = value;
                            BeautyNative.setMakeupIntensity5(value);
                            break;
                        case 6:
                            BeautyConfig.makeupIntensity6 = value;
                            BeautyNative.setMakeupIntensity6(value);
                            break;
                        case 7:
                            BeautyConfig.makeupIntensity7 = value;
                            BeautyNative.setMakeupIntensity7(value);
                            break;
                    }
                    makeupAdapter.getSelectedItem().setValue(progress);
                    BeautyConfig.filterValue = progress;
                    BeautyNative.setFilterValue(value);

                    EventBus.getDefault()
                            .post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_FILTER_VALUE,
                                    makeupAdapter.getSelectedItem().getValue()));

                }
            } else {
                // skinValue is updated before the -1 check, so it follows the drag even when no
                // skin item is picked.
                skinValue = progress;
                if (skinAdapter.getSelectedIndex() == -1) {
                    return;
                }
                double value = progress;
                String behavior = "";
                String substance = "";

                // the selected skin item decides the effect file and its parameter
                switch (skinAdapter.getSelectedIndex()) {
                    case 0:
                        behavior = "beauty_Android_lite";
                        substance = "smooth";
                        BeautyConfig.smooth = value;
                        BeautyNative.setSmooth(value);
                        break;
                    case 1:
                        behavior = "beauty_Android_lite";
                        substance = "whiten";
                        BeautyConfig.whiten = value;
                        BeautyNative.setWhiten(value);
                        break;
                    case 2:
                        behavior = "beauty_Android_lite";
                        substance = "sharp";
                        BeautyConfig.sharpen = value;
                        BeautyNative.setSharpen(value);
                        break;
                    case 3:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Overall";
                        BeautyConfig.deformOverall = value;
                        BeautyNative.setDeformOverall(value);
                        break;
                    case 4:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Face";
                        BeautyConfig.deformFace = value;
                        BeautyNative.setDeformFace(value);
                        break;
                    case 5:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_CutFace";
                        BeautyConfig.deformCutFace = value;
                        BeautyNative.setDeformCutFace(value);
                        break;
                    case 6:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Zoom_Cheekbone";
                        BeautyConfig.deformZoomCheekbone = value;
                        BeautyNative.setDeformZoomCheekbone(value);
                        break;
                    case 7:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Zoom_Jawbone";
                        BeautyConfig.deformZoomJawbone = value;
                        BeautyNative.setDeformZoomJawbone(value);
                        break;
                    case 8:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Chin";
                        BeautyConfig.deformChin = value;
                        BeautyNative.setDeformChin(value);
                        break;
                    case 9:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Forehead";
                        BeautyConfig.deformForehead = value;
                        BeautyNative.setDeformForehead(value);
                        break;
                    case 10:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Eye";
                        BeautyConfig.deformEye = value;
                        BeautyNative.setDeformEye(value);
                        break;
                    case 11:
                        behavior = "reshape_lite";
                        substance = "Internal_Eye_Spacing";
                        BeautyConfig.eyeSpacing = value;
                        BeautyNative.setEyeSpacing(value);
                        break;
                    case 12:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Eye_Move";
                        BeautyConfig.eyeMove = value;
                        BeautyNative.setEyeMove(value);
                        break;
                    case 13:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_RotateEye";
                        BeautyConfig.rotateEye = value;
                        BeautyNative.setRotateEye(value);
                        break;
                    case 14:
                        behavior = "beauty_4Items";
                        substance = "BEF_BEAUTY_BRIGHTEN_EYE";
                        BeautyConfig.brightenEye = value;
                        BeautyNative.setBrightenEye(value);
                        break;
                    case 15:
                        behavior = "beauty_4Items";
                        substance = "BEF_BEAUTY_REMOVE_POUCH";
                        BeautyConfig.removePouch = value;
                        BeautyNative.setRemovePouch(value);
                        break;
                    case 16:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_Nose";
                        BeautyConfig.deformNose = value;
                        BeautyNative.setDeformNose(value);
                        break;
                    case 17:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_MovNose";
                        BeautyConfig.deformMovNose = value;
                        BeautyNative.setDeformMovNose(value);
                        break;
                    case 18:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_ZoomMouth";
                        BeautyConfig.deformZoomMouth = value;
                        BeautyNative.setDeformZoomMouth(value);
                        break;
                    case 19:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_MouthCorner";
                        BeautyConfig.mouthCorner = value;
                        BeautyNative.setMouthCorner(value);
                        break;

                    case 20:
                        behavior = "beauty_4Items";
                        substance = "BEF_BEAUTY_WHITEN_TEETH";
                        BeautyConfig.whitenTeeth = value;
                        BeautyNative.setWhitenTeeth(value);
                        break;
                    case 21:
                        behavior = "beauty_4Items";
                        substance = "BEF_BEAUTY_SMILES_FOLDS";
                        BeautyConfig.smileFolds = value;
                        BeautyNative.setSmileFolds(value);
                        break;

                    case 22:
                        behavior = "reshape_lite";
                        substance = "Internal_Deform_MovMouth";
                        BeautyConfig.movMouth = value;
                        BeautyNative.setMovMouth(value);
                        break;

                }
                // Value is the 0 to 1 bar value; the item keeps it times 100, truncated by the int
                // cast, so a drag to 0.357 is stored as 35.
                BeautyParam config = new BeautyParam(behavior, substance, value);
                EventBus.getDefault()
                        .post(new BeautyEvent(BeautyEvent.BeautyEventType.BEAUTY_CHANGE, config));
                skinAdapter.getData()
                        .get(skinAdapter.getSelectedIndex())
                        .setValue((int) (progress * 100));
            }

        }

        // 已经空了
        @Override
        public void onProgressFinished(BeautyProgressBar progressBar, float progress, boolean fromUser) {
        }
    }
}
