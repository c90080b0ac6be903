package ads;

import android.text.Html;

public class HtmlUtils {

    /**
     * Decodes the HTML entities of a feed title (for example "&#8211;" or "&amp;") and trims it.
     * Any markup in the text is dropped as well.
     */
    public static String decodeHtml(String html) {
        return Html.fromHtml(html).toString().trim();
    }
}
