/*
 * Wraps a Gson JsonArray returned as a cloud answer, and readers must check the content for null.
 */
package lib.zte.homecare.entity.cloud;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;

public class CloudAnswerArrayAsync {

    @Nullable
    private JsonArray content;

    /**
     * Leaves content null until setContent is called.
     */
    public CloudAnswerArrayAsync() {
    }

    @Nullable
    public JsonArray getContent() {
        return content;
    }

    public void setContent(@Nullable JsonArray content) {
        this.content = content;
    }

    public CloudAnswerArrayAsync(@Nullable JsonArray content) {
        this.content = content;
    }
}
