/*
 * Runs independent checks for debuggers, hooking tools, instrumentation and developer settings.
 * Most checks read proc files, probe local ports or inspect the call stack. collectDetections
 * calls each check, adds a label for every hit, marks the shared RiskTracker flagged for most of
 * them and records all labels there. Each check catches its own exceptions and reports no
 * detection, so one failing check never stops the others.
 */
package ru.cydatia.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Detectors for signs of tampering and developer tools
 */
public class TamperDetector {
    /**
     * Cache for isAdbEnabled; it stays null until the first read.
     */
    public Boolean adbEnabled = null;

    public final Context context;

    public TamperDetector(Context context) {
        this.context = context;

    }

    /**
     * Holds one parsed row of the kernel TCP table, whose address and port fields are hexadecimal.
     */
    public static class TcpEntry {
        public int localAddress;
        public long localPort;
        public int remoteAddress;

        public TcpEntry(String address, String port, String remote) {
            // The fields are parsed from hex; for example, 0100007F gives 16777343 and port 1F90
            // gives 8080.
            localAddress = Integer.parseInt(address, 16);
            localPort = Long.parseLong(port, 16);
            remoteAddress = Integer.parseInt(remote, 16);
        }

        @NonNull
        public static TcpEntry fromTcpLine(@NonNull String[] pieces) {
            // A line with leading spaces, split on runs of non-word characters, produces an empty
            // first piece, so the index shifts by one. For example, "  0: 0100007F:1F90
            // 00000000:0000" splits into "", 0, 0100007F, 1F90, 00000000, 0000, and pieces 2, 3
            // and 4 are taken.
            int slot = pieces[0].isEmpty() ? 1 : 0;
            return new TcpEntry(pieces[slot + 1], pieces[slot + 2], pieces[slot + 3]);
        }
    }

