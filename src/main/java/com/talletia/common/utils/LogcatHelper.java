/*
 * Copies this process's logcat output into a dated file under the external cache directory.
 * getInstance creates one shared helper, whose constructor sets the static log directory and
 * records the process id. start then runs a LogcatReader thread that launches logcat, keeps lines
 * containing that id and appends them with a timestamp. stop only sets a flag the thread checks
 * between lines and drops the reader, so the next start opens a new file. Each reader run first
 * deletes log files older than a day.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatHelper {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile LogcatHelper instance;
    public int processId;
    public LogcatReader logcatReader = null;
    public String TAG = "LogcatHelper";
    public static String logDirectory;
    /**
     * 86,400,000 milliseconds.
     */
    public static final int ONE_DAY_MILLIS = 24 * 3600 * 1000;

    public LogcatHelper(Context context) {
        init(context);
        processId = android.os.Process.myPid();
    }

    public static LogcatHelper getInstance(Context context) {
        //全局只保留一个LogcatHelper实例,这里使用单例模式
        if (instance == null) {
            synchronized (LogcatHelper.class) {
                if (instance == null) {
                    instance = new LogcatHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 删除一天之前的本地log文件
     */
    public void deleteFilesNDaysAgo(){
        File logFlodDir = new File(logDirectory);
        if(!logFlodDir.exists()){
            return;
        }
        File[] files = logFlodDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                long systemTime = System.currentTimeMillis();
                // A file qualifies when it was last modified more than 24 hours before now. For
                // example, with now at 100,000,000 ms, any file modified before 13,600,000 ms is
                // deleted.
                return pathname.lastModified() < systemTime - ONE_DAY_MILLIS;
            }
        });
        if(files != null && files.length > 0) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void init(Context context) {

        // The path ends with a separator and is stored in the static field that
        // deleteFilesNDaysAgo and new readers use.
        String PATH_LOGCAT = context.getExternalCacheDir().getAbsolutePath() + File.separator + "log" + File.separator;
        logDirectory = PATH_LOGCAT;

        File file = new File(PATH_LOGCAT);
        if (!file.exists())//判断文件夹是否存在,如果不存在就新建一个
        {
            file.mkdirs();//创建文件夹
            Log.d(TAG, "init mkdirs:" + PATH_LOGCAT);
        } else
            Log.d(TAG, "not mkdirs");
    }

    public void start() {
        Log.d(TAG, "start:" + logcatReader);
        try {
            if (logcatReader == null) {
                // A reader is created once per start and stop cycle, and its thread is started
                // only when it is not already running.
                logcatReader = new LogcatReader(String.valueOf(processId), logDirectory);
            }
            if (!logcatReader.isAlive()) {
                Log.d(TAG, "start");
                logcatReader.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        Log.d(TAG, "stop:" + logcatReader);
        try {
            if (logcatReader != null) {
                // This only signals the thread. A readLine that is blocked still waits for the
                // next logcat line before the flag is seen.
                logcatReader.stopReading();
                logcatReader = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将logcat命令读取的本进程日志写入文件中
     */
    public class LogcatReader extends Thread {
        public FileOutputStream outputStream = null;
        public String filterTag;
        public String command = null;
        public BufferedReader reader = null;
        public volatile boolean running = true;
        public Process logcatProcess;


        public LogcatReader(String tag, String path) {
            filterTag = tag;
            try {
                // If the file cannot be opened, outputStream stays null and run reads logcat but
                // writes nothing.
                File file = new File(path, "logcat-" + MyDate.getFileName() + ".log");
                outputStream = new FileOutputStream(file);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "FileNotFoundException");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception");
            }
            // Runtime.exec runs no shell, so the command is logcat alone. The filter tag is this
            // process id; only lines containing that string are written.
            command = "logcat";
        }

        public void stopReading() {
            running = false;
        }

        @Override
        public void run() {
            try {
                deleteFilesNDaysAgo();
                logcatProcess = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 1024);
                String line;
                // running is checked both before and after each blocking readLine, so a stop
                // during the wait takes effect without writing that line.
                while (running && (line = reader.readLine()) != null) {
                    if (!running) {
                        break;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    if (outputStream != null && line.contains(filterTag)) {
                        outputStream.write((MyDate.getDateEN() + "  " + line + "\n").getBytes());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The logcat child process is destroyed before the streams are closed, whether the
                // loop ended normally or with an IOException.
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    outputStream = null;
                }

            }
        }
    }
}
