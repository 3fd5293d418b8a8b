/*
 * Hosts a two-tab pager, Photos then Videos, backed by StatusImagesFragment and
 * StatusVideosFragment, and the TabLayout takes its tabs and their titles from the pager's
 * adapter.
 */
package com.telvinix.gallery_video.allfile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvinix.gallery_video.allfile.R;

import java.util.ArrayList;
import java.util.List;

public class StatusFragment extends Fragment {
    View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.whatsapp_frag_lay, container, false);
        getActivity();
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The child fragment manager is used because the page fragments are nested inside this
        // fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        // Add fragments to the adapter
        adapter.addFragment(new StatusImagesFragment(), "Photos"); // For photos
        // Tab order follows the order of the addFragment calls, so Photos is position 0 and Videos
        // is position 1.
        adapter.addFragment(new StatusVideosFragment(), "Videos"); // For videos (mp4)

        viewPager.setAdapter(adapter);
        return rootView;
    }
    /**
     * Keeps fragments and titles as parallel lists. addFragment is the only method that adds to
     * them and it adds to both, so one position points to the same page in each list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
