/*
 * Shows a popup panel of share targets and acts on the target the user taps. getInstance hands
 * back the one stored instance and binds it to the current activity. oneKeyShare stores the
 * ShareData and builds the views, and every tap then goes through onClick. Tapping a WeChat button
 * plays a short vanish-and-return animation on its icon; when the animation ends, the share is
 * handed to ShareData.shareAction and the popup is dismissed. Because dismiss clears the stored
 * instance, the next getInstance builds a new panel.
 */
package com.talletia.homegatewaycamera.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talletia.common.share.ShareChannel;
import com.talletia.common.share.ShareType;
import com.talletia.homegatewaycamera.R;

/**
 * Bottom share panel shown as a popup. The process keeps a single instance until it is dismissed, and oneKeyShare must
 * run before it is shown, because that call builds the views.
 */
public class ShareAgent extends PopupWindow implements View.OnClickListener{
	public static final String TAG = "UMShareAgent";
    /**
     * getInstance sets this field, and dismiss sets it back to null.
     */
    private static ShareAgent mShareAgent;
    private RelativeLayout rl_share;
    private Activity activity;
    private LinearLayout show_share;
    private ImageButtonShareItem myImageButtonWeChat;
	private ImageButtonShareItem myImageButtonCircle;
	private ImageButtonShareItem myImageButtonSharelink;
	private Button share_other_open;
    /**
     * oneKeyShare sets this field; initView and performShare read it without a null check.
     */
    ShareData shareData;
    private ShareAgent(Activity activity) {
        this.activity = activity;
    }

    public static ShareAgent getInstance(Activity activity) {
        if (mShareAgent == null) {
            mShareAgent = new ShareAgent(activity);
        }
        // The activity is rebound on every call, so an instance reused from an earlier call uses
        // the latest activity for its intents, clipboard access and toasts.
        mShareAgent.activity = activity;
        return mShareAgent;
    }

    private void initView(Context context) {
        // The layout is inflated with no parent; its root becomes the popup's content further
        // down.
        View mShareRootView = LayoutInflater.from(context).inflate(R.layout.umeng_share_custom_board, null);
        share_other_open = mShareRootView.findViewById(R.id.share_other_open);
        share_other_open.setOnClickListener(this);
        show_share = mShareRootView.findViewById(R.id.show_ly);
        show_share.setOnClickListener(this);
        rl_share = mShareRootView.findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        myImageButtonWeChat = mShareRootView.findViewById(R.id.wechat);
        myImageButtonWeChat.setOnClickListener(this);
        myImageButtonCircle = mShareRootView.findViewById(R.id.wechat_circle);
        myImageButtonCircle.setOnClickListener(this);
        myImageButtonSharelink = mShareRootView.findViewById(R.id.share_other_copyurl);
        // The copy-link button is wired only for LINK_URL content; for a null type, IMAGE or VIDEO
        // it is hidden with GONE, so its branch in onClick cannot fire.
        if (shareData.getShareType()!= null&&shareData.getShareType()==ShareType.LINK_URL) {
			myImageButtonSharelink.setOnClickListener(this);
		}else {
			myImageButtonSharelink.setVisibility(View.GONE);
		}
        setContentView(mShareRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setAnimationAndSharePlates(final ShareChannel channel, ImageView imageView, final boolean animationEnable) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f, 1.0f));
        objectAnimator.setDuration(200);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEnable) {
                    performShare(channel);
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(Intent.createChooser(shareIntent, "分享"));
                }
                // The popup is dismissed after either branch, which also clears the stored
                // instance.
                ShareAgent.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The identity check keeps an older instance's dismiss from clearing a newer instance
        // stored after it.
        if (mShareAgent == this) {
            mShareAgent = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wechat) {
			setAnimationAndSharePlates(ShareChannel.WeChat,myImageButtonWeChat.getImageViewbutton(),true);
		}else if (id == R.id.wechat_circle) {
			setAnimationAndSharePlates(ShareChannel.WechatMoments,myImageButtonCircle.getImageViewbutton(),true);
		}else if (id == R.id.share_other_copyurl) {
			// The URL is copied only when it is non-empty, but the popup is dismissed in every
			// case.
			if (shareData != null && !TextUtils.isEmpty(shareData.getCopyUrl())) {
				// Build.VERSION.SDK is a string parsed to an int; a value above 10 means API 11 or
				// later, where android.content.ClipboardManager and ClipData exist.
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >10) {
					try {
						android.content.ClipboardManager cmb = (android.content.ClipboardManager) activity
								.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("simple text", shareData.getCopyUrl());
						cmb.setPrimaryClip(clip);
						Toast.makeText(activity, activity.getString(R.string.copy_to_clipbroad), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ShareAgent.this.dismiss();
		}   else if (id == R.id.share_other_open) {
			ShareAgent.this.dismiss();
		}else if (id == R.id.show_ly) {
			// clicks on the share panel itself keep the popup open
		}else if (id == R.id.rl_share) {
			ShareAgent.this.dismiss();
		}
	}
   
    /**
     * Calling this again on the same instance builds a new view tree and replaces the popup's
     * content.
     */
    public void oneKeyShare(ShareData data) {
        shareData = data;
        initView(activity);
    }

    /**
     * The result of shareAction is discarded here.
     */
    public void performShare(ShareChannel channel) {
        shareData.shareAction(activity, channel);
    }
}
