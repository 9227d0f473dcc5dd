/*
 * Supplies emoji pages to a pager: the page count is the size of the given list, while each page
 * is a new EmojiFragment built from its position and the shared callback.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.emoji.EmojiFragment;
import imageload.ResultCallback;

import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
	public List fragments;
	public ResultCallback chatInputSmallPanel;
	
	public TabPagerAdapter2(FragmentManager fm, List fs, ResultCallback psc)
	{
		super(fm);	
		fragments = fs;
		chatInputSmallPanel = psc;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list's own fragments are never returned; each page is built from its index alone.
		return EmojiFragment.newInstance(position, chatInputSmallPanel);
	}
}
