/*
 * Home screen: a tabbed pager over three fragments, a side drawer of seven entries, and ads. The
 * fragment order in setupViewPager (folder, gallery, status) fixes the tab indices 0 to 2. Drawer
 * positions 0 to 2 select those same tabs, so both orders must change together. onCreate calls
 * setupDrawer before setupViewPager, which is fine because viewPager is only used when a drawer
 * item is clicked. Selecting any page asks AdsManager for a full-screen ad. The selected tab's
 * icon is tinted purple_200 and unselected icons white.
 */
package com.telvinix.gallery_video.allfile.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvinix.gallery_video.allfile.BrowserLauncher;
import com.telvinix.gallery_video.allfile.R;
import com.telvinix.gallery_video.allfile.adapter.DrawerAdapter;
import com.telvinix.gallery_video.allfile.adsinit.AdCallback;
import com.telvinix.gallery_video.allfile.adsinit.AdConfig;
import com.telvinix.gallery_video.allfile.adsinit.AdSize2;
import com.telvinix.gallery_video.allfile.adsinit.AdsManager;
import com.telvinix.gallery_video.allfile.fragments.FolderFragment;
import com.telvinix.gallery_video.allfile.fragments.GalleryFragment;
import com.telvinix.gallery_video.allfile.fragments.StatusFragment;
import com.telvinix.gallery_video.allfile.model.PositionLabel;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    ViewPager viewPager;
    private FragmentsAdapter pagerAdapter;

    TabLayout tabLayout;
    private int selectedTab;
    ArrayList<Fragment> fragments;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;

     @Override
     public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         switch (requestCode) {
             case 1: {
                 if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                     return;
                 }
                 finish();
             }
         }
     }

    private void setupViewPager() {
        // The list order defines the page indices used by the tabs and by handleDrawerItem.
        fragments = new ArrayList<>();
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        fragments.add(new FolderFragment());
        fragments.add(new GalleryFragment());
        fragments.add(new StatusFragment());

        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), getApplicationContext(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

                // This runs on every page change, including ones made by the drawer through
                // setCurrentItem. The callback is empty, so the pager has already moved whatever
                // the ad does.
                AdsManager.getInstance(MainActivity.this).showFullScreenAd(new AdCallback() {
                    @Override
                    public void onAdFinished() {

                    }
                }, false, AdsManager.mainAdFrequency);
            }
        });
        // A limit of 4 is larger than the three pages, so once created all fragments are kept
        // alive rather than destroyed when off screen.
        viewPager.setOffscreenPageLimit(4);
        // This creates one tab per adapter page, so getTabAt(0) to getTabAt(2) below are non-null
        // only after this call.
        tabLayout.setupWithViewPager(viewPager);

        // setting tab icons with text.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_folder);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_gallery);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_status);

        tabLayout.getTabAt(0).setText("Folder");
        tabLayout.getTabAt(1).setText("Gallery");
        tabLayout.getTabAt(2).setText("Status");

        // The tab listener is added only after this, so the tab selected at start is tinted here
        // by hand.
        selectedTab = tabLayout.getSelectedTabPosition();

        tabLayout.getTabAt(selectedTab).getIcon().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_IN);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).getIcon().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabLayout.getTabAt(tab.getPosition()).getIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            }
        });
    }

    /**
     * Each case number is an index into the label array built in setupDrawer: 0 to 2 switch tabs,
     * 3 opens Timeline_Activity_, 4 rates, 5 shares the store link and 6 opens the privacy policy.
     * Cases 4 to 6 do not close the drawer here, but the click listener closes it after this
     * returns.
     */
    private void handleDrawerItem(int position) {

        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                drawerLayout.closeDrawers();
                break;
            case 1:
                viewPager.setCurrentItem(1);
                drawerLayout.closeDrawers();
                break;
            case 2:
                viewPager.setCurrentItem(2);
                drawerLayout.closeDrawers();
                break;
            case 3:
                startActivity(new Intent(MainActivity.this,Timeline_Activity_.class));
                drawerLayout.closeDrawers();
                break;
            case 4:
                // When nothing on the device handles the market: scheme, the store's web page opens.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                }
                break;
            case 5:
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_SEND);
                // The share intent is started directly without a chooser, so the system picks or
                // asks for the target app.
                intent1.putExtra(Intent.EXTRA_TEXT, "HD Video PLayer Install app: https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                intent1.setType("text/plain");
                startActivity(intent1);
                break;
            case 6:
                String privacyPolicyUrl = AdsManager.privacyPolicyUrl;
                // Does nothing when the config gives no privacy policy link.
                if(!privacyPolicyUrl.isEmpty())
                    BrowserLauncher.openUrl(privacyPolicyUrl, this);
                break;
        }
    }

    void setupDrawerToggle() {
        // No toolbar is passed, so the toggle acts only as the drawer listener. The drawer is
        // opened by the custom drawer_btn.
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    }

    /**
     * closeDrawers runs again after handleDrawerItem, which covers the entries that don't close
     * the drawer themselves.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            handleDrawerItem(i);
            drawerLayout.closeDrawers();
        }
    }

    public void setupDrawer() {
        drawerLayout =findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        // The index of each entry is the position passed to handleDrawerItem. For example "Rate
        // Us" at index 4 reaches case 4.
        PositionLabel position[] = new PositionLabel[]{
                new PositionLabel(R.drawable.ic_folder, "Videos"),
                new PositionLabel(R.drawable.ic_gallery, "Images"),
                new PositionLabel(R.drawable.ic_status, "WhatsApp Status"),
                new PositionLabel(R.drawable.ic_video_time_line, "Timeline Videos"),
                new PositionLabel(R.drawable.ic_rate, "Rate Us"),
                new PositionLabel(R.drawable.ic_share, "Share"),
                new PositionLabel(R.drawable.privacy,"Privacy Policy")
        };

        DrawerAdapter adapter = new DrawerAdapter(this, R.layout.list_view_item_row, position);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is created first, so the drawer's listener is the toggle and not null.
        setupDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);


        ImageView btn = findViewById(R.id.drawer_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A closed start drawer opens; an open one closes.
                if (!drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.openDrawer(Gravity.START);
                else drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the app can only exit through what showBackAd does.
        AdsManager.showBackAd(this, AdConfig.getInstance(this).isBackAds());

    }

    /**
     * Pager adapter over a fixed fragment list. getCount gives the count and getItem returns the
     * fragment at a position.
     */
    static class FragmentsAdapter extends FragmentPagerAdapter {

        /**
         * This is the same list object that MainActivity.fragments refers to, since the
         * constructor stores the reference.
         */
        ArrayList<Fragment> fragments;

        public FragmentsAdapter(FragmentManager fm, Context c, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drawer and pager are set up before the ad. Neither setup depends on the other at
        // this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
            setupDrawer();
            setupViewPager();
        ViewGroup b = findViewById(R.id.la_ll_BannerContainer);
        AdsManager.getInstance(this).showNativeAd(b, AdsManager.admobNativeId,AdsManager.facebookNativeId,AdSize2.SMALL);

    }
}
