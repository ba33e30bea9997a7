package app.speedtest.core;

/** The settings of a task; each kind of task extends it with its own. */
public class TaskConfig {
}
