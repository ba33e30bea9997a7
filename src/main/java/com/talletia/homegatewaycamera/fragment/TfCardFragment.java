/*
 * Shows the photos and videos stored on a camera's TF card by browsing the camera's UPnP
 * ContentDirectory service. onCreate reads the camera details from the activity intent and may
 * start a UPnP scan by IP. onCreateView then picks a status view from the online, sleep-lock,
 * card-state and same-LAN checks, or starts myRunnable, which polls on the shared handler until
 * the media server and its Browse action appear. searchDayList collects the card's day folders
 * into searContents, and searchSelectDay narrows them to the activity's selected date in
 * searDayContents. searchSelectDayListEnd turns that day's files into grid items in mtemlist and
 * hands a copy to the adapter as mlist.
 */
package com.talletia.homegatewaycamera.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.adapter.PhoneTFCardBaseAdapter;
import com.talletia.homegatewaycamera.utils.upnp.ImageContentItem;
import com.talletia.homegatewaycamera.utils.upnp.SearchDayListBrowseCallback;
import com.talletia.homegatewaycamera.utils.upnp.SearchFilesContents;
import com.talletia.homegatewaycamera.utils.upnp.SearchFolderContents;
import com.talletia.homegatewaycamera.utils.upnp.SearchSelectDayListCallback;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersGridView;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;

public class TfCardFragment extends Fragment {
    /**
     * Holds the folders and files for the currently selected day. searchSelectDay clears and
     * refills it, and searchSelectDayListEnd reads its file list.
     */
    private final SearchFolderContents searDayContents = new SearchFolderContents();
    public static boolean stopSearching = false;

    public static boolean hasSearching = false;

    private static final String TAG = "TfCardFragment";
    private ImageView tfcard_img;
    private TextView tv;
    private LinearLayout tfcard_ly_info;
    /**
     * Loading image whose drawable is cast to AnimationDrawable in startAnimationDrawable, so the
     * layout must give it an animation-list drawable.
     */
    ImageView process;
    private AnimationDrawable drawable_2;
    /**
     * List given to the adapter; replaced by a copy of mtemlist whenever a day search produces
     * items.
     */
    ArrayList<PhoneImageListData> mlist = new ArrayList();
    private PhoneTFCardBaseAdapter phoneTfCardAdapter;
    private StickyZGridMyHeadersGridView mGridView;
    /**
     * Working list built by searchSelectDayListEnd; newest item first, because every item is
     * inserted at index 0 after an ascending sort.
     */
    final ArrayList<PhoneImageListData> mtemlist = new ArrayList();
    /**
     * One third of the screen width in pixels, computed in onCreate and passed to the adapter.
     */
    private int width;
    /**
     * Result of the whole-card folder search; null until searchDayList runs, and searchSelectDay
     * does nothing while it is null.
     */
    private SearchFilesContents searContents;
    private Historicalimage historicalimage;
    private String cid;
    /**
     * Last date searched; a repeated request for the same date, compared ignoring case, returns
     * early.
     */
    private String selectTime;
    /**
     * Card state from the intent, -1 when the extra is absent. Value 1 shows the no-card message,
     * 3 the fault message, 0 and -1 the unknown message, and any other value allows browsing.
     */
    private int tfcard;
    private boolean isUnicast;
    /**
     * UPnP media server looked up by cid in CameraInitUtils.mediaServerInLan; onCreate resets it
     * to null.
     */
    private Device camera;
    private boolean online;
    private String ip;
    private Camera CameraChosed;

    /**
     * Returns "" instead of null at each level (item, DIDL object, title), so the sort comparator
     * always gets a string to trim and compare.
     */
    private String getImageContentItemTitle(ImageContentItem c) {
        if (c == null) {
            return "";
        }

        DIDLObject o = c.getItem();
        if (o == null) {
            return "";
        }

        String nameString = o.getTitle();
        if (nameString == null) {
            return "";
        }

        return nameString;
    }

    /**
     * Caches the host activity on first use; the cast throws ClassCastException if the fragment
     * sits in any other activity type.
     */
    private String getSelectTime() {
        if (historicalimage == null) {
            historicalimage = (Historicalimage) getActivity();
        }

        return historicalimage.getSelectTime();
    }

