/*
 * Drives UploadTask one step at a time, without a running transfer loop: each test fills
 * transferList and, where needed, the current item by hand. The first test ties the task to the
 * database and closes the SMB client, so its single transferItem call takes the no-connection
 * path. The second test checks that pausing everything empties the queue. The third stores backup
 * settings through MmkvUtils and checks which files survive removeUnMeetFiles. The lambda passed
 * to each constructor receives type, user, device and NAS.
 */
package com.talletia.smarthome.nas.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.smarthome.nas.db.NasDatabaseManager;
import com.talletia.smarthome.nas.entity.TransferData;
import com.talletia.smarthome.nas.samba.SambaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.talletia.android.util.MmkvUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NasTransferTaskTest {

  /**
   * Sets local and NAS paths and names, a size and a loopback NAS address; the caller chooses the
   * type.
   */
  private static TransferData file(String name, String type) {
    TransferData d = new TransferData();
    d.originalFileName = name;
    d.originalFilePath = "/sdcard/" + name;
    d.nasFilePath = "usb1_1_1/" + name;
    d.nasfileName = name;
    d.fileType = type;
    d.fileSize = "10";
    d.nasIp = "127.0.0.1";
    return d;
  }

  /** An upload that finds no SMB connection fails with reason 4: status 3, out of the queue and of the pending rows. */
  @Test
  public void uploadWithoutTheNasFailsTheItem() {
    NasDatabaseManager db = NasDatabaseManager.getInstance();
    db.createTable(RuntimeEnvironment.getApplication(), "u7", "dev", "nas", "");
    List<String> finished = new ArrayList<>();
    // The callback appends the task type it receives to finished.
    UploadTask task = new UploadTask("upLoad", (type, user, device, nas) -> finished.add(type));
    task.setTaskTag("u7", "dev", "nas");
    TransferData photo = file("a.jpg", "image/jpeg");
    db.insertTransferData("upLoad", "u7", "dev", "nas", Collections.singletonList(photo));
    // The queue and the current item are set directly, so transferItem works on this photo with no
    // earlier step.
    task.transferList.add(photo);
    task.curTransferData = photo;
    // Closing the SMB client first makes sure transferItem finds no connection.
    SambaManager.getInstance().closeSmb();

    task.transferItem();

    assertEquals(3, photo.status);
    assertEquals(4, photo.fail);
    assertTrue(task.transferList.isEmpty());
    assertTrue(db.getTransferData("upLoad", "u7", "dev", "nas", 10, null, null).isEmpty());
  }

  /** Pausing all the files of an upload before its first file has started empties its queue. */
  @Test
  public void pausingAllBeforeTheFirstFileStartsEmptiesTheQueue() {
    UploadTask task = new UploadTask("upLoad", (type, user, device, nas) -> { });
    task.setTaskTag("u10", "dev", "nas");
    // Only the queue holds a file; curTransferData is not set in this test.
    task.transferList.add(file("c.jpg", "image/jpeg"));

    // An empty list with true pauses every file. The arguments come in the order user, NAS,
    // device, unlike setTaskTag.
    task.pauseFiles("u10", "nas", "dev", Collections.emptyList(), true);

    assertTrue(task.transferList.isEmpty());
  }

  /** Auto backup drops files when asked for files, and photos and videos only once the gallery backup is off. */
  @Test
  public void autoBackupDropsWhatTheSettingsNoLongerTake() {
    // MmkvUtils is initialised before its first put so that the setting can be stored.
    MmkvUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
    // The key joins user, device and NAS with underscores ahead of the setting name, matching the
    // task tag set below, and is stored in "nas_settings".
    MmkvUtils.INSTANCE.put("u8_dev_nas_autoGalleryBackup", true, "nas_settings", null);
    UploadTask task = new UploadTask("autoBackup", (type, user, device, nas) -> { });
    task.setTaskTag("u8", "dev", "nas");
    TransferData photo = file("p.jpg", "image/jpeg");
    TransferData doc = file("d.pdf", "file");
    task.transferList.addAll(Arrays.asList(photo, doc));

    // The true call drops the doc. The false call keeps the photo because gallery backup is on, so
    // only the photo remains.
    task.removeUnMeetFiles(true);
    task.removeUnMeetFiles(false);
    assertEquals(Collections.singletonList(photo), new ArrayList<>(task.transferList));

    // With gallery backup off, the same false call drops the photo too.
    MmkvUtils.INSTANCE.put("u8_dev_nas_autoGalleryBackup", false, "nas_settings", null);
    task.removeUnMeetFiles(false);
    assertTrue(task.transferList.isEmpty());
  }
}
