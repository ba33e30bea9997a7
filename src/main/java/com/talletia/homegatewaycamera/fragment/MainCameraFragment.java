/*
 * Drives one camera's live view and cards across the fragment's lifecycle. onCreateView reads the
 * Camera from the user data and builds the views, the player view, the audio sender and the
 * virtual camera with its preset slots. Each onResume re-adds the album card and asks the cloud
 * for a stream token. onSuccess turns the token into a URL, takes a player from the pool and
 * starts it, and liveStatus reports playing or failure in liveState. onPause stops the stream and
 * gives the player back. The reqtype field carries the choice of stream from startLive to
 * onSuccess.
 */
package com.talletia.homegatewaycamera.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerManagerPool;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoView;
import com.talletia.homegatewaycamera.utils.sound.AudioSender;
import com.talletia.homegatewaycamera.view.AlbumView;
import com.talletia.homegatewaycamera.view.AngleView;
import com.talletia.homegatewaycamera.view.NewDynamicView;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.video.VirtualCamera;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.IjkMediaPlayerHelper;
import ijk.media.player.IjkMediaPlayerStatusHelper;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraToken;
import lib.zte.homecare.entity.DevData.Camera.ViewSetting;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * The camera's home screen, which CameraHomeActivity shows once the camera's data is ready (its user data is the
 * Camera): the live view (a stream token asked of the cloud, the stream handed to the ijk player), its tools
 * (snapshot into the phone's album, hold to talk, the camera's sound), full screen, and the camera's cards: its saved
 * view angles (a tap turns the camera there), today's alarms (more opens the alarms list) and the phone's album of
 * it (which opens the history). The toolbar's menu opens the camera's settings. Orientation is 0 while the video
 * fills the screen in landscape (the back key then leaves full screen first), 1 in portrait.
 */
public class MainCameraFragment extends HomecareFragment implements ResponseListener {
    /**
     * The API name the token request is tagged with; onSuccess and onError compare against it to
     * pick out this reply.
     */
    private static final String STREAM_TOKEN = "/api/v3/get-stream-token";
    /** The player's type for a camera's live stream (IjkMediaPlayerHelper's VTCP_LIVE). */
    private static final int LIVE = 1;

    /**
     * The full-screen button flips this value and setRequestedOrientation applies it; it starts at
     * 1, portrait.
     */
    public int Orientation = 1;
    public ImageButton full_screen;

