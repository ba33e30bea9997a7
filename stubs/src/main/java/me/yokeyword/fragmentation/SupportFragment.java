package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Fragmentation library's SupportFragment (me.yokeyword, not served by Maven Central): a
 * plain androidx Fragment.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
}
