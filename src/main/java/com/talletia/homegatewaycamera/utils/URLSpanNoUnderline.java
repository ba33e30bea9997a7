/*
 * A URLSpan that applies the normal link styling and then turns the underline off, so the link
 * stays clickable.
 */
package com.talletia.homegatewaycamera.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 
 * 不显示下划线的URLSpan
 * 
 */
public class URLSpanNoUnderline extends URLSpan {
	public URLSpanNoUnderline(String url) {
		super(url);  
	}
	@Override    
	public void updateDrawState(TextPaint ds) {     
		super.updateDrawState(ds);
		ds.setUnderlineText(false);  
	} 
}
