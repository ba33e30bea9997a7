package app.speedtest.core;

/** The progress that a task reports: the step it has reached. */
public class TaskProgress {
    public int step;
}
