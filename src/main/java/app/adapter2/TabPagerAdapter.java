/*
 * Backs a two-page pager with the two fragments passed in: position 0 returns the first, 1 the
 * second, any other position null. The count is fixed at 2, so the pager only requests positions 0
 * and 1.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter
{
	public Fragment firstFragment, secondFragment;

	public TabPagerAdapter(FragmentManager fm, Fragment firstFragment, Fragment secondFragment)
	{
		super(fm);
		this.firstFragment = firstFragment;
		this.secondFragment = secondFragment;
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
			case 0:
				return firstFragment;
			case 1:
				return secondFragment;
		}
		return null;
	}

	@Override
	public int getCount()
	{
		return 2;
	}
}
