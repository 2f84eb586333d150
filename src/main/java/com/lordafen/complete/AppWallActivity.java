/*
 * Builds a title-less, full-screen vertical screen in code. It puts a centred heading on top and
 * an empty vertical container below it, then hands that container to an AppWallEmbedView, which
 * shows a loading dialog and fills the container with the fetched app lists.
 */
package com.lordafen.complete;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;


public class AppWallActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView; Android throws if the feature is
		// requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout mainLayout = new LinearLayout(this); 
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout viewGroup = new LinearLayout(this);
		viewGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		viewGroup.setOrientation(LinearLayout.VERTICAL);
		
		TextView title = new TextView(this);
		title.setText("精品应用推荐");
		title.setTextSize(18);
		title.setPadding(20, 20, 20, 20);
		// ARGB literal: an alpha of ff makes the light grey fully opaque.
		title.setBackgroundColor(0xfff0f0f0);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
		mainLayout.addView(title);
		mainLayout.addView(viewGroup);
		
		setContentView(mainLayout);
		
		
		// Runs after setContentView, so the container is already part of the shown layout when the
		// embed view starts adding children and showing dialogs.
		AppWallEmbedView embedView =  new AppWallEmbedView();
		embedView.init(AppWallActivity.this, viewGroup);
		
		
	}
	
	
	
}
