/*
 * Screen that, on creation, runs the base setup first and then shows the activity_ad layout.
 */
package com.quadarex.glistonadds;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Layout;
import android.widget.LinearLayout;

public class AdActivity extends ActionBarActivity{

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
	}
	
	private void loadQuadarexAdd(Layout l) {
		 //LayoutParams		px 
		 //  width			320px
		 //  height			 50px
			LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(320,50);
	}
}
