/*
 * Base activity that records whether it was launched with an IP_PUSH extra, reports whether night
 * mode is on, and paints a one-pixel line of a chosen color along the top of the system navigation
 * bar background. The line is drawn by rendering the bar's color and the line into a bitmap and
 * making that bitmap the bar view's background. registDecorViewTreeLayoutListener reapplies the
 * line after each global layout, because the bar view may have no size until the window is laid
 * out.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talletia.common.ui.BaseHomeActivity;

public class SuperActivity extends BaseHomeActivity {
    
    private String TAG = "SuperActivity";
    
    private final boolean bDebug = true;
    protected boolean bStartByIppush = false;
    protected boolean bStartBydeeplink = false;
    protected boolean bStatueBarWhite = false;
    
    private int mNavigationDividerColor = 0;
    private Drawable mNavigationDividerDrawable = null;
    
    public boolean isDark() 
    {
        // Keeps only the night-mode bits of uiMode. An undefined night mode falls through to the
        // final return, so it counts as dark.
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) 
        {
            case Configuration.UI_MODE_NIGHT_NO: 
            {
                return false;
            }
            case Configuration.UI_MODE_NIGHT_YES: 
            {
                return true;
            }
        }
        return true;
    }
    
    @Override
    public void  onBackPressed() 
    {
        finish();
        super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        Intent intent = getIntent();
        if(intent != null)
        {
            if(intent.hasExtra("IP_PUSH"))
            {
                // Set only when the extra is present. Otherwise the flag stays false.
                bStartByIppush = intent.getBooleanExtra("IP_PUSH", false);
            }
        }
        
        // Extras are read first, so bStartByIppush is already set while the base class's onCreate
        // runs.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
    }
    
    @Override
    public void onPause() 
    {
        super.onPause();
    }
    
    public void registDecorViewTreeLayoutListener(final int dividerColor)
    {
    	// The listener is never removed. It fires on every global layout of the window and
    	// repaints the line each time.
    	getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    		@Override
    		public void onGlobalLayout()
    		{
    			setNavigationDividerColor(dividerColor);
    		}
    	});
    }
    
    public void setNavigationDividerColor(int dividerColor)
    {
    	mNavigationDividerColor = dividerColor;
    	View v = getWindow().getDecorView().findViewById(android.R.id.navigationBarBackground);
    	// If there is no navigation bar background view, or it has zero width or height (for
    	// example before layout), the method only logs and leaves the bar as it is.
    	if(v != null && v.getHeight() > 0 && v.getWidth() > 0)
    	{
    		mNavigationDividerDrawable = new ColorDrawable(mNavigationDividerColor);
    		// The bounds span the bar's full width but only 1 pixel of height at its top, so the
    		// line is one pixel tall.
    		mNavigationDividerDrawable.setBounds(0, 0, v.getWidth(), 1);
    		updateViewBackground(v, mNavigationDividerDrawable, getResources());
    	}
    	else
    	{
    		Log.d(TAG,"setNavigationDividerColor: no nagivationBackground");
    	}    
    }
    
    private void updateViewBackground(View view, Drawable top_drawable, Resources res)
    {
    	if(view == null)
    	{
    		return;
    	}
    	
    	int height = view.getHeight();
    	int width = view.getWidth();
    	
    	Drawable background;
    	
    	if(view.getId() == android.R.id.navigationBarBackground) 
    	{
    		// For the navigation bar, the base layer is a fresh solid color from the window's
    		// current navigation bar color, not the view's existing background. A line drawn on an
    		// earlier pass is therefore not drawn over again.
    		background = new ColorDrawable(getWindow().getNavigationBarColor());
    		background.setBounds(0, 0, width ,height);
    	}
    	else
    	{
    		background = view.getBackground();
    	}
    	
    	// createBitmap throws if width or height is 0, which is why setNavigationDividerColor
    	// checks both sizes first.
    	final Bitmap output_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output_bitmap);
    	// The background is drawn first and the one-pixel drawable second, so the line sits on
    	// top.
    	background.draw(canvas);
    	top_drawable.draw(canvas);
    	canvas.save();
    	canvas.restore();
    	// The composite replaces the view's background as a fixed bitmap at the view's current
    	// size.
    	view.setBackground(new BitmapDrawable(res, output_bitmap));
    }
}
