/*
 * Runs the NAS transfer database through one upload table. Rows are inserted for two users, read
 * back filtered by file type, album and row limit, then moved through pause, resume, status and
 * size updates, and finally deleted. Each assertion depends on the rows the earlier steps left, so
 * the order of calls inside the test matters. Every call is keyed by the same type, user, device
 * and NAS strings. The second user's row shows that pausing one user's rows leaves another user's
 * rows pending.
 */
package com.talletia.smarthome.nas.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.smarthome.nas.entity.TransferData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NasDatabaseManagerTest {

  /**
   * Fills only the fields the test reads. The name is used by the assertions, the type by the type
   * filter and the album by the album query; the other fields keep their defaults.
   */
  private static TransferData file(String name, String type, String album) {
    TransferData d = new TransferData();
    d.originalFileName = name;
    d.fileType = type;
    d.albums = album;
    return d;
  }

  /** The queue an upload task works through: pending rows by type, pause, resume, done, delete. */
  @Test
  public void uploadQueueFollowsTheRowStatus() {
    NasDatabaseManager db = NasDatabaseManager.getInstance();
    // The table for these keys is created before any insert or query uses it.
    db.createTable(RuntimeEnvironment.getApplication(), "u1", "dev", "nas", "");
    TransferData photo = file("a.jpg", "image/jpeg", "Camera");
    TransferData doc = file("b.pdf", "file", null);
    TransferData clip = file("c.mp4", "video/mp4", "Screen");
    // The later status and size updates pick their rows by the _id read from photo and clip after
    // this insert.
    db.insertTransferData("upLoad", "u1", "dev", "nas", Arrays.asList(photo, doc, clip));
    db.insertTransferData("upLoad", "u2", "dev", "nas", Collections.singletonList(file("x.jpg", "image/png", "Camera")));

    // The filter strings "image" and "video" select the rows stored as "image/jpeg" and
    // "video/mp4" but not "file". The user-u2 row also has an image type, yet it is left out by
    // its user key.
    List<TransferData> media = db.getTransferData("upLoad", "u1", "dev", "nas", 10, new String[]{"image", "video"}, null);
    assertEquals(Arrays.asList("a.jpg", "c.mp4"), names(media));
    assertEquals(Collections.singletonList("b.pdf"),
        names(db.getTransferData("upLoad", "u1", "dev", "nas", 10, new String[]{"file"}, null)));
    assertEquals(Collections.singletonList("c.mp4"),
        names(db.getTransferDataByAlbum("upLoad", "u1", "dev", "nas", 10, Collections.singletonList("Screen"))));
    // A limit of 1 caps the result at one row even though three are pending.
    assertEquals(1, db.getTransferData("upLoad", "u1", "dev", "nas", 1, null, null).size());

    db.pauseAllByType("upLoad", "u1", "dev", "nas");
    // Paused rows drop out of the pending reads, while the u2 row stays pending.
    assertTrue(db.getTransferData("upLoad", "u1", "dev", "nas", 10, null, null).isEmpty());
    assertEquals(1, db.getTransferData("upLoad", "u2", "dev", "nas", 10, null, null).size());
    // Resuming puts the three u1 rows back, so the checks that follow see them again.
    db.resumeAllByType("upLoad", "u1", "dev", "nas");

    // After status 4 the photo no longer counts as pending, which leaves b.pdf and c.mp4.
    db.updateStatus("upLoad", "u1", "dev", "nas", "_id", String.valueOf(photo._id), 4, 0);
    db.updateTransferSize("upLoad", "u1", "dev", "nas", "_id", String.valueOf(clip._id), "300", "120", "1000", 40L);
    List<TransferData> left = db.getTransferData("upLoad", "u1", "dev", "nas", 10, null, null);
    assertEquals(Arrays.asList("b.pdf", "c.mp4"), names(left));
    // The second remaining row is c.mp4; its transferSize now reads the "120" passed to
    // updateTransferSize.
    assertEquals("120", left.get(1).transferSize);

    db.deleteTransferData("upLoad", "u1", "dev", "nas", Collections.singletonList(doc), false);
    assertEquals(Collections.singletonList("c.mp4"), names(db.getTransferData("upLoad", "u1", "dev", "nas", 10, null, null)));
    db.deleteAllByType("upLoad", "u1", "dev", "nas");
    assertTrue(db.getTransferData("upLoad", "u1", "dev", "nas", 10, null, null).isEmpty());
  }

  /**
   * Maps rows to their original file names in list order, so the assertions check both membership
   * and order.
   */
  private static List<String> names(List<TransferData> list) {
    String[] n = new String[list.size()];
    for (int i = 0; i < n.length; i++) {
      n[i] = list.get(i).originalFileName;
    }
    return Arrays.asList(n);
  }
}
