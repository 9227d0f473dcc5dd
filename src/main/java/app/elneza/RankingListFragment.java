package app.elneza;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.domain.SimpleItem;
import com.alsania.view.RankingListSubTab;

import java.util.ArrayList;

/**
 * A ranking category of board style 1: one tab per sub-board, each page the paged anchor ranking
 * (app.audience.RankingListFragment) of this category and the sub-board's id. Styles 2 and 3 are
 * RankingTabFragment and RankingListFragment2.
 */
public class RankingListFragment extends BaseBindingFragment {

    private RankingListSubTab tabs;
    private ViewPager viewPager;
    private ArrayList subBoards;
    private int category = -1;

    public static RankingListFragment newInstance(int category, ArrayList subBoards) {
        RankingListFragment f = new RankingListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putSerializable("subBoards", subBoards);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        category = args.getInt("category");
        subBoards = (ArrayList) args.getSerializable("subBoards");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.T2, null);
    }

    @Override
    public void initViews() {
        tabs = (RankingListSubTab) findViewById2(R.id.sA);
        viewPager = (ViewPager) findViewById2(R.id.sq);
        if (subBoards != null && subBoards.size() > 0) {
            viewPager.setAdapter(new SubBoardPagerAdapter(getChildFragmentManager()));
            tabs.setUpPager(viewPager);
        }
    }

    @Override
    public void updateTitle() { }

    private class SubBoardPagerAdapter extends FragmentPagerAdapter {

        SubBoardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return subBoards.size();
        }

        @Override
        public Fragment getItem(int position) {
            return app.audience.RankingListFragment.newInstance(category, ((SimpleItem) subBoards.get(position)).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((SimpleItem) subBoards.get(position)).getName();
        }
    }
}
