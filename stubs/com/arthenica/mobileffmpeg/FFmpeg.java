// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica:mobile-ffmpeg), which isn't served. The
// arguments are handed to the system's ffmpeg binary instead of the bundled native library.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg with the app's arguments, one process and one worker thread per run.
 */
public class FFmpeg {
    // Exit code reported for a cancelled run.
    public static final int RETURN_CODE_CANCEL = 255;

    static final AtomicLong lastExecutionId = new AtomicLong();
    static final Map<Long, Process> processes = new HashMap<>();
    static final Set<Long> cancelled = new HashSet<>();
    // The "time=00:01:02.50" of ffmpeg's progress line, e.g. "frame=  50 ... time=00:00:02.00 ...".
    static final Pattern TIME = Pattern.compile("(?<!\\w)time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * Starts the run and returns its id at once (never 0). Progress goes to the callback set by
     * Config.enableStatisticsCallback; at the end executeCallback gets ffmpeg's exit code. Both
     * are called on the run's worker thread; what they throw is logged.
     */
    public static long executeAsync(final String[] arguments, final ExecuteCallback executeCallback) {
        final long executionId = lastExecutionId.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int returnCode = execute(executionId, arguments);
                try {
                    executeCallback.apply(executionId, returnCode);
                } catch (Exception e) {
                    Log.e(Config.TAG, "Exception thrown inside ExecuteCallback block", e);
                }
            }
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    /**
     * Runs ffmpeg to its end. Its log (stderr) is read line by line, where a progress line ends
     * with '\r'; each one with a time becomes a Statistics update.
     */
    static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int returnCode;
        Exception error = null;
        try {
            Process process;
            synchronized (processes) {
                if (cancelled.remove(executionId)) {
                    return RETURN_CODE_CANCEL;
                }
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
                processes.put(executionId, process);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder line = new StringBuilder();
            int c;
            do {
                c = reader.read();
                if (c == '\r' || c == '\n' || c == -1) {
                    if (line.length() > 0) {
                        output.append(line).append('\n');
                        Matcher m = TIME.matcher(line);
                        if (m.find()) {
                            long time = (Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3))) * 60000
                                    + Math.round(Double.parseDouble(m.group(4)) * 1000);
                            Config.statistics(new Statistics((int) (m.group(1).isEmpty() ? time : -time)));
                        }
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            returnCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            // Also where a cancelled run ends up, as its output closes with the process.
            error = e;
            output.append(e).append('\n');
            returnCode = 1;
        }
        synchronized (processes) {
            processes.remove(executionId);
            if (cancelled.remove(executionId)) {
                returnCode = RETURN_CODE_CANCEL;
            } else if (error != null) {
                Log.e(Config.TAG, "ffmpeg could not be run", error);
            }
        }
        Config.lastCommandOutput = output.toString();
        return returnCode;
    }

    /**
     * Stops the run with this id (its process is destroyed, or never started); its ExecuteCallback
     * then gets 255.
     */
    public static void cancel(long executionId) {
        synchronized (processes) {
            cancelled.add(executionId);
            Process process = processes.get(executionId);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Stops every running run.
     */
    public static void cancel() {
        synchronized (processes) {
            for (Map.Entry<Long, Process> entry : processes.entrySet()) {
                cancelled.add(entry.getKey());
                entry.getValue().destroy();
            }
        }
    }
}
