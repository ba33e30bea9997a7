/*
 * Hosts one media record in the image viewer as a fragment. It builds the matching ImageBase
 * through ImageBaseFactory, places that page's view in its content layout and ties the page to the
 * fragment lifecycle. onResume calls show with the fragment itself as the photo-click listener,
 * and onPause pauses the page. The host activity can pull the page's toolbar listeners through
 * reflashActivity, or stop the page through cancel and releaseVideo. The camera and record must be
 * given through newInstance before the view is created, since the page is built only when the
 * record is non-null.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.welvitor.homecare.entity.PhoneImageListData;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;

import photoview.PhotoViewAttacher;

/**
 * <图片 视频> 预览Fragment测试类
 */
public class ImageDetailFragmentTest extends Fragment implements PhotoViewAttacher.PhotoViewAttacherInterface {
    private String filePath;
    private View MyView;
    private LinearLayout contentLayout;
    private PhoneImageListData phoneImageListData;
    private EMCVideoEncrypt emcVideoEncrypt;
    private EMCImageEncrypt emcImageEncrypt;
    private Camera camera;
    private String oid;
    private String videoStartTime;
    private double videoDurationTime;
    private String videoStream;
    private OSSDataObject oss;
    private String shareVideoUrl = "";
    private String shortUrl = "";
    private String downloadOid = "";
    /**
     * Set once releaseVideo has run, so a later cancel does not stop the page a second time.
     */
    private boolean releaseStatus = false;
    private ImageBase imageBase;

    /**
     * Values are stored directly in fields, not in the fragment arguments bundle.
     */
    public static ImageDetailFragmentTest newInstance(Camera camera, PhoneImageListData phoneImageListData) {
        ImageDetailFragmentTest fragment = new ImageDetailFragmentTest();
        fragment.camera = camera;
        fragment.phoneImageListData = phoneImageListData;
        return fragment;
    }

    public void cancel() {
        // Does nothing after releaseVideo, or before onCreateView has built a page.
        if (!releaseStatus && null != imageBase){
            imageBase.stop();
        }
    }

    public String getDownloadOid() {
        return downloadOid;
    }

    public EMCImageEncrypt getEmcImageEncrypt() {
        return emcImageEncrypt;
    }

    public EMCVideoEncrypt getEmcVideoEncrypt() {
        return emcVideoEncrypt;
    }

    public PhoneImageListData getPhoneImageListData() {
        return phoneImageListData;
    }

    public boolean isPlaying() {
        // Reports false until a page exists.
        if (imageBase != null){
            return imageBase.isPlaying();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Without a camera the oid is the empty string, not null.
        if (camera != null) {
            oid = camera.getOid();
        } else {
            oid = "";
        }
        // Asks the activity to rebuild its options menu now that the menu is enabled, then sets
        // the host window to a 32-bit RGBA pixel format.
        getActivity().supportInvalidateOptionsMenu();
        getActivity().getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. On a repeat call it is detached
        // from its old parent, because a view that has a parent cannot be added to a new
        // container. The existing page is reused, not built again.
        if (null != MyView) {
            ViewGroup parent = (ViewGroup) MyView.getParent();
            if (null != parent) {
                parent.removeView(MyView);
            }
        } else {
            MyView = inflater.inflate(R.layout.image_detail_test_fragment, container, false);
            contentLayout = MyView.findViewById(R.id.content_layout);
            // With a null record the content layout stays empty and imageBase stays null, which
            // the other methods check before use.
            if (phoneImageListData != null) {
                imageBase = ImageBaseFactory.createImage(getActivity(), phoneImageListData);
                // The page view fills the content layout in both directions.
                contentLayout.addView(imageBase.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return MyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd("vlc", "onDestroy");

    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onPhotoViewClick() {
        // Only an ImageViewer host reacts to taps on the photo; other hosts ignore them.
        if (getActivity() instanceof ImageViewer) {
            ((ImageViewer) getActivity()).showClickBackground();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so show is called again each time the fragment comes back to the
        // foreground.
        if (imageBase != null) {
            imageBase.show(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.logd("vlc", "onStop");

    }

    public void pause() {
        if (imageBase != null)
            imageBase.pause();
    }

    /**
     * Gives the page's share, save, cancel and delete listeners to the activity toolbar; a page
     * returns null for any action it does not offer.
     */
    public void reflashActivity(ImageViewer activity) {
        if (activity != null && imageBase != null)
            activity.opreateBarClickListener(imageBase.getShareListener(), imageBase.getDownListener(), imageBase.getCancelListener(), imageBase.getDeleteListener());
    }

    public void releaseVideo() {
        try {
            LogUtils.logd("vlc", "releaseVideo");
            // The flag is set first, so cancel is blocked even if stop or onDestroy throws; such
            // exceptions are only logged.
            releaseStatus = true;
            if (imageBase != null) {
                imageBase.stop();
                imageBase.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDownloadOid(String downloadOid) {
        this.downloadOid = downloadOid;
    }

    public void setEmcImageEncrypt(EMCImageEncrypt emcImageEncrypt) {
        this.emcImageEncrypt = emcImageEncrypt;
    }

    public void setEmcVideoEncrypt(EMCVideoEncrypt emcVideoEncrypt) {
        this.emcVideoEncrypt = emcVideoEncrypt;
    }

    public void setPhoneImageListData(PhoneImageListData phoneImageListData) {
        this.phoneImageListData = phoneImageListData;
    }

    public void setVideoDurationTime(double videoDurationTime) {
        this.videoDurationTime = videoDurationTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public void setVideoStream(String videoStream) {
        this.videoStream = videoStream;
    }

    /**
     * 长按view的监听
     */
    final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Builds a new bottom dialog on each long press; returning true consumes the press so
            // no click follows it.
            final AlignBottomDialog dialog = new AlignBottomDialog(getActivity(), R.layout.dialog_imageview_long_click);
            dialog.getContentView().findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.getContentView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
    };
}
