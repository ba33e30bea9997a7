/*
 * Lists the photos and recordings saved on the phone for one camera as a grid grouped by day, and
 * lets the user select and delete them. A scan lists the camera's image and video directories and
 * sorts the paths newest first. Each file name is then parsed for a timestamp and becomes a
 * PhoneImageListData item with a day section, and the view switches between the grid and an empty
 * notice. The hosting Historicalimage activity supplies the camera id, the camera and the selected
 * time, and drives edit mode through the menu_ methods. isDeleting and each item's check flag hold
 * the selection between those calls, and menu_done deletes the checked files and then rescans.
 */
package com.talletia.homegatewaycamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.adapter.PhoneImageListBaseAdapter;
import com.talletia.homegatewaycamera.utils.eventbus.UpdateDeleteItemMessage;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersGridView;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnTouchListener only so it can remove itself from a view after the first touch; see
 * onTouch.
 */
public class PhoneImageFragment extends Fragment implements View.OnTouchListener
{
    private static final String TAG = "PhoneImageFragment";

    private StickyZGridMyHeadersGridView mGridView;
    private PhoneImageListBaseAdapter mAdapter;
    /**
     * Items now shown. Each non-empty scan replaces this with a new list and hands it to the
     * adapter through setList, so any code still holding the old reference misses later scans.
     */
    ArrayList<PhoneImageListData> mlist = new ArrayList<PhoneImageListData>();
    /**
     * Scratch buffer filled during a scan and then copied into mlist; it is cleared at the start
     * of each non-empty scan.
     */
    final ArrayList<PhoneImageListData> mtmplist = new ArrayList<PhoneImageListData>();
    private LinearLayout phoneimgae_ly_info;
    private ImageView phoneimgae_img,phone_gifView;
    private TextView phoneimgae_text;
    /**
     * Selected time read from the activity when the view was built or last rescanned; reflash
     * compares it with the current value to decide whether to rescan.
     */
    private String selectTime;
    /**
     * Absolute paths from the last directory scan, sorted newest first, or null when both
     * directories gave nothing.
     */
    private String[] imagesandvideos;
    List<String> filepaths;

    /**
     * True while the grid is in selection mode; set by menu_edit and cleared by menu_cancle,
     * menu_done and reflash.
     */
    public boolean isDeleting;

    private Historicalimage historicalimage;
    private String cid;
    /**
     * Keys are the yyyyMdd day strings of every file parsed in the last scan, so a caller can
     * check whether a day has any saved media.
     */
    public final HashMap<String,Boolean> mhasRecord = new HashMap<>();
    private Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setMenuVisibility(false);
        // Requires the host to be a Historicalimage started with a cid extra; the cid chooses the
        // storage directories and how dates are formatted for this camera.
        cid=getActivity().getIntent().getStringExtra("cid");
        camera=((Historicalimage) getActivity()).camera;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        selectTime = getSelectTime();
        View rootView = inflater.inflate(R.layout.fragment_phone_image,
                container, false);
        mGridView = rootView.findViewById(R.id.asset_grid);
        mAdapter = new PhoneImageListBaseAdapter(getActivity(), mlist);
        mGridView.setHeadersIgnorePadding(true);
        mGridView.setAdapter(mAdapter);
        mGridView.setCanHeadDispach(false);
        mGridView.setLinePaddingLeft(Utils.dip2px(15));

        phoneimgae_ly_info=rootView.findViewById(R.id.phoneimgae_ly_info);
        phoneimgae_img =rootView.findViewById(R.id.phoneimgae_img);
        phoneimgae_text=rootView.findViewById(R.id.phoneimgae_text);
        phone_gifView=rootView.findViewById(R.id.phone_gifView);
        Glide.with(getActivity()).asGif().load(R.drawable.hcamera_img_search_gif).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(phone_gifView);

