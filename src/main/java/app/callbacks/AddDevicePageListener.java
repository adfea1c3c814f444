/*
 * Restyles the add-device wizard's next and previous buttons whenever the ViewPager settles on a
 * page, writing straight into the activity's pagerBinding. Each selection first resets the next
 * button to seafoam, so the grey set for later pages does not stay when the user moves back. Pages
 * 0 to 2 hide the previous button. The scroll callbacks are left empty.
 */
package app.callbacks;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import app.device.setup.PageFourFragment;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.AddDeviceActivity;

public class AddDevicePageListener implements ViewPager.OnPageChangeListener {

	public final AddDeviceActivity activity;

	public AddDevicePageListener(AddDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.pagerBinding.nextButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.seafoam_blue));
		// Page 0 sets no label, so the next button keeps whatever text it last had, for example
		// the next text from page 2 when moving back.
		if (0 == position) {
			activity.pagerBinding.nextButton.setVisibility(View.VISIBLE);
			activity.pagerBinding.previousButton.setVisibility(View.GONE);
		} else if (1 == position) {
			activity.pagerBinding.nextButton.setText(R.string.add_vehicle);
			activity.pagerBinding.previousButton.setVisibility(View.GONE);
			activity.pagerBinding.nextButton.setVisibility(View.VISIBLE);
		} else if (2 == position) {
			activity.pagerBinding.nextButton.setText(R.string.next);
			activity.pagerBinding.previousButton.setVisibility(View.GONE);
			activity.pagerBinding.nextButton.setVisibility(View.VISIBLE);
		} else {
			activity.pagerBinding.nextButton.setBackgroundColor(ContextCompat.getColor(activity, R.color.greyish_six));
			activity.pagerBinding.nextButton.setText(R.string.finish);
			activity.pagerBinding.previousButton.setVisibility(View.VISIBLE);
			activity.pagerBinding.nextButton.setVisibility(View.VISIBLE);
			if (activity.device != null) {
				PageFourFragment pageFour = (PageFourFragment) activity.pagerAdapter.getItem(position);
				activity.device.getString("iccid");
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
