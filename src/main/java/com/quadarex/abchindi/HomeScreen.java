package com.quadarex.abchindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.quadarex.helper.ReferenceWrapper;

import java.util.Calendar;

public class HomeScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);

		// FirstOfFingerScreen counts the player's moves down from the stored "MOVE".
		final ReferenceWrapper referenceWrapper = ReferenceWrapper.getRefrence(this);
		if (referenceWrapper.getRecordStore(this, "MOVE") == null) {
			referenceWrapper.addRecordStore(this, "MOVE", "3");
		}

		findViewById(R.id.play).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no moves left, "timevalue" holds the day they ran out (year:month:date:...,
				// in Calendar's own fields); the moves come back on any other day.
				if (Integer.parseInt(referenceWrapper.getRecordStore(HomeScreen.this, "MOVE")) <= 0) {
					String timevalue = referenceWrapper.getRecordStore(HomeScreen.this, "timevalue");
					Calendar c = Calendar.getInstance();
					String today = c.get(Calendar.YEAR) + ":" + c.get(Calendar.MONTH) + ":" + c.get(Calendar.DATE) + ":";
					if (timevalue != null && timevalue.startsWith(today)) {
						Toast.makeText(HomeScreen.this, "आज के आपके सभी मौके समाप्त हो गए, कल फिर खेलें",
								Toast.LENGTH_SHORT).show();
						return;
					}
					referenceWrapper.addRecordStore(HomeScreen.this, "MOVE", "3");
				}
				startActivity(new Intent(HomeScreen.this, FirstOfFingerScreen.class));
				finish();
			}
		});
	}
}
