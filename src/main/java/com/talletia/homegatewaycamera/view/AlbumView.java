/*
 * Builds a camera's album card, which previews up to two of the newest saved recordings or
 * snapshots for that camera and opens the history screen or an image viewer when tapped. getView
 * inflates the layout, wires the click handlers, and calls loadRecentFiles to pick the preview
 * files. It stores them in previewFiles, which the handlers later read by index. parseFileItems
 * turns one preview file into the single-item list the viewer expects, and it also decides whether
 * a preview gets the recording badge. openHistoricalImage publishes the camera through a static
 * field and a sticky EventBus event before starting the history activity.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.eventbus.CurrentCameraMessage;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;

import org.greenrobot.eventbus.EventBus;

public class AlbumView {
    public LinearLayout albumLayout;

    public final Context context;
    /**
     * Holds the files chosen by loadRecentFiles, with index 0 and 1 feeding the two preview
     * images. It is null until getView runs.
     */
    public ArrayList<File> previewFiles;
    public final String cameraOid;
    public final Camera camera;
    public final boolean isSharedCamera;
    /**
     * These view references stay null until getView inflates the layout, so the click handlers and
     * badge logic only work after that call.
     */
    public View rootView;
    public ImageView cautionImageOne;
    public ImageView cautionImageTwo;
    public LinearLayout emptyLayout;
    public LinearLayout contentLayout;
    public RelativeLayout bottomBackOne;
    public RelativeLayout bottomBackTwo;

    /**
     * The camera id is read here, so camera must be non-null. That id selects both the storage
     * directories and the time formatting.
     */
    public AlbumView(Context context, Camera camera, boolean isSharedCamera) {
        this.context = context;
        this.cameraOid = camera.getOid();
        this.camera = camera;
        this.isSharedCamera = isSharedCamera;
    }

    /**
     * A file counts as media only by its name prefix. Two prefixes mark recordings and two mark
     * snapshots, and the same four are stripped in parseFileItems.
     */
    public boolean isMediaFile(File itemFile) {
        String itemName = itemFile.getName();
        return itemName.startsWith("vlc-record-") || itemName.startsWith("homecare-record-") || itemName.startsWith("vlcsnap-") || itemName.startsWith("homecare-snap-");
    }

    // File names are a known prefix followed by the capture date and time
    public final ArrayList<PhoneImageListData> parseFileItems(File file) {
        // Both '-' and '.' act as separators, so the date parts and the file extension all become
        // separate tokens.
        Pattern pattern = Pattern.compile("-|\\.");
        String filePath = file.getAbsolutePath();
        // Without a '/' in the absolute path, nothing is parsed and the result is an empty list.
        int start = filePath.lastIndexOf("/");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Boolean> dateFlags = new HashMap<String, Boolean>();
        Map<String, Integer> sectionFlags = new HashMap<String, Integer>();
        ArrayList<PhoneImageListData> items = new ArrayList<PhoneImageListData>();
        // The resource type is 1 for recordings, 0 for snapshots, and stays -1 when no known
        // prefix matches.
        int restype = -1;

        if (start != -1) {
            String picName = filePath.substring(start + 1, filePath.length());

            // Each substring offset equals the length of its prefix, so only the timestamp part
            // remains.
            if (picName.startsWith("vlc-record-")) {
                restype = 1;
                picName = picName.substring(11);
            } else if (picName.startsWith("homecare-record-")) {
                restype = 1;
                picName = picName.substring(16);
            } else if (picName.startsWith("vlcsnap-")) {
                restype = 0;
                picName = picName.substring(8);
            } else if (picName.startsWith("homecare-snap-")) {
                restype = 0;
                picName = picName.substring(14);
            }

            // A remainder shaped like YYYY-MM-DD-hh?mm?ss.ext splits into five tokens. Here ? is
            // any character other than '-' or '.'. Any other token count yields no item.
            String[] args = pattern.split(picName);
            PhoneImageListData imgData = null;
            String dateStr = null;

            if (args.length == 5) {
                dateStr = args[0] + "-" + args[1] + "-" + args[2];
                // The fourth token must be at least eight characters long. Its characters 0–1, 3–4
                // and 6–7 become hours, minutes and seconds, and the characters at 2 and 5 are
                // skipped.
                dateStr = dateStr + " " + args[3].substring(0, 2) + ":" + args[3].substring(3, 5) + ":" + args[3].substring(6, 8);

                long timesecond = 0;

                // If the text does not parse, the stack trace is printed and timesecond stays 0.
                // The item is still built from that zero instant.
                try {
                    timesecond = sdf.parse(dateStr).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dateFlags.put(CameraUtils.getAssignTimezoneDate(cameraOid, timesecond, "yyyyMdd"), true);
                // The day, full timestamp and hour:minute strings are all derived from the same
                // instant, formatted through CameraUtils with this camera's id.
                String date = CameraUtils.getAssignTimezoneDate(cameraOid, timesecond, "yyyy-MM-dd");
                imgData = new PhoneImageListData(filePath, date, CameraUtils.getAssignTimezoneDate(cameraOid, timesecond, "yyyy-MM-dd HH:mm:ss"), CameraUtils.getAssignTimezoneDate(cameraOid, timesecond, "HH:mm"), restype, "");

                // Both maps are created fresh on each call, so the single item here always gets
                // section 1.
                if (!sectionFlags.containsKey(date)) {
                    imgData.setSection(1);
                    sectionFlags.put(date, 1);
                } else {
                    imgData.setSection(sectionFlags.get(date));
                }

                imgData.setCamera(camera);
            }

            if (imgData != null) {
                items.add(imgData);
            }
        }

        // The list has either no entries or exactly one.
        return items;
    }

    /**
     * Opens the history screen for this camera. The camera is shared through a static field and a
     * sticky event, which stays available to subscribers that register later.
     */
    public final void openHistoricalImage() {
        CameraState state = camera.getCameraState();
        MyCameraApplication.ChosedCamera = camera;
        EventBus.getDefault().postSticky(new CurrentCameraMessage(camera));
        Intent intent = new Intent(context, Historicalimage.class);
        intent.putExtra("cid", camera.getOid());
        // When the camera state is null, the extras fall back to -1 for the card status, false for
        // online, and null for the IP. Online requires a status equal to 1.
        intent.putExtra("tfcard", state == null ? -1 : state.getSdstatus());
        intent.putExtra("online", state != null && state.getStatus() == 1);
        intent.putExtra("ip", state == null ? null : state.getLocalip());
        intent.putExtra("camera", camera);
        intent.putExtra("isSharedCamera", isSharedCamera);
        context.startActivity(intent);
    }

    public View getView() {
        // Each call inflates a new layout, replaces every view field and reloads previewFiles.
        rootView = View.inflate(context, R.layout.view_album, null);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        cautionImageOne = rootView.findViewById(R.id.caution_img_one);
        cautionImageTwo = rootView.findViewById(R.id.caution_img_two);
        albumLayout = rootView.findViewById(R.id.album);
        bottomBackOne = rootView.findViewById(R.id.phone_bottom_back_one);
        bottomBackTwo = rootView.findViewById(R.id.phone_bottom_back_two);
        // Both recording badges start hidden and are only shown further down for previews that
        // parse as recordings.
        bottomBackOne.setVisibility(View.GONE);
        bottomBackTwo.setVisibility(View.GONE);
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistoricalImage();
            }
        });
        cautionImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first preview file is parsed and sent as the viewer's sources. The
                // index extra is the list size, 0 or 1.
                ArrayList<PhoneImageListData> datas = parseFileItems(previewFiles.get(0));
                Intent intent = new Intent(context, ImageViewer.class);
                intent.putExtra("type", "file");
                intent.putExtra("index", datas.size());
                intent.putExtra("sources", datas);
                context.startActivity(intent);
            }
        });
        cautionImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second preview may not exist, so the tap is ignored unless at least two
                // files were loaded.
                if (previewFiles == null || previewFiles.size() < 2) {
                    return;
                }
                ArrayList<PhoneImageListData> datas = parseFileItems(previewFiles.get(1));
                Intent intent = new Intent(context, ImageViewer.class);
                intent.putExtra("type", "file");
                intent.putExtra("index", datas.size());
                intent.putExtra("sources", datas);
                context.startActivity(intent);
            }
        });

        // The handlers above only read previewFiles when tapped, so loading it after wiring them
        // is enough.
        previewFiles = loadRecentFiles();

        if (previewFiles == null || previewFiles.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The image path is loaded with a placeholder and a corner transform of radius 10. The
            // second slot is filled only when a second file exists.
            Glide.with(context).load(previewFiles.get(0).getAbsolutePath()).placeholder(R.drawable.figure_big).transform(new GlideRoundTransform(context, 10)).into(cautionImageOne);
            if (previewFiles.size() >= 2) {
                Glide.with(context).load(previewFiles.get(1).getAbsolutePath()).placeholder(R.drawable.figure_big).transform(new GlideRoundTransform(context, 10)).into(cautionImageTwo);
            }
            if (previewFiles.isEmpty()) {
                bottomBackOne.setVisibility(View.GONE);
                bottomBackTwo.setVisibility(View.GONE);
            } else {
                if (previewFiles.size() >= 1) {
                    ArrayList<PhoneImageListData> datas = parseFileItems(previewFiles.get(0));

                    // The badge appears only when the file parses into an item whose restype is 1,
                    // meaning a recording prefix. Snapshots and unparsable names hide it.
                    if (!datas.isEmpty() && 1 == datas.get(0).getRestype()) {
                        bottomBackOne.setVisibility(View.VISIBLE);
                    } else {
                        bottomBackOne.setVisibility(View.GONE);
                    }
                }

                if (previewFiles.size() >= 2) {
                    ArrayList<PhoneImageListData> datas = parseFileItems(previewFiles.get(1));

                    if (!datas.isEmpty() && 1 == datas.get(0).getRestype()) {
                        bottomBackTwo.setVisibility(View.VISIBLE);
                    } else {
                        bottomBackTwo.setVisibility(View.GONE);
                    }
                }
            }
        }

        return rootView;
    }

    /**
     * Lists the camera's video and image directories, keeps only media-named files, and returns up
     * to two files chosen by modification time. If one kind is empty, the whole filtered list of
     * the other kind is returned.
     */
    public final ArrayList<File> loadRecentFiles() {
        String path = null;
        path = MyCameraApplication.getInstance().getFileIO().getVideoFileDirectory(cameraOid);
        File dir = new File(path);
        File[] files = dir.listFiles();
        ArrayList<File> list = new ArrayList<File>(Arrays.asList(files));
        // Both lists are sorted by name, case-insensitive and descending, which sets the order the
        // merge walks them in.
        Collections.sort(list, new Comparator<File>() {
            public int compare(File arg0, File arg1) {
                return arg1.getName().compareToIgnoreCase(arg0.getName());
            }
        });

        path = MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(cameraOid);
        dir = new File(path);
        files = dir.listFiles();

        ArrayList<File> images = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(images, new Comparator<File>() {
            public int compare(File arg0, File arg1) {
                return arg1.getName().compareToIgnoreCase(arg0.getName());
            }
        });

        Iterator<File> imageItems = images.iterator();
        Iterator<File> videoItems = list.iterator();

        while (videoItems.hasNext()) {
            File item = videoItems.next();

            if (!isMediaFile(item)) {
                videoItems.remove();
            }
        }

        while (imageItems.hasNext()) {
            File item = imageItems.next();

            if (!isMediaFile(item)) {
                imageItems.remove();
            }
        }

        ArrayList<File> results = new ArrayList<File>();

        // When either list is empty, no merge happens and the other list is returned at full
        // length. getView only uses its first two entries.
        if (images.isEmpty()) {
            return list;
        } else if (list.isEmpty()) {
            return images;
        }

        // Merge videos and images by modification time, collecting at most two files
        imageItems = images.iterator();
        videoItems = list.iterator();

        while (videoItems.hasNext()) {
            File file = videoItems.next();

            if (!isMediaFile(file)) {
                videoItems.remove();
                continue;
            }

            // An image newer than the current video is taken and removed. The first image that is
            // not newer makes the video the pick and stops the scan. For example, video at 50 with
            // images at 80 and 30 yields the 80 image, then the video.
            while (imageItems.hasNext() && results.size() != 2) {
                File image = imageItems.next();

                if (!isMediaFile(image)) {
                    imageItems.remove();
                    continue;
                }

                if (image.lastModified() > file.lastModified()) {
                    results.add(image);
                    imageItems.remove();
                } else {
                    results.add(file);
                    videoItems.remove();
                    break;
                }
            }

            // This tops up a short result. For example, one video at 90 and one image at 10 yield
            // the video from the loop, then images.get(0) adds the image. The fallback stops
            // adding once two files are held.
            if (results.size() < 2) {
                if (!images.isEmpty()) {
                    results.add(images.get(0));
                    continue;
                }
                if (!list.isEmpty()) {
                    results.add(list.get(0));
                }
            }
        }

        return results;
    }
}
