/*
 * Hosts a ViewPager with a fixed set of three pages and exposes that pager through a static field,
 * which the tests use to switch pages.
 */
package com.app.findcall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.app.findcall.Fragments.CallLogFragment;
import com.app.findcall.Fragments.ContactsFragment;
import com.app.findcall.Fragments.SettingsFragment;

// The start: contacts (page 0), call log (1) and Settings (2).
public class MainActivity extends AppCompatActivity {

    /**
     * Because the field is static, it points at the pager of whichever activity ran onCreate most
     * recently; each onCreate reassigns it.
     */
    public static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager has no fragment for a position yet, so each
                // call builds a new fragment. Positions other than 0 and 1 get the settings page,
                // and getCount keeps positions within 0 to 2.
                switch (position) {
                    case 0:
                        return new ContactsFragment();
                    case 1:
                        return new CallLogFragment();
                    default:
                        return new SettingsFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
