/*
 * Feedback screen that sets up routing and feedback configuration, fills title and model from the
 * launch Intent, installs the toolbar and then shows one QuestionFragment. The fragment receives
 * the two values as arguments named "paramA" and "paramB".
 */
package com.talletia.slfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.details.common.FeedbackConfig;

@Route(path = "/SLFeedback/FeedbackActivity")
public class FeedbackActivity extends BaseHomeActivity {


    private static final String TAG = "FeedBackActivity";
    @Autowired(name = "title")
    public String title;
    @Autowired(name = "model")
    public String model;

    QuestionFragment questionFragment = new QuestionFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The router is initialized before inject is called below, since that call goes through
        // the router instance.
        ARouter.init(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        // Injection has to run before the argument Bundles are built, or the fragment would
        // receive the fields' defaults instead of the extras.
        ARouter.getInstance().inject(this);
        FeedbackConfig.self().init();
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        this.initActionBar(getSupportActionBar(), R.string.feedback_question);

        if (!AppMainBackend.getInstance().isChina()) {//如果海外需要在此处设置状态栏的高度
            View linearLayout = findViewById(R.id.feedback_activity);
            // Fitting system windows pads the root view so its content sits below the status bar.
            linearLayout.setFitsSystemWindows(true);
        }
        ZLog.d(TAG, "model:" + model);

        final Bundle bundle = new Bundle();
        bundle.putString("paramA", title);
        bundle.putString("paramB", model);

        questionFragment.setArguments(bundle);

        initFragment();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new Intent, but title and model are not injected again, so
        // they keep the values from the first launch.
        setIntent(intent);
    }

    private void initFragment() {
        ZLog.d(TAG, "initFragment: here");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Bundle bundle = new Bundle();
        bundle.putString("paramA", title);
        bundle.putString("paramB", model);
        // Setting the same values again replaces the arguments given in onCreate, so the fragment
        // gets the fields as they are at this point.
        questionFragment.setArguments(bundle);
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fragment_container, questionFragment);
        transaction.commit();
    }

}
