/*
 * Shows a full-screen intro of four swipeable pages with a page indicator, and reveals the button
 * that leads to login when the last page is shown. Each creation also stores the first-time-user
 * flag as true.
 */
package in.daldemex.gpstracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rd.PageIndicatorView;

import androidx.appcompat.app.AppCompatActivity;

import e.g.a.c.c0.AppUtils;

import app.adapters.VehiclePagerAdapter;
import app.config.AppConstants;
import app.device.setup.IntroPageFourFragment;
import app.device.setup.IntroPageOneFragment;
import app.device.setup.IntroPageThreeFragment;
import app.device.setup.IntroPageTwoFragment;

import in.daldemex.gpstracker.R;

public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);
        // Written every time this screen is created, before any page is seen.
        AppUtils.putBoolean(this, AppConstants.firstTimeUserKey, true);
        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes the intro, so back from login does not return here.
                startActivity(new Intent(IntroActivity.this, LoginActivity.class));
                finish();
            }
        });

        viewPager = findViewById(R.id.intro_viewpager);
        // A limit of 4 on each side keeps all four pages alive while swiping.
        viewPager.setOffscreenPageLimit(4);
        VehiclePagerAdapter vehiclePagerAdapter = new VehiclePagerAdapter(getSupportFragmentManager());
        vehiclePagerAdapter.fragments.add(new IntroPageOneFragment());
        vehiclePagerAdapter.titles.add("IntroSam");
        vehiclePagerAdapter.fragments.add(new IntroPageTwoFragment());
        vehiclePagerAdapter.titles.add("IntroRealTimeAlert");
        vehiclePagerAdapter.fragments.add(new IntroPageThreeFragment());
        vehiclePagerAdapter.titles.add("IntroAnalytics");
        vehiclePagerAdapter.fragments.add(new IntroPageFourFragment());
        vehiclePagerAdapter.titles.add("IntroImmobilize");
        viewPager.setAdapter(vehiclePagerAdapter);
        PageIndicatorView pageIndicatorView = findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(this, R.color.selected_dot_color));
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(this, R.color.unselected_dot_color));
        pageIndicatorView.setRadius(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // the button is shown only on the last page
            @Override
            public void onPageSelected(int position) {
                // Position 3 is the fourth and last page; swiping back to an earlier page hides
                // the button again.
                if (position == 3) {
                    fab.show();
                } else
                    fab.hide();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        v.getId();

    }


}
