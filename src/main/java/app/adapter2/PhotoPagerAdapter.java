/*
 * Builds one PhotoPageFragment per photo and passes the photo and its index through a Bundle. The
 * same Bundle object given to the constructor is written into for every page, so it must be
 * non-null.
 */
package app.adapter2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.social.PhotoPageFragment;

import java.io.Serializable;
import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private List photos;
    private Bundle args;
    
    public PhotoPagerAdapter(FragmentManager fm, List photos, Bundle args) {
        super(fm);
        this.photos = photos;
        this.args = args;
    }
    
    @Override
    public int getCount() {
        if (photos == null)
            return 0;
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each photo must be Serializable. The keys "photo" and "index" are overwritten in the
        // shared Bundle on each call.
        args.putSerializable("photo", (Serializable)photos.get(position));
        args.putInt("index", position);
        return PhotoPageFragment.newInstance(args);
    }

}
