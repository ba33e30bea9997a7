/*
 * Runs the message center screen: a ViewPager of message fragments under a TabLayout, a
 * delete-mode header, and a reminder to turn on notifications. initView picks the pages from
 * isSupportHome. With home support, MessageSystemFragment is at index 0 and
 * NewMessageDeviceFragment at 1, with visible tabs that use custom badge views; without it, there
 * is one MessageDeviceFragment and the tabs are hidden. onCreate builds the views and then picks
 * the starting page and badge from the backend's new-message flags, while onResume refreshes the
 * reminder. The fragments list is indexed by pager position and shared by the adapter, the page
 * listener and the delete header. The header's buttons call into the current
 * MessageSystemFragment, and the public setDelViewVisible and updateDelView let callers show the
 * header and refresh its count and select-all icon.
 */
package com.talletia.smarthome.message.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.NotificationHelper;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseHomeActivity
{
    private static final String TAG = "MessageCenterActivity";

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private ShowViewPagerAdapter mAdapter;

    private RelativeLayout mDelLayout;
    private ImageView mDelBack;
    private TextView mDelTitle;

    private View mNotificationReminder;

    private ImageView mDelCheck;

    /**
     * True when every system message is selected. Only updateDelView sets it, and the check button
     * reads it to choose between selecting and unselecting all.
     */
    private boolean isSelectAll = false;

    /**
     * Order matches pager positions and tab indices; initView fills it once.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Must run after mViewPager is assigned, because both listeners index fragments by the current
     * page. They act only when that page is a MessageSystemFragment.
     */
    private void initDeleteHeaderView()
    {
        mDelLayout = findViewById(R.id.delLayout);
        mDelBack = findViewById(R.id.delBack);
        mDelTitle = findViewById(R.id.delTitle);
        mDelCheck = findViewById(R.id.delCheck);
        mDelBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelDelMode();
            }
        });

        mDelCheck.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles on isSelectAll and swaps the icon at once. The flag itself changes only
                // when updateDelView is called afterwards.
                Fragment fragment = fragments.get(mViewPager.getCurrentItem());
                if (fragment instanceof MessageSystemFragment)
                {
                    if (!isSelectAll)
                    {
                        ((MessageSystemFragment)fragment).selectAll();
                        mDelCheck.setImageResource(R.drawable.more_vert_selected);
                    }
                    else
                    {
                        ((MessageSystemFragment)fragment).unSelectAll();
                        mDelCheck.setImageResource(R.drawable.more_vert_unselected);
                    }
                }
            }
        });
    }

    /**
     * Gives each existing tab a custom_tab_with_badge view with its title and the badge hidden. It
     * must run after setupWithViewPager has made the tabs. Titles with no matching tab are skipped
     * by the null check.
     */
    private void initTabWithBadge(String[] tabTitle) {
        for (int i = 0; i < tabTitle.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                View customView = LayoutInflater.from(this).inflate(R.layout.custom_tab_with_badge, null);
                TextView tabTitleView = customView.findViewById(R.id.tab_title);
                tabTitleView.setText(tabTitle[i]); // 设置标题
                // 初始时隐藏角标
                customView.findViewById(R.id.badge).setVisibility(View.GONE);
                tab.setCustomView(customView);
                //禁止长按提示
                TooltipCompat.setTooltipText(tab.view, null);
            }
        }

        // 设置Tab选择监听器，处理角标的隐藏
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            // Each selection clears long-press tooltips on all tabs again and rebuilds the custom
            // view if it is missing. It then colors the title and hides the badge, so a badge
            // shown by updateMessageCenterTab goes away once its tab is opened.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 处理选中Tab的样式等
                View customView = tab.getCustomView();
                ZLog.d(TAG, "onTabSelected: customView = " + customView);
                //选择后 禁止长按提示
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab1 = mTabLayout.getTabAt(i);
                    if (tab1 != null)
                    {
                        TooltipCompat.setTooltipText(tab1.view, null);
                    }
                }
                if (customView == null) {
                    // 如果 customView 为空，重新创建
                    customView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.custom_tab_with_badge, null);
                    TextView tabTitleView = customView.findViewById(R.id.tab_title);
                    tabTitleView.setText(tab.getText());
                    // 初始时隐藏角标
                    customView.findViewById(R.id.badge).setVisibility(View.GONE);
                    tab.setCustomView(customView);
                }

                TextView title = customView.findViewById(R.id.tab_title);
                title.setTextColor(getResources().getColor(R.color.zte_blue));

                View badge = customView.findViewById(R.id.badge);
                if (badge.getVisibility() == View.VISIBLE)
                {
                    badge.setVisibility(View.GONE);
                }
            }

            // Undoes the selection color by reapplying MessageCenterTabStyle with a normal
            // typeface.
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                // 处理取消选中Tab的样式等
                View customView = tab.getCustomView();
                if (customView != null)
                {
                    TextView title = customView.findViewById(R.id.tab_title);
                    TextViewCompat.setTextAppearance(title, R.style.MessageCenterTabStyle);
                    title.setTypeface(null, Typeface.NORMAL);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
    }

    /**
     * Order matters here. fragments must be complete before the adapter is built, and
     * setupWithViewPager creates the tabs that initTabWithBadge then restyles.
     */
    private void initView()
    {
        mTabLayout = findViewById(R.id.tab_layout);
        mNotificationReminder = findViewById(R.id.notification_reminder);
        if (mNotificationReminder != null)
        {
            mNotificationReminder.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    NotificationHelper.openNotificationSettings(MessageCenterActivity.this);
                }
            });
        }
        //美化tabLayout
        mTabLayout.setTabRippleColor(null);
        // With no ripple and no indicator, the selected tab is marked only by its title color.
        mTabLayout.setSelectedTabIndicator(null);
        mViewPager = findViewById(R.id.viewpager);

        initDeleteHeaderView();

        if (AppMainBackend.getInstance().isSupportHome())
        {
            MessageSystemFragment systemFragment = new MessageSystemFragment();
            fragments.add(systemFragment);
            NewMessageDeviceFragment deviceFragment = new NewMessageDeviceFragment();
            fragments.add(deviceFragment);
        }
        else
        {
            MessageDeviceFragment deviceFragment = new MessageDeviceFragment();
            fragments.add(deviceFragment);
        }

        // The same title array feeds the pager adapter and initTabWithBadge.
        String[] defaultTitles = getResources().getStringArray(R.array.message_center);
        mAdapter = new ShowViewPagerAdapter(getSupportFragmentManager(), fragments, defaultTitles);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        if (AppMainBackend.getInstance().isSupportHome())
        {
            mTabLayout.setVisibility(View.VISIBLE);

            initTabWithBadge(defaultTitles);
        }
        else
        {
            mTabLayout.setVisibility(View.GONE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Moving to a device page while the delete header is visible cancels the delete
                // view on every system fragment, so delete mode does not carry over to a page
                // without it.
                Fragment fragment = fragments.get(position);
                if ((fragment instanceof MessageDeviceFragment || fragment instanceof NewMessageDeviceFragment) && mDelLayout != null
                    && mDelLayout.getVisibility() == View.VISIBLE)
                {
                    for (Fragment f : fragments)
                    {
                        if (f instanceof MessageSystemFragment)
                        {
                            ((MessageSystemFragment)f).cancelDelView();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    /**
     * Shows the reminder when MessageCenterUiHelper decides so from the login state and the
     * permission state. It runs from onResume, so coming back from the system settings screen
     * updates it, and onResume ignores the returned flag.
     */
    private boolean refreshNotificationPermissionState()
    {
        boolean enabled = NotificationHelper.isNotificationEnabled(getApplicationContext());
        boolean showReminder = MessageCenterUiHelper.shouldShowNotificationReminder(AppMainBackend.getInstance().isAppLogin(),
            enabled);
        if (mNotificationReminder != null)
        {
            mNotificationReminder.setVisibility(showReminder ? View.VISIBLE : View.GONE);
        }
        return enabled;
    }

    private void updateMessageCenterTab()
    {
        // Returns early with one tab or none, as in the layout without home support.
        if (mTabLayout == null || mTabLayout.getTabCount() <= 1)
        {
            return;
        }
        boolean hasNewSystemMessage = AppMainBackend.getInstance().hasNewSystemMessage.getValue();
        boolean hasNewDeviceMessage = AppMainBackend.getInstance().hasNewDeviceMessage.getValue();
        ZLog.d(TAG, "updateMessageCenterTab hasNewSystemMessage=" + hasNewSystemMessage + " ,  hasNewDeviceMessage=" + hasNewDeviceMessage);

        // If both flags are set, the pager opens the system page and the device tab gets its
        // badge. If only the device flag is set, it opens the device page with no badge. Any other
        // case opens page 0.
        if (hasNewSystemMessage && hasNewDeviceMessage)
        {
            mViewPager.setCurrentItem(0);
            TabLayout.Tab tab = mTabLayout.getTabAt(1);
            if (tab != null)
            {
                View customView = tab.getCustomView();
                if (customView != null) {
                    View badge = customView.findViewById(R.id.badge);
                    if (badge.getVisibility() == View.GONE) {
                        badge.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if (!hasNewSystemMessage && hasNewDeviceMessage)
        {
            mViewPager.setCurrentItem(1);
        }
        else
        {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Has no effect unless the current page is a MessageSystemFragment.
     */
    public void cancelDelMode()
    {
        Fragment fragment = fragments.get(mViewPager.getCurrentItem());
        if (fragment instanceof MessageSystemFragment)
        {
            ((MessageSystemFragment)fragment).cancelDelView();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_center);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.message_center);

        CommonUiUtils.setCardBackground(toolbar, this);
        // initView must come first, because updateMessageCenterTab needs the tabs and the pager it
        // creates.
        initView();
        updateMessageCenterTab();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.message_center_notification, menu);
        return true;
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        ZLog.d(TAG,"onOptionsItemSelected");
        // Only the settings item is handled here and opens MessageSettingsActivity; every other
        // item goes to the superclass.
        if (item.getItemId() == R.id.message_settings)
        {
            Intent intent = new Intent(this, MessageSettingsActivity.class);
            this.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshNotificationPermissionState();
    }

    public void setDelViewVisible(boolean visible)
    {
        // The null check covers calls made before initView has found the header.
        if (mDelLayout != null)
        {
            mDelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Has no effect unless the current page is a MessageSystemFragment. isSelectAll is true only
     * when the selected count equals a nonzero total, so 3 of 3 shows the selected icon while 0 of
     * 0 shows the unselected one.
     */
    public void updateDelView(int selectItemNum, int totalSystemMessageNum)
    {
        Fragment fragment = fragments.get(mViewPager.getCurrentItem());
        if (fragment instanceof MessageSystemFragment)
        {
            mDelTitle.setText(String.format(getString(R.string.checked_delete_item_num), selectItemNum));
            isSelectAll = selectItemNum == totalSystemMessageNum && totalSystemMessageNum > 0;
            mDelCheck.setImageResource(isSelectAll ? R.drawable.more_vert_selected : R.drawable.more_vert_unselected);
        }
    }

}
