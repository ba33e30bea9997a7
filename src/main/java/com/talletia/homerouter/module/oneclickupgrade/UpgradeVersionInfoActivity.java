/*
 * Shows details of one firmware version from three Intent extras. A flag string picks the header
 * text and tip visibility, the version text fills a label, and the URL carried in the Description
 * extra loads into a WebView with file access turned off. onCreate sets the layout and toolbar
 * before initView, which needs those views to exist.
 */
package com.talletia.homerouter.module.oneclickupgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;

public class UpgradeVersionInfoActivity extends HomecareActivity {

  private static final String TAG = "UpgradeVersionDetailsActivity";
  private TextView tvVersionState;
  private TextView tvNewVersionTips;
  private TextView tvUpgradeVersion;
  private WebView wbUpgrade;

  public UpgradeVersionInfoActivity() {
    super(R.string.null_tilte, UpgradeVersionInfoActivity.class, 0x6);
  }

  private void initView() {
    Intent intent = getIntent();
    String related_url = intent.getStringExtra("Description");
    String ver_state = intent.getStringExtra("isHaveNewVersion");
    String version = intent.getStringExtra("version");

    tvVersionState = findViewById(R.id.tv_version_state);
    tvNewVersionTips = findViewById(R.id.tv_newversion_tips);
    // Only the string true in any letter case counts as a new version. TRUE shows the tip, while
    // false, null or any other text shows the current-version text and hides it.
    if (ver_state != null && (ver_state.compareToIgnoreCase("true") == 0)) {
      tvVersionState.setText(R.string.hrouter_string_oneupgrade_latestver);
      tvNewVersionTips.setVisibility(View.VISIBLE);
    } else {
      tvVersionState.setText(R.string.hrouter_string_oneupgrade_currenttver);
      tvNewVersionTips.setVisibility(View.GONE);
    }

    tvUpgradeVersion = findViewById(R.id.tv_upgrade_version);
    tvUpgradeVersion.setText(version);

    wbUpgrade = findViewById(R.id.webview_upgrade);


    wbUpgrade.getSettings().setAllowFileAccess(false);
    wbUpgrade.getSettings().setAllowFileAccessFromFileURLs(false);
    wbUpgrade.getSettings().setAllowUniversalAccessFromFileURLs(false);
    wbUpgrade.loadUrl(related_url);
    wbUpgrade.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads each followed link in this same WebView and returns true to mark the navigation as
        // handled here.
        view.loadUrl(url);
        return true;
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Sets RESULT_OK before super.onBackPressed finishes the activity, so a caller that started it
    // for a result gets OK with no data.
    setResult(RESULT_OK, null);
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // finish does not end onCreate, so the layout and views below are still built before the
    // restored activity closes.
    if (null != savedInstanceState) {
      super.finish();
    }
    setContentView(R.layout.hrouter_activity_upgrade_verdetail);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    initActionBar(actionBar, R.string.hrouter_string_oneupgrade_verintroduction);
    initView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
