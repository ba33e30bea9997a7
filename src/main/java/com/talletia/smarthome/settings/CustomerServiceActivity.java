/*
 * Hosts CustomerServiceFragment inside a toolbar screen whose toolbar and status bar share the
 * card background color. onCreate sets the layout and toolbar, tints the window, then places the
 * fragment in the content container.
 */
package com.talletia.smarthome.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.common.ui.BaseHomeActivity;

public class CustomerServiceActivity extends BaseHomeActivity {
    private CustomerServiceFragment customerServiceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's navigation icon acts as the back button.
        toolbar.setNavigationOnClickListener((View.OnClickListener) view -> onBackPressed());
        initActionBar(getSupportActionBar(), toolbar, R.string.hrouter_string_contact_us);
        toolbar.setBackgroundColor(getColor(R.color.cardview_activity_color));
        Window window = this.getWindow();
        //由窗口绘制系统栏背景,以便设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.cardview_activity_color));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
        // replace removes any fragment already in R.id.content before adding this one under the
        // tag "TopoMessageFragment"; commit schedules the change rather than running it at once.
        transaction.replace(R.id.content, customerServiceFragment,"TopoMessageFragment");
        transaction.commit();
    }

}
