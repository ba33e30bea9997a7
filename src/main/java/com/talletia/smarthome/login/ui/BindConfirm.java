/*
 * Shows one of three account binding screens, chosen by the "type" extra, and returns the user's
 * choice as the activity result. onCreate sets the layout, then parseIntent reads the extras
 * before initViews, which depends on them. initViews sets a default button action, picks which
 * content block is visible, and runs initBind, initBinded or initUnBind to fill the views and set
 * the title and hint. Only then are the title and hint applied. Bind mode shows the nickname and
 * image from the extras and returns 3. The other two modes read the cached User from
 * AppMainBackend: binded returns RESULT_OK on tap, and unbind returns RESULT_OK only after the
 * alert is confirmed.
 */
package com.talletia.smarthome.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.view.GlideRoundTransform;
import com.talletia.common.utils.User;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;

public class BindConfirm extends BaseHomeActivity {
    private static final String TAG = "BindConfirmTAG";

    ImageView accountIcon;
    TextView nick;
    Button confirmBtn;
    /**
     * Built on the first showAlertDialog call and reused after that.
     */
    AlertDialog alertDialog;

    /**
     * One of "bind_confirm", "binded_confirm" or "unbind_confirm"; it picks the layout block, the
     * init method and the button action.
     */
    String type;

    ImageView wechatImg;
    ImageView zteImg;

    /**
     * Filled from the extras by parseIntent, then overwritten from the cached User in binded and
     * unbind modes.
     */
    String headUrl = null;
    String nickname = null;

