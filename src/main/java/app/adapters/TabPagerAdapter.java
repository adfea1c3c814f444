/*
 * Supplies the four pages of the device setup flow to a ViewPager. Pages are IMEI check, page two,
 * installation instructions and page four, in that order. Each fragment is built on first request
 * and the same instance is returned afterwards. Page titles come from a list that starts empty, so
 * callers must fill it with one title per page before tabs ask for them. Otherwise getPageTitle
 * throws IndexOutOfBoundsException.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.device.setup.ImeiCheckFragment;
import app.device.setup.InstallationInstructionFragment;
import app.device.setup.PageFourFragment;
import app.device.setup.PageTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position; for example, titles.get(2) labels the installation instructions
     * page.
     */
    public final List<String> titles;
    /**
     * These stay null until getItem first asks for the page, and after that they keep pointing at
     * the same fragment.
     */
    public ImeiCheckFragment pageOne;
    public PageTwoFragment pageTwo;
    public InstallationInstructionFragment pageThree;
    public PageFourFragment pageFour;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = new ArrayList<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // Fixed at four pages, which must match the four branches in getItem.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The null check makes creation lazy and reuses the same fragment on later calls for
            // this position.
            if (pageOne == null)
                pageOne = new ImeiCheckFragment();

            return pageOne;
        } else if (position == 1) {
            if (pageTwo == null)
                pageTwo = new PageTwoFragment();

            return pageTwo;
        } else if (position == 2) {
            if (pageThree == null)
                pageThree = new InstallationInstructionFragment();

            return pageThree;
        } else {
            if (pageFour == null)
                pageFour = new PageFourFragment();

            return pageFour;
        }
    }
}
