package com.tallatia.love_msgs.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.tallatia.love_msgs.R;
import com.tallatia.love_msgs.fragment.FavoriteFragment;
import com.tallatia.love_msgs.fragment.HomeFragment;
import com.tallatia.love_msgs.fragment.SettingsFragment;
import com.tallatia.love_msgs.interfaces.TextSortSetting;
import com.tallatia.love_msgs.receiver.AlarmReceiver;

public class MainActivity extends BaseActivity implements TextSortSetting {

    /**
     * The daily notification's alarm. SettingsFragment's switch sets and cancels it through this
     * one instance.
     */
    public static AlarmReceiver alarm = new AlarmReceiver();

    private TabsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new TabsAdapter();
        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Same rule as SettingsFragment's switch: a true "notifyE" means the user turned the daily
        // message off.
        SharedPreferences prefs = getSharedPreferences("MsgEnMyPref", MODE_PRIVATE);
        if (!prefs.getBoolean("notifyE", false)) {
            alarm.setAlarm(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Favourites may have changed on another screen, so the Favorites tab is built again.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by the Settings tab's text settings sheet; the Favorites tab, built again, reads
     * textSettingsPref when it binds its rows. Posted, because the sheet may call this while the
     * fragment manager is still adding it.
     */
    @Override
    public void refreshTextSetting() {
        findViewById(R.id.viewpager).post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private class TabsAdapter extends FragmentStatePagerAdapter {

        private final int[] titles = {R.string.tab_home, R.string.tab_favorites, R.string.tab_settings};

        TabsAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new FavoriteFragment();
                default:
                    return new SettingsFragment();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return object instanceof FavoriteFragment ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
