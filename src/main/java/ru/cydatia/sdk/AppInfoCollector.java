/*
 * Collects one JSON snapshot of app identity and environment for the CYBERTONICA_INFO collector
 * type. It covers the signing certificate digest, installer package, a clone heuristic, tamper and
 * emulator checks, and fields from ApplicationInfo and PackageInfo. fingerprint() builds the
 * object, and the helpers it calls return "unknown" or false for the lookup failures they catch.
 * Most groups of fields sit in their own try block, so a caught failure in one group is reported
 * through ErrorReporter while the fields gathered so far are still returned.
 */
package ru.cydatia.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoCollector extends BaseCollector {
    public AppInfoCollector(Context context) {
        super(Cybertonica.Type.CYBERTONICA_INFO, context);
    }

    @SuppressLint("PackageManagerGetSignatures")
    @NonNull
    private String getSigningSha() {
        String packageName = getContext().getPackageName();
        String currentSignature = "";
        try {
            // From API 28 the signing data comes from SigningInfo. With several signers the
            // current APK signers are used; otherwise the rotation history of the single signer is
            // used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //noinspection deprecation
                PackageInfo packageInfo = (getContext().getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES));
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] signatures = null;
                if (signingInfo.hasMultipleSigners()) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = signingInfo.getSigningCertificateHistory();
                }
                // Each certificate is digested with SHA and Base64 encoded. Each pass overwrites
                // currentSignature, so the returned value is the digest of the last array entry.
                for (Signature signature : signatures) {
                    //noinspection deprecation
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                    byte[] signatureBytes = signature.toByteArray();
                    messageDigest.update(signatureBytes);
                    byte[] digest = messageDigest.digest();
                    currentSignature = Base64.encodeToString(digest, Base64.DEFAULT);
                }
            } else {
                Signature[] signatures = (getContext().getPackageManager()
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures);
                for (Signature signature : signatures) {
                    //noinspection deprecation
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                    byte[] signatureBytes = signature.toByteArray();
                    messageDigest.update(signatureBytes);
                    byte[] digest = messageDigest.digest();
                    currentSignature = Base64.encodeToString(digest, Base64.DEFAULT);
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package or an unavailable digest algorithm gives "unknown" rather than an
            // empty string.
            currentSignature = "unknown";
        }
        // Base64.DEFAULT ends its output with a newline, and trim removes it so the value is a
        // single token.
        return currentSignature.trim();
    }

    @NonNull
    private String getInstallerStore() {
        try {
            String packageName = getContext().getPackageName();
            PackageManager packageManager = getContext().getPackageManager();
            // getInstallerPackageName returns null when no installer is recorded. That case and
            // any caught exception both fall through to "unknown".
            String installer = packageManager.getInstallerPackageName(packageName);
            if (installer != null) return installer;
        } catch (Exception err) {
            String message = "Cannot get store";
            ErrorReporter.handleError(message, err);
        }
        return "unknown";
    }

    @Override
    public Object fingerprint() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("platform", "android");
        // The SDK version is a fixed literal sent with every snapshot.
        jsonObject.put("version", "4.11.5-ts");
        jsonObject.put("signature", getSigningSha());
        jsonObject.put("isAppCloned", isAppCloned());
        jsonObject.put("store", getInstallerStore());
        jsonObject.put("filesDir", getContext().getFilesDir().getPath());

        try {
            TamperDetector tamperDetector = new TamperDetector(getContext());
            jsonObject.put("devTools", tamperDetector.collectDetections());
            jsonObject.put("isAdbActive", tamperDetector.isAdbEnabled());
        } catch (Exception e) {
            String errorMessage = "Cannot check dev tools";
            ErrorReporter.handleError(errorMessage, e);
        }

        try {
            JSONArray emulatorTags = EmulatorDetector.detectEmulatorTags(getContext());
            // isSimulator is true whenever at least one emulator tag was found, and the tags
            // themselves are sent alongside it.
            jsonObject.put("isSimulator", emulatorTags.length() > 0);
            jsonObject.put("emulatorTags", emulatorTags);

        } catch (JSONException e) {
            String errorMessage = "Cannot check emulator";
            ErrorReporter.handleError(errorMessage, e);
        }

        try {
            ApplicationInfo applicationInfo =
                    getContext().getApplicationInfo();
            jsonObject.put("backupAgentName", applicationInfo.backupAgentName);
            jsonObject.put("className", applicationInfo.className);
            jsonObject.put("processName", applicationInfo.processName);
            jsonObject.put("publicSourceDir", applicationInfo.publicSourceDir);
            jsonObject.put("sourceDir", applicationInfo.sourceDir);
            jsonObject.put("targetSdkVersion", applicationInfo.targetSdkVersion);
            jsonObject.put("taskAffinity", applicationInfo.taskAffinity);
            jsonObject.put("uid", applicationInfo.uid);

            // A labelRes of 0 means the label was given as a literal string, so nonLocalizedLabel
            // is used. Otherwise the label resource is resolved through the context.
            jsonObject.put("appName", applicationInfo.labelRes == 0
                    ? applicationInfo.nonLocalizedLabel.toString()
                    : getContext().getString(applicationInfo.labelRes));

            jsonObject.put("minSdkVersion", applicationInfo.minSdkVersion);
            jsonObject.put("storageUuid", applicationInfo.storageUuid);
        } catch (Exception err) {
            String errorMessage = "Cannot get appInfo";
            ErrorReporter.handleError(errorMessage, err);
        }

        try {
            String packageName = getContext().getPackageName();
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            jsonObject.put("firstInstallTime", packageInfo.firstInstallTime);
            jsonObject.put("lastUpdateTime", packageInfo.lastUpdateTime);
            jsonObject.put("sharedUserLabel", packageInfo.sharedUserLabel);
            //noinspection deprecation
            jsonObject.put("versionCode", packageInfo.versionCode);

            jsonObject.put("packageName", packageInfo.packageName);
            jsonObject.put("sharedUserId", packageInfo.sharedUserId);
            jsonObject.put("versionName", packageInfo.versionName);

        } catch (Exception err) {
            String errorMessage = "Cannot get packageInfo";
            ErrorReporter.handleError(errorMessage, err);
        }

        return jsonObject;
    }

    /**
     * The heuristic flags a clone if the files path contains "999" or splits into more
     * dot-separated segments than the package name. For example, "com.example.app" gives 3
     * segments and "/data/user/0/com.example.app/files" also gives 3, so the result is false. One
     * extra dotted directory in the path would give 4 and return true. Any exception returns
     * false.
     */
    public final boolean isAppCloned() {
        try {
            String path = getContext().getFilesDir().getPath();
            String packageName = getContext().getPackageName();
            int pathLen = path.split("\\.").length;
            int packageNameLen = packageName.split("\\.").length;
            return path.contains("999") || pathLen > packageNameLen;
        } catch (Exception ignored) {
        }
        return false;
    }
}
