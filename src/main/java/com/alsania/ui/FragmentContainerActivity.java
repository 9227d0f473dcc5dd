/*
 * Shows one fragment, chosen by the className extra, in a single container, handing it all the
 * intent extras as arguments. The fragment reference is saved in the instance state so a recreated
 * activity reuses it instead of building a new one, and activity results are forwarded to it.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

public class FragmentContainerActivity extends BaseActivity {

    /**
     * fragment管理器
     *
     */
    private FragmentManager fragmentManager;
    /**
     * 当前的fragment
     *
     */
    private Fragment contentFragment;

    @Override
    public void finish() {
        // Every finish returns the launching intent with RESULT_OK, so the caller gets its own
        // extras back.
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k1);
        setLightMode();
        fragmentManager = this.getSupportFragmentManager();
        // After recreation the fragment saved under the same key in onSaveInstanceState is
        // restored; only when nothing is restored is a new one instantiated.
        if(savedInstanceState != null)
            contentFragment = fragmentManager.getFragment(savedInstanceState, "mContent");
        if(contentFragment == null){
            String className = getIntent().getStringExtra("className");
            contentFragment = Fragment.instantiate(
                    this.getApplicationContext(), className, getIntent().getExtras());
        }
        // replace clears whatever already sits in the container, so only this one fragment is
        // shown.
        fragmentManager.beginTransaction()
                .replace(R.id.r3,
                        contentFragment)
                .commit();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.putFragment(outState, "mContent", contentFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentFragment != null)
            contentFragment.onActivityResult(requestCode, resultCode, data);
    }
}
