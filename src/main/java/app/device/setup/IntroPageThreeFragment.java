/*
 * Static intro page: inflates fragment_intro_fragment3 unattached to the container, which the
 * fragment manager attaches later, and keeps the root in view.
 */
package app.device.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.daldemex.gpstracker.R;

public class IntroPageThreeFragment extends Fragment {
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_intro_fragment3, container, false);
        return view;
    }
}
