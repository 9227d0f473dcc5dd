/*
 * Hosts a tabbed pager of ranking lists for one category, with one page per sub board. newInstance
 * stores the category and sub board list in the fragment arguments, and onCreate reads them back.
 * initViews builds the pager only when there is at least one sub board. Each page is a
 * RankingListFragment2 built from the category and that sub board's id, and is titled with the sub
 * board's name.
 */
package app.elneza;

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

import app.audience.RankingListFragment2;

import java.util.ArrayList;

public class RankingTabFragment extends BaseBindingFragment {

    private Context appContext;
    private BaseActivity hostActivity6;
    private RankingListSubTab tabs;
    private ViewPager viewPager;
    private SubBoardPagerAdapter pagerAdapter;
    private ArrayList<SimpleItem> subBoards;
    /**
     * Stays -1 until onCreate reads the argument; getInt yields 0 if the key is absent.
     */
    private int category = -1;

    public static RankingTabFragment newInstance(int category, ArrayList<SimpleItem> subBoards) {
        RankingTabFragment f = new RankingTabFragment();

        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("subBoards", subBoards);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read ahead of super.onCreate so the fields are ready when createView and
        // initViews run.
        hostActivity6 = (BaseActivity)getActivity();
        appContext = hostActivity6.getApplicationContext();
        Bundle args = getArguments();
        category = args.getInt("category");
        subBoards = (ArrayList<SimpleItem>) args.getSerializable("subBoards");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        tabs = (RankingListSubTab) findViewById2(R.id.sA);
        viewPager = (ViewPager) findViewById2(R.id.sq);
        // With a null or empty list no adapter is set, which leaves the pager and the tab strip
        // empty.
        if (subBoards != null && subBoards.size() > 0) {
            setupPager();
        }
    }

    private void setupPager() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        pagerAdapter = new SubBoardPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabs.setUpPager(viewPager);
    }

    @Override
    public void updateTitle() { }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.T2, null);
        return contentView;
    }

    private class SubBoardPagerAdapter extends FragmentPagerAdapter {

        public SubBoardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // subBoards is known to be non-empty here, since the adapter is only created after
            // that check.
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return RankingListFragment2.newInstance(category, subBoards.get(position).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subBoards.get(position).getName();
        }
    }
}
