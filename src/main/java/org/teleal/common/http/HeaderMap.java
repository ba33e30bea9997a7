/*
 * A case-insensitive multimap from HTTP-style header names to lists of values, exposed through the
 * raw Map interface. Every key lookup or insertion passes through normalizeKey before reaching the
 * backing HashMap, so "content-type" and "CONTENT-TYPE" share one entry. The stream constructor
 * reads lines with readLine up to the first empty line and splits each one with parseHeaderLine.
 * It joins folded continuation lines onto the previous value, then copies the result in with
 * putAll. The Map methods delegate to valuesByKey, and keySet, entrySet and values return that
 * map's views.
 */
package org.teleal.common.http;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class HeaderMap implements Map {

    /**
     * Keys stored here are normalized. Lists are either created by addValue or supplied through
     * setValues, which stores the caller's list object as given.
     */
    final Map<String,List<String>> valuesByKey = new HashMap<String, List<String>>(32);

    public HeaderMap() {
    }

    @SuppressWarnings("unchecked")
    public HeaderMap(Map<String, List<String>> values) {
        super();
        // putAll sends every entry through setValues, so keys get normalized. Source keys that
        // differ only in case collapse into one entry, and the last one iterated wins.
        putAll(values);
    }

    public String getFirstValue(String key) {
        List<String> list = valuesByKey.get(normalizeKey(key));
        // Returns null both when the key is absent and when its list is empty.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public void addValue(String key, String value) {
        key = normalizeKey(key);
        List<String> list = valuesByKey.get(key);
        if (list == null) {
            // The first value for a new key creates its list, and later calls append to it, so a
            // repeated header keeps its values in arrival order.
            list = new LinkedList();
            valuesByKey.put(key, list);
        }
        list.add(value);
    }

    public List<String> setValues(String key, List<String> values) {
        // Replaces the whole list and returns the previous list, or null if there was none.
        return valuesByKey.put(normalizeKey(key), values);
    }

    public List<String> getValues(Object key) {
        // A key that is not a String throws ClassCastException here. A null key passes through
        // normalizeKey as null and simply finds no entry.
        return valuesByKey.get(normalizeKey((String)key));
    }

    /**
     * Normalizes a header key: the first character is converted to upper case,
     * all following characters are converted to lower case (e.g. "Foo-bar").
     */
    private String normalizeKey(String key) {
        if (key == null) return null;
        if (key.length() == 0) return key;
        char[] cc = key.toCharArray();
        // Only ASCII letters change, shifted by 32 between the ranges 97-122 (a-z) and 65-90
        // (A-Z); for example "cONTENT-TYPE" becomes "Content-type", and all other characters are
        // left as they are.
        int c = cc[0];
        if (c >= 97 && c <= 122) {
            c -= 32;
            cc[0] = (char)c;
        }
        for (int i = 1; i < key.length(); i++) {
            c = cc[i];
            if (c >= 65 && c <= 90) {
                c += 32;
                cc[i] = (char)c;
            }
        }
        return new String(cc);
    }

    public HeaderMap(ByteArrayInputStream headerBuffer) {
        // Headers are parsed into a temporary map, which is copied into this instance at the end.
        HeaderMap headerMap = new HeaderMap();
        String headerLine = readLine(headerBuffer);
        // An empty first line means there are no headers, and the map stays empty.
        if (headerLine.length()  != 0) {
            String lastHeaderKey = null;

            do {
                // Check if this is a folded header (white space at start of line)
                char firstChar = headerLine.charAt(0);
                // A line counts as a continuation only after a header has been seen. An indented
                // line before any header is parsed as a normal line, and parseHeaderLine skips its
                // leading whitespace.
                if (lastHeaderKey != null && (firstChar == ' ' || firstChar == '\t')) {
                    List<String> headerValues = headerMap.getValues(lastHeaderKey);
                    int lastVal = headerValues.size() - 1;
                    // The continuation is trimmed and appended with no separating space; for
                    // example, "a," followed by the line " b" gives "a,b".
                    headerValues.set(
                            lastVal, headerValues.get(lastVal)+headerLine.trim()
                    );
                } else {
                    String[] result = parseHeaderLine(headerLine);
                    headerMap.addValue(result[0], result[1]);
                    // lastHeaderKey holds the raw name; getValues normalizes it again when it is
                    // used.
                    lastHeaderKey = result[0];
                }

                headerLine = readLine(headerBuffer);
            } while(headerLine.length()  != 0);
        }
        putAll(headerMap);
    }

    /**
     * Reads one line ended by CRLF, LF or the end of the stream. A CR that is not followed
     * by LF is kept and the character after it is skipped.
     */
    public static String readLine(ByteArrayInputStream inputStream) {
        StringBuilder sb = new StringBuilder(64);
        int ch;
        while ((ch = inputStream.read()) != -1) {
            if (ch == '\r') {
                char next = (char) inputStream.read();
                if (next == '\n') {
                    break;
                }
            } else if (ch == '\n') {
                break;
            }
            sb.append((char) ch);
        }
        return sb.toString();
    }

    public String[] parseHeaderLine(String headerLine) {
        int parametersStart = skipWhitespace(headerLine, 0);

        int pos = parametersStart;
        // The name ends at the first colon or whitespace character.
        while(pos < headerLine.length()) {
            char c = headerLine.charAt(pos);
            if (c == ':' || Character.isWhitespace(c)) break;
            pos++;
        }
        String name = headerLine.substring(parametersStart, pos);

        int colonStart = pos;
        int ch;
        // Scans to just past the first colon. If there is no colon, colonStart reaches the end and
        // the value comes out null.
        while(colonStart < headerLine.length()) {
            ch = headerLine.charAt(colonStart);
            if (ch == ':') {
                colonStart++;
                break;
            }
            colonStart++;
        }

        colonStart = skipWhitespace(headerLine, colonStart);
        String value;
        pos = colonStart;
        // pos2 excludes trailing whitespace. For "Host:  example  " (length 16), pos is 7 and pos2
        // is 14, giving "example".
        int pos2 = trimmedLength(headerLine);
        // pos >= pos2 happens when nothing but whitespace follows the colon, as in "X-Empty:", so
        // the value is null.
        if (headerLine.length() < pos || headerLine.length() < pos2 || pos >= pos2) {
            value = null;
        } else {
            value = headerLine.substring(pos, pos2);
        }

        return new String[] {name, value};
    }

    /**
     * Skips over any whitespace starting from {@code startIndex} and returns the index at which
     * non-whitespace characters start.
     */
    public int skipWhitespace(String str, int startIndex) {
        int idx = startIndex;
        while (idx < str.length() && Character.isWhitespace(str.charAt(idx))) idx++;
        return idx;
    }

    public int trimmedLength(String str) {
        int length = str.length();
        while(length > 0 && Character.isWhitespace(str.charAt(length - 1))) length--;
        return length;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Delegate Map methods
    // ---------------------------------------------------------------------------------------------------------------

    public void clear() {
        valuesByKey.clear();
    }

    public boolean containsKey(Object key) {
        // Returns false for null and non-String keys instead of throwing, which getValues would do
        // for a non-String key.
        return key != null && key instanceof String && valuesByKey.containsKey(normalizeKey((String)key));
    }

    public boolean containsValue(Object value) {
        return valuesByKey.containsValue(value);
    }

    public Set<Entry<String, List<String>>> entrySet() {
        return valuesByKey.entrySet();
    }

    public boolean equals(Object o) {
        // Compares the backing map against o directly.
        return valuesByKey.equals(o);
    }

    public Object get(Object key) {
        return getValues(key);
    }

    public int hashCode() {
        return valuesByKey.hashCode();
    }

    public boolean isEmpty() {
        return valuesByKey.isEmpty();
    }

    public Set<String> keySet() {
        return valuesByKey.keySet();
    }

    public Object put(Object key, Object value) {
        return setValues((String)key, (List<String>)value);
    }

    @SuppressWarnings({"unchecked"})
    public void putAll(Map values) {
        Iterator<Entry<String, List<String>>> it = values.entrySet().iterator();
        while(it.hasNext()) {
            Entry<String, List<String>> entry = it.next();
            setValues(entry.getKey(), (List<String>)entry.getValue());
        }
    }

    public Object remove(Object key) {
        return removeValues(key);
    }

    public int size() {
        return valuesByKey.size();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Entry<String,List<String>>> it = entrySet().iterator();
        while(it.hasNext()) {
            Entry<String, List<String>> entry = it.next();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(entry.getKey());
            sb2.append(": ");

            Iterator<String> valueIt = entry.getValue().iterator();
            while(valueIt.hasNext()) {
                 sb2.append(valueIt.next());
                 sb2.append(",");
            }
            // Drops the comma left after the last value.
            sb2.delete(sb2.length()-1, sb2.length()); // Remove last comma

            sb.append(sb2);
            sb.append("\r\n");
        }

        return sb.toString();
    }

    public Collection<List<String>> values() {
        return valuesByKey.values();
    }

    public List<String> removeValues(Object key) {
        return valuesByKey.remove(normalizeKey((String)key));
    }

}
