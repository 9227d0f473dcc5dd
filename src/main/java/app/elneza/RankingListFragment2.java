/*
 * Shows a row of sub-tabs over a pager, one page per sub-board, each page a CategoryListFragment
 * for the shared category and that board's id. The category and board list travel in the arguments
 * bundle set by newInstance and are read back in onCreate; initViews then builds the pager only
 * when the list is non-empty.
 */
package app.elneza;

import app.audience.CategoryListFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.domain.SimpleItem;
import com.alsania.ui.BaseActivity;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

public class RankingListFragment2 extends BaseFragment {
    private RankingListSubTab tabStrip;
    private BaseActivity activity;
    private ViewPager pager;
    private Context context;
    private RankingPagerAdapter pagerAdapter;
    /**
     * SimpleItem entries read from the arguments; getCount, getItem and the titles all index into
     * this list.
     */
    private ArrayList subBoards;
    private int category = -1;

    private class RankingPagerAdapter extends FragmentPagerAdapter {

        RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the category, the sub-board id at this position, and the position
            // itself.
            return CategoryListFragment.newInstance(category, ((SimpleItem) subBoards.get(position)).getId(), position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((SimpleItem) subBoards.get(position)).getName();
        }
    }

    /**
     * The list is stored with putSerializable, so the caller must pass an ArrayList whose items
     * can be serialized.
     */
    public static RankingListFragment2 newInstance(int category, ArrayList subBoards) {
        RankingListFragment2 f = new RankingListFragment2();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("subBoards", subBoards);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; getArguments() is null unless the fragment
        // came from newInstance, which would throw here.
        activity = (BaseActivity) getActivity();
        // The application context is kept and later used to inflate the layout.
        context = activity.getApplicationContext();
        Bundle args = getArguments();
        category = args.getInt("category");
        subBoards = (ArrayList) args.getSerializable("subBoards");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.ranking_list_fragment, null);
    }


    private void setupPager() {
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabStrip.setUpPager(pager);
    }

    @Override
    public void initViews() {
        tabStrip = (RankingListSubTab) findViewById(R.id.sub_tab);
        pager = (ViewPager) findViewById(R.id.ranking_view_pager);
        // With a null or empty list the pager gets no adapter, so no pages and no tabs are shown.
        if (subBoards != null && subBoards.size() > 0) {
            setupPager();
        }
    }

    /**
     * Left empty: no title update is done for this screen.
     */
    @Override
    public void updateTitle() {

    }

}
