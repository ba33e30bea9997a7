/*
 * Turns a flat product list into rows for a selection list: a recommended section under one
 * header, then named groups each under its own header, then ungrouped products with no header.
 * build normalizes the search text once and passes it to the three add methods. These append to
 * one shared list in that order, so reordering the calls reorders the sections. A product whose
 * recommend is 1 appears twice: in the recommended section and again in its group or the ungrouped
 * tail.
 */
package com.talletia.common.utils;

import com.talletia.common.backend.entity.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ManualAddSelectDisplayBuilder {

    /**
     * Header rows carry only headerTitle with a null product, and product rows carry only product
     * with a null headerTitle, so readers check type before reading either field.
     */
    public static final class Row {

        public final int type;
        public final String headerTitle;
        public final ProductInfo product;

        public Row(int type, String headerTitle, ProductInfo product) {
            this.type = type;
            this.headerTitle = headerTitle;
            this.product = product;
        }

        public static Row header(String title) {
            return new Row(ROW_HEADER, title, null);
        }

        public static Row product(ProductInfo product) {
            return new Row(ROW_PRODUCT, null, product);
        }
    }

    public static final int ROW_HEADER = 0;
    public static final int ROW_PRODUCT = 1;

    public static List<Row> build(List<ProductInfo> items, String pending, String recommendTitle) {

        // Null or empty items give an empty list with no headers, even when recommendTitle is set.
        if (items == null || items.isEmpty()) return new ArrayList<>();

        // Lowercases and strips every whitespace character, so " Smart Plug " becomes "smartplug";
        // null or whitespace-only text means no filter.
        String normalized = normalizeToken(pending == null ? "" : pending);

        boolean hasKeyword = !normalized.isEmpty();

        List<Row> display = new ArrayList<>();

        addRecommendedRows(display, items, normalized, hasKeyword, recommendTitle);

        addGroupedRows(display, items, normalized, hasKeyword);

        addUngroupedRows(display, items, normalized, hasKeyword);

        return display;

    }

    public static void addGroupedRows(List<Row> display, List<ProductInfo> items, String normalized, boolean hasKeyword) {
        // Keys are the exact groupName, so a difference in case or spacing makes a separate group;
        // LinkedHashMap keeps first-seen group order and each list keeps input order.
        Map<String, List<ProductInfo>> groupMap = new LinkedHashMap<>();
        for (ProductInfo item : items) {
            if (!isGrouped(item)) continue;
            groupMap.computeIfAbsent(item.groupName, k -> newGroupList(k)).add(item);
        }

        List<String> groupNames = new ArrayList<>(groupMap.keySet());
        // Groups are ordered by the groupOrder of their first product, then by name
        Collections.sort(groupNames, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                List<ProductInfo> aList = groupMap.get(a);
                List<ProductInfo> bList = groupMap.get(b);
                ProductInfo aFirst = aList.get(0);
                ProductInfo bFirst = bList.get(0);
                // For groups Lamp with order 2 and Camera and Audio with order 1, the sorted order
                // is Audio, Camera, Lamp.
                int ao = aFirst.groupOrder != null ? aFirst.groupOrder : 0;
                int bo = bFirst.groupOrder != null ? bFirst.groupOrder : 0;
                if (ao != bo) return Integer.compare(ao, bo);
                return compareNames(aFirst.groupName, bFirst.groupName);
            }
        });

        for (String groupName : groupNames) {
            List<ProductInfo> products = groupMap.get(groupName);
            List<ProductInfo> subset = new ArrayList<>();
            for (ProductInfo product : products) {
                if (matchesFilter(product, normalized, hasKeyword)) subset.add(product);
            }
            // A group with no product passing the filter is skipped along with its header, so a
            // search never shows an empty header.
            if (subset.isEmpty()) continue;
            display.add(Row.header(groupName));
            for (ProductInfo product : subset) display.add(Row.product(product));
        }
    }

    public static void addRecommendedRows(List<Row> display, List<ProductInfo> items, String normalized, boolean hasKeyword, String recommendTitle) {
        List<ProductInfo> subset = new ArrayList<>();
        for (ProductInfo item : items) {
            if (item.recommend == 1 && matchesFilter(item, normalized, hasKeyword)) subset.add(item);
        }
        if (subset.isEmpty()) return;
        display.add(Row.header(recommendTitle));
        for (ProductInfo product : subset) display.add(Row.product(product));
    }

    /**
     * Takes the products that isGrouped rejects and appends them after every group, without a
     * header and in input order.
     */
    public static void addUngroupedRows(List<Row> display, List<ProductInfo> items, String normalized, boolean hasKeyword) {
        List<ProductInfo> subset = new ArrayList<>();
        for (ProductInfo item : items) {
            if (isGrouped(item)) continue;
            if (!matchesFilter(item, normalized, hasKeyword)) continue;
            subset.add(item);
        }
        if (subset.isEmpty()) return;
        for (ProductInfo product : subset) display.add(Row.product(product));
    }

    public static boolean matchesFilter(ProductInfo product, String normalized, boolean hasKeyword) {
        if (!hasKeyword) return true;
        return matchesNormalized(product, normalized);
    }

    /**
     * A blank groupName or a null groupOrder sends the product to the ungrouped tail instead.
     */
    public static boolean isGrouped(ProductInfo item) {
        return !isBlank(item.groupName) && item.groupOrder != null;
    }

    public static boolean isBlank(String value) {
        if (value == null) return true;
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) return false;
        }
        return true;
    }

    public static List<ProductInfo> newGroupList(String key) {
        return new ArrayList<>();
    }

    public static int compareNames(String a, String b) {
        return compareStrings(a, b);
    }

    public static int compareStrings(String a, String b) {
        // Null counts as an empty string, and compareTo orders by UTF-16 code units, so it is
        // case-sensitive: "Zoom" sorts before "audio".
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }

    public static boolean matchesNormalized(ProductInfo item, String normalizedPending) {
        if (normalizedPending == null || normalizedPending.isEmpty()) return true;
        // Fields get the same normalization as the keyword, so "smartplug" matches the title
        // "Smart Plug Pro"; a null field becomes empty and cannot contain a non-empty keyword.
        String title = normalizeToken(item.title);
        String module = normalizeToken(item.module);
        String moduleSet = normalizeToken(item.moduleSet);
        return title.contains(normalizedPending) || module.contains(normalizedPending) || moduleSet.contains(normalizedPending);
    }

    public static String normalizeToken(CharSequence value) {
        if (value == null) return "";
        // Locale.ROOT keeps lowercasing the same whatever the device locale.
        String lower = value.toString().toLowerCase(Locale.ROOT);
        StringBuilder cleaned = new StringBuilder(lower.length());
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            if (Character.isWhitespace(ch)) continue;
            cleaned.append(ch);
        }
        return cleaned.toString();
    }
}
