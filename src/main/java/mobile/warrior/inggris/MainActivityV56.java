package mobile.warrior.inggris;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import mobile.warrior.inggris.FragmentV50.FirstLangFragment;
import mobile.warrior.inggris.FragmentV50.SecondLangFragment;

/**
 * Main screen: the bookmarked words of EN and of MY, one tab each.
 */
public class MainActivityV56 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only for a page whose fragment the fragment
                // manager doesn't already hold. Page 0 is FirstLangFragment, and any other
                // position is SecondLangFragment.
                return position == 0 ? new FirstLangFragment() : new SecondLangFragment();
            }

            @Override
            public int getCount() {
                // This count must match getItem and getPageTitle, which both treat every position
                // other than 0 as the second tab.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the same order as getItem, so page 0 gets the first-language
                // title.
                return getString(position == 0 ? R.string.tab_first_lang : R.string.tab_second_lang);
            }
        });
    }
}