        // Order matters: the path array must exist before it is parsed, and the list must be
        // filled before showSearchResult chooses between the grid and the empty notice.
        getImagesAndVideo();
        getImageAndVideoListData();
        showSearchResult();
        mAdapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume with no prompt, so any item still checked when the fragment
        // resumes is unchecked and edit mode is left.
        menu_cancle();
    }

    public static PhoneImageFragment newInstance() {
        return new PhoneImageFragment();
    }

    /**
     * Builds one item per parsable file name. A name that does not split into exactly five pieces,
     * or whose time piece is too short, is skipped without notice.
     */
    private void getImageAndVideoListData(){
        mlist.clear();
        mhasRecord.clear();

        // On an empty scan, mlist has just been cleared in place and setList is not called.
        if(imagesandvideos==null||imagesandvideos.length==0) {
            return;
        }

        mtmplist.clear();
        // Maps each formatted day to a section number. Numbers start at 1 in the order days are
        // first met, so with paths sorted newest first the newest day gets section 1; days A, A, B
        // yield sections 1, 1, 2.
        Map<String,Integer> latestSectionMap = new HashMap<>();

        // Parses in the device's default time zone; the result is then reformatted for this cid
        // through CameraUtils.
        DateFormat builder = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int latestSection=1;
        for(int i=0;i<imagesandvideos.length;i++){
            Pattern pattern = Pattern.compile("-|\\.");
            int n = imagesandvideos[i].lastIndexOf("/");
            if(n != -1) {
                String tmp = imagesandvideos[i].substring(n + 1,imagesandvideos[i].length());
                String filename = imagesandvideos[i].substring(n + 1,imagesandvideos[i].length());

                // 1 = video, 0 = image, -1 = unknown
                int type = 0;
                if (filename.startsWith("vlc-record-")) {
                    tmp = filename.substring(11);
                    type = 1;
                } else if(filename.startsWith("homecare-record-")){
                    tmp = filename.substring(16);
                    type = 1;
                } else if (filename.startsWith("vlcsnap-")) {
                    tmp = filename.substring(8);
                    type = 0;
                }else if (filename.startsWith("homecare-snap-")) {
                    tmp = filename.substring(14);
                    type = 0;
                }
                else if (filename.endsWith(".ts") || filename.endsWith(".avi")|| filename.endsWith(".mp4")){
                    type = 1;
                }
                else if (filename.endsWith(".jpg")){
                    type = 0;
                }else {
                    type=-1;
                }


                // Splitting on '-' and '.' must give year, month, day, the time piece and the
                // extension, as in a stripped name shaped YYYY-MM-DD-time.jpg.
                String[] timeStamp = pattern.split(tmp);
                // tmp keeps the full name's length only when no prefix was stripped, so unprefixed
                // names need six time characters and prefixed ones need eight.
                if(timeStamp.length!=5 || timeStamp[3].length() < (tmp.length()==filename.length() ? 6 : 8)){
                    continue;
                }
                String date = timeStamp[0] + "-" + timeStamp[1] + "-" + timeStamp[2];
                String hour = timeStamp[3].substring(0,2);
                String min;
                String sec;
                // In prefixed names the time piece has one separator between hour, minute and
                // second, so the digits sit at 0-1, 3-4 and 6-7. Unprefixed names use six bare
                // digits, HHmmss. A shorter time piece is skipped.
                if (filename.startsWith("vlc-record-") || filename.startsWith("homecare-record-") ||
                        filename.startsWith("vlcsnap-") || filename.startsWith("homecare-snap-")) {

                    min = timeStamp[3].substring(3,5);
                    sec = timeStamp[3].substring(6,8);
                }else {
                    min = timeStamp[3].substring(2,4);
                    sec = timeStamp[3].substring(4,6);

                }
                String time = date + " " + hour + ":" + min + ":" + sec;
                // If parsing fails, the timestamp stays 0 and the item is still added, dated at
                // that zero instant.
                long timestamp = 0;
                try {
                    timestamp = builder.parse(time).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mhasRecord.put(CameraUtils.getAssignTimezoneDate(cid,timestamp,"yyyyMdd"),true);
                String tmpDate  =CameraUtils.getAssignTimezoneDate(cid,timestamp,"yyyy-MM-dd");

                PhoneImageListData  imageListData = new PhoneImageListData(imagesandvideos[i],tmpDate,CameraUtils.getAssignTimezoneDate(cid,timestamp,"yyyy-MM-dd HH:mm:ss"),
                        CameraUtils.getAssignTimezoneDate(cid,timestamp,"HH:mm"),type,"");

                if (!latestSectionMap.containsKey(tmpDate)){
                    imageListData.setSection(latestSection);
                    latestSectionMap.put(tmpDate, latestSection++);
                }
                else {
                    imageListData.setSection(latestSectionMap.get(tmpDate));
                }

                imageListData.setCamera(camera);
                mtmplist.add(imageListData);
            }
        }

        // An empty result clears mlist in place instead of replacing it.
        if(!mtmplist.isEmpty()){
            mlist = new ArrayList<PhoneImageListData>(mtmplist);
        } else {
            mlist.clear();
        }

        mAdapter.setList(mlist);
    }
    /**
     * Collects every file in the image directory, whatever its extension, plus only .mp4, .avi and
     * .ts files from the video directory; a path that is not a directory adds nothing.
     */
    private void getImagesAndVideo(){

        String imageFileDirectory = MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(cid);
        String videoFileDirectory =  MyCameraApplication.getInstance().getFileIO().getVideoFileDirectory(cid);


        File cacheDir = new File(imageFileDirectory);
        filepaths = new ArrayList<>();
        if(cacheDir.isDirectory()){
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }

            if (cacheDir.listFiles().length>0){

                for(File file : cacheDir.listFiles()){
                    filepaths.add(file.getAbsolutePath());
                }
            }
        }

        cacheDir = new File(videoFileDirectory);
        if(cacheDir.isDirectory()){
            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
            if (cacheDir.listFiles().length>0){
                File[] videos = cacheDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".mp4")
                                || filename.endsWith(".avi")
                                || filename.endsWith(".ts");
                    }
                });

                if(videos!=null){
                    for(File file : videos){
                        filepaths.add(file.getAbsolutePath());
                    }
                }
            }
        }

        if(filepaths!=null&&!filepaths.isEmpty()){
            imagesandvideos = filepaths.toArray(new String[0]);
            // newest first, by file name without its prefix
            Arrays.sort(imagesandvideos, new Comparator<String>() {
                // Compares in reverse and ignores case, so files with different prefixes
                // interleave by the date and time that begin their stripped names.
                public int compare(final String path1, final String path2) {
                    String filename1 = getFileName(path1);
                    String filename2 = getFileName(path2);
                    return filename2.compareToIgnoreCase(filename1);

                }
            });

        }else {
            // Null rather than an empty array; getImageAndVideoListData treats both as nothing to
            // show.
            imagesandvideos = null;
        }
    }

    /**
     * Returns the last path segment with any known prefix removed, or an empty string when the
     * path has no '/'; for example, homecare-snap-X.jpg gives X.jpg.
     */
    private String getFileName(String path) {
        String filename = "";
        int n = path.lastIndexOf("/");
        if(n != -1) {
            String tmp = path.substring(n + 1, path.length());
            filename = tmp;
            if (tmp.startsWith("vlc-record-")) {
                filename = tmp.substring(11);
            } else if(tmp.startsWith("homecare-record-")){
                filename = tmp.substring(16);
            } else if (tmp.startsWith("vlcsnap-")) {
                filename = tmp.substring(8);
            }else if (tmp.startsWith("homecare-snap-")) {
                filename = tmp.substring(14);
            }
        }

        return filename;
    }

    /**
     * Deletes the file of every checked item, ignoring delete's result and logging any exception
     * so that one failure does not stop the rest. It then rescans the disk so the grid shows only
     * what remains.
     */
    private void move_file(){
        for(int i=0;i<mlist.size();i++){
            try {
                PhoneImageListData info = mlist.get(i);
                if(info.isCheck()){
                    File file = new File(info.getImagePath());
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getImagesAndVideo();
        getImageAndVideoListData();

        mAdapter.notifyDataSetChanged();
        showSearchResult();
    }

    /**
     * Switches between the grid and the empty notice; only the empty case hides the search
     * animation.
     */
    private void showSearchResult(){
        if (mlist.isEmpty()) {
            phone_gifView.setVisibility(View.GONE);
            phoneimgae_ly_info.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            phoneimgae_img.setVisibility(View.VISIBLE);
            phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.history_phone_pic_nothon));
        } else {
            phoneimgae_ly_info.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true as soon as one item is checked, and false for an empty list.
     */
    public boolean hasSelectItem(){
        for(PhoneImageListData info : mlist){
            if (info.isCheck()){
                return true;
            }
        }
        return false;
    }

    public boolean hasResourse() {
        return !mlist.isEmpty();
    }

    /**
     * Caches the activity on first use; the cast throws ClassCastException if the host is not a
     * Historicalimage.
     */
    private String getSelectTime(){
        if(historicalimage == null) {
            historicalimage = (Historicalimage) getActivity();
        }
        return historicalimage.getSelectTime();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(null);
        return false;
    }

    /**
     * The inverse of hasSelectItem, so it is also true for an empty list.
     */
    public boolean isNothingChecked() {
        for(int i=0;i<mlist.size();i++){
            try {
                PhoneImageListData info = mlist.get(i);
                if(info.isCheck()){
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void menu_cancle() {
        isDeleting = false;
        // Asks the activity to rebuild its options menu now that isDeleting has changed.
        getActivity().supportInvalidateOptionsMenu();

        for (int i = 0; i < mlist.size(); i++) {
            PhoneImageListData info = mlist.get(i);
            info.setIsCheck(false);
        }
        mAdapter.setHasEdit(false);
        mAdapter.notifyDataSetChanged();

    }
    public void menu_select_all() {
        for (int i = 0; i < mlist.size(); i++) {
            PhoneImageListData info = mlist.get(i);
            info.setIsCheck(true);
        }
        // Lets any subscriber to UpdateDeleteItemMessage react to the new selection before the
        // grid redraws.
        EventBus.getDefault().post(new UpdateDeleteItemMessage());
        mAdapter.notifyDataSetChanged();
    }

    public void menu_done(boolean isShowToast) {
        // With the toast enabled and nothing checked, the call only warns and stays in edit mode.
        // With the toast disabled, edit mode ends and the rescan runs even when nothing is
        // deleted.
        if (isShowToast && isNothingChecked()) {
            Toast.makeText(getActivity(), AppApplication.appContext.getResources().getString(R.string.select_delete_item), Toast.LENGTH_SHORT).show();
            return;
        }
        isDeleting = false;

        getActivity().supportInvalidateOptionsMenu();

        // Deletes and rescans before the adapter leaves edit mode, so the final redraw shows the
        // new list.
        move_file();

        mAdapter.setHasEdit(false);
        mAdapter.notifyDataSetChanged();
    }

    public void menu_edit() {
        isDeleting = true;
        getActivity().supportInvalidateOptionsMenu();
        mAdapter.setHasEdit(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * If the activity's selected time is unchanged and isClearSelect is false, only the checks are
     * cleared; otherwise both directories are rescanned and the new selected time is stored.
     * selectTime is first set in onCreateView, so this must run after the view exists.
     */
    public void reflash(boolean isClearSelect) {
        isDeleting=false;
        if(mAdapter!=null){
            mAdapter.setHasEdit(false);
        }
        if(selectTime.equalsIgnoreCase(getSelectTime()) && !isClearSelect){
            for(int i=0;i<mlist.size();i++){
                PhoneImageListData info = mlist.get(i);
                info.setIsCheck(false);
            }
        }
        else{
            getImagesAndVideo();
            getImageAndVideoListData();
            selectTime = getSelectTime();
        }
        showSearchResult();
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

}
