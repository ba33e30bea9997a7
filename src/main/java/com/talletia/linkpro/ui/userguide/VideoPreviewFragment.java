/*
 * Plays the video whose path SelectPhotoFragment put into the SubActivity launch intent. A
 * MediaController gives the user on-screen playback controls. Playback pauses and resumes with the
 * fragment's lifecycle.
 */
package com.talletia.linkpro.ui.userguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.ui.BaseFragment;

public class VideoPreviewFragment extends BaseFragment {

    public static final String VIDEO_PATH = "video_path";
    @BindView(R2.id.video_view)
    VideoView videoView;
    private String mPath;

    @Override
    public void initViews() {
        // The path is read from the hosting activity's intent, not from fragment arguments,
        // because that is where SelectPhotoFragment puts the extra.
        mPath = getActivity().getIntent().getStringExtra(VIDEO_PATH);
        //创建MediaController对象
        MediaController mediaController = new MediaController(getActivity());
        //VideoView与MediaController建立关联
        videoView.setMediaController(mediaController);
        //让MediaController控制VideoView的播放
        mediaController.setMediaPlayer(videoView);
        //设置视频路径
        videoView.setVideoPath(mPath);
        //让VideoView获取焦点
        videoView.requestFocus();
        //开始播放视频
        videoView.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_preview_frag, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is hidden, and onResume below calls resume
        // when it returns.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }
}