    /**
     * Collects all possible detections
     *
     * @return detections
     */
    public JSONArray collectDetections() {
        RiskTracker tracker = RiskTracker.getInstance();
        JSONArray detects = new JSONArray();
        // Labels are added in a fixed order. The listening-socket, debuggable and ADB checks add a
        // label without setting the tracker's flag; the other checks set it.
        if (isTracerAttached()) {
            tracker.setFlagged();
            detects.put("tracerPid");
        }
        if (hasListeningSocket()) {
            detects.put("adbInEmulator");
        }
        if (hasInstrumentationStack()) {
            tracker.setFlagged();
            detects.put("runningUnderInstrumentation");
        }
        // Each suspicious library name that is found adds its own label with a lib_ prefix and
        // flags the tracker.
        for (String lib : getLoadedLibraries()) {
            tracker.setFlagged();
            detects.put("lib_" + lib);
        }
        if (hasFridaService()) {
            tracker.setFlagged();
            detects.put("fridaService");
        }
        if (isFridaPortOpen()) {
            tracker.setFlagged();
            detects.put("fridaServer");
        }
        if (hasLinjectorFd()) {
            tracker.setFlagged();
            detects.put("fridaPipes");
        }
        // The debuggable and debugger checks share one try, so a failure in the first skips the
        // second.
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                detects.put("appDebuggable");
            }
            if (Debug.isDebuggerConnected()) {
                tracker.setFlagged();
                detects.put("debuggerConnected");
            }
        } catch (Exception ignore) {
        }
        if (isAdbEnabled()) {
            detects.put("adb");
        }
        // Every label, flagged or not, goes into the tracker's set.
        tracker.addDetections(detects);
        return detects;
    }

    /**
     * Collects loaded libraries/modules
     *
     * @return names of the suspicious libraries found
     */
    @NonNull
    public final Set<String> getLoadedLibraries() {
        HashSet<String> trackedLibs = new HashSet<>();

        try {
            // Scans this process's memory map line by line, lowercased, for three fixed names. A
            // name seen on many lines is reported once because the result is a set. If reading
            // fails partway, names found so far are still returned.
            String fileName = "/proc/" + Process.myPid() + "/maps";

            BufferedReader reader = new BufferedReader(new FileReader(fileName));

            String line;
            while ((line = reader.readLine()) != null) {
                line = line.toLowerCase();
                if (line.contains("substrate")) {
                    trackedLibs.add("substrate");
                }
                if (line.contains("xposed")) {
                    trackedLibs.add("xposed");
                }
                if (line.contains("frida")) {
                    trackedLibs.add("frida");
                }
            }
            reader.close();
        } catch (Exception ignore) {
        }
        return trackedLibs;
    }

    /**
     * Detects whether or not ADB is enabled in the developer options.
     * The value is read once and cached.
     *
     * @return is adb enabled
     */
    public Boolean isAdbEnabled() {
        // Reads the global setting once per detector instance; a missing setting counts as
        // disabled.
        if (adbEnabled == null) {
            adbEnabled = Settings.Global.getInt(this.context.getContentResolver(),
                    Settings.Global.ADB_ENABLED, 0) == 1;
        }
        return adbEnabled;
    }

    /**
     * @return found at least one listening socket
     */
    public final boolean hasListeningSocket() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000)) {

            // Skips the first line, which is the column header.
            reader.readLine();
            String line;
            ArrayList<TcpEntry> entries = new ArrayList<>();

            while ((line = reader.readLine()) != null) {
                entries.add(TcpEntry.fromTcpLine(line.split("\\W+")));
            }
            reader.close();

            // find gateway
            // assuming there is only one gateway
            int gwAddress = -1;
            // Takes the remote address of the first entry with local port 0; -1 means no such
            // entry was found.
            for (TcpEntry element : entries) {
                if (element.localPort == 0) {
                    gwAddress = element.remoteAddress;
                    break;
                }
            }
            if (gwAddress != -1) {
                for (TcpEntry element : entries) {
                    // another entry sharing the gateway's address
                    if (element.localPort != 0 && element.remoteAddress == gwAddress) {
                        return true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public final boolean hasLinjectorFd() {
        try {
            // Lists this process's open file descriptors; a null listing means no detection.
            File[] list = new File("/proc/self/fd").listFiles();
            if (list == null) {
                return false;
            }
            for (File f : list) {
                // Only symbolic links are read, and a link counts as a hit when its target
                // contains the fixed marker string.
                if ((Os.lstat(f.getAbsolutePath()).st_mode & OsConstants.S_IFMT) == OsConstants.S_IFLNK
                        && Os.readlink(f.getAbsolutePath()).contains("linjector")) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public final boolean isTracerAttached() {
        boolean tracerFound = false;

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream("/proc/self/status")), 1000)) {
            String line;

            while ((line = reader.readLine()) != null) {
                // Finds the TracerPid line and parses the text after the colon. For example,
                // "TracerPid:\t1234" gives 1234, which means a tracer is attached, while 0 means
                // none. The loop stops at that line either way.
                if (line.length() > 9 && line.substring(0, 9).equalsIgnoreCase("TracerPid")) {
                    if (Integer.decode(line.substring(10).trim()) > 0) {
                        tracerFound = true;
                    }
                    break;
                }
            }
        } catch (Exception ignore) {
        }
        return tracerFound;
    }

    public final boolean isFridaPortOpen() {
        // Tries a TCP connect to each fixed loopback port in turn. The first connect that succeeds
        // counts as open; a refused connect throws and the loop moves on.
        int[] ports = {27047, 27042};
        for (int port : ports) {
            try {
                new Socket("127.0.0.1", port).close();
                return true;
            } catch (Exception ignore) {
            }
        }
        return false;
    }

    public final boolean hasFridaService() {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServices
                    = manager.getRunningServices(300);
            if (runningServices == null) {
                return false;
            }
            for (int i = 0; i < runningServices.size(); i++) {
                String processName = runningServices.get(i).process;
                if (processName.toLowerCase().contains("fridaserver")) {
                    return true;
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public final boolean hasInstrumentationStack() {
        try {
            // The exception is thrown and caught here only to capture the current call stack.
            throw new Exception("Dummy exception");
        } catch (Exception e) {
            int zygoteInitCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                // A second ZygoteInit frame on the same stack counts as a detection, and so does
                // any one of the three specific class and method pairs below.
                if (stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    ++zygoteInitCount;
                    if (zygoteInitCount == 2) {
                        return true;
                    }
                }

                if (stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2")
                        && stackTraceElement.getMethodName().equals("invoked")) {
                    return true;
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("main")) {
                    return true;
                }

                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge")
                        && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                    return true;
                }
            }
        }
        return false;
    }

}
