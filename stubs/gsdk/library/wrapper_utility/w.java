/*
 * Stand-in for the wrapped utility library's url form encoder: k=v&k2=v2, each part encoded in
 * the charset.
 */
package gsdk.library.wrapper_utility;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class w {

    public static String a(List<Pair<String, String>> pairs, String charset) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Pair<String, String> pair : pairs) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.first, charset)).append('=')
                    .append(pair.second == null ? "" : URLEncoder.encode(pair.second, charset));
        }
        return form.toString();
    }
}
