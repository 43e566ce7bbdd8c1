/*
 * Supplies three fragment pages to a ViewPager and remembers, for each page, the fragment
 * currently serving it, so refreshFragment can reset that page's UI. getItem creates each page
 * with the shared AppListAdapter and RecyclerView and records it. instantiateItem then overwrites
 * the record with whatever the fragment manager actually returned. The three fields are the state
 * these methods share, and refreshFragment reads them.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.AccountTypeFragment;
import app.ui.MainFragment;
import app.ui.ToggleFragment;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Must stay at 3: getItem handles only pages 0 to 2 and returns null for any other, so a
     * larger count would ask for a page it cannot build.
     */
    private int pageCount = 3;

    /**
     * These placeholders are built without a listener or RecyclerView. refreshFragment acts on
     * them until instantiateItem has run for that page.
     */
    AccountTypeFragment firstFragment = new AccountTypeFragment();
    ToggleFragment secondFragment = new ToggleFragment();
    MainFragment thirdFragment = new MainFragment();

    private AppListAdapter listener;
    private RecyclerView recyclerView;

    public PagerAdapter(FragmentManager fm, AppListAdapter listener, RecyclerView recyclerView) {
        super(fm);
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int page) {
        switch (page) {
            case 0:
                AccountTypeFragment accountTypeFragment = new AccountTypeFragment(listener, recyclerView);
                firstFragment = accountTypeFragment;
                return accountTypeFragment;
            case 1:
                ToggleFragment toggleFragment = new ToggleFragment(listener, recyclerView);
                secondFragment = toggleFragment;
                return toggleFragment;
            case 2:
                MainFragment mainFragment = new MainFragment(listener, recyclerView);
                thirdFragment = mainFragment;
                return mainFragment;
        }
        return null;
    }

    /**
     * A page the fragment manager restored (after the activity was recreated) is not built by
     * getItem, so the field takes whichever fragment is shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        // FragmentPagerAdapter reuses a fragment the manager already holds for this page and calls
        // getItem only when none exists, so this return value, not getItem's, is the fragment on
        // screen.
        Object fragment = super.instantiateItem(container, page);
        if (page == 0) firstFragment = (AccountTypeFragment) fragment;
        if (page == 1) secondFragment = (ToggleFragment) fragment;
        if (page == 2) thirdFragment = (MainFragment) fragment;
        return fragment;
    }

    public void refreshFragment(int page) {

        // Page 0 resets the card scale while pages 1 and 2 collapse panels; any other page number
        // does nothing.
        if (page == 0) {
            firstFragment.resetCardScale();
        }

        if (page == 1) {
            secondFragment.collapsePanels();
        }

        if (page == 2) {
            thirdFragment.collapsePanels();
        }
    }
}
