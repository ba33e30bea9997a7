/*
 * Builds the list of locales the app offers from a string-array resource and keeps the chosen one
 * in a shared LiveData, saved across runs in app local storage under one key. The constructor
 * first loads the list and sets the LiveData to the stored or default locale. It then observes
 * that LiveData forever, so every later change from any caller is written back. One instance is
 * kept for the process.
 */
package com.talletia.linkpro.backend;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleManager {
    private static final String TAG = LocaleManager.class.getSimpleName();

    private static final String DEFAULT_LOCALE = "zh-Hans-CN";
    private static final String KEY_PREFERRED_LOCALE = "preferred_locale";

    private Context mAppContext;
    private MutableLiveData<LocaleInfo> mCurrentLocale;
    private ArrayList<LocaleInfo> mSupportedLocales = new ArrayList<>();

    private static LocaleManager sInstance;

    private LocaleManager(Context context, MutableLiveData<LocaleInfo> locale) {
        mAppContext = context.getApplicationContext();
        mCurrentLocale = locale;
        loadLocaleInfos();

        // Registered after loading, so observeForever delivers the value just set right away and
        // it is stored back at once; the observer is never removed, so the LiveData keeps this
        // manager referenced.
        mCurrentLocale.observeForever(lf -> {
            AppLocalStorage.getInstance(mAppContext)
                    .putString(KEY_PREFERRED_LOCALE, lf.mLocale.toLanguageTag());
        });
    }

    /**
     * Only the first call's arguments are used; later calls get the same instance even if they
     * pass a different LiveData.
     */
    public static LocaleManager getInstance(Context context, MutableLiveData<LocaleInfo> locale) {
        if (sInstance == null) {
            sInstance = new LocaleManager(context, locale);
        }

        return sInstance;
    }

    /**
     * Locales with a script subtag are labelled by the script's own name in that locale; others by
     * their full display name in their own language, e.g. fr-FR as français (France).
     */
    private String getLocaleDisplayName(Locale locale) {
        return TextUtils.isEmpty(locale.getScript()) ? locale.getDisplayName(locale)
                : locale.getDisplayScript(locale);
    }

    private void loadLocaleInfos() {
        String[] supportedLocales = mAppContext.getResources().getStringArray(R.array.supported_locales);
        if (supportedLocales != null && supportedLocales.length > 0) {
            Locale preferredLocale = Locale.forLanguageTag(
                    AppLocalStorage.getInstance(mAppContext).getString(KEY_PREFERRED_LOCALE, DEFAULT_LOCALE));
            boolean localeFound = false;

            for (String localString : supportedLocales) {
                Locale locale = Locale.forLanguageTag(localString);
                LocaleInfo info = new LocaleInfo(getLocaleDisplayName(locale), locale);
                mSupportedLocales.add(info);

                // Locale.equals needs language, script, region and variant all to match; only the
                // first match becomes current, though duplicates still go into the list.
                if (!localeFound && locale.equals(preferredLocale)) {
                    mCurrentLocale.setValue(info);
                    localeFound = true;
                }
            }

            if (!localeFound) { //preferred locale is not in the defined list, so append it
                LocaleInfo info = new LocaleInfo(getLocaleDisplayName(preferredLocale), preferredLocale);
                mSupportedLocales.add(info);
                mCurrentLocale.setValue(info);
            }

        } else { //fall back to default locale: zh-Hans-CN
            Locale locale = Locale.forLanguageTag(DEFAULT_LOCALE);
            LocaleInfo info = new LocaleInfo(getLocaleDisplayName(locale), locale);
            mCurrentLocale.setValue(info);
            mSupportedLocales.add(info);
        }
    }

    public List<LocaleInfo> getSupportedLocales() {
        return mSupportedLocales;
    }

    public static class LocaleInfo {
        public String mLabel;
        public Locale mLocale;

        public LocaleInfo(String label, Locale locale) {
            mLabel = label;
            mLocale = locale;
        }

        @NonNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(mLabel == null ? "" : mLabel);
            builder.append(mLocale != null ? mLocale.toLanguageTag() : "");
            return builder.toString();
        }
    }
}
