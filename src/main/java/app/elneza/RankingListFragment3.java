/*
 * Shows ranking boards loaded from the server, one ViewPager page per board, with a tab strip that
 * follows the pager. initViews finds the views, sends the board request, switches the activity to
 * fullscreen and sets up the back and info buttons. The response is handled in a callback: on
 * success, the boards list is saved and a pager adapter is built that picks each page's fragment
 * class from the board's type; on failure, the server message is shown as a toast. The requesting
 * flag stops a second request from starting while one is still in progress.
 */
package app.elneza;

import app.binding.RankingDialogBinding;
import app.response.ApiConstants;
import app.stat.track.RankingClickTracker;
import app.util.StatusBarUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.BoardListRequest;
import com.alsania.domain.ItemGroup;
import com.alsania.utils.Utils;
import com.alsania.view.RankingListTab;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingListFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the ItemGroup entries from the response's "boards" key; it stays null until a
     * successful response arrives.
     */
    public ArrayList boards;
    /**
     * Becomes true when a request is sent and false again in the response handling.
     */
    public boolean requesting;
    public ViewPager viewPager;
    public RankingPagerAdapter pagerAdapter;
    public RankingListTab rankingListTab;
    public ImageView backButton;
    public ImageView infoButton;

    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick()) {
            return;
        }

        int id = v.getId();
        // The info dialog is shown on the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        if (id == R.id.iv_info) {
            RankingDialogBinding binding = RankingDialogBinding.inflate(getLayoutInflater());
            RankingDialog fragment = RankingDialog.withBinding(binding);
            fragment.showFragment(getChildFragmentManager());
        } else if (id == R.id.iv_back) {
            // Back closes the whole host activity, not just this fragment.
            requireActivity().finish();
        }

    }

    @Override
    public void initViews() {
        rankingListTab = (RankingListTab) findViewById(R.id.ranking_list_tab);
        viewPager = (ViewPager) findViewById(R.id.ranking_view_pager);
        // The request runs in the background, so the buttons below are set up before the boards
        // arrive.
        requestBoards();
        openHelp();
        backButton = (ImageView) findViewById(R.id.iv_back);
        infoButton = (ImageView) findViewById(R.id.iv_info);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    public final void requestBoards() {
        // skip while a request is still running
        if (!requesting) {
            requesting = true;
            RequestParams2 params = new RequestParams2();
            // Looks up the ranking URL from rankDefPath, using the lookup argument 1.
            String url = HttpRequestTask.lookupValue(ApiConstants.rankDefPath, 1);
            new HttpRequestTask(
                    url, params, new BoardListRequest(), getBaseActivity()).sendGet((requestTask, object) -> onBoardsResponse(requestTask, object));
        }

    }

    private void onBoardsResponse(HttpRequestTask requestTask, Object object) {
        requesting = false;
        HashMap<String, Object> parsedObject = (HashMap<String, Object>) object;
        handleBoards(parsedObject);
    }

    /**
     * Clears the flag itself too, so it also works when called without going through
     * onBoardsResponse. A null map shows neither a toast nor pages. checkAppUpdate runs in every
     * case.
     */
    public final void handleBoards(HashMap<String, Object> parsedObject) {
        requesting = false;
        if (parsedObject != null) {
            int statusCode = (int) parsedObject.get(ApiConstants.statusCodeKey);
            String message = (String) parsedObject.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                boards = (ArrayList) parsedObject.get("boards");
                setupPager();
            } else {
                Utils.showToast(getActivity(), message);
            }
        }
        Utils.checkAppUpdate(getActivity());
    }

    /**
     * Each successful response replaces the adapter. The first board's count is reported only when
     * the list is not empty; an empty list gives a pager with no pages.
     */
    public void setupPager() {
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager(), boards);
        viewPager.setAdapter(pagerAdapter);
        if (boards.size() > 0) {
            ItemGroup itemGroup = (ItemGroup) boards.get(0);
            RankingClickTracker.reportComboboxClick(itemGroup.getCount());
        }
        // The tracker action is set before binding, so the tab strip has it from its first click.
        rankingListTab.setTrackerAction("ComboboxItem");
        rankingListTab.bindViewPager(viewPager, boards);
    }

    @Override
    public void updateTitle() {
    }

    public void openHelp() {
        StatusBarUtils.enterFullscreen(getActivity());
    }

    /**
     * Builds one page per ItemGroup from its count and items: type 1 uses RankingListFragment,
     * type 2 uses RankingTabFragment and type 3 uses RankingListFragment2.
     */
    public class RankingPagerAdapter extends FragmentPagerAdapter {
        public ArrayList boards;

        public RankingPagerAdapter(FragmentManager fm, ArrayList boards) {
            super(fm);
            this.boards = boards;
        }

        @Override
        public Fragment getItem(int position) {
            ItemGroup itemGroup = (ItemGroup) boards.get(position);
            int type = itemGroup.getType();
            int count = itemGroup.getCount();
            ArrayList items = itemGroup.getItems();
            switch (type) {
                case 1:
                    return RankingListFragment.newInstance(count, items);
                case 2:
                    return RankingTabFragment.newInstance(count, items);
                case 3:
                    return RankingListFragment2.newInstance(count, items);
            }
            return null;
        }

        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the group's title at the same position as its page.
            ItemGroup itemGroup = (ItemGroup) boards.get(position);
            String title = itemGroup.getTitle();
            return title;
        }
    }

    @Override
    public View createView() {
        // The layout is inflated with no parent; the base fragment receives it from createView.
        return View.inflate(getActivity(), R.layout.fragment_ranking_list, null);
    }

}
