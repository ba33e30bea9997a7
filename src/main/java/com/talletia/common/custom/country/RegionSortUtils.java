/*
 * Orders a list of RegionItem objects for display. It first lifts out at most one pinned head item
 * and one pinned tail item by country code, then sorts the rest by name with a comparator built on
 * a locale Collator. Finally it clears the caller's list and refills it in that order.
 */
package com.talletia.common.custom.country;

import androidx.annotation.Nullable;

import com.talletia.common.custom.country.entity.RegionItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 国家/地区列表排序工具。
 * <p>
 * 在内存中对 {@link RegionItem} 列表原地排序，使国家名按当前语言语义排序。
 * <p>
 * 排序规则：在同一 {@link Locale} 语义下，名称按 {@link Collator} 主强度比较；主强度相同时再按
 * 忽略大小写与 {@link String#compareTo} 稳定收尾。可选将「地球 / 全球」类项目置于列表顶部，
 * 将「其他 / OTHER」类项目置于列表底部。
 */
public final class RegionSortUtils {

    /**
     * 构造与 {@link Collator} 结合、用于国家或地区显示名称的比较器（主强度 + 忽略大小写 + 字符串全序 tie-break）。
     */
    public static Comparator<String> createDisplayNameComparator(Locale locale) {
        // Primary strength with canonical decomposition makes case, accents, and composed versus
        // decomposed forms compare equal at this first stage, e.g. "Éire" and "eire".
        final Collator collator = Collator.getInstance(locale != null ? locale : Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        return new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Null names compare as "", so a RegionItem with no name sorts like one with an
                // empty name.
                String a = lhs != null ? lhs : "";
                String b = rhs != null ? rhs : "";
                int ci = collator.compare(a, b);
                if (ci != 0) {
                    return ci;
                }
                int ciIg = a.compareToIgnoreCase(b);
                if (ciIg != 0) {
                    return ciIg;
                }
                // Final tie-break: "Apple" and "apple" are equal to the collator and when case is
                // ignored, and compareTo puts "Apple" first because 'A' is 65 and 'a' is 97.
                return a.compareTo(b);
            }
        };
    }

    /**
     * 原地排序，并可选将「地球」「其他」类项目固定在列表首尾。
     *
     * @param items                待排序列表（与 {@link List#sort} 一致，本方法直接修改集合内元素的顺序）
     * @param locale               排序语义；{@code null} 时使用 {@link Locale#getDefault()}
     * @param earthCountryId       代表地球/全球项的国家/地区 id，匹配的项置于列表首位（可为 {@code null}）
     * @param otherRegionCountryId 代表其他/其他地区项的 id，匹配的项置于列表末位（可为 {@code null}）
     */
    public static void sortRegionItemsInPlace(List<RegionItem> items, @Nullable Locale locale,
                                              @Nullable String earthCountryId,
                                              @Nullable String otherRegionCountryId) {
        // Lists of zero or one element are returned untouched, even a single null.
        if (items == null || items.size() <= 1) {
            return;
        }
        RegionItem head = null;
        RegionItem tail = null;
        List<RegionItem> middle = new ArrayList<>();
        for (RegionItem item : items) {
            if (item == null) {
                continue;
            }
            // If several items share a pinned id, only the last one seen is kept; the earlier ones
            // and any null elements are not put back when the list is rebuilt.
            if (earthCountryId != null && earthCountryId.equals(item.getCountryCode())) {
                head = item;
            } else if (otherRegionCountryId != null && otherRegionCountryId.equals(item.getCountryCode())) {
                tail = item;
            } else {
                middle.add(item);
            }
        }
        final Comparator<String> comparator = createDisplayNameComparator(locale);
        Collections.sort(middle, new Comparator<RegionItem>() {
            @Override
            public int compare(RegionItem l, RegionItem r) {
                String ln = l != null ? l.getName() : null;
                String rn = r != null ? r.getName() : null;
                return comparator.compare(ln, rn);
            }
        });
        // The caller's list must be mutable; an unmodifiable list throws
        // UnsupportedOperationException here, before any element is removed.
        items.clear();
        if (head != null) {
            items.add(head);
        }
        items.addAll(middle);
        if (tail != null) {
            items.add(tail);
        }
    }
}
