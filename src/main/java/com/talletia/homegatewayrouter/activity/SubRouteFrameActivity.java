/*
 * Hosts three pages for one mesh sub-router (device, topology and toolbox) in a ViewPager and
 * keeps the toolbar, title and bottom tab icons in step with the page shown. onCreate fills a
 * fixed fragment list, reads the device JSON named by the "device" extra, hands the parsed
 * MeshDevice to all three fragments and sets the title from it. Page swipes and onResume both go
 * through changeFragment, which calls the no-argument tab methods. The View-taking overloads also
 * switch the pager and pause or resume the router and topology fragments. The back key and the
 * home button both finish the activity.
 */
package com.talletia.homegatewayrouter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.entity.MeshDevice;
import com.talletia.homegatewayrouter.fragment.SubRouterFragment;
import com.talletia.homegatewayrouter.fragment.SubRouterTopFragment;
import com.talletia.homegatewayrouter.fragment.SubToolboxFragment;
import com.talletia.homegatewayrouter.manager.SystemBarTintManager;

import java.util.ArrayList;

import lib.zte.homecare.utils.CommandConstants;

/**
 * @Desc: 子路由器详情frame
 * @Package com.talletia.homegatewayrouter.activity
 */
public class SubRouteFrameActivity extends HomecareActivity {
    private ImageView router;
    private ImageView topgraph;
    private ImageView toolbox;
    private TextView routertext;
    private TextView topgraphtext;
    private TextView toolboxtext;
    private TextView title;
    private ViewPager subviewPager;
    private SubRouterFragment subRouterFragment;
    private SubRouterTopFragment subRouterTopFragment;
    private SubToolboxFragment subToolboxFragment;
    /**
     * Indexed by the ROUTER, TOPGRAPH and TOOLBOX constants, so a position in this list is the
     * page index used by the pager, changeFragment and getPage.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>(3);
    private static final int ROUTER = 0x0; //路由器
    private static final int TOPGRAPH = 0x1; //拓扑
    private static final int TOOLBOX = 0x2; //工具箱
    private RelativeLayout routerlayout,toolboxlayout,topologicallayout;
    private long exitTime;
    private Toolbar toolbar;
    private MeshDevice meshDevice;

    public SubRouteFrameActivity() {
        super(R.string.null_tilte, com.talletia.homegatewayrouter.activity.SubRouteFrameActivity.class, 5);
    }

    /**
     * Serves fragments straight from fragmentList, and getCount follows the list size, so the list
     * must be filled before setAdapter.
     */
    final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subrouter_frame);

        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hrouter_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 设置返回键可用
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        subviewPager = (ViewPager) getView(R.id.sub_viewPager);
        title = (TextView) getView(R.id.myTitle);
        router = (ImageView) getView(R.id.tab_router);
        topgraph = (ImageView) getView(R.id.topological_graph);
        toolbox = (ImageView) getView(R.id.tool_box);
        routertext = (TextView)getView(R.id.tab_router_text);
        topgraphtext= (TextView)getView(R.id.topological_graph_text);
        toolboxtext= (TextView)getView(R.id.tool_box_text);
        subRouterFragment = SubRouterFragment.newInstance();
        subRouterTopFragment = SubRouterTopFragment.newInstance();
        subToolboxFragment = SubToolboxFragment.newInstance() ;

        // add(index, item) needs an index no greater than the current size, so these calls must
        // run in this 0, 1, 2 order.
        fragmentList.add(ROUTER, subRouterFragment);
        fragmentList.add(TOPGRAPH, subRouterTopFragment);
        fragmentList.add(TOOLBOX, subToolboxFragment);

        // 设置缓存的页面数
        subviewPager.setOffscreenPageLimit(3);
        // A page has at most two neighbours, so the limit of 3 set above keeps all three fragments
        // created while swiping.
        subviewPager.setAdapter(adapter);

        subviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the selection matters here; the no-argument tab methods reached this way
                // set the pager to the item it already shows and refresh only the toolbar, title
                // and tab icons.
                changeFragment(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 从上一个界面往本界面跳数据处理
        try {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // The "device" extra is passed to CommandConstants as both key and value, and the
                // string then found under that key is parsed by Gson as a MeshDevice; if nothing
                // is found, meshDevice stays null.
                String device = bundle.getString("device");
                CommandConstants.putkey(device, device);
                String rotuerJsonArray = CommandConstants.getMap().get(device);
                if(rotuerJsonArray != null){
                    Gson  gson = new Gson();
                    meshDevice = gson.fromJson(rotuerJsonArray, MeshDevice.class);
                }
                //fragment赋值
                subRouterFragment.setMeshDevice(meshDevice);
                // All three fragments get the same object, which may be null.
                subRouterTopFragment.setMeshDevice(meshDevice);
                subToolboxFragment.setMeshDevice(meshDevice);
                //子路由器标题
                title.setText(meshDevice.getName());
            }
        } catch (Exception e) {
            // Any exception while reading the extras, including the title lookup when meshDevice
            // is null, is printed, and onCreate goes on to the tint setup.
            e.printStackTrace();
        }

        // Makes the status bar translucent and creates the tint manager that the tab methods
        // colour through setmTintColor.
        onCreateTintManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the toolbar, title and tab state for the page now shown, since returning to
        // the activity fires no page-change event.
        changeFragment(subviewPager.getCurrentItem());
    }

    @Override
    public void onCreateTintManager() {
        setTranslucentStatus(true); // 设置透明状态栏
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
    }

    /**
     * 根據fragment的位置執行響應的方法
     * @param position
     */
    private void changeFragment(int position) {
        // Positions outside 0 to 2 match no case and change nothing.
        switch (position) {
            case TOPGRAPH:
                TopgraphClick();
                break;
            case TOOLBOX:
                toolboxClick();
                break;
            case ROUTER:
                RouterClick();
                break;
        }
    }

    /**
     *  更新底部标签的选中状态
     * @param router
     * @param topgraph
     * @param toolbox
     */
    private void updateTabState(boolean router, boolean topgraph, boolean toolbox) {
        // Only the three icons get the selected state; the three text views are not changed here.
        this.router.setSelected(router);
        this.topgraph.setSelected(topgraph);
        this.toolbox.setSelected(toolbox);
    }

    /**
     * Besides the header update, moves the pager to ROUTER without animation, resumes the router
     * fragment and pauses the topology fragment.
     */
    public void RouterClick(View v) {
            setmTintColor(R.color.white_100);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.hrouter_back);
            super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
            toolbar.setBackgroundResource(R.color.white_100);
            // Falls back to the generic router tab text when no device was parsed.
            title.setText((meshDevice != null)?meshDevice.getName():getString(R.string.router_tab_router_text));
            title.setTextColor(Color.BLACK);

            updateTabState(true, false, false);
            subviewPager.setCurrentItem(ROUTER,false);//子路由器frag显示正常调用
            subRouterFragment.changePause(false);//子路由器
            subRouterTopFragment.changePause(true);//子路由器
    }

    /**
     * Mirror of the router handler: shows the topology page, resumes the topology fragment and
     * pauses the router fragment.
     */
    public void TopgraphClick(View v){
        setmTintColor(R.color.white_100);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.hrouter_back);
        super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
        toolbar.setBackgroundResource(R.color.white_100);
        title.setText(R.string.sub_router_topbtn);
        title.setTextColor(Color.BLACK);

        updateTabState(false, true, false);
        subviewPager.setCurrentItem(TOPGRAPH, false); // 页面跳转
        subRouterFragment.changePause(true);//子路由器
        subRouterTopFragment.changePause(false);//子路由器
    }

    /**
     * Moves to the toolbox page without changing the pause state of either fragment.
     */
    public void toolboxClick(View v) {
            setmTintColor(R.color.white_100);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.hrouter_back);
            super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
            toolbar.setBackgroundResource(R.color.white_100);
            title.setText(R.string.router_toolbox_title);
            title.setTextColor(Color.BLACK);

            updateTabState(false, false, true);
            subviewPager.setCurrentItem(TOOLBOX, false); // 页面跳转
    }

    /**
     * Header-only variant used by changeFragment: it leaves the pager position and the pause state
     * of both fragments unchanged.
     */
    public void RouterClick(){
        setmTintColor(R.color.white_100);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.hrouter_back);
        super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
        toolbar.setBackgroundResource(R.color.white_100);
        title.setText((meshDevice != null)?meshDevice.getName():getString(R.string.router_tab_router_text));
        title.setTextColor(Color.BLACK);

        updateTabState(true, false, false);
    }

    /**
     * Also sets the pager to TOPGRAPH; when it is reached through a page change, the pager is
     * already on that item.
     */
    public void TopgraphClick(){
        setmTintColor(R.color.white_100);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.hrouter_back);
        super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
        toolbar.setBackgroundResource(R.color.white_100);
        title.setText(R.string.sub_router_topbtn);
        title.setTextColor(Color.BLACK);

        updateTabState(false, true, false);
        subviewPager.setCurrentItem(TOPGRAPH,false); // 页面跳转
    }

    /**
     * Also sets the pager to TOOLBOX, the page changeFragment was already given when called from
     * the listener.
     */
    public void toolboxClick(){
        setmTintColor(R.color.white_100);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.hrouter_back);
        super.setTheme(R.style.Theme_Homecare_White_ToolBarThings);
        toolbar.setBackgroundResource(R.color.white_100);
        title.setText(R.string.router_toolbox_title);
        title.setTextColor(Color.BLACK);

        updateTabState(false, false, true);
        subviewPager.setCurrentItem(TOOLBOX, false); // 页面跳转
    }
    /**
     * Overload that takes a String, so String calls write to the custom title view rather than to
     * the Activity title, which the action bar does not show because its title display is turned
     * off.
     */
    public void setTitle(String title){
        this.title.setText(title);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home reports RESULT_CANCELED with no data to the caller before closing.
                setResult(RESULT_CANCELED, null);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 返回按钮统一处理事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both the down and up events, but only the down event finishes, so
        // one press closes the activity once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns 0, 1 or 2, matching ROUTER, TOPGRAPH and TOOLBOX.
     */
    public int getPage()
    {
        return subviewPager.getCurrentItem();
    }
}
