/*
 * Shows the password passed in the "password" extra as three rows of up to eight text cells, and
 * copies the whole password on a long press of its container. Each character is looked up in three
 * strings supplied by ZTELib. When it is found, its left neighbour, the character itself and its
 * right neighbour fill the top, middle and bottom cells of that column; otherwise the character
 * alone goes in the middle cell. The lookup strings are read once per instance, when the fields
 * are initialised.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;

import lib.zte.homecare.znative.ZTELib;

/**
 * 显示原始字符
 */
public class WebPasswordActivity extends HomecareActivity {


    private String webpw;
    private String oid;
    private LinearLayout webPsw;

    public WebPasswordActivity(){
            super(R.string.null_tilte,WebPasswordActivity.class,7);
    }


    private final String lower = ZTELib.getInstence().getOriginLower();
    private final String capital = ZTELib.getInstence().getOriginCapital();
    private final String number = ZTELib.getInstence().getOriginNumber();


    /**
     * Searches the lower, capital and number strings in that order and returns the first hit as
     * three characters, or null when the character is in none of them. The search runs on the
     * string with its first and last characters cut off, so the index found is one less than the
     * full-string position. Reading index, index+1 and index+2 therefore yields the neighbours
     * around the character: with a lookup of "qwer", 'w' is at 0 in "we", giving q, w, e. The
     * character must sit at an interior position for these reads to stay in range, and only its
     * first occurrence counts.
     */
    private char[] getOriginString(char raw) {

        char[] origin = new char[3];

        if (lower.contains(String.valueOf(raw))) {
            int index = lower.substring(1, lower.length() - 1).indexOf(raw);
            origin[0] = lower.charAt(index);
            origin[1] = lower.charAt(index + 1);
            origin[2] = lower.charAt(index + 2);
            return origin;
        } else if (capital.contains(String.valueOf(raw))) {
            int index = capital.substring(1, capital.length() - 1).indexOf(raw);
            origin[0] = capital.charAt(index);
            origin[1] = capital.charAt(index + 1);
            origin[2] = capital.charAt(index + 2);
            return origin;
        } else if (number.contains(String.valueOf(raw))) {
            int index = number.substring(1, number.length() - 1).indexOf(raw);
            origin[0] = number.charAt(index);
            origin[1] = number.charAt(index + 1);
            origin[2] = number.charAt(index + 2);
            return origin;
        } else {
            return null;
        }
    }

    /**
     * The rows are the top, middle and bottom cells; column i belongs to password character i, so
     * only the first eight characters are laid out.
     */
    private final int[][] ids =
            {{R.id.psw_pre_1, R.id.psw_pre_2, R.id.psw_pre_3,
                    R.id.psw_pre_4, R.id.psw_pre_5, R.id.psw_pre_6, R.id.psw_pre_7,
                    R.id.psw_pre_8},
                    {R.id.psw_1, R.id.psw_2, R.id.psw_3,
                            R.id.psw_4, R.id.psw_5, R.id.psw_6, R.id.psw_7,
                            R.id.psw_8},
                    {R.id.psw_suf_1, R.id.psw_suf_2, R.id.psw_suf_3,
                            R.id.psw_suf_4, R.id.psw_suf_5, R.id.psw_suf_6,
                            R.id.psw_suf_7, R.id.psw_suf_8}};

    private void initView() {

        webPsw = findViewById(R.id.web_password);

        // Registered before the empty check, so the long press is wired even when there is nothing
        // to lay out.
        webPsw.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.copyTextClip(webpw);
                return true;
            }
        });

        if (TextUtils.isEmpty(webpw)) {
            return;
        }

        char[] raw = webpw.toCharArray();
        for (int i = 0; i < raw.length; i++) {
            char[] origin = getOriginString(raw[i]);
            if (origin != null) {
                // Row j receives origin[j], so the top row gets the left neighbour and the bottom
                // row gets the right one.
                for (int j = 0; j < ids.length; j++) {
                    if (i < ids[j].length) {
                        ((TextView) findViewById(ids[j][i])).setText(String.valueOf(origin[j]));
                    }
                }
            } else {
                // An unmatched character leaves the top and bottom cells of its column untouched.
                if (i < ids[1].length) {
                    ((TextView) findViewById(ids[1][i])).setText(String.valueOf(raw[i]));
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.web_password);

        // Must be read before initView, which both lays out this value and copies it on a long
        // press.
        webpw = getIntent().getStringExtra("password");
        oid = getIntent().getStringExtra("oid");

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
