package app.speedtest.core;

/**
 * One step of a test (ping, download, upload, the whole test): call runs execute on the task's config and keeps
 * its result; a running task may publish its progress, of which the latest is kept; cancel stops it with a result
 * code that the task hands on.
 */
public abstract class BaseTask<C extends TaskConfig, P, R> {
    protected final C config;
    protected volatile boolean cancelled = false;
    protected int resultCode = 0;
    private R result;
    private volatile P progress;

    protected BaseTask(C config) {
        this.config = config;
    }

    public abstract R execute(C config);

    public abstract void setResultCode(int resultCode);

    public void onStopped() {
    }

    public R call() {
        result = execute(config);
        onStopped();
        return result;
    }

    public R getResult() {
        return result;
    }

    protected void publishProgress(P progress) {
        this.progress = progress;
    }

    public P getProgress() {
        return progress;
    }

    public void cancel(int code) {
        cancelled = true;
        setResultCode(code);
    }
}
