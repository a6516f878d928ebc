package gsdk.impl.webview.DEFAULT;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.util.regex.Pattern;

/**
 * Storage figures and url parameter handling for the common parameters.
 */
public class CommonParamsUtils {

    public static final CommonParamsUtils INSTANCE = new CommonParamsUtils();

    /** Total bytes of the data partition. */
    public long getTotalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** Free bytes of the data partition. */
    public long getFreeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /**
     * Drops the key's parameter from the url being built when the original url carries it, so
     * the common parameter appended later replaces it.
     */
    public StringBuilder removeParameter(Uri uri, StringBuilder url, String key) {
        if (uri.getQueryParameter(key) == null) {
            return url;
        }
        return new StringBuilder(url.toString().replaceAll("(?<=[?&])" + Pattern.quote(key) + "=[^&#]*&", ""));
    }
}
