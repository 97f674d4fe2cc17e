package cn.ixtelix.miaomuapp.utils.imagezip;

import java.util.List;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * The items in order with separator between them, empty items included: ["a", "b", ""] with
     * ";" gives "a;b;". null gives "".
     */
    public static String join(List<String> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null item is appended as "null" by StringBuilder.
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * true for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        // trim drops only characters up to U+0020, so text of full-width spaces is not empty.
        return text == null || text.trim().length() == 0;
    }
}
