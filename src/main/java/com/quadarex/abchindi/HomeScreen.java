package com.quadarex.abchindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.quadarex.helper.ReferenceWrapper;

public class HomeScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);

		// FirstOfFingerScreen counts the player's moves down from the stored "MOVE".
		ReferenceWrapper referenceWrapper = ReferenceWrapper.getRefrence(this);
		if (referenceWrapper.getRecordStore(this, "MOVE") == null) {
			referenceWrapper.addRecordStore(this, "MOVE", "3");
		}

		findViewById(R.id.play).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeScreen.this, FirstOfFingerScreen.class));
				finish();
			}
		});
	}
}
