/*
 * Lets the user create or edit one parental-control schedule on the current router. A schedule has
 * a target, start and end times, and a set of weekdays. In one mode the target is a named child
 * with a MAC address; in the older mode it is either every device or one MAC. onCreate calls init,
 * which wires the views, loads any existing rule from the launching intent through getBoundDate,
 * then requests the router's attached devices; that request's listener posts message 0 to
 * UIHandler, which fills the MAC pick-list. Submitting runs varifyAll, then setParent adds a new
 * instance when instId is empty or edits that instance, and the save listener posts message 1 to
 * close the screen.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.dialog.AlignBottomDialog;
import com.talletia.homegatewayrouter.spinner.widget.AbstractSpinerAdapter;
import com.talletia.homegatewayrouter.spinner.widget.SpinerPopWindow;
import com.talletia.homegatewayrouter.widget.MyDateView;
import com.talletia.homegatewayrouter.widget.MyDateViewScrollListener;
import com.talletia.homegatewayrouter.widget.NumericMyDateAdapter;
import com.talletia.slui.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

/**
 * Implements the spinner item listener so that onItemClick receives the row the user picks in the
 * MAC popup.
 */
public class ParentEditActivity extends HomecareActivity implements AbstractSpinerAdapter.IOnItemSelectListener {

	private EditText nameEditText;
	/**
	 * Wraps arrListCompare. onCreate assigns it after init returns, and UIHandler refreshes it
	 * when the device list arrives.
	 */
	ArrayAdapter<String> arrayAdapter;;
	final ArrayList<String> arrListCompare = new ArrayList<String>();
	/**
	 * The handler fills arrListMac with each device's name and arrListName with its MAC at the
	 * same index, so a popup position maps straight to a MAC.
	 */
	final ArrayList<String> arrListMac = new ArrayList<String>();
	final ArrayList<String> arrListName = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	private ImageButton mEditImage;
	/**
	 * Empty means the screen is adding a new rule. It is filled from the intent's "Inst" value or
	 * from the id returned by a successful add.
	 */
	private String instId = "";
	private CPEParentManage parentManage;
	private Spinner nameSpinner;
	private EditText autoCompleteText;
	private TextView startTime;
	private TextView endTime;
	private TextView weekText;
	private Button submitBtn;
	private Button allDayBtn;
	private Button allWeekDayBtn;
	/**
	 * Weekday bitmask: 0x40 is the first entry of the day list and 0x01 the seventh. The default
	 * 127 sets all seven bits.
	 */
	private int m_week = 127;
	private Handler refreshHandler;
	private static final int DIALOG = 1;
	private AlertDialog.Builder builder;
	private TableRow parentMac;
	private LinearLayout parentmacly;
	private TextView parentLableName;
	private ArrayAdapter<String> adapter;
	private CPEAccessDevice accessDev;
	private boolean bNewVersion;
	private LoadingDialog loadingDialog = null;

	/**
	 * One check state per day, in the same order as the bits of m_week. The week dialog edits it
	 * in place, and conventWeekToInter rewrites it from a mask.
	 */
	final boolean[] flags = new boolean[] { false, false, false, false, false,false, false };

	public ParentEditActivity() {
		super(R.string.null_tilte, ParentControlActivity.class,
				6);
	}

