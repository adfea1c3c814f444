/*
 * Empty Fragment subclass with no layout, state or behavior of its own.
 */
package app.callbacks;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {
}
