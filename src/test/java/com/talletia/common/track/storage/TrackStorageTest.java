/*
 * Tests the MMKV-backed track-event store. Each test initialises MmkvUtils with the application,
 * then makes a new TrackStorage. Saved events come back as pending, limited by the count asked
 * for, until deleteSentEvents removes both their data and their ids. A pending id with no stored
 * data is skipped when events are listed but still counted.
 */
package com.talletia.common.track.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.talletia.android.util.MmkvUtils;

import com.talletia.common.track.event.TrackEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackStorageTest {

    private TrackStorage storage;

    @Before
    public void setUp() {
        MmkvUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        storage = new TrackStorage();
    }

    @Test
    public void savedEventsComeBackUntilSent() {
        TrackEvent first = new TrackEvent("svc", "{\"a\":1}");
        TrackEvent second = new TrackEvent("svc", "{\"b\":2}");
        storage.saveTrackEvent(first);
        storage.saveTrackEvent(second);

        List<TrackEvent> pending = storage.getPendingEvents(10);
        assertEquals(2, pending.size());
        assertEquals("{\"a\":1}", storage.loadEvent(first.getEventId()).getJsonStr());
        // The limit caps the list, so asking for 1 of the two pending events gives one.
        assertEquals(1, storage.getPendingEvents(1).size());

        storage.deleteSentEvents(Arrays.asList(first.getEventId()));
        assertNull(storage.loadEvent(first.getEventId()));
        assertEquals(1, storage.getPendingEventCount());
        // The event left pending is the second one saved.
        assertEquals(second.getEventId(), storage.getPendingEvents(10).get(0).getEventId());
    }

    @Test
    public void anIdWithoutDataIsSkipped() {
        TrackEvent kept = new TrackEvent("svc", "{}");
        storage.saveTrackEvent(kept);
        storage.deleteSingleEvent(kept.getEventId());
        // The id "gone" has no saved data behind it.
        storage.savePendingEventIds(new java.util.LinkedHashSet<>(Arrays.asList("gone")));
        assertEquals(0, storage.getPendingEvents(10).size());
        // The count reflects pending ids, so it is 1 while getPendingEvents, which needs data for
        // each id, returns none.
        assertEquals(1, storage.getPendingEventCount());
    }
}
