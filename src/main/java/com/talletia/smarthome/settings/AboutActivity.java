/*
 * Runs the About screen: it shows the app version, links each legal-document row to a web view
 * built from a string-resource URL, and lets the user start an update check. onCreate inflates the
 * layout before initViews and initClickButton look up views. A CheckUpdate instance is made on the
 * first manual check and kept in a field, so onPause can close its download window and onDestroy
 * can cancel it. Tapping the app icon five times opens log settings, and the count restarts on
 * each resume.
 */
package com.talletia.smarthome.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.Analytics;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.download.service.DownLoadService;
import com.talletia.smarthome.download.update.ApkDownloader;
import com.talletia.smarthome.update.CheckUpdate;

public class AboutActivity extends BaseHomeActivity {
	private static final String TAG = "AboutActivity";

	/**
	 * Taps on the app icon since the last onResume; compared against MAX_COUNT in initClickButton.
	 */
	private int clickCount = 0;
	private static final int MAX_COUNT = 5;
	private ImageView appIcon;
	private Toolbar toolbar;
	View app_update;
	ImageView new_version_dot;
	TextView versionName;
	TextView caseNumber;
	View privacy_title;
	View privacy_summary;
	View info_permission;
	View third_sdk_share_list;
	View user_agreement;
	View user_experience_refine;
	/**
	 * Created lazily by startManualUpdate and then reused; it stays null if the user never starts
	 * a check, which the lifecycle methods test for.
	 */
	CheckUpdate checkUpdate;