    public static TfCardFragment newInstance() {
        return new TfCardFragment();
    }

    /**
     * Shows the loading view, wraps the service with a root container, then hands a
     * SearchDayListBrowseCallback to the UPnP control point, which runs it asynchronously. Any
     * exception is only printed, so the loading view stays on screen.
     */
    private void searchDayList(Service service) {
        try {
            showSearchView();
            searContents = new SearchFilesContents(service, createRootContainer(service));
            CameraInitUtils.getInstance().upnpScanner.getUpnpService().getControlPoint()
                    .execute(new SearchDayListBrowseCallback(getActivity(), this, searContents));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles are read as a five-character prefix followed by yyyyMMddHHmmss, so at least 19
     * characters are needed. For example, characters 13–18 of "14", "25", "30" give the minute
     * label "14:25", the header "14:00" and a detail time ending in "14:25:30".
     */
    private void searchSelectDayListEnd() {
        mtemlist.clear();

        if (!searDayContents.getmCurDayFileList().isEmpty()) {
            mtemlist.clear();
            // Sorts ascending by the timestamp part of the title, ignoring case. If substring
            // throws on a title shorter than five characters, the exception is printed and
            // whatever strings were assigned so far are compared.
            Collections.sort(
                    searDayContents.getmCurDayFileList(),
                    new Comparator<ImageContentItem>() {
                        @Override
                        public int compare(ImageContentItem c1,
                                           ImageContentItem c2) {
                            String strFolder1 = getImageContentItemTitle(c1);
                            String strFolder2 = getImageContentItemTitle(c2);
                            try {
                                strFolder1 = strFolder1.substring(5);
                                strFolder2 = strFolder2.substring(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return strFolder1.compareToIgnoreCase(strFolder2);
                        }
                    });

            // Assigns one section number per distinct hour header, in ascending time order. For
            // example, files at 09:10, 09:40 and 11:05 get sections 1, 1 and 2, and the map keeps
            // a repeated hour on its first number.
            int section = 1;
            Map<String, Integer> map = new HashMap<>();

            for (ImageContentItem c : searDayContents.getmCurDayFileList()) {
                DIDLObject object = c.getItem();
                if (object == null) {
                    continue;
                }

                List<Res> resList = object.getResources();
                if (resList == null) {
                    continue;
                }

                String objectTitle = object.getTitle();
                String minute = "";
                String detailedtime = "";
                int len = objectTitle.length();
                // Shorter titles would make the fixed substring indexes up to 19 throw, so they
                // are skipped.
                if (len < 19) {
                    continue;
                }
                // The header keeps only the hour, so all files within one hour share a grid
                // header.
                minute = objectTitle.substring(13, 15) + ":00";
                String year = objectTitle.substring(5, 9);
                String month = objectTitle.substring(9, 11);
                String day = objectTitle.substring(11, 13);

                String h = objectTitle.substring(13, 15);
                String m = objectTitle.substring(15, 17);
                String s = objectTitle.substring(17, 19);

                detailedtime = year + "-" + month + "-" + day + " " + h + ":" + m + ":" + s;
                resList = object.getResources();
                if (resList == null) {
                    continue;
                }
                int resSize = resList.size();
                PhoneImageListData item = new PhoneImageListData();

                item.setDetailTime(detailedtime);
                item.setHeadTime(minute);

                item.setMinute(objectTitle.substring(13, 15) + ":" + objectTitle.substring(15, 17));

                if (!map.containsKey(minute)) {
                    item.setSection(section);
                    map.put(minute, section);
                    section++;
                } else {
                    item.setSection(map.get(minute));
                }

                // With several resources the item is typed 3, and image and video paths are chosen
                // by MIME type; a later resource of the same type overwrites an earlier one. The
                // item is kept only if a video path was found.
                if (1 < resSize) {
                    item.setRestype(3);
                    for (int restmp = 0; restmp < resSize; restmp++) {
                        String mineType = resList.get(restmp).getProtocolInfo()
                                .getContentFormatMimeType().getType();
                        if (mineType.contains("image")) {
                            item.setImagePath(resList.get(restmp).getValue());
                        } else if (mineType.contains("video")) {
                            item.setVideoPath(resList.get(restmp).getValue());
                        }
                    }
                    if (item.getVideoPath() != null) {
                        // Inserting at the front reverses the ascending sort, so the grid shows
                        // the newest file first.
                        mtemlist.add(0, item);
                    }
                } else if (1 == resSize) {
                    String mineType = object.getFirstResource()
                            .getProtocolInfo().getContentFormatMimeType()
                            .getType();
                    if (mineType.contains("image")) {
                        item.setRestype(2);
                        item.setImagePath(object.getFirstResource().getValue());
                        mtemlist.add(0, item);
                    } else if (mineType.contains("video")) {
                        item.setRestype(3);
                        item.setVideoPath(object.getFirstResource().getValue());
                        mtemlist.add(0, item);
                    }
                }
            }

            // Passes true even when every file was skipped; showSearchEndView then empties mlist
            // instead of showing the no-folder message.
            showSearchEndView(true);

        } else {
            showSearchEndView(false);
        }
    }

    /**
     * Hides the loading image. true shows the grid with the new items, and false shows the
     * no-folder image and the nothing-today text.
     */
    private void showSearchEndView(boolean isExistDay) {
        process.setVisibility(View.GONE);
        if (isExistDay) {
            if (!mtemlist.isEmpty()) {
                // Gives the adapter a copy, so the next search's mtemlist.clear() does not empty
                // the list on screen.
                mlist = new ArrayList(mtemlist);
                phoneTfCardAdapter.setMlist(mlist);
            } else {
                mlist.clear();
            }
            mGridView.setVisibility(View.VISIBLE);
            tfcard_ly_info.setVisibility(View.GONE);
            phoneTfCardAdapter.notifyDataSetChanged();
        } else {
            mGridView.setVisibility(View.GONE);
            tfcard_ly_info.setVisibility(View.VISIBLE);
            tfcard_img.setVisibility(View.VISIBLE);
            tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.no_folder, null));
            tv.setText(AppApplication.appContext.getResources().getString(R.string.history_today_nothon));
        }
    }

    /**
     * Puts the view into the searching state: the info panel and loading image are shown, and the
     * grid and card image are hidden.
     */
    private void showSearchView() {
        tfcard_ly_info.setVisibility(View.VISIBLE);
        process.setVisibility(View.VISIBLE);
        tv.setText(AppApplication.appContext.getResources().getString(R.string.search_upnp));
        tfcard_img.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
    }

    private void startAnimationDrawable() {
        // Fetches the drawable again when the view was recreated and the cached one belongs to an
        // old ImageView.
        if (drawable_2 == null || drawable_2 != process.getDrawable()) {
            // The processing image's drawable must be an AnimationDrawable. Looping is set when
            // the drawable is first taken from the current view.
            drawable_2 = (AnimationDrawable) process.getDrawable();
            drawable_2.setOneShot(false);
        }
        drawable_2.start();
    }

    private void stopAnimationDrawable() {
        if (drawable_2 != null) {
            drawable_2.stop();
        }
    }

    /**
     * "0" is the UPnP ContentDirectory id of the root object, so browsing starts at the top of the
     * card.
     */
    public Container createRootContainer(Service service) {
        Container rootContainer = new Container();
        rootContainer.setId("0");
        rootContainer.setTitle("Content Directory on " + service.getDevice().getDisplayString());
        return rootContainer;
    }

    /**
     * Day-folder map collected by the whole-card search; null before searchDayList has created
     * searContents.
     */
    public HashMap<String, Boolean> getHashDaty() {
        if (searContents != null) {
            return searContents.getmFolderDayList();
        }
        return null;
    }

    public void handlerSearcSelectDayListEnd() {
        // Posting at the front of the queue runs the item build ahead of messages already waiting,
        // such as pending myRunnable retries.
        handler.postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                searchSelectDayListEnd();
            }
        });
    }

    /**
     * True only when the chosen camera's gateway MAC is known, the phone is on Wi-Fi, and both
     * report the same gateway MAC.
     */
    public boolean isInSameLan() {
        if (CameraChosed != null
                && CameraChosed.getCameraState().getGwmac() != null
                && Connectivity.isConnectedWifi(getActivity())
                && CameraChosed.getCameraState().getGwmac().equals(Connectivity.getGateWayMac(getActivity()))) {
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);
        this.setMenuVisibility(false);
        // The retained instance keeps fields such as searContents, selectTime and mlist across
        // configuration changes, while onCreateView runs again for each new view.
        this.setRetainInstance(true);
        cid = getActivity().getIntent().getStringExtra("cid");
        tfcard = getActivity().getIntent().getIntExtra("tfcard", -1);
        online = getActivity().getIntent().getBooleanExtra("online", false);
        ip = getActivity().getIntent().getStringExtra("ip");
        CameraChosed = (Camera) getActivity().getIntent().getSerializableExtra("camera");

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division by three floors the width, e.g. 1080 px gives 360.
        width = ((int) (dm.widthPixels / 3.0f));

        // With an IP from the intent, the IP is stored as the scan target, the cameraInLan cache
        // is cleared and a scan by that IP begins, so myRunnable can later find the server.
        if (!TextUtils.isEmpty(ip)) {
            CameraInitUtils.UpnpScanByIp = ip;
            CameraInitUtils.cameraInLan.clear();
            CameraInitUtils.getInstance().startUpnpByIp(ip);
        }

        camera = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tfcard, container,
                false);
        tv = view.findViewById(R.id.notInLan);
        tfcard_ly_info = view.findViewById(R.id.tfcard_ly_info);
        tfcard_img = view.findViewById(R.id.tfcard_img);
        mGridView = view.findViewById(R.id.content_grid);
        phoneTfCardAdapter = new PhoneTFCardBaseAdapter(
                getActivity(), mlist, mGridView, width);
        mGridView.setAdapter(phoneTfCardAdapter);
        mGridView.setHeadersIgnorePadding(true);
        mGridView.setCanHeadDispach(false);
        process = view.findViewById(R.id.processing);
        //不在线
        if (!online) {
            tv.setText(AppApplication.appContext.getResources().getString(R.string.dlna_camera_not_online));
            tv.setVisibility(View.VISIBLE);
            tfcard_img.setVisibility(View.VISIBLE);
            process.setVisibility(View.GONE);
            tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.offline, null));
        } else if (CameraChosed.getCameraState().isAnylock()) {
            tv.setText(AppApplication.appContext.getResources().getString(R.string.dlna_camera_sleep));
            tv.setVisibility(View.VISIBLE);
            tfcard_img.setVisibility(View.GONE);
            process.setVisibility(View.GONE);
            tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.offline, null));
        } else if (tfcard != 0 && tfcard != -1) {
            if (tfcard == 1) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(AppApplication.appContext.getResources().getString(R.string.dlna_no_tfcard));
                tfcard_img.setVisibility(View.VISIBLE);
                tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.tf_none, null));
                process.setVisibility(View.GONE);
            } else if (tfcard == 3) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(AppApplication.appContext.getResources().getString(R.string.dlna_fault_tfcard));
                tfcard_img.setVisibility(View.VISIBLE);
                tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.tf_wrong, null));
                process.setVisibility(View.GONE);
            } else {
                if (!isInSameLan()) {
                    process.setVisibility(View.GONE);
                    tfcard_ly_info.setVisibility(View.VISIBLE);
                    tfcard_img.setVisibility(View.VISIBLE);
                    tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.tf_no_network, null));
                    tv.setText(AppApplication.appContext.getResources().getString(R.string.not_in_lan));
                } else {
                    // camera is non-null here only when an earlier view of this retained fragment
                    // already found the server; otherwise polling starts after 500 ms.
                    if (camera == null) {
                        showSearchView();
                        myRunnable myRunnable = new myRunnable();
                        handler.postDelayed(myRunnable, 500);
                    } else {
                        Service service = camera.findService(new UDAServiceType("ContentDirectory"));
                        searchDayList(service);
                    }
                }
            }
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(AppApplication.appContext.getResources().getString(R.string.dlna_unknown_tfcard));
            tfcard_img.setVisibility(View.VISIBLE);
            tfcard_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.tf_wrong, null));
            process.setVisibility(View.GONE);
        }
        // Runs in every branch, including those that hide the loading image.
        startAnimationDrawable();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending retries and posted searches so none of them touch views after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        stopAnimationDrawable();
    }

    /**
     * Created with the no-argument Handler constructor, so it posts to the Looper of the thread
     * that constructs the fragment.
     */
    public final Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns early when the activity is gone or finishing, the date is unchanged, no whole-card
     * search exists, or searContents.isFirstSearch() is false.
     */
    public void searchSelectDay() {
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            return;
        }

        String temTime = getSelectTime();

        if (selectTime != null && selectTime.equalsIgnoreCase(temTime)) {
            return;
        }

        if (null == searContents)
            return;

        if (!searContents.isFirstSearch()) {
            return;
        }

        showSearchView();
        // Stored before the search runs, so a repeat of this date is ignored even if the search
        // later fails.
        selectTime = temTime;

        searDayContents.clear();

        // Folder titles are matched against the date with its dashes removed, e.g. "yyyy-MM-dd"
        // becomes "yyyyMMdd".
        String date = temTime.replace("-", "");
        searDayContents.getmCurDayFolderList().clear();
        // Matching video folders are added first and image folders after them, both into the same
        // day folder list.
        for (ImageContentItem c : searContents.getmVedioFolderList()) {
            DIDLObject object = c.getContainer();
            if (object == null) {
                continue;
            }

            if (object.getTitle().equals(date)) {
                searDayContents.getmCurDayFolderList().add(c);
            }
        }
        for (ImageContentItem c : searContents.getmImageFolderList()) {
            DIDLObject object = c.getContainer();
            if (object == null) {
                continue;
            }

            if (object.getTitle().equals(date)) {
                searDayContents.getmCurDayFolderList().add(c);
            }
        }

        // With no matching folder, the grid is built at once from whatever file list
        // searDayContents now holds, without a network browse.
        if (!searDayContents.getmCurDayFolderList().isEmpty()) {
            CameraInitUtils.getInstance().upnpScanner.getUpnpService().getControlPoint()
                    .execute(new SearchSelectDayListCallback(getActivity(), this, searDayContents));
        } else {
            searchSelectDayListEnd();
        }
    }

    // Polls for the camera's media server and its Browse action, then starts the day list search.
    public class myRunnable implements Runnable {
        /**
         * Counts delayed reposts; 12 retries at 500 ms give about six seconds of polling before
         * the rescan fallback.
         */
        public int retryCount = 0;
        public final int maxRetries = 12;
        public Service browseService;

        @Override
        public void run() {
            // Looks the server up again on every run, since the scan fills mediaServerInLan
            // asynchronously.
            camera = CameraInitUtils.mediaServerInLan.get(cid);

            if (camera == null && retryCount < maxRetries) {
                handler.postDelayed(this, 500);
                retryCount++;
                return;
            }

            // A server counts as usable only with a ContentDirectory service that has a Browse
            // action; a missing service or action is retried until the limit and then treated as
            // no server.
            if (camera != null) {
                browseService = camera.findService(new UDAServiceType("ContentDirectory"));
                if (browseService == null && retryCount < maxRetries) {
                    handler.postDelayed(this, 500);
                    retryCount++;
                    return;
                } else if (browseService != null) {
                    if (browseService.getAction("Browse") == null && retryCount < maxRetries) {
                        handler.postDelayed(this, 500);
                        retryCount++;
                        return;
                    }
                    if (browseService.getAction("Browse") == null) {
                        camera = null;
                    }
                } else {
                    camera = null;
                }
            } else {
                camera = null;
            }

            // Once retries are used up, retryCount stays at or above the limit, so every later run
            // with no usable server restarts the IP scan and reposts after 500 ms, until onDestroy
            // clears the handler.
            if (camera == null) {
                if (!TextUtils.isEmpty(ip)) {
                    CameraInitUtils.UpnpScanByIp = ip;
                    CameraInitUtils.cameraInLan.clear();
                    CameraInitUtils.getInstance().startUpnpByIp(ip);
                }
                handler.postDelayed(this, 500);
            } else {
                isUnicast = true;
                // Starts the whole-card day search with the Browse-capable service found above.
                searchDayList(browseService);
            }
        }
    }

}
