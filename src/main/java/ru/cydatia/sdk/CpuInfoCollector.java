/*
 * Collects CPU data for fingerprinting and tracking. The fingerprint takes the first processor
 * block of /proc/cpuinfo and adds the available processor count. Tracking data combines each
 * core's current scaling frequency from sysfs with one snapshot of the top command, split into
 * parsed header totals and up to ten parsed process rows. Read failures become zeros or empty
 * objects, except that the fingerprint throws when no cpuinfo block was read.
 */
package ru.cydatia.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpuInfoCollector extends BaseCollector {
    public CpuInfoCollector(Context context) {
        super(Cybertonica.Type.CPU, context);
    }

    /**
     * This is the number of processors available to the JVM, which can be lower than the physical
     * core count.
     */
    public static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @NonNull
    public static JSONArray getCpuFrequencies() {
        JSONArray frequencies = new JSONArray();
        // There is one entry for each core index from 0 to count-1, in kHz as sysfs reports them.
        for (int i = 0; i < getCoreCount(); i++) {
            try {
                Scanner scanner = new Scanner(new FileInputStream("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq"));
                int frequency = scanner.nextInt();
                frequencies.put(frequency);
                scanner.close();
            } catch (Exception e) {
                // A missing or unreadable file, such as an offline core's, records 0 so positions
                // stay aligned with core indices; four cores with cpu2 offline give [f0, f1, 0,
                // f3].
                frequencies.put(0);
            }
        }
        return frequencies;
    }

    /**
     * Each section is matched on its own, and a missing section yields an empty object. Values
     * stay strings with any K suffix: "Mem: 1000K total, 600K used, 400K free, 20K buffers" gives
     * mem {"total":"1000K","used":"600K","free":"400K","buffers":"20K"}.
     */
    public final JSONObject parseTopHeader(String topToken) throws JSONException {
        Pattern memoryPattern = Pattern.compile("Mem: *([0-9K]+) *total, *([0-9K]+) *used, *([0-9K]+) *free, *([0-9K]+) *buffers", Pattern.CASE_INSENSITIVE);
        Pattern swapPattern = Pattern.compile("Swap: *([0-9K]+) *total, *([0-9K]+) *used, *([0-9K]+) *free, *([0-9K]+) *cached", Pattern.CASE_INSENSITIVE);
        Pattern tasksPattern = Pattern.compile("Tasks: *([0-9]+) *total, *([0-9]+) *running, *([0-9]+) *sleeping, *([0-9]+) *stopped, *([0-9]+) *zombie", Pattern.CASE_INSENSITIVE);
        Matcher memoryMatcher = memoryPattern.matcher(topToken);
        Matcher swapMatcher = swapPattern.matcher(topToken);
        Matcher tasksMatcher = tasksPattern.matcher(topToken);
        String[] memoryNames = new String[]{"total", "used", "free", "buffers"};
        String[] swapNames = new String[]{"total", "used", "free", "cached"};
        String[] tasksNames = new String[]{"total", "running", "sleeping", "stopped", "zombie"};
        JSONObject mem = new JSONObject();
        if (memoryMatcher.find()) {
            for (int i = 0; i < memoryNames.length; i++) {
                String key = memoryNames[i];
                // Group i + 1 belongs to name i because group 0 is the whole match.
                mem.put(key, topToken.substring(memoryMatcher.start(i + 1), memoryMatcher.end(i + 1)));
            }
        }
        JSONObject swap = new JSONObject();
        if (swapMatcher.find()) {
            for (int i = 0; i < swapNames.length; i++) {
                String key = swapNames[i];
                swap.put(key, topToken.substring(swapMatcher.start(i + 1), swapMatcher.end(i + 1)));
            }
        }
        JSONObject tasks = new JSONObject();
        if (tasksMatcher.find()) {
            for (int i = 0; i < tasksNames.length; i++) {
                String key = tasksNames[i];
                tasks.put(key, topToken.substring(tasksMatcher.start(i + 1), tasksMatcher.end(i + 1)));
            }
        }
        JSONObject result = new JSONObject();
        result.put("mem", mem);
        result.put("swap", swap);
        result.put("tasks", tasks);
        return result;
    }

    @NonNull
    public final JSONObject readTopProcesses() {
        JSONObject result = new JSONObject();
        try {
            // Runs top once (-n 1) with a one-second delay and allows up to 1000 processes.
            String[] command = {"sh", "-c", "top -m 1000 -d 1 -n 1"};
            Process topProcess = Runtime.getRuntime().exec(command);
            InputStream stream = topProcess.getInputStream();
            Scanner scanner = new Scanner(stream);

            // Header lines come before the process table's column titles
            StringBuilder headBuilder = new StringBuilder();
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // The column-title line ends the header and is consumed here, so the next line
                // read is the first process row.
                if (line.contains("PID") || line.contains("VSS") || line.contains("RSS")) {
                    break;
                }
                headBuilder.append(line).append('\n');
            }
            String head = headBuilder.toString().trim();

            JSONArray processesArray = new JSONArray();
            int topCount = 10;
            // Reads at most ten rows; a line that does not parse is skipped but still counts
            // toward the ten.
            for (int i = 1; i <= topCount; i++) {
                if (!scanner.hasNextLine()) {
                    break;
                }

                String line = scanner.nextLine();
                JSONObject data = parseTopLine(line);
                if (data != null) {
                    processesArray.put(data);
                }
            }
            scanner.close();
            JSONObject processedHead = parseTopHeader(head);
            result.put("header", processedHead);
            result.put("processes", processesArray);
            return result;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public final JSONObject parseTopLine(String topLine) throws JSONException {
        // Twelve fields in top's column order; find allows text such as leading spaces before the
        // pid.
        String[] valueNames = new String[]{"pid", "user", "pr", "ni", "virt", "res", "shr", "s", "cpu", "mem", "time", "cmd"};
        Pattern pattern = Pattern.compile("([0-9]+) +([^ ]+) +([-0-9]+) +([-0-9]+) +(\\S+) +(\\S+) +(\\S+) +(\\S+) +([.0-9]+) +([.0-9]+) +([.:0-9]+) +(.+)", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(topLine);
        JSONObject result = new JSONObject();
        if (matcher.find()) {
            for (int i = 0; i < valueNames.length; i++) {
                String key = valueNames[i];
                // "1234 root 10 -10 1.2G 100M 50M S 3.0 1.5 0:12.34 com.example" gives pid "1234",
                // ni "-10", cpu "3.0", time "0:12.34" and cmd "com.example"; cmd takes the rest of
                // the line, spaces included.
                result.put(key, topLine.substring(matcher.start(i + 1), matcher.end(i + 1)));
            }
            return result;
        } else return null;
    }

    @NonNull
    public final JSONArray readCpuInfo() {
        JSONArray result = new JSONArray();
        try {
            String[] commandArray = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder processBuilder = new ProcessBuilder(commandArray);
            Process process = processBuilder.start();
            Scanner scanner = new Scanner(process.getInputStream());
            JSONObject coreInfo = new JSONObject();

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();

                // The first blank line ends the first processor's block, so only that block is
                // collected; if no blank line is read, the array stays empty.
                if (line.isEmpty()) {
                    result.put(coreInfo);
                    break;
                } else {
                    String[] parts = line.split(":");
                    // The key is the text before the first colon, trimmed, with inner spaces
                    // turned into underscores. The value is the text up to the next colon, not
                    // trimmed. "model name\t: ARMv8" becomes "model_name" mapped to " ARMv8", and
                    // a line with no colon maps its key to "".
                    coreInfo.put(parts[0].trim().replace(" ", "_"), parts.length == 1 ? "" : parts[1]);
                }
            }

            scanner.close();
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    @NonNull
    public JSONObject fingerprint() throws JSONException {
        JSONArray cpuInfoArray = readCpuInfo();
        // Throws JSONException when readCpuInfo returned an empty array.
        JSONObject cpuData = cpuInfoArray.getJSONObject(0);
        // coresCount is the number of available processors.
        cpuData.put("coresCount", getCoreCount());
        JSONObject cpuInfo = new JSONObject();
        JSONArray cpuInfoList = new JSONArray();
        // The single block is wrapped in a one-element array under "cpuInfo".
        cpuInfoList.put(cpuData);
        cpuInfo.put("cpuInfo", cpuInfoList);
        return cpuInfo;
    }

    @Override
    @NonNull
    public JSONObject trackingData() throws JSONException {
        JSONObject trackingData = new JSONObject();
        trackingData.put("frequencies", getCpuFrequencies());
        trackingData.put("cpuUsage", readTopProcesses());
        return trackingData;
    }
}
