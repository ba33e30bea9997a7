package com.talletia.homegatewaycamera.fragment;

/**
 * The camera home screen that NewCameraHomeActivity shows: the same screen as MainCameraFragment.
 */
public class NewMainCameraFragment extends MainCameraFragment {
}
