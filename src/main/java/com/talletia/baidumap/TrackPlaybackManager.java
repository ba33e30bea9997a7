/*
 * Moves a map marker along a polyline at constant ground speed. The constructor stores each
 * point's distance from the start of the track. An animated fraction from 0 to 1 is turned into a
 * distance, matched to its segment and linearly interpolated into a position. The marker is then
 * turned toward that position from the segment's start point. play and seekTo build a
 * ValueAnimator whose duration is the remaining length divided by speed, while pause, resume, stop
 * and setSpeed act on whichever animator is current. Listeners get the fraction on every frame,
 * and completion only when an animator runs to its end.
 */
package com.talletia.baidumap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackPlaybackManager {
    public BaiduMap baiduMap;
    public List<LatLng> track;
    public Marker marker;
    public float speed = 1.0f;
    public ValueAnimator animator;
    public boolean playing = false;
    /**
     * Entry i is the distance along the track from the first point to point i, so it has one entry
     * per point, starts at 0 and ends at totalLength.
     */
    public List<Double> cumulativeDistances = new ArrayList<>();
    public double totalLength;
    public OnPlaybackCompleteListener playbackCompleteListener;
    public OnProgressChangedListener progressListener;
    public interface OnPlaybackCompleteListener {
        void onPlaybackComplete();
    }
    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }
    public TrackPlaybackManager(BaiduMap baiduMap, List<LatLng> track, Marker marker) {
        this.baiduMap = baiduMap;
        this.track = track;
        this.marker = marker;
        computeCumulativeDistances();
    }
    /**
     * Clearing first keeps repeated calls from appending; for example, segments of 100 and 50 give
     * [0, 100, 150] and a totalLength of 150.
     */
    public final void computeCumulativeDistances() {
        totalLength = 0;
        cumulativeDistances.clear();
        cumulativeDistances.add(0.0);
        for (int i = 1; i < track.size(); i++) {
            double segLen = DistanceUtil.getDistance(track.get(i - 1), track.get(i));
            totalLength += segLen;
            cumulativeDistances.add(totalLength);
        }
    }
    /**
     * Treats latitude and longitude differences as a flat x/y plane with x as longitude, so the
     * angle is counterclockwise from east: north gives 90, west 180, and south gives -90, which
     * becomes 270.
     */
    public final float computeBearing(LatLng from, LatLng to) {
        double lat1 = from.latitude;
        double lng1 = from.longitude;
        double lat2 = to.latitude;
        double lng2 = to.longitude;
        double deltaLng = lng2 - lng1;
        double y = lat2 - lat1;
        double x = deltaLng;
        double angle = Math.toDegrees(Math.atan2(y, x));
        float bearing = (float) angle;
        // atan2 returns -180..180 degrees, so after these two steps the result is always in [0,
        // 360).
        if (bearing < 0) bearing += 360;
        if (bearing >= 360) bearing -= 360;
        return bearing;
    }
    /**
     * With distances [0, 100, 150], fraction 0.8 targets 120, which is matched to the second
     * segment at (120-100)/50 = 0.4 of its length; fraction 0 returns the first point, and a
     * target past every entry (or a one-point track) falls back to the last point.
     */
    public final LatLng interpolatePosition(float fraction) {
        double targetDistance = totalLength * fraction;
        for (int i = 1; i < cumulativeDistances.size(); i++) {
            double segStart = cumulativeDistances.get(i - 1);
            double segEnd = cumulativeDistances.get(i);
            if (targetDistance <= segEnd) {
                // A zero-length segment (repeated point) has no interior to interpolate
                double segFraction = segEnd > segStart ? (targetDistance - segStart) / (segEnd - segStart) : 0;
                LatLng startPoint = track.get(i - 1);
                LatLng endPoint = track.get(i);
                double lat = startPoint.latitude + (endPoint.latitude - startPoint.latitude) * segFraction;
                double lng = startPoint.longitude + (endPoint.longitude - startPoint.longitude) * segFraction;
                return new LatLng(lat, lng);
            }
        }
        return track.get(track.size() - 1);
    }
    /**
     * Uses the same first-matching-segment search as interpolatePosition, so both methods agree on
     * the segment; the fallback index size-2 needs at least two points.
     */
    public final LatLng findSegmentStart(float fraction) {
        double targetDistance = totalLength * fraction;
        for (int i = 1; i < cumulativeDistances.size(); i++) {
            if (targetDistance <= cumulativeDistances.get(i)) {
                return track.get(i - 1);
            }
        }
        return track.get(track.size() - 2);
    }

    /**
     * At the very start of a segment the position equals segStart, so atan2(0, 0) yields a bearing
     * of 0 (east).
     */
    public final void updateMarkerDuringPlay(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        LatLng position = interpolatePosition(fraction);
        LatLng segStart = findSegmentStart(fraction);
        float bearing = computeBearing(segStart, position);
        marker.setPosition(position);
        marker.setRotate(bearing);
        if (progressListener != null) {
            progressListener.onProgressChanged(fraction);
        }
    }

    /**
     * Same per-frame update as during play; seek animators start at the seek fraction, so the
     * value passed on is still a fraction of the whole track.
     */
    public final void updateMarkerDuringSeek(ValueAnimator animation) {
        float frac = (float) animation.getAnimatedValue();
        LatLng pos = interpolatePosition(frac);
        LatLng segStart = findSegmentStart(frac);
        float bearing = computeBearing(segStart, pos);
        marker.setPosition(pos);
        marker.setRotate(bearing);
        if (progressListener != null) progressListener.onProgressChanged(frac);
    }

    /**
     * Always restarts from fraction 0; for example, a length of 5000 at speed 2 gives a 2500 ms
     * animation, and a zero-length track gives a duration of 0.
     */
    public void play() {
        if (track == null || track.size() < 2 || marker == null) return;
        // Cancelling the previous animator first makes its own listener see the cancel, so the
        // replaced run never reports completion.
        stop();
        playing = true;
        animator = ValueAnimator.ofFloat(0, 1);
        long baseDuration = (long) (totalLength / speed);
        animator.setDuration(baseDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> updateMarkerDuringPlay(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            // Android's Animator calls onAnimationEnd after onAnimationCancel as well; this flag,
            // one per listener instance, tells the two cases apart.
            private boolean cancelled = false;
            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
            @Override public void onAnimationEnd(Animator animation) {
                // Completion fires only when this animator reaches the end, not when it is
                // cancelled.
                if (cancelled) return;
                playing = false;
                if (playbackCompleteListener != null) {
                    playbackCompleteListener.onPlaybackComplete();
                }
            }
        });
        animator.start();
    }

    /**
     * The marker stays where it was last placed; dropping the animator makes later pause, resume
     * and setSpeed calls find nothing to act on.
     */
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        playing = false;
    }

    /**
     * A paused animator keeps its current value, so resume continues from the same fraction with
     * the remaining time.
     */
    public void pause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
            playing = false;
        }
    }
    public void resume() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
            playing = true;
        }
    }
    /**
     * Clamping maps 1.5 to 1 and -0.2 to 0. The previous animator is cancelled before the track
     * and marker check, and the marker is placed at once so it jumps before the first frame.
     * Playback then starts even if it was paused or stopped before.
     */
    public void seekTo(float progress) {
        progress = Math.max(0, Math.min(1, progress));
        if (animator != null) animator.cancel();
        if (track == null || track.size() < 2 || marker == null) return;
        LatLng target = interpolatePosition(progress);
        LatLng segStart = findSegmentStart(progress);
        float bearing = computeBearing(segStart, target);
        marker.setPosition(target);
        marker.setRotate(bearing);
        animator = ValueAnimator.ofFloat(progress, 1);
        // For example, progress 0.25, a length of 4000 and speed 2 give 0.75 * 4000 / 2 = 1500 ms.
        long remainingDuration = (long) ((1 - progress) * totalLength / speed);
        animator.setDuration(remainingDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::updateMarkerDuringSeek);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;
            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
            @Override public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                playing = false;
                if (playbackCompleteListener != null) {
                    playbackCompleteListener.onPlaybackComplete();
                }
            }
        });
        playing = true;
        animator.start();
    }
    /**
     * Leaves no animator, so resume() does nothing afterwards and play() starts again from 0; the
     * progress listener is not called.
     */
    public void seekToWithoutPlay(float progress) {
        progress = Math.max(0, Math.min(1, progress));
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (track == null || track.size() < 2 || marker == null) return;
        LatLng target = interpolatePosition(progress);
        LatLng segStart = findSegmentStart(progress);
        float bearing = computeBearing(segStart, target);
        marker.setPosition(target);
        marker.setRotate(bearing);
        playing = false;
    }
    /**
     * The 0.1 floor keeps the duration division away from zero and negative speeds. While playing,
     * the current animated fraction is passed to seekTo so the remaining part is re-timed at the
     * new speed. When paused or stopped, only the next play or seek uses it.
     */
    public void setSpeed(float speed) {
        this.speed = Math.max(0.1f, speed);
        if (playing) {
            float current = animator == null ? 0 : (float)animator.getAnimatedValue();
            seekTo(current);
        }
    }
    public boolean isPlaying() { return playing; }
    public void setOnPlaybackCompleteListener(OnPlaybackCompleteListener listener) {
        this.playbackCompleteListener = listener;
    }
    public void setProgressListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }
}