    protected Camera camera;
    protected boolean isShared;
    protected VirtualCamera virtualCamera;
    protected View liveTools;
    protected View angleDelete;
    protected View angleRename;
    private TextView liveState;
    private View cards;
    private LinearLayout cardArea;
    private AlbumView albumView;
    private View albumCard;
    private NewDynamicView dynamicView;
    private final IjkMediaPlayerHelper playerHelper = new IjkMediaPlayerHelper();
    /**
     * Built with 1 and false; onSuccess obtains the live player from it and stopLive hands the
     * player back.
     */
    private final IjkPlayerManagerPool playerPool = new IjkPlayerManagerPool(1, false);
    private IjkPlayerVideoView liveView;
    private IjkPlayerController player;
    /**
     * The player of the current stream, or null from stopLive until the next token arrives; the
     * sound toggle passes it to audioSender.
     */
    private IjkMediaPlayer mediaPlayer;
    private AudioSender audioSender;
    /** The reqtype of the token asked for: 0 the camera's own (LAN) stream, 1 through the relay. */
    private int reqtype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_camera, container, false);
        // getUserData must already hold a Camera here: a null passes the cast but fails at getOid
        // just below.
        camera = (Camera) getUserData();
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
        // A camera that the gateway's device list doesn't know counts as owned, not shared.
        isShared = devHost != null && devHost.isSharedDevice();
        initHeadView(camera.getName(), R.menu.menu_camer_setting);
        liveState = view.findViewById(R.id.live_state);
        liveTools = view.findViewById(R.id.live_tools);
        angleDelete = view.findViewById(R.id.angle_delete);
        angleRename = view.findViewById(R.id.angle_rename);
        cards = view.findViewById(R.id.camera_cards);
        cardArea = view.findViewById(R.id.card_area);
        full_screen = view.findViewById(R.id.full_screen);
        full_screen.setOnClickListener(v -> {
            // In full screen (0) the toolbar, tools and cards are hidden so the video has the
            // screen; switching back to 1 shows them again.
            Orientation = Orientation == 0 ? 1 : 0;
            int shown = Orientation == 0 ? View.GONE : View.VISIBLE;
            myToolBar.setVisibility(shown);
            liveTools.setVisibility(shown);
            cards.setVisibility(shown);
            setRequestedOrientation();
        });

        // the video view that the player draws into, and its controller that plays the stream
        liveView = new IjkPlayerVideoView(getActivity());
        ((ViewGroup) view.findViewById(R.id.live_view)).addView(liveView);
        // Adds the GL view the decoder draws into; onDestroyView detaches it again.
        liveView.glViewOnAttach();
        player = liveView.getIjkPlayerController();
        // liveStatus is a field initialiser, which has run before onCreateView, so the listener
        // registered here is never null.
        liveView.getPlayerStatus().registerListener(liveStatus);
        audioSender = new AudioSender(getActivity(), camera.getOid(), null, 0, 8000);
        view.findViewById(R.id.snapshot).setOnClickListener(v -> snapshot());
        view.findViewById(R.id.talk).setOnTouchListener((v, event) -> {
            // Audio is sent only while the button is held; a cancel (the finger sliding off, or a
            // parent taking the gesture) also stops recording, so the mic isn't left on.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                audioSender.startRecord();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                audioSender.stopRecord();
            }
            // Returning false lets the button's own touch handling, such as its pressed state, go
            // on.
            return false;
        });
        ToggleButton sound = view.findViewById(R.id.sound);
        sound.setOnClickListener(v -> {
            // The toggle has already flipped when the click arrives, so isChecked is the new
            // state.
            if (!sound.isChecked()) {
                audioSender.stopPlayVlcAudio();
            } else if (player.isPlayerPlaying()) {
                // audioSender plays the audio of whatever player it is given, so the current live
                // player is handed over each time sound is switched on.
                audioSender.mIjkMediaPlayer = mediaPlayer;
                audioSender.cancelMute();
                audioSender.startPlayVlcAudio();
            } else {
                // With no video playing the toggle is set back, so the button doesn't show sound
                // as on.
                sound.setChecked(false);
                Toast.makeText(getActivity(), R.string.camera_live_no_video, Toast.LENGTH_SHORT).show();
            }
        });

        virtualCamera = new VirtualCamera(getActivity());
        // A camera without angles gets an empty list, so the loops and the angle card below still
        // run.
        List<ViewSetting> angles = camera.getViewSettings() == null ? new ArrayList<>() : camera.getViewSettings();
        virtualCamera.cid = camera.getOid();
        virtualCamera.state = camera.getCameraState() == null ? 0 : camera.getCameraState().getStatus();
        // The preset array is sized by the highest seq, not by the count: angles with seq 1, 3 and
        // 4 give length 4, with index 1 (seq 2) left null.
        int presets = 0;
        for (ViewSetting angle : angles) {
            presets = Math.max(presets, angle.getSeq());
        }
        virtualCamera.viewSettingList = new String[presets];
        for (ViewSetting angle : angles) {
            // Seq is 1-based; an angle with seq 0 or below has no slot and is skipped.
            if (angle.getSeq() > 0) {
                virtualCamera.viewSettingList[angle.getSeq() - 1] = angle.getViewurl();
            }
        }
        // angleView can be overridden, so a subclass supplies its own angle card here.
        cardArea.addView(angleView(angles));
        dynamicView = new NewDynamicView(getActivity(), camera.getOid(), isShared);
        cardArea.addView(dynamicView.getView());
        // Only built here; its card is added in onResume, so it comes after the alarms card in
        // cardArea.
        albumView = new AlbumView(getActivity(), camera, isShared);
        return view;
    }

    /** The card of the camera's saved view angles; the owner edits them (type 0), anyone turns the camera (1000). */
    protected View angleView(List<ViewSetting> angles) {
        // For a camera that isn't shared the predicate is true for every type.
        return new AngleView(getActivity(), camera.getOid(), angles, liveTools, angleDelete, angleRename, virtualCamera,
                type -> type != 0 || !isShared).getView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // the album card again: a snapshot or a download may have added to it
        if (albumCard != null) {
            cardArea.removeView(albumCard);
        }
        albumCard = albumView.getView();
        cardArea.addView(albumCard);
        // Each resume asks for a fresh token, because onPause stopped the stream and gave its
        // player back.
        startLive();
    }

    @Override
    public void onPause() {
        // A token reply that arrives after this is dropped by the isResumed check in onSuccess.
        stopLive();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means the status listener no longer updates liveState once the view
        // is gone.
        liveView.getPlayerStatus().unRegisterListener();
        liveView.glViewOnDetach();
        // Called with no player and true while the view goes, after onPause has already handed
        // back any player.
        playerPool.recycle(null, true);
        super.onDestroyView();
    }

    @Override
    public void reflashFragment() {
        // If the user data is no longer a Camera, the old camera and title stay as they were.
        if (getUserData() instanceof Camera) {
            camera = (Camera) getUserData();
            setFragmentTitle(camera.getName());
            // Only the alarms card reloads, and only while resumed; the running stream keeps the
            // token it already has.
            if (isResumed()) {
                dynamicView.refreshView();
            }
        }
    }

    @Override
    public boolean myOnOptionsItemSelected(MenuItem item) {
        // Any other item is reported as handled without doing anything.
        if (item.getItemId() != R.id.camera_menu_setting) {
            return true;
        }
        // as the device list's menu opens them: a shared camera's settings, or (unless it is upgrading) the owner's
        int status = camera.getCameraState() == null ? 0 : camera.getCameraState().getStatus();
        // Status 2 blocks only the owner's settings; a shared camera's settings open whatever its
        // status.
        if (!isShared && status == 2) {
            Toast.makeText(getActivity(), R.string.zhc_camera_upgrading, Toast.LENGTH_SHORT).show();
            return true;
        }
        // setPackage keeps the implicit action inside this app, so only its own activity answers
        // it.
        Intent intent = new Intent(isShared ? "com.talletia.homegatewaycamera.action.sharecamera"
                : "com.talletia.homegatewaycamera.action.camerasettings").setPackage(getActivity().getPackageName());
        intent.putExtra("camera", camera);
        if (isShared) {
            // A shared camera's settings get a fixed cameraStatus of 1; the owner's settings get
            // the SD card status, or 0 when there is no state.
            intent.putExtra("cameraStatus", 1);
        } else {
            intent.putExtra("sdstatus", camera.getCameraState() == null ? 0 : camera.getCameraState().getSdstatus());
        }
        startActivity(intent);
        return true;
    }

    /** Asks the cloud for a token of the camera's stream (its own stream when the camera names its LAN address). */
    private void startLive() {
        // Only status 1 starts a stream; no state or any other status shows offline and asks for
        // no token.
        if (camera.getCameraState() == null || camera.getCameraState().getStatus() != 1) {
            liveState.setText(R.string.device_offline);
            return;
        }
        liveState.setText(R.string.camera_live_connecting);
        // Kept in a field because onSuccess needs it to read the reply; a null or empty local IP
        // means 1, the relay.
        reqtype = TextUtils.isEmpty(camera.getCameraState().getLocalip()) ? 1 : 0;
        // A camera with no stored quality asks for 0.
        Integer quality = MyCameraApplication.camera2quality.get(camera.getOid());
        HttpAdapterManger.getCameraRequest().getToken(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                reqtype, quality == null ? 0 : quality, 0, new ZResponse<CameraToken>(STREAM_TOKEN, this));
    }

    private void stopLive() {
        audioSender.stopPlayVlcAudio();
        player.stop(true);
        if (mediaPlayer != null) {
            playerPool.recycle(mediaPlayer, false);
            mediaPlayer = null;
        }
        player.reset();
    }

    @Override
    public void onSuccess(String api, Object result) {
        // Replies to other requests, and any that arrive after a pause, are ignored, so a late
        // token never starts a player on a stopped screen.
        if (!STREAM_TOKEN.equals(api) || !isResumed()) {
            return;
        }
        CameraToken token = (CameraToken) result;
        String url = reqtype == 0 && token.getStreamUrl() != null ? token.getStreamUrl().getLocalurl()
                : "rtsp://" + token.getReqserver() + "/live?token=" + token.getToken();
        mediaPlayer = playerPool.obtain();
        // With no player from the pool nothing plays, and liveState keeps showing connecting.
        if (mediaPlayer == null) {
            return;
        }
        // The native libraries are loaded before init and setVideoPath use the player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.loadIjkPlayer();
        playerHelper.init(mediaPlayer, LIVE);
        // Plays through the controller that draws into liveView; playing or an error then comes
        // back through liveStatus.
        playerHelper.setVideoPath(player, mediaPlayer, url, true);
    }

    @Override
    public void onError(String api, int code, String message) {
        // A failed token request shows no video, and nothing retries until the next resume.
        if (STREAM_TOKEN.equals(api) && liveState != null) {
            liveState.setText(R.string.camera_live_no_video);
        }
    }

    /** What the player tells of the live stream: playing, or that it can't play it. */
    private final IjkMediaPlayerStatusHelper.PlayerStatusListener liveStatus = new IjkMediaPlayerStatusHelper.PlayerStatusListener() {
        @Override
        public void onPlaying() {
            // Clearing the text removes the connecting message once frames play.
            liveState.setText("");
        }

        @Override
        public void onError(int error) {
            // The error code isn't shown; every player error gives the same message.
            liveState.setText(R.string.camera_live_no_video);
        }

        // This state and the ones below change nothing on this screen.
        @Override
        public void onComplete() {
        }

        @Override
        public void onESVideoCompete() {
        }

        @Override
        public void onESVideoStoppedByNull() {
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPrepared() {
        }

        @Override
        public void onPreparing() {
        }

        @Override
        public void onRenderComplete() {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onSeekRenderComplete() {
        }

        @Override
        public void onStop(boolean force) {
        }
    };

    /** Saves the frame on screen into the phone's album of the camera, under the name that the album reads. */
    private void snapshot() {
        // A null bitmap means there is no frame to save, and the user gets the failure message.
        Bitmap frame = player.getBitmap(Bitmap.Config.ARGB_8888);
        if (frame == null) {
            Toast.makeText(getActivity(), R.string.camera_snapshot_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // Locale.ROOT keeps the digits in ASCII whatever the phone's language, so the name keeps
        // the form the album reads.
        File file = new File(MyCameraApplication.getInstance().getFileIO().getImageFileDirectory(camera.getOid()),
                "homecare-snap-" + new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.ROOT).format(new Date()) + ".jpg");
        // try-with-resources closes the file on success and failure alike; 90 is the JPEG quality
        // out of 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(getActivity(), R.string.camera_snapshot_saved, Toast.LENGTH_SHORT).show();
        } catch (java.io.IOException e) {
            // A failure opening or writing the file shows the same message as having no frame.
            Toast.makeText(getActivity(), R.string.camera_snapshot_none, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setRequestedOrientation() {
        // getActivity is null once the fragment is detached, and then the request is skipped.
        if (getActivity() != null) {
            // 0 asks for landscape on either side, following the sensor; any other value fixes
            // portrait.
            getActivity().setRequestedOrientation(Orientation == 0
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
