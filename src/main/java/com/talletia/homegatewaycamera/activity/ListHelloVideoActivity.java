/*
 * Hosts an InteractiveVideoFragment for the device whose oid comes in the intent, under a toolbar
 * with edit and cancel menu items. Those items call the fragment's edit and cancel methods and
 * store a mode in type, and onPrepareOptionsMenu reads type to choose which item is visible.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.InteractiveVideoFragment;

public class ListHelloVideoActivity extends HomecareActivity
{
    private String oid;
    
    private InteractiveVideoFragment fragment;
    
    /**
     * Stays 0 until set; with 0, onPrepareOptionsMenu hides both items, and because it runs after
     * onCreateOptionsMenu it overrides the visibility set there.
     */
    private int type;
    
    public ListHelloVideoActivity()
    {
        super(R.string.null_tilte, ListHelloVideoActivity.class, 7);
    }
    
    private void initViews()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hellovideo);
    }
    
    @Override
    public void onBackPressed()
    {
        // Closes the screen directly instead of running the default back handling.
        finish();
    }
    
    public void setType(int type)
    {
        // Does not refresh the menu; the new value shows only the next time the menu is prepared,
        // such as after supportInvalidateOptionsMenu.
        this.type = type;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_square);
        oid = getIntent().getStringExtra("oid");
        initViews();
        FragmentManager fm = getSupportFragmentManager();
        fragment = new InteractiveVideoFragment();
        Bundle bundle = new Bundle();
        // The fragment reads the oid from its arguments bundle; replace swaps out whatever
        // fragment already held the container.
        bundle.putString("oid", oid);
        fragment.setArguments(bundle);
        fm.beginTransaction().replace(R.id.interactive_video_layout, fragment).commit();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_video, menu);
        menu.findItem(R.id.history_menu_edit).setVisible(true);
        menu.findItem(R.id.history_menu_cancel).setVisible(false);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        
        if (id == android.R.id.home)
        {
            finish();
        }
        else if (id == R.id.history_menu_edit)
        {
            fragment.edit();
            // 2: editing, the cancel item is shown
            type = 2;
            supportInvalidateOptionsMenu();
        }
        else if (id == R.id.history_menu_cancel)
        {
            fragment.cancel();
            // 1: not editing, the edit item is shown
            type = 1;
            supportInvalidateOptionsMenu();
        }
        // Every item is reported as handled, so the superclass never receives these selections.
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (type == 2)
        {
            menu.findItem(R.id.history_menu_edit).setVisible(false);
            menu.findItem(R.id.history_menu_cancel).setVisible(true);
        }
        else if (type == 1)
        {
            menu.findItem(R.id.history_menu_edit).setVisible(true);
            menu.findItem(R.id.history_menu_cancel).setVisible(false);
        }
        else
        {
            menu.findItem(R.id.history_menu_edit).setVisible(false);
            menu.findItem(R.id.history_menu_cancel).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
