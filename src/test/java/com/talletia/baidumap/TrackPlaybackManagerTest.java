/*
 * Plays a three-point track through the playback manager on a real map view's marker, then checks
 * where the marker ends up and which way it points. Playback runs on the main looper's simulated
 * clock. Seeking takes a fraction of the total track length, measured with the map library's
 * distance function.
 */
package com.talletia.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The history screen's track playback: east along one leg, then north along the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackPlaybackManagerTest {

    /**
     * a to b runs 0.001° east, and b to c runs 0.001° north.
     */
    private final LatLng a = new LatLng(30.0, 120.0);
    private final LatLng b = new LatLng(30.0, 120.001);
    private final LatLng c = new LatLng(30.001, 120.001);
    private Marker marker;
    private TrackPlaybackManager manager;

    @Before
    public void setUp() {
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        marker = (Marker) map.addOverlay(new MarkerOptions().position(a));
        manager = new TrackPlaybackManager(map, Arrays.asList(a, b, c), marker);
    }

    @Test
    public void playMovesTheMarkerToTheEndOfTheTrack() {
        List<Float> progress = new ArrayList<>();
        manager.setProgressListener(progress::add);

        manager.play();
        // Advances the looper's simulated clock by 2 s, enough here for playback to reach the last
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(c.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(c.longitude, marker.getPosition().longitude, 1e-9);
        // Progress is reported as a fraction of the track, and it ends at 1.
        assertEquals(1f, progress.get(progress.size() - 1), 1e-6);
    }

    @Test
    public void seekPlacesTheMarkerByDistanceAndTurnsItAlongItsLeg() {
        double first = DistanceUtil.getDistance(a, b);
        double total = first + DistanceUtil.getDistance(b, c);

        // Half the first leg over the whole track: at this latitude the east leg is about 96 m and
        // the north leg about 111 m, so the fraction is about 0.23.
        manager.seekToWithoutPlay((float) (first / 2 / total));
        assertEquals(30.0, marker.getPosition().latitude, 1e-9);
        assertEquals(120.0005, marker.getPosition().longitude, 1e-7);
        // Along the east leg the marker's rotation is 0; on the north leg below it is 90.
        assertEquals(0f, marker.getRotate(), 1e-3);

        // A fraction past 1 puts the marker at the track's last point.
        manager.seekToWithoutPlay(5f);
        assertEquals(c.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(90f, marker.getRotate(), 1e-3);
    }
}
