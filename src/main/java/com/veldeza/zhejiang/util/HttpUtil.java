/*
 * All three public methods go through request, which escapes the URL and any body, sends the
 * request, and reads the whole answer into memory. A body makes it a POST; otherwise it is a GET.
 * Failures to connect or read, including the timeouts, come out as exceptions; only a received
 * non-2xx status turns into null.
 */
package com.veldeza.zhejiang.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP(S) requests to the app's server; callers run them off the UI thread. Each method
 * returns the response body as UTF-8 text, or null when the server answers with a non-2xx status.
 * URLs and form bodies arrive as callers built them: raw text (JSON, phone numbers) next to values
 * the caller already %-encoded. Only the characters a URL cannot hold are escaped here, so
 * existing %XX sequences and the & and = separators reach the server unchanged.
 */
public class HttpUtil {

    /**
     * Both values are in milliseconds; running past either makes request throw.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 20000;
    private static final String HEX = "0123456789ABCDEF";

    public static String HttpsGet(String url, Context context) throws Exception {
        return request(url, null);
    }

    public static String HttpGet(String url, Context context) throws Exception {
        return request(url, null);
    }

    /**
     * body is a form body such as "&memberID=1&tocken=T", sent as
     * application/x-www-form-urlencoded.
     */
    public static String HttpPost(String url, String body, Context context) throws Exception {
        return request(url, body);
    }

    private static String request(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (body != null) {
                byte[] content = escape(body).getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                // The body length is known, so the body goes out with a Content-Length and is not
                // buffered again by the connection.
                conn.setFixedLengthStreamingMode(content.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(content);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // Checked before getInputStream, which throws for error statuses.
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The whole body is gathered before decoding, so a multi-byte character split
                // across two reads still decodes correctly.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * %-encodes, as UTF-8, only what may not stand in a URL: controls, space, " < > \ ^ ` { | }
     * [ ] and non-ASCII characters. Everything else, % included, is kept as it is.
     */
    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ) {
            // Works by code point, so a surrogate pair is encoded as one character: an emoji
            // becomes four %XX groups rather than two broken ones.
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            // Kept as is: "a%20b&c=d" passes unchanged, while "a b" becomes "a%20b" and {"x":1}
            // becomes %7B%22x%22:1%7D.
            if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}[]".indexOf(cp) < 0) {
                sb.append((char) cp);
                continue;
            }
            for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
                // Writes upper-case hex of each UTF-8 byte. The masks handle bytes above 0x7F,
                // which are negative in Java: é is C3 A9 and gives %C3%A9.
                sb.append('%').append(HEX.charAt((b >> 4) & 0xf)).append(HEX.charAt(b & 0xf));
            }
        }
        return sb.toString();
    }
}
