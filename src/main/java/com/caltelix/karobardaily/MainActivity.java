/*
 * Builds a swipeable pager of NewsPortal pages, one for each entry of the page_names array. Each
 * page is given its name, the page_ids entry at the same index, the device language and its
 * position. The two arrays are read by the same index and getCount follows names alone, so
 * page_ids must be at least as long and in the same order. The language is read once here, so each
 * page gets the language that was set when the activity was created.
 */
package com.caltelix.karobardaily;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltelix.newsportal.NewsPortal;

import java.util.Locale;

/**
 * The start: one NewsPortal page for the recent news, then one per category.
 */
public class MainActivity extends FragmentActivity {

    /**
     * The banner's ad unit id, read by NewsDetailActivity.
     */
    public static String bannerAD = "ca-app-pub-3940256099942544/6300978111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        final String[] names = getResources().getStringArray(R.array.page_names);
        final String[] ids = getResources().getStringArray(R.array.page_ids);
        final String language = Locale.getDefault().getLanguage();

        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only for positions whose fragment the manager does
        // not already hold, and tags each one android:switcher:<pager id>:<position>, which is how
        // the tests find the pages.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("category", names[position]);
                args.putString("id", ids[position]);
                args.putString("LANGUAGE_FLAG", language);
                args.putInt("position", position);
                NewsPortal newsPortal = new NewsPortal();
                newsPortal.setArguments(args);
                return newsPortal;
            }

            @Override
            public int getCount() {
                return names.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names[position];
            }
        });
    }
}