	/**
	 * Runs on the thread that created it in init, so its messages are handled on a later loop
	 * turn, after onCreate has assigned arrayAdapter.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops results that arrive after the activity has begun closing, so finished views
			// are not touched.
			if (isFinishing() == true)
				return;

			switch (msg.what) {
			// Message 0: the device list is ready, so the pick-list data and the popup are rebuilt
			// from scratch.
			case 0:
				final List<Map<String, Object>> accessDeviceData = accessDev
						.getAccessDeviceData();
				arrListCompare.clear();
				arrListMac.clear();
				arrListName.clear();
				for (int i = 0; i < accessDeviceData.size(); i++) {
					String name = (String) accessDeviceData.get(i).get(
							"accessDeviceName");
					String mac = (String) accessDeviceData.get(i).get(
							"detailMacAddrValue");

					arrListCompare.add(getString(R.string.parent_set_dev) + name
							+ "\n" + getString(R.string.parent_set_mac) + mac
							+ "");

					arrListMac.add(name);
					arrListName.add(mac);
				}
				// The popup exists only once this has run, so the MAC button's click depends on
				// the device list having loaded.
				mSpinerPopWindow = new SpinerPopWindow(ParentEditActivity.this);
				arrayAdapter.notifyDataSetChanged();
				mSpinerPopWindow.refreshData(arrListMac, arrListName, 0);
				mSpinerPopWindow.setItemListener(ParentEditActivity.this);
				removeLoadingDialog(loadingDialog);

				break;
			// Message 1: a save succeeded, so the target controls are locked and the screen
			// closes.
			case 1:
				disableControl();
				removeLoadingDialog(loadingDialog);
				finish();
				break;
			}
		}
	}

	private final CPEParentManage.AddorEditParentListener m_addorEditParentListener = new CPEParentManage.AddorEditParentListener() {

		@Override
		public void onAddorEdit(boolean succ, String id) {
			// A first successful add records the returned id when it is longer than three
			// characters; an id already held is kept.
			if (succ) {
				if (id.length() > 3
						&& instId.isEmpty()) {
					instId = id;
				}
				ZNotify.Notify(getString(R.string.parent_set_succ));
				refreshHandler.sendMessage(refreshHandler.obtainMessage(1));
			} else {
				removeLoadingDialog(loadingDialog);
			}
		}
	};

	/**
	 * Turns a weekday mask into display text and syncs flags with it. strWeek is the separator
	 * placed before each day after the first. For example, 40 (0x28) gives day1, separator, day3,
	 * with flags[1] and flags[3] true. A mask of 0 clears every flag and returns an empty string.
	 */
	private String conventWeekToInter(int week) {
		String strWeek = getString(R.string.parent_week_strip);
		// A full week gets its own single label instead of seven joined names.
		if (week == 127) {
			for(int i = 0; i < flags.length; i++){
				flags[i] = true;

			}
			return getString(R.string.parent_week_day);
		}
		String strDay = "";
		if ((week & 0x40) > 0) {
			strDay += getString(R.string.parent_week_string_day0);
			flags[0] = true;
		} else {
			flags[0] = false;
			// With the first day absent, blanking the separator keeps the next listed day from
			// starting with one.
			strWeek = "";
		}
		if ((week & 0x20) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day1);
			flags[1] = true;
			strWeek = getString(R.string.parent_week_strip);
		} else {
			flags[1] = false;
		}
		if ((week & 0x10) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day2);
			flags[2] = true;
			strWeek = getString(R.string.parent_week_strip);
		} else {
			flags[2] = false;
		}
		if ((week & 0x08) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day3);
			flags[3] = true;
			strWeek = getString(R.string.parent_week_strip);
		} else {
			flags[3] = false;
		}
		if ((week & 0x04) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day4);
			flags[4] = true;
			strWeek = getString(R.string.parent_week_strip);
		} else {
			flags[4] = false;
		}
		if ((week & 0x02) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day5);
			flags[5] = true;
			strWeek = getString(R.string.parent_week_strip);
		} else {
			flags[5] = false;
		}
		if ((week & 0x01) > 0) {
			strDay += strWeek + getString(R.string.parent_week_string_day6);
			flags[6] = true;
		} else {
			flags[6] = false;
		}
		return strDay;
	}

	/**
	 * Shows the weekday multi-choice dialog. The builder is created once with the dialog theme and
	 * reused, and its buttons are set again on each call.
	 */
	private void createDialog(int which) {
		if (builder == null) {
			ContextThemeWrapper themedContext;
			themedContext = new ContextThemeWrapper(this, R.style.dialog);
			builder = new AlertDialog.Builder(themedContext);
		}
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		builder.setTitle(getString(R.string.parent_title_week_select));
		// The checkboxes are bound to flags, so each toggle changes flags before either button is
		// pressed.
		builder.setMultiChoiceItems(R.array.spingweek, flags, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which, boolean isChecked) {
						flags[which] = isChecked;
					}
				});
		builder.setPositiveButton(getString(R.string.listview_access_device_black_yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						// Rebuilds the mask from flags, index i adding 2^(6-i). For example,
						// flags[1] and flags[3] give 32 + 8 = 40, matching the bits
						// conventWeekToInter reads.
						int temp = 0;
						for (int i = 0; i < flags.length; i++) {
							if (flags[i]) {
								temp += Math.pow(2, flags.length - i - 1);
							}
						}
						if(temp == 0){
							// keep the dialog open until at least one day is selected
							try {
								// Clearing the private mShowing field of Dialog makes the dismiss
								// that follows a button click treat the dialog as already hidden,
								// so it stays on screen.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
	                            field.setAccessible(true);
	                            field.set(dialog,false);
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
							ZNotify.Notify(getString(R.string.parent_sure_select_onece));
						}else{
							// Only a non-empty selection is committed to m_week and shown.
							m_week = temp;
							weekText.setText(conventWeekToInter(m_week));
						}
					}
				}).setNegativeButton(getString(R.string.listview_access_device_black_no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						// Re-deriving the text from m_week also resets flags, discarding
						// unconfirmed checks.
						weekText.setText(conventWeekToInter(m_week));
						try {
                            // Restores mShowing after an earlier empty confirm cleared it, so this
                            // cancel actually closes the dialog.
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog,true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
					}
				}).create().show();
	}

	/**
	 * In the older mode, locks the target spinner and MAC field and hides the pick button once a
	 * rule exists. The newer mode leaves them editable.
	 */
	private void disableControl() {
		if (bNewVersion) {
			return;
		} else {
			nameSpinner.setEnabled(false);
			autoCompleteText.setEnabled(false);
			mEditImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Zero-pads one-digit numbers for the time display: 5 gives "05" and 12 stays "12".
	 */
	private String format(int value) {
		String temp = "";

		String format = value + "";
		if (format.length() == 1) {
			temp = "0" + format;
		} else {
			temp = value + "";
		}
		return temp;
	}

	/**
	 * Loads mode and rule data from the launching intent. A "bundle" extra means an existing rule
	 * is being edited. Any exception, such as a non-numeric "week", is swallowed, and fields not
	 * yet set keep their defaults.
	 */
	private void getBoundDate() {
		try {
			Intent intent = getIntent();
			if (null != intent) {
				// The "version" extra chooses between the two modes used throughout this class.
				bNewVersion = intent.getBooleanExtra("version", false);
				Bundle bundle = intent.getBundleExtra("bundle");
				if (null != bundle) {
					autoCompleteText.setText(bundle.getString("mac"));
					if(bNewVersion){
					nameEditText.setText(bundle.getString("name"));
					}else{
						String string = bundle.getString("name");
						// In the older mode the stored name "all" means every device, which maps
						// to spinner position 0 and a hidden MAC row.
						if("all".equals(string)){
							parentMac.setVisibility(View.GONE);
							nameSpinner.setSelection(0, true);
						}else{
							nameSpinner.setSelection(1, true);
						}
					}
					startTime.setText(bundle.getString("beginTime"));
					endTime.setText(bundle.getString("endTime"));
					m_week = Integer.parseInt(bundle.getString("week"));
					weekText.setText(conventWeekToInter(m_week));
					instId = bundle.getString("Inst");
					nameEditText.setSelection(nameEditText.getText().length());
					disableControl();
				} else {
					// A new rule in the older mode starts from the 08:00–24:00 window that its
					// wheels allow.
					if(!bNewVersion){
						startTime.setText("08 : 00");
						endTime.setText("24 : 00");
					}
				}
				// The older mode picks its target from the spinner rather than typing a name, and
				// has no all-day button.
				if(!bNewVersion){
					nameEditText.setVisibility(View.GONE);
					nameSpinner.setVisibility(View.VISIBLE);
					allDayBtn.setVisibility(View.GONE);
					
				}
			}
			// With no stored week this shows the default 127 and checks every flag.
			weekText.setText(conventWeekToInter(m_week));
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Posts message 0 so the pick-list is rebuilt on the handler's thread.
	 */
	private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {

		@Override
		public void onGetAccessDevice() {
			removeLoadingDialog(loadingDialog);
			if (refreshHandler != null)
				refreshHandler.sendMessage(refreshHandler
						.obtainMessage(0));
		}
	};

	private void getDevlist() {
		// Devices are fetched in the newer mode, or in the older mode only when adding, because an
		// older-mode rule that is being edited has its target locked.
		if (bNewVersion || instId.isEmpty()) {
			loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog,
					getString(R.string.dialog_tip));
			accessDev.listAccessDevices(m_GetAccessDeviceListener);
		}
	}

	/**
	 * Splits an "HH : MM" display string into trimmed hour and minute text in m_hour and m_min.
	 * For example, "08 : 00" gives "08" and "00". Input without exactly one colon is logged and
	 * leaves both fields unchanged.
	 */
	private void hhmm2Mins(String t) {
		String[] tmpt = t.split(":");

		if (tmpt.length != 2) {
			Log.e("pxc", "input error! time string should be HH:MM");
			return;
		}

		m_hour = tmpt[0].trim();
		m_min = tmpt[1].trim();

	}

	/**
	 * Binds views and listeners, creates the router managers, then loads the rule and requests
	 * devices.
	 */
	private void init() {
		parentManage = new CPEParentManage(CPEManage.getInstance()
				.getCurrentCPEDeivce());
		refreshHandler = new UIHandler();
		nameEditText = findViewById(R.id.parent_edit_name);
		autoCompleteText = findViewById(R.id.autoCompleteText);
		startTime = findViewById(R.id.startTime);
		endTime = findViewById(R.id.endTime);
		weekText = findViewById(R.id.spinnerWeek);
		submitBtn = findViewById(R.id.submit);
		allDayBtn = findViewById(R.id.parent_allday);
		allWeekDayBtn = findViewById(R.id.parent_week_allday);
		nameSpinner = findViewById(R.id.parent_spnner_edit_name);
		parentMac = findViewById(R.id.parent_mac);
		mEditImage = findViewById(R.id.parent_mac_image);
		parentmacly = findViewById(R.id.parentmacly);
		parentLableName = findViewById(R.id.parent_lable_name);

		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String start = startTime.getText().toString().trim();
				showAlertDialog(getString(R.string.start_time), start, true);
			}
		});

		endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String end = endTime.getText().toString().trim();
				showAlertDialog(getString(R.string.end_time), end, false);
			}
		});

		weekText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resyncs flags with the committed m_week before the dialog reads them.
				conventWeekToInter(m_week);
				createDialog(DIALOG);
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation and save failures arrive as ZException and are handed to
				// dealZException.
				try {
					setParent();
				} catch (ZException e) {
					dealZException(e);
				}

			}
		});

		mEditImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mSpinerPopWindow.setWidth(parentmacly.getWidth());
				mSpinerPopWindow.showAsDropDown(parentmacly);
			}
		});

		allDayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In the newer mode this sets the widest window its wheels allow.
				startTime.setText("00 : 00");
				endTime.setText("23 : 59");
			}
		});

		allWeekDayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				m_week = 127;
				weekText.setText(conventWeekToInter(m_week));
			}
		});

		accessDev = new CPEAccessDevice(CPEManage.getInstance()
				.getCurrentCPEDeivce());
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.spingname));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nameSpinner.setAdapter(adapter);
		nameSpinner.setPrompt(getString(R.string.parent_guest_select));
		// Position 0 is the all-devices choice, which needs no MAC row. Selections made in
		// getBoundDate also pass through here.
		nameSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						if (0 == position) {
							parentMac.setVisibility(View.GONE);
						}else{
							parentMac.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// getBoundDate must run first because getDevlist reads the bNewVersion and instId values
		// it sets.
		getBoundDate();
		getDevlist();
	}

	/**
	 * Sets up the hour and minute wheels for one time dialog. The newer mode offers 0–23 hours and
	 * 0–59 minutes in steps of 1; the older mode offers hours 8–24 and minutes 0–50 in steps of
	 * 10. The chosen positions are copied into wheelHour and wheelMin when scrolling stops.
	 */
	private void initTimeWheel(String time, boolean isStart) {
		if(bNewVersion){
			hours.setAdapter(new NumericMyDateAdapter(0, 23, 1, "%02d"));
		}else{
			hours.setAdapter(new NumericMyDateAdapter(8, 24, 1, "%02d"));
		}
		hours.setLabel(getString(R.string.wlan_sleep_hour));
		hours.setCyclic(true);

		if(bNewVersion){
			mins.setAdapter(new NumericMyDateAdapter(0, 59, 1, "%02d"));
		}else{
			mins.setAdapter(new NumericMyDateAdapter(0, 50, 10, "%02d"));
		}
		mins.setLabel(getString(R.string.wlan_sleep_min));
		mins.setCyclic(true);

		String[] tmpt = time.split(":");
		wheelHour = Integer.parseInt(tmpt[0].trim());
		wheelMin = Integer.parseInt(tmpt[1].trim());
		hours.setCurrentItem(wheelHour);

		mins.setCurrentItem(wheelMin);
		// An older-mode time already at hour 24 opens with the minute wheel locked.
		if(!bNewVersion && wheelHour == 24){
			mins.setCanScoll(false);
		}
		MyDateViewScrollListener hoursListener = new MyDateViewScrollListener() {

			@Override
			public void onScrollingStarted(MyDateView wheel) {

			}

			@Override
			public void onScrollingFinished(MyDateView wheel) {
			
				// Any other hour unlocks the minutes again, so leaving 24 restores free minute
				// choice.
				wheelHour = hours.getCurrentItem();
				if(!bNewVersion){
					if(wheelHour == 24){
						// 24 o'clock only allows 00 minutes
						wheelMin = 0;
						mins.setCurrentItem(wheelMin);
						mins.setCanScoll(false);
					}else{
						mins.setCanScoll(true);
					}
				}
			}
		};
		
		MyDateViewScrollListener minsListener = new MyDateViewScrollListener() {

			@Override
			public void onScrollingStarted(MyDateView wheel) {

			}

			@Override
			public void onScrollingFinished(MyDateView wheel) {
				wheelMin = mins.getCurrentItem();
			}
		};
		

		hours.addScrollingListener(hoursListener);

		mins.addScrollingListener(minsListener);

	}

	/**
	 * arrayAdapter is created after init, but the handler code that uses it runs only on a later
	 * loop turn.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_edit);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		initActionBar(getSupportActionBar(), R.string.sudoku_parent_mgr);

		init();
		arrayAdapter = new ArrayAdapter<String>(this, R.layout.mydroptextview, arrListCompare);
	}

	/**
	 * Copies the picked device's MAC into the MAC field and moves the cursor to its end.
	 */
	@Override
	public void onItemClick(int pos) {
		if (pos >= 0 && pos <= arrListName.size()) {
			String value = arrListName.get(pos);
			autoCompleteText.setText(value);
			autoCompleteText.setSelection(autoCompleteText.getText().length());
		}
	}

	/**
	 * The toolbar's home arrow closes the screen; every item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Validates the form, then builds the key-value map for one schedule instance and sends it to
	 * the router. The listener removes the loading dialog on failure and closes the screen on
	 * success.
	 */
	public void setParent() throws ZException {

		if (!varifyAll())
			return;

		Map<String, Map<String, String>> parents = new HashMap<String, Map<String, String>>();
		Map<String, String> kvs = new HashMap<String, String>();

		// The newer mode always filters on the typed MAC and sends the typed name.
		if (bNewVersion) {
			kvs.put("ChildId", autoCompleteText.getText().toString().trim());
			kvs.put("FilterMode", "1");
			kvs.put("Name",	nameEditText.getText().toString().trim());
		} else {
			// The older mode sends "all" without a ChildId, or "mac" with the MAC field's value.
			if (0 == nameSpinner.getSelectedItemPosition()) {
				kvs.put("Name", "all");
			} else {
				kvs.put("Name", "mac");
				kvs.put("ChildId", autoCompleteText.getText().toString().trim());
			}
		}

		// The mask is sent in decimal, for example "40" for the second and fourth days.
		kvs.put("Week", String.valueOf(m_week));

		// m_hour and m_min are reused, so each pair is read straight after its own parse.
		hhmm2Mins((startTime.getText().toString()).trim());
		kvs.put("StartHour", m_hour);
		kvs.put("StartMin", m_min);

		hhmm2Mins((endTime.getText().toString()).trim());
		kvs.put("EndHour", m_hour);
		kvs.put("EndMin", m_min);

		// create no inst then add
		if (instId.isEmpty()) {
			// Only newer-mode additions are sent already enabled.
			if (bNewVersion) {
				kvs.put("Enable", "true");
			}
			parentManage.AddParentInst("Device.PCUser", kvs,
					m_addorEditParentListener);
		} else {
			// update
			parents.put(instId, kvs);
			// Edits are keyed by the stored instance id.
			parentManage.EditParentInst(parents, m_addorEditParentListener);
		}
		loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog,
				getString(R.string.router_config_waiting));

	}

	/**
	 * Builds a fresh bottom dialog per tap and rebinds hours and mins to its wheels. Cancel leaves
	 * the displayed time untouched.
	 */
	private void showAlertDialog(String title, String time, boolean isStart) {

		AlignBottomDialog dialog = new AlignBottomDialog(this, R.layout.timewheel_alertdialog);
		View view = dialog.getContentView();

		wheelTitle = view.findViewById(R.id.wheelTitle);
		hours = view.findViewById(R.id.hours);
		mins = view.findViewById(R.id.mins);

		wheelTitle.setText(title);
		initTimeWheel(time, isStart);

		TextView cancelText = view.findViewById(R.id.cancel);
		TextView okText = view.findViewById(R.id.ok);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// OK writes the wheel values into the start or end field.
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTimeDisplay(isStart);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Writes the "HH : MM" form with spaces that hhmm2Mins splits and varifyTime compares. For
	 * example, hour 8 and minute 5 give "08 : 05".
	 */
	private void updateTimeDisplay(boolean isStart) {
		if (isStart) {
			startTime.setText(new StringBuilder().append(format(wheelHour))
					.append(" : ").append(format(wheelMin)));
		} else {
			endTime.setText(format(wheelHour) + " : " + format(wheelMin));
		}
	}

	/**
	 * Checks the MAC unless the older mode targets all devices; a failure focuses the field and
	 * throws.
	 */
	private boolean varifyMac() throws ZException {
		if (bNewVersion) {
		} else {
			if (0 == nameSpinner.getSelectedItemPosition()) {
				return true;
			}
		}
		String mac = autoCompleteText.getText().toString().trim();
		// Accepts six colon-separated hex pairs of either case, for example "AA:bb:01:23:45:67".
		String regEx_mac = "^[a-fA-F0-9]{2}(:[a-fA-F0-9]{2}){5}$";
		Pattern pattern = Pattern.compile(regEx_mac);
		Matcher matcher = pattern.matcher(mac);
		if (!matcher.find()) {
			autoCompleteText.requestFocus();
			throw new ZException(getString(R.string.parent_mac_err));
		}
		return true;
	}

	/**
	 * Checks the name only in the newer mode; the older mode accepts at once.
	 */
	private boolean varifyName() throws ZException {
		String name = nameEditText.getText().toString().trim();
		// Length is measured in bytes by ZUtil, so the limit of 32 counts bytes, not characters.
		int len = ZUtil.getLengthStringToByte(name);
		if (bNewVersion) {
		} else {
			return true;
		}
		if (name.isEmpty()) {
			nameEditText.requestFocus();
			throw new ZException(getString(R.string.parent_name_not_null));
		}

		if (len < 1 || len > 32) {
			nameEditText.requestFocus();
			throw new ZException(getString(R.string.parent_name_length));
		}
		return true;
	}

	/**
	 * Throws on a bad window and otherwise returns true.
	 */
	private boolean varifyTime() throws ZException {
		String start = startTime.getText().toString().trim();
		String end = endTime.getText().toString().trim();
		if(bNewVersion){
			// The newer mode rejects only equal times, so a start later than the end passes.
			if (start.equals(end)) {
				throw new ZException(
						getString(R.string.parent_timer_err));
			}
		}else{
			// Both strings are zero-padded to the same "HH : MM" width, so string order matches
			// time order; "08 : 00" before "24 : 00" passes, but equal times are rejected.
			if (start.trim().compareTo(end.trim()) >= 0) {
					throw new ZException(getString(R.string.parent_timer_big_err));
			}
		}
		return true;
	}

	/**
	 * Runs the name, MAC and time checks in that order. Each check returns true or throws, so the
	 * user sees the message of the first failing one.
	 */
	public boolean varifyAll() throws ZException {
		if (!varifyName()) {
			return false;
		}

		if (!varifyMac()) {
			return false;
		}

		if (!varifyTime()) {
			return false;
		}
		return true;
	}

	private TextView wheelTitle;
	/**
	 * Point at the wheels of the time dialog currently open; showAlertDialog rebinds them each
	 * time.
	 */
	public MyDateView hours;
	public MyDateView mins;

	/**
	 * Shared by the wheel listeners and updateTimeDisplay, holding the positions last settled on.
	 */
	private int wheelHour, wheelMin;

	/**
	 * Set by hhmm2Mins and read by setParent straight after each call.
	 */
	String m_hour = "";

	String m_min = "";

	@Override
	public boolean isRouter() {
		return true;
	}

}
