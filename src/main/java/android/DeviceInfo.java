/*
 * Builds text describing the running Android version from Build.VERSION.SDK_INT. getOsVersionName
 * picks a name in one of four branches: below Lollipop, Lollipop, Marshmallow or Oreo, and
 * anything else. getDeviceDescription picks three strings per group of levels, tries to split the
 * chosen version value into two numbers and includes their ratio when it is below 2, then joins
 * all parts with fixed separators.
 */
package android;

import android.content.Context;
import android.os.Build;

import static com.CryptoUtil.encrypt;

public class DeviceInfo {

    private static final String unknownOsName = encrypt("");
    private static final String fallbackBuildName = encrypt("");
    private static final String knownBuildName = encrypt("");
    private static final String versionString = encrypt("");
    private static final String unusedTag = encrypt("");
    private static final String unusedVersionKey = encrypt("");

    public static String getOsVersionName() {
        final String osName;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Levels below Lollipop are handled here, so the switch only sees Lollipop and later.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            osName = "";
        } else switch (sdkVersion) {
            // Although listed first, default still applies only to levels matching no case, such
            // as Nougat (24) or Pie (28).
            default:
                osName = "";
                break;
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                osName = "";
                break;
            case Build.VERSION_CODES.M:
            case Build.VERSION_CODES.O:
                osName = "";
                break;
        }
        return encrypt(osName);
    }

    public static String getDeviceDescription(Context context) {
        // A null context returns a fixed string without reading the build level; the context is
        // not otherwise used.
        if (context == null) return encrypt("");
        final int sdkVersion = Build.VERSION.SDK_INT;
        final String osNameSuffix;
        final String osNameValue;
        final String osVersionValue;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // Nougat and Nougat MR1 share a branch, and Marshmallow and Oreo both use
            // knownBuildName.
            switch (sdkVersion) {
                case Build.VERSION_CODES.LOLLIPOP:
                case Build.VERSION_CODES.LOLLIPOP_MR1:
                    osNameValue = encrypt("");
                    osNameSuffix = encrypt("");
                    osVersionValue = fallbackBuildName;
                    break;
                case Build.VERSION_CODES.M:
                    osNameValue = encrypt("");
                    osNameSuffix = encrypt("");
                    osVersionValue = knownBuildName;
                    break;
                case Build.VERSION_CODES.N:
                case Build.VERSION_CODES.N_MR1:
                    osNameValue = encrypt("");
                    osNameSuffix = encrypt("");
                    osVersionValue = versionString;
                    break;
                case Build.VERSION_CODES.O:
                    osNameValue = encrypt("");
                    osNameSuffix = encrypt("");
                    osVersionValue = knownBuildName;
                    break;
                default:
                    osNameValue = encrypt("");
                    osNameSuffix = encrypt("");
                    osVersionValue = fallbackBuildName;
                    break;
            }
        } else {
            osNameValue = encrypt("");
            osNameSuffix = encrypt("");
            osVersionValue = fallbackBuildName;
        }
        // The default ratio text stays if parsing fails or the ratio is 2 or more.
        String screenRatioText = encrypt("");
        try {
            String[] sizeParts = osVersionValue.split(encrypt(""));
            // Only a value that splits into exactly two parts is parsed: parts "4" and "6" give
            // 6/4 = 1.5, which is kept, while "3" and "9" give 3.0, so the default stays.
            if (sizeParts != null && sizeParts.length == 2) {
                float firstSize = Float.valueOf(sizeParts[0]);
                float screenRatio = Float.valueOf(sizeParts[1]) / firstSize;
                if (screenRatio < 2f) {
                    screenRatioText = String.valueOf(screenRatio);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt("") + osNameValue + encrypt("") + osNameSuffix + encrypt("") + screenRatioText
                + encrypt("") + osVersionValue + encrypt("");
    }

}
