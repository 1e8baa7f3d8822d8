/*
 * Shows an animated loading image inside a frame. Each constructor keeps the context and calls
 * init. init inflates the loading layout, points its image view at an app drawable through a
 * Fresco controller, and adds that layout as a child.
 */
package com.valmelor.xiaobao.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valmelor.xiaobao.R;
import com.norvevik.webapp.util.LayoutInflaterUtil;

public class MyLoadingView extends FrameLayout {

	private Context context = null;

	public MyLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public MyLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MyLoadingView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init(){
		View loadingLayout = LayoutInflaterUtil.inflate(context, R.layout.myloading_dialog_layout);
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) loadingLayout.findViewById(R.id.sdvLoadingImage);
		// animated loading image from the app's own resources
		Uri uri = Uri.parse("res://com.valmelor.xiaobao/" + R.drawable.loading_image);
		// Auto-play starts the animation once the image loads, so no separate start call is
		// needed.
		DraweeController draweeController =
			Fresco.newDraweeControllerBuilder()
			      .setUri(uri)
			      .setAutoPlayAnimations(true)
			      .build(); 
		simpleDraweeView.setController(draweeController);
		// Added once per instance, since init runs only from the constructors.
		addView(loadingLayout);
	}
	
	

}
