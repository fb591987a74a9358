/*
 * Classifies URL strings by prefix and splits a URI's query, plus any fragment, into a
 * name-to-value map. The two scheme constants are shared with UrlRouter, which uses them both to
 * classify URLs and to match the game detail path.
 */
package app.router;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class UrlUtils {
    public static String wirelessScheme = "appscheme://wireless/";
    public static String rnScheme = "appscheme://rn_";

    /**
     * Returns an empty map for a null URI or for one with neither query nor fragment; names are
     * decoded, and a repeated name keeps a single entry.
     */
    public static HashMap<String, String> parseQuery(Uri uri){
        HashMap<String, String> valArray = new HashMap<String, String>();
        if(uri != null) {
            String query = uri.getEncodedQuery();
            String hash = uri.getEncodedFragment();
            if (TextUtils.isEmpty(query) || query.equals("null")) {
                query = "";
            }
            if (TextUtils.isEmpty(hash) || hash.equals("null")) {
                hash = "";
            }
            // With a fragment present, the fragment text ends up in the last pair's value: query
            // a=1 with fragment x=2 yields a mapped to "1#x=2".
            if (!TextUtils.isEmpty(hash)) {
                query += "#" + hash;
            }

            if (!TextUtils.isEmpty(query)) {
                Set<String> nameSet = new LinkedHashSet<>();
                int start = 0;
                // Each pass handles one '&'-separated pair; start jumps past the '&', so a
                // trailing '&' ends the loop, while "a&&b" yields an empty name between the two
                // '&'.
                do {
                    int next = query.indexOf('&', start);
                    int end = (next == -1) ? query.length() : next;

                    int separator = query.indexOf('=', start);
                    // An '=' beyond end belongs to a later pair, so the name runs to end: for
                    // "flag&k=v" the first name is "flag".
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);

                    nameSet.add(Uri.decode(name));

                    // Note how when separator == end, value will be "" (empty string)
                    String value = null;
                    // When '#' is present, values are cut from the string and left encoded;
                    // otherwise Uri.getQueryParameter looks the value up by name.
                    if (query.contains("#")) {
                        int valueEnd = (next == -1) ? query.length() : query.indexOf('&', separator);
                        if (valueEnd == -1) {
                            valueEnd = query.length();
                        }

                        int index = 0;
                        if (valueEnd > (index = separator + 1)) {
                            value = query.substring(index, valueEnd);
                        } else {
                            value = "";
                        }

                        valArray.put(Uri.decode(name), value);
                    }else{
                        value = uri.getQueryParameter(name);
                        valArray.put(Uri.decode(name), value);
                    }



                    // Move start past the next '&'.
                    start = end + 1;
                } while (start < query.length());
            }
        }

        return valArray;
    }

    // 是否Http的Url
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lower-casing lets "HTTP" match too; any string starting with http, https included,
        // counts.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http")) {
            return true;
        }
        return false;
    }

    public static boolean isWirelessUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith(wirelessScheme)) {
            return true;
        }
        return false;
    }

    // 是否RN页面
    public static boolean isRnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith(rnScheme)) {
            return true;
        }
        return false;
    }
}