	/**
	 * Each builder below reads a URL and a title from string resources and hands both to
	 * HomeWebViewActivity; some also pass a boolean through unchanged, while others use the
	 * three-argument overload.
	 */
	public static Intent getPrivacyIntent(Context context){
		String url = context.getString(R.string.privacy_link_china);
		return HomeWebViewActivity.getWebViewActivityIntent(context
				, context.getString(R.string.privacy_title), url,true);
	}
	public static Intent getPrivacyShopIntent(Context context){
		String url = context.getString(R.string.privacy_shop_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.privacy_title), url, true);
	}
	private static Intent getPrivacySummary(Context context){
		String url = context.getString(R.string.privacy_summary_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.privacy_summary), url, false);
	}
	private static Intent getInfoPermissionIntent(Context context){
		String url = context.getString(R.string.info_permission_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.info_permission), url, false);
	}
	private static Intent getSdkShareIntent(Context context){
		String url = context.getString(R.string.sdk_share_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.third_sdk_share_list), url, true);
	}
	public static Intent getUserAgreement(Context context){
		String url = context.getString(R.string.user_agree_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.user_agreement), url);
	}
	public static Intent getUserAgreemnetIntent(Context context){
		String url = context.getString(R.string.uac_account_user_agreement_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.uac_account_user_agreement), url);
	}
	public static Intent getUacAccountPrivacyIntent(Context context){
		String url = context.getString(R.string.uac_account_privacy_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.uac_account_privacy), url);
	}
	public static Intent getCookiesPrivacyIntent(Context context){
		String url = context.getString(R.string.uac_account_cookies_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.uac_account_cookie), url);
	}
	public static Intent getZteAccountPrivacyIntent(Context context){
		String url = context.getString(R.string.zte_ac_privacy_link);
		return HomeWebViewActivity.getWebViewActivityIntent(context, context.getString(R.string.zte_account_privacy), url);
	}
	private void initClickButton() {
		appIcon = ((ImageView) findViewById(R.id.app_icon));
		appIcon.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				clickCount++;
				// Equality rather than >= means only the fifth tap opens the log screen; taps six
				// and on only raise the count until onResume resets it.
				if (clickCount == MAX_COUNT) {
					Intent logIntent = new Intent(AboutActivity.this, LogSettingsActivity.class);
					// SINGLE_TOP keeps a repeated launch from stacking a second copy when the log
					// screen is already on top.
					logIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(logIntent);
				}
				ZLog.d("UpdateFeedback", "onClick clickCount:" + clickCount);
			}
		});
	}

	private void initViews() {
		versionName = ((TextView) findViewById(R.id.version_name));
		caseNumber = ((TextView) findViewById(R.id.case_number));
		app_update = findViewById(R.id.app_update);
		new_version_dot = findViewById(R.id.new_version_dot);
		privacy_title = findViewById(R.id.privacy_title);
		privacy_summary = findViewById(R.id.privacy_summary);
		info_permission = findViewById(R.id.info_permission);
		third_sdk_share_list = findViewById(R.id.third_sdk_share_list);
		user_agreement = findViewById(R.id.user_agreement);
		user_experience_refine = findViewById(R.id.user_experience_refine);
		// The text is the version resource string, a literal "V", and the installed package's
		// version name, joined with no separators added.
		versionName.setText(getString(R.string.version) + "V" + Utils.getAppVersionName(this, getPackageName()));
		caseNumber.setVisibility(View.VISIBLE);

		caseNumber.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Opening the case URL needs an app that handles ACTION_VIEW; if none does,
				// startActivity throws and the exception is only logged, so the tap does nothing.
				try {
					Uri uri = Uri.parse(getString(R.string.case_url));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					ZLog.d(TAG, "onClick caseNumber:" + e.getMessage());
				}
			}
		});
		app_update.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startManualUpdate();
			}
		});

		// The new-version dot is set only here, at creation, from CheckUpdate's static flag.
		if (CheckUpdate.isHasNewVersion()) {
			new_version_dot.setVisibility(View.VISIBLE);
		} else {
			new_version_dot.setVisibility(View.GONE);
		}

		privacy_title.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(getPrivacyIntent(AboutActivity.this));
			}
		});

		privacy_summary.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(getPrivacySummary(AboutActivity.this));
			}
		});
		info_permission.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(getInfoPermissionIntent(AboutActivity.this));
			}
		});

		third_sdk_share_list.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(getSdkShareIntent(AboutActivity.this));
			}
		});

		user_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(getUserAgreement(AboutActivity.this));
			}
		});

		user_experience_refine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*用户经验改进计划*/
				Intent intent = Utils.getInterIntent(AboutActivity.this, ExperienceRefineSettings.class);
				startActivity(intent);
			}
		});
	}

	private void startManualUpdate() {
		// The first call builds the checker; later calls cancel the one still held before starting
		// again, so two checks never overlap through this field.
		if (checkUpdate == null) {
			checkUpdate = new CheckUpdate(AboutActivity.this, AboutActivity.this, false);
		} else {
			checkUpdate.cancelUpdate();
			ZLog.d("AppUpdate", "cancelUpdate");
		}
		Analytics.countEvent("manual_check_update");

		// If checkAndInstallApk returns true with false as its flag, the download notification is
		// cancelled and no check runs; otherwise the checker starts a fresh check.
		if (ApkDownloader.checkAndInstallApk(getApplicationContext(), false)) {
			DownLoadService.cancelNotification(this);
		} else {
			checkUpdate.startCheckUpdate(false);
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZLog.d(TAG, "onActivityResult requestCode:" + requestCode + "--resultCode:" + resultCode);
		// Only request code 10086 triggers a second install attempt, this time with true as the
		// flag; other results are just logged.
		if (requestCode == 10086) {
			ApkDownloader.checkAndInstallApk(getApplicationContext(), true);
		}
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.about);

		toolbar = ((Toolbar) findViewById(R.id.toolbar));
		setSupportActionBar(toolbar);
		initActionBar(getSupportActionBar(), toolbar, R.string.about);

		CommonUiUtils.setCardBackground(toolbar,this);

		// initViews reads the version and wires every row; initClickButton then wires the icon
		// taps.
		initViews();
		initClickButton();
	}

	public void onDestroy() {
		super.onDestroy();

		// Cancels any check still held so it does not outlive the screen.
		if (checkUpdate != null) {
			checkUpdate.cancelUpdate();
			ZLog.d("AboutActivity", "mCheckUpdate.cancelUpdate()");
		}
		ZLog.d("AboutActivity", "onDestroy");
	}

	@Override public void onPause() {
		super.onPause();
		ZLog.d("AboutActivity", "onPause");

		// Closes the checker's download window whenever the screen is paused.
		if (checkUpdate != null) {
			checkUpdate.closeDownloadWin();
		}
	}

	@Override public void onResume() {
		super.onResume();
		// Resetting here means all five taps must happen within one visit to the screen.
		clickCount = 0;
	}
}
