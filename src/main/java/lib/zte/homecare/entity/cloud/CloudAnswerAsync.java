/*
 * Wraps a Gson JsonObject returned as a cloud answer, and readers must check the content for null.
 */
package lib.zte.homecare.entity.cloud;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

public class CloudAnswerAsync {

    @Nullable
    private JsonObject content;

    /**
     * Leaves content null until setContent is called.
     */
    public CloudAnswerAsync() {
    }

    @Nullable
    public JsonObject getContent() {
        return content;
    }

    public void setContent(@Nullable JsonObject content) {
        this.content = content;
    }

    public CloudAnswerAsync(@Nullable JsonObject content) {
        this.content = content;
    }
}
