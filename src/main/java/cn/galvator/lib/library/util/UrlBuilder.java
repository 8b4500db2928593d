/*
 * Appends key=value query parameters to a base URL, inserting '?' or '&' as needed. reset restores
 * the base, and build leaves the accumulated state in place.
 */
package cn.galvator.lib.library.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlBuilder {

    private String baseUrl;
    private StringBuilder builder;

    public UrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    public UrlBuilder addParam(String key, String value) {
        // Empty keys and null values are skipped, while an empty value still adds "key=". Only the
        // value is percent-encoded.
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }

        appendSeparator();

        builder.append(key).append("=").append(Uri.encode(value));

        return this;
    }

    public String build() {
        return builder.toString();
    }

    public void reset() {
        builder = new StringBuilder(baseUrl);
    }

    private void appendSeparator() {
        String url = builder.toString();

        // With base "/search", the first param gives "/search?q=a" and the next "/search?q=a&n=2".
        if (!url.contains("?")) {
            builder.append("?");
        } else { // 已经存在?号了
            if (!url.endsWith("?") && !url.endsWith("&")) {
                builder.append("&");
            }
        }
    }
}