    /**
     * Set by the init method for the current mode; the action bar title changes only when it is
     * not empty.
     */
    String title = null;
    /**
     * A string resource id, set by the init method for the current mode and shown in the hint view
     * at the end of initViews.
     */
    int hint = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_confirm);

        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));

        parseIntent();
        initViews();
    }

    /**
     * Any exception while reading the extras leaves the fields not yet read at their defaults;
     * bind mode then fills only the views whose values were read.
     */
    public void parseIntent() {
        Intent intent = getIntent();
        try {
            this.type =intent.getStringExtra("type");

            if (intent.hasExtra("imgurl")) {
                headUrl = getIntent().getStringExtra("imgurl"); //用户的微信头像
                ZLog.d(TAG, "headUrl = " + headUrl);
            }

            if (intent.hasExtra("nickname")) {
                nickname = getIntent().getStringExtra("nickname"); //用户的微信昵称
            }

        } catch (Exception e) {

        }
    }

    public void initViews() {

        ZLog.d(TAG, "initViews " + type);

        accountIcon = findViewById(R.id.wechat_head);
        nick = findViewById(R.id.wechat_nickname);
        confirmBtn = findViewById(R.id.bind_login_confirm);

        wechatImg = findViewById(R.id.wechat_img);
        zteImg = findViewById(R.id.zte_img);

        // This is the action for binded and unbind modes: unbind first asks through the alert,
        // while binded returns RESULT_OK at once. Bind mode replaces this listener in initBind.
        confirmBtn.setOnClickListener(v -> {
            ZLog.d(TAG, "OnClick confirmBtn");

            if ("unbind_confirm".equals(type)) {
                showAlertDialog(getString(R.string.ask_unbind));

            } else {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Only binded mode uses the contentBinded block; bind and unbind share the content block.
        boolean binded = "binded_confirm".equals(type);
        setContent(binded);

        switch (type) {

            case "bind_confirm":
                initBind();
                break;
            case "binded_confirm":
                initBinded();
                break;
            case "unbind_confirm":
                initUnBind();
                break;
        }

        // Runs after the switch because the init methods are what set title.
        if (!TextUtils.isEmpty(title)) {
            initActionBar(getSupportActionBar(), title);
        }

        TextView hintText = findViewById(R.id.hint);
        hintText.setText(hint);
    }

    /**
     * Uses the nickname and image from the extras; empty values leave the layout's defaults in
     * place. The button returns result 3 instead of RESULT_OK.
     */
    private void initBind() {
        title = getString(R.string.bindconfirm_title);
        hint = R.string.bindconfirm_hint;

        if (!TextUtils.isEmpty(nickname)) {
            nick.setText(nickname);
        }

        if (!TextUtils.isEmpty(headUrl)) {
            setIcon(accountIcon, headUrl, R.drawable.mine_default_logo);
        }

        confirmBtn.setText(R.string.bindconfirm_login);
        confirmBtn.setOnClickListener(v -> {
            ZLog.d(TAG, "OnClick confirmBtn :3");
            setResult(3);
            finish();
        });
    }

    /**
     * Fills the views of the contentBinded block from the cached User. The second image, from
     * getImgUrl, loads only when that url is non-null and differs from the head url. The phone
     * text is set without an empty check.
     */
    private void initBinded() {
        confirmBtn.setText(R.string.confirm);

        title = getString(R.string.bind_success);
        hint = R.string.hint_binded;

        User user = AppMainBackend.getInstance().getCacheUser();
        nickname = user.getWechatNick();
        headUrl = user.getWechatImgUrl();

        String zteImgUrl = user.getImgUrl();

        if (zteImgUrl != null && !zteImgUrl.equals(headUrl)) {

            ImageView zteImg = findViewById(R.id.zte_img);

            setIcon(zteImg, zteImgUrl, R.drawable.mine_default_logo);
        }

        TextView mobile = findViewById(R.id.zte_phone);
        mobile.setText(user.getPhone());

        if (!TextUtils.isEmpty(nickname)) {
            TextView nick = findViewById(R.id.wechat_nick);
            nick.setText(nickname);
        }

        if (!TextUtils.isEmpty(headUrl)) {
            ImageView wechatImg = findViewById(R.id.wechat_img);
            setIcon(wechatImg, headUrl, R.drawable.mine_default_logo);
        }
    }

    /**
     * Uses the same views as bind mode, but the nickname and head url come from the cached User
     * rather than the extras.
     */
    private void initUnBind() {
        title = getString(R.string.unbind_wx);
        hint = R.string.hint_unbind;
        confirmBtn.setText(R.string.unbind);

        User user = AppMainBackend.getInstance().getCacheUser();
        nickname = user.getWechatNick();
        if (!TextUtils.isEmpty(nickname)) {
            nick.setText(nickname);
        }
        headUrl = user.getWechatImgUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            setIcon(accountIcon, headUrl, R.drawable.mine_default_logo);
        }
    }

    /**
     * After each call exactly one of the two content blocks is visible.
     */
    private void setContent(boolean isBinded) {
        if (isBinded) {
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.contentBinded).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.contentBinded).setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message is taken only when the dialog is first built, so later calls show that first
     * message again. OK returns RESULT_OK and finishes; Cancel only dismisses and leaves the
     * screen open.
     */
    @Override
    public void showAlertDialog(String msg) {

        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(com.talletia.common.R.string.alert_title);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZLog.d(TAG, "showAlertDialog ok");
                    setResult(RESULT_OK);
                    finish();
                }
            });

            builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZLog.d(TAG, "showAlertDialog cancel");
                }
            });
            builder.setPositiveDestructive();

            alertDialog = builder.create();
        }

        alertDialog.show();
    }

    /**
     * Does nothing for an empty url or a null view. The signature is the current time, so every
     * call gets a new cache key and, with the memory cache skipped, no earlier cached copy is
     * reused. The placeholder shows until the load ends, and the image goes through
     * GlideRoundTransform with 30.
     */
    private void setIcon(ImageView imageView, String url, int placeId) {
        if (!TextUtils.isEmpty(url) && imageView != null) {
            String signature = String.valueOf(System.currentTimeMillis());

            Glide.with(this).load(url).skipMemoryCache(true)
                    .signature(new ObjectKey(signature))
                    .placeholder(placeId)
                    .transform(new GlideRoundTransform(this, 30))
                    .into(imageView);
        }
    }
}
