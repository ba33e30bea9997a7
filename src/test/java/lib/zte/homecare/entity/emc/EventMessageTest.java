package lib.zte.homecare.entity.emc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;

import lib.zte.homecare.entity.DevData.Camera.Camera;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventMessageTest {

    /** Parses a reply as the message repository and camera screens do, then sends it in an Intent that is parcelled. */
    private static <T extends Serializable> T parseAndSend(String json, Class<T> type) {
        Intent intent = new Intent().putExtra("extra", new Gson().fromJson(json, type));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(EventMessageTest.class.getClassLoader());
        return type.cast(received.getSerializableExtra("extra"));
    }

    /** A cloud message keeps its time, text params and thumbnail key when handed to the detail screen. */
    @Test
    public void cloudMessageCrossesToDetailScreen() {
        EventListMessages list = new Gson().fromJson("{\"messages\":[{\"id\":\"e1\",\"atime\":1700000000123,"
                + "\"params\":{\"oid\":\"cam-1\",\"oname\":\"Door\"},\"eMCThumbEncrypt\":{\"image_encryptmethod\":\"2\","
                + "\"thumbs\":\"t.jpg\"}}]}", EventListMessages.class);
        EventMessage message = parseAndSend(new Gson().toJson(list.getMessages().get(0)), EventMessage.class);
        assertEquals(1700000000123L, message.getAtime());
        assertEquals("Door", message.getParams().get("oname"));
        assertEquals(2, message.getEMCThumbEncrypt().getImage_encryptmethod());
    }

    /** A camera goes to the upgrade screen with its state and quoted feature flags read as numbers. */
    @Test
    public void cameraCrossesToUpgradeScreen() {
        Camera camera = parseAndSend("{\"oid\":\"cam-1\",\"cameraState\":{\"status\":1},\"capAbility\":{\"features\":"
                + "{\"sounddetect\":\"1\",\"persondetect\":0,\"localstorageenable\":\"1\"}}}", Camera.class);
        assertEquals(1, camera.getCameraState().getStatus());
        assertEquals(1, camera.getCapAbility().getFeatures().getSounddetect());
        assertEquals(0, camera.getCapAbility().getFeatures().getPersondetect());
        assertEquals(1, camera.getCapAbility().getFeatures().getLocalstorageenable());
    }
}
