/*
 * Classifies entries of a result list by an integer view type from 0 to 4, covering label, model,
 * expand or fold menu, divider and menu rows. Companion repeats the same constants for callers
 * that reach them through COMPANION. DefaultImpls supplies the fallback view type.
 */
package cn.com.talletia.router.common;

import org.jetbrains.annotations.NotNull;

public interface ResultItem {
    int TYPE_LABEL = 0;

    int TYPE_MODEL = 1;

    int TYPE_EXPAND_FOLD_MENU = 2;

    int TYPE_DIVIDER = 3;

    int TYPE_MENU = 4;
    @NotNull
    ResultItem.Companion COMPANION = ResultItem.Companion.INSTANCE;

    public int getItemViewType();

    public static final class Companion {
        public static final int TYPE_LABEL = 0;
        public static final int TYPE_MODEL = 1;
        public static final int TYPE_EXPAND_FOLD_MENU = 2;
        public static final int TYPE_DIVIDER = 3;
        public static final int TYPE_MENU = 4;
        static final ResultItem.Companion INSTANCE = new ResultItem.Companion();

        private Companion() {
        }
    }

    public static final class DefaultImpls {
        /**
         * Always returns 1, which equals TYPE_MODEL, whatever $this is; SearchableModel's default
         * getItemViewType routes here.
         */
        public static int getItemViewType(@NotNull ResultItem $this) {
            return 1;
        }
    }
}
