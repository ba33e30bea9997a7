package cn.com.talletia.android.ztepermission.library;

/** Resumes or abandons a request suspended by a Rationale. */
public interface RequestExecutor {
    void execute();

    void cancel();
}
