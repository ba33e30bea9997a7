/*
 * Shows the language codes from a string-array resource as a list, marks the one stored in
 * Languages.INSTANCE, and saves a newly picked code before restarting HomeActivity. onCreate reads
 * the stored code and the code array and hands both to LanguageAdapter, which builds each row's
 * label and radio state. Clicking a row with a different code saves it and launches HomeActivity
 * in a cleared task. Clicking the row that is already selected only closes this screen.
 */
package com.talletia.smarthome.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;

import java.util.Locale;

public class LanguageSelectActivity extends BaseHomeActivity {

    public static final String TAG = "LanguageSelectActivity";

    private Toolbar toolbar;

    /**
     * Code read from Languages when the screen is created; each click is compared against it to
     * decide whether anything changes.
     */
    private String currentLanguage;
    /**
     * The adapter is built over this same array, so a click position indexes straight into it.
     */
    private String[] lanCodes;
    private LanguageAdapter languageAdapter;
    private ListView listView;

    /**
     * Adapter over the raw code array. Row 0 always shows the "follow system" label whatever its
     * code text is; other rows show a localized language name.
     */
    public class LanguageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private String[] lan;
        private String currentLanguage;
        private Context context;

        public LanguageAdapter(Context context, String[] lan, String currentLan) {
            this.context = context;
            this.lan = lan;
            this.currentLanguage = currentLan;
            // Null becomes empty so the equality check in getView cannot throw; with an empty
            // value no row is checked.
            if (this.currentLanguage == null) {
                this.currentLanguage = "";
            }
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return lan.length;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of an ArrayIndexOutOfBoundsException.
            if (position < 0 || position >= lan.length) {
                return null;
            } else {
                return lan[position];
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated only when the ListView has no recycled view to offer; the holder
            // caches the two child views on the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_language_check, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.label = convertView.findViewById(R.id.lan);
                viewHolder.radioButton = convertView.findViewById(R.id.btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String label = lan[position];
            if (position == 0) {
                viewHolder.label.setText(R.string.follow_system);
            } else {
                Locale locale = Languages.INSTANCE.getLocale(label);
                // Names are rendered in the language of the current configuration locale, e.g. a
                // German locale shown under an English configuration gives "German".
                Configuration config = context.getResources().getConfiguration();
                Locale sysLocale = config.locale;

                // getDisplayLanguage returns only the language name, which would drop the regional
                // variant, so these two codes use dedicated strings instead.
                if ("es_419".equals(label)) {
                    label = getResources().getString(R.string.spanish_la);
                } else if ("pt_BR".equals(label)) {
                    label = getResources().getString(R.string.portuguese_brazilian);
                } else {
                    label = locale.getDisplayLanguage(sysLocale);

                    // Some locales give lowercase names, e.g. French rendered in French is
                    // "français", which becomes "Français"; an empty name or a first character
                    // that is not a letter is left as is.
                    if (label != null && !label.isEmpty()) {
                        char firstChar = label.charAt(0);
                        if (Character.isLetter(firstChar)) {
                            firstChar = Character.toUpperCase(firstChar);
                            label = firstChar + label.substring(1);
                        }
                    }
                }
                viewHolder.label.setText(label);
            }

            // Radio state is set on every bind because recycled rows would otherwise keep the
            // state of the row they last showed.
            boolean checked = !TextUtils.isEmpty(currentLanguage) && currentLanguage.equals(lan[position]);
            viewHolder.radioButton.setChecked(checked);
            return convertView;
        }

        public class ViewHolder {
            public TextView label;

            public RadioButton radioButton;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Saves the code, starts HomeActivity in a fresh task and finishes this screen.
     */
    private void setLanguage(String key) {
        Languages.INSTANCE.setLocalLanType(key);
        Intent intent = new Intent(LanguageSelectActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language_select);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.language);
        CommonUiUtils.setCardBackground(toolbar, this);

        currentLanguage = Languages.INSTANCE.getLocalLanType();
        lanCodes = getResources().getStringArray(R.array.lan_code);
        listView = findViewById(R.id.language_list);
        languageAdapter = new LanguageAdapter(this, lanCodes, currentLanguage);
        listView.setAdapter(languageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long l) {

                // Because the adapter shares lanCodes, pos maps directly to the clicked code.
                String key = lanCodes[pos];
                if (!key.equals(currentLanguage)) {
                    applyLanguageSelection(key);
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Saves the code and starts HomeActivity; FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK
     * clears the task HomeActivity is started in, so the home screen is rebuilt from scratch under
     * the new language.
     */
    private void applyLanguageSelection(String key) {
        Languages.INSTANCE.setLocalLanType(key);

        Intent intent = new Intent(LanguageSelectActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
