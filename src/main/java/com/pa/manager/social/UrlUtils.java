/*
 * Static helpers whose only shared state is the compiled patterns and the two date formats. Query
 * parsing and parameter appending both use UTF-8 through encode and decode, so a value appended by
 * appendParam comes back intact from parseQuery. The URL cleaners differ in how they treat empty
 * input: normalizeUrl returns "" for text that trims to nothing, while prepareUrl returns its
 * input itself when StringUtils.isEmpty says so. Both account checks use PHONE_PATTERN, so they
 * agree on what a phone number is.
 */
package com.pa.manager.social;

import com.google.common.hash.Hashing;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers for URLs, account names, stored int arrays, digests and the date prefixes the
 * session uses to select events by month or day.
 */
public class UrlUtils {

    /** Month prefix of the stored event times, e.g. "2015-11". */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM", Locale.US);

    /** Day prefix of the stored event times, e.g. "2015-11-10". */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Exactly 11 digits beginning with 1; matches() needs the whole string, so a 12-digit number,
     * a 0-led one or one with a trailing space fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("1\\d{10}");

    private static final Pattern MAIL_PATTERN = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    private static final Pattern SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");

    /**
     * Reads the query of a url such as "rcb://x?ac=1&id=5" into a map of decoded strings. A url
     * without "?" gives an empty map; a key without "=" maps to "".
     */
    public static Map<String, String> parseQuery(String url) {
        Map<String, String> result = new HashMap<String, String>();
        if (url == null) {
            return result;
        }
        // Only the first "?" starts the query; later ones stay inside the values.
        int start = url.indexOf('?');
        if (start < 0) {
            return result;
        }
        String query = url.substring(start + 1);
        // A fragment is cut off, so "?a=1#top" gives a=1.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            // Empty pairs from "&&" or a trailing "&" are skipped.
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Splitting at the first "=" keeps any later ones in the value: "t=a=b" gives t mapped
            // to "a=b".
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Keys and values are URL-decoded, so "+" becomes a space; a repeated key keeps its
            // last value.
            result.put(decode(key), decode(value));
        }
        return result;
    }

    /**
     * Adds one URL-encoded parameter, with "?" or "&" depending on whether the url has a query.
     */
    public static String appendParam(String url, String key, String value) {
        // There are three cases: with no "?" it adds "?", a url ending in "?" or "&" gets nothing,
        // and otherwise "&" is added. For example, "x?a=1" with b and 2 gives "x?a=1&b=2".
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + encode(key) + "=" + encode(value);
    }

    /** Prefixes "http://" when the text has no scheme. */
    public static String ensureScheme(String url) {
        if (SCHEME_PATTERN.matcher(url).matches()) {
            return url;
        }
        return "http://" + url;
    }

    /** Trims the entered url; empty text stays empty, anything else gets a scheme. */
    public static String normalizeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // The second check after trimming makes whitespace-only text return "" too.
        url = url.trim();
        if (url.length() == 0) {
            return "";
        }
        return ensureScheme(url);
    }

    /** The url to load in the web view: trimmed and with a scheme; null or empty stays as is. */
    public static String prepareUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        return ensureScheme(url.trim());
    }

    /**
     * The login type of an account name: {@link UserType#PHONE} code for an 11-digit mobile
     * number, {@link UserType#EMAIL} code for a mail address, -1 for anything else.
     */
    @SuppressWarnings("deprecation")
    public static int detectAccountType(String account) {
        if (account == null) {
            return -1;
        }
        // The phone check runs first; no string matches both patterns, since the mail pattern
        // needs "@".
        if (PHONE_PATTERN.matcher(account).matches()) {
            return UserType.PHONE.code;
        }
        if (MAIL_PATTERN.matcher(account).matches()) {
            return UserType.EMAIL.code;
        }
        return -1;
    }

    /** A user name to bind is an 11-digit mobile number. */
    public static boolean isValidUsername(String username) {
        return username != null && PHONE_PATTERN.matcher(username).matches();
    }

    /** True when the text holds at least one letter and at least one digit. */
    public static boolean hasLetterAndDigit(String text) {
        boolean letter = false;
        boolean digit = false;
        // Only ASCII letters and digits count and other characters are ignored; text must not be
        // null.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            }
        }
        return letter && digit;
    }

    /** "1,2,3" for {1,2,3}; null for null. */
    public static String encodeIntArray(int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Commas go only between values, so {} gives "" and {7} gives "7".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The reverse of encodeIntArray; null for null, an empty array for "". */
    public static int[] decodeIntArray(String text) {
        if (text == null) {
            return null;
        }
        if (text.length() == 0) {
            return new int[0];
        }
        // Each part is trimmed, so "1, 2" parses, and split drops trailing empties, so "1,2,"
        // gives {1,2}; a non-numeric part makes parseInt throw NumberFormatException.
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    /** Lower-case hex SHA-1 of the bytes. */
    @SuppressWarnings("deprecation")
    public static String sha1Hex(byte[] data) {
        // Guava's HashCode.toString gives lower-case hex at two characters per byte: 40 characters
        // for SHA-1 and 32 for MD5.
        return Hashing.sha1().hashBytes(data).toString();
    }

    /** Lower-case hex MD5 of the bytes. */
    @SuppressWarnings("deprecation")
    public static String md5Hex(byte[] data) {
        return Hashing.md5().hashBytes(data).toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
