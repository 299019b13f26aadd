/*
 * A timed ordering quiz screen. onCreate reads the stored question index, or picks a random one
 * from 0 to 19 on first run, and loads that line from "fff.txt" through ReadGames. It then wires
 * the four answer buttons and starts a one-second Timer. Each tap on an answer appends its letter
 * to tapOrder and fills the next of four slots; once all four are filled, the check button
 * compares tapOrder with ans. After 3 seconds a match opens Gamescreen, while a mismatch goes
 * through restertGame back to HomeScreen. When the countdown reaches zero, the buttons lock and a
 * time-up panel appears whose button also calls restertGame.
 */
package com.quadarex.abchindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarex.dbhelper.ReadGames;
import com.quadarex.helper.ReferenceWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class FirstOfFingerScreen extends Activity {

	private Button ans1, ans2, ans3, ans4;
	private TextView op1, op2, op3, op4;
	private TextView op1ans;
	private TextView op2ans;
	private TextView op3ans;
	private TextView op4ans;

	private String ans;

	private ReferenceWrapper referenceWrapper;

	/**
	 * Seconds left. It is decremented once per tick and never reset on resume, so a paused
	 * countdown continues from where it stopped.
	 */
	private int timerValue = 60;

	/**
	 * Set to null in onPause so that onResume knows to schedule a new Timer, since a cancelled
	 * java.util.Timer cannot take new tasks.
	 */
	private Timer timer;

	/**
	 * Number of answer slots already filled, from 0 to 4; the reset button sets it back to 0.
	 */
	private int filledSlots = 0;
	private int qNo = 0;
	/**
	 * Letters of the tapped buttons in tap order, which the check button compares with ans.
	 */
	String tapOrder = "";
	private ImageView circleLayout;

	/**
	 * Set by timeUp and cleared by initQuestion; it stops onResume from restarting the countdown
	 * after time has run out.
	 */
	boolean isTimeup = false;
	/**
	 * True for 5 seconds after the first back press, so a second press inside that window leaves
	 * the screen.
	 */
	boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_of_finger_screen);

		referenceWrapper = ReferenceWrapper.getRefrence(this);

		// "QNO" holds the index of the question line to show. When it is missing, "0" is stored
		// and a random index is used, and initQuestion then overwrites it with the next index.
		String qno = referenceWrapper.getRecordStore(this, "QNO");
		if (qno == null) {
			referenceWrapper.addRecordStore(this, "QNO", "0");
			Random r = new Random();
			qNo = r.nextInt(20);
		} else {
			qNo = Integer.parseInt(qno);
		}
		// atCreate must run before initQuestion, because initQuestion writes option texts into the
		// buttons that atCreate looks up.
		atCreate();
		initQuestion(qNo);
		winlossPopup();
		bottomAdd();
		timeAnimation();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// After time-up the timer stays null, so this check keeps resuming from restarting the
		// countdown.
		if (timer == null && !isTimeup)
			timeAnimation();
	}

	private void bottomAdd() {
		LinearLayout homeAdd = (LinearLayout) findViewById(R.id.firstfingerAdd);

		AdView mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.FULL_BANNER);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		homeAdd.addView(mAdView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	private void winlossPopup() {
		final TextView text1 = (TextView) findViewById(R.id.text1);
		final TextView text2 = (TextView) findViewById(R.id.text2);
		final Button chekButton = (Button) findViewById(R.id.checkbutton);
		chekButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Disabled at once so that a second tap cannot run the check twice.
				chekButton.setClickable(false);
				chekButton.setEnabled(false);
				if (tapOrder.equalsIgnoreCase(ans)) {

					text1.setText("सही जवाब");
					text2.setText("बधाई आप चुने जाते हैं!!!");
					text1.setTextColor(Color.parseColor("#0fd100"));
					text2.setTextColor(Color.parseColor("#0fd100"));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(FirstOfFingerScreen.this,
									Gamescreen.class);
							startActivity(intent);
							FirstOfFingerScreen.this.finish();
						}
					}, 3000);

				} else {
					restertGame(3000);
				}
				TextView correct = (TextView) findViewById(R.id.correctAnswer);
				correct.setText(ans);
				LinearLayout winlosspopup = (LinearLayout) findViewById(R.id.winlosspopup);
				winlosspopup.setVisibility(View.VISIBLE);
				Button reset = (Button) findViewById(R.id.reset);
				reset.setVisibility(View.INVISIBLE);
				LinearLayout answerlayout = (LinearLayout) findViewById(R.id.answerLayout);
				answerlayout.setVisibility(View.VISIBLE);
				// Stops the countdown so that it cannot reach zero and show the time-up panel over
				// the result.
				timer.cancel();
				timer.purge();
			}

		});
	}

	private void restertGame(final int time) {
		final TextView text1 = (TextView) findViewById(R.id.text1);
		final TextView text2 = (TextView) findViewById(R.id.text2);
		// "MOVE" holds the remaining tries; a wrong answer or a time-up lowers it by one and
		// writes it back.
		String str = referenceWrapper.getRecordStore(this, "MOVE");
		int moves = Integer.parseInt(str);
		// When the tries reach zero, the current moment is saved as "timevalue" in the form
		// year:month:date:hour:minute:second.
		if (--moves == 0) {
			Calendar c = Calendar.getInstance();
			int second = c.get(Calendar.SECOND);
			int minute = c.get(Calendar.MINUTE);
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int date1 = c.get(Calendar.DATE);
			int month = c.get(Calendar.MONTH);
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and Calendar.HOUR_OF_DAY is on a 24-hour clock, so a
			// reader of "timevalue" must use the same fields.
			referenceWrapper.addRecordStore(this, "timevalue", year + ":"+ month + ":" + date1 + ":" + hour + ":" + minute + ":"+ second);
		}
		text1.setText("ओह गलत जवाब!");
		text2.setText("एक और मौका कोशिश करे !!!");
		text1.setTextColor(Color.parseColor("#ff0000"));
		text2.setTextColor(Color.parseColor("#ff0000"));
		referenceWrapper.addRecordStore(this, "MOVE", "" + moves);
		// The delay is 3000 ms after a wrong check and 100 ms from the play-again button.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(FirstOfFingerScreen.this,
						HomeScreen.class);
				startActivity(intent);
				FirstOfFingerScreen.this.finish();
			}
		}, time);
	}

	@Override
	public void onBackPressed() {

		if (!isExit) {
			Toast.makeText(this, "Please click Back again to Exit ",
					Toast.LENGTH_SHORT).show();
			isExit = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 5000);

		} else {
			// Guarded because onPause leaves the timer null.
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			Intent intent = new Intent(FirstOfFingerScreen.this, HomeScreen.class);
			startActivity(intent);
			FirstOfFingerScreen.this.finish();
		}

	}

	private void atCreate() {

		ans1 = (Button) findViewById(R.id.ans1);
		ans2 = (Button) findViewById(R.id.ans2);
		ans3 = (Button) findViewById(R.id.ans3);
		ans4 = (Button) findViewById(R.id.ans4);
		ans1.setOnClickListener(answerlistener);
		ans2.setOnClickListener(answerlistener);
		ans3.setOnClickListener(answerlistener);
		ans4.setOnClickListener(answerlistener);
		op1 = (TextView) findViewById(R.id.op1);
		op2 = (TextView) findViewById(R.id.op2);
		op3 = (TextView) findViewById(R.id.op3);
		op4 = (TextView) findViewById(R.id.op4);
		op1ans = (TextView) findViewById(R.id.op1ans);
		op2ans = (TextView) findViewById(R.id.op2ans);
		op3ans = (TextView) findViewById(R.id.op3ans);
		op4ans = (TextView) findViewById(R.id.op4ans);
		Button resetButton = (Button) findViewById(R.id.reset);
		// Shows all four answers again and clears the slots and tapOrder so the order can be
		// entered anew; the check button stays hidden until four fresh taps.
		resetButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ans1.setVisibility(View.VISIBLE);
				ans2.setVisibility(View.VISIBLE);
				ans3.setVisibility(View.VISIBLE);
				ans4.setVisibility(View.VISIBLE);
				op1.setText("");
				op2.setText("");
				op3.setText("");
				op4.setText("");
				op1ans.setText("");
				op2ans.setText("");
				op3ans.setText("");
				op4ans.setText("");
				clickable(true);
				filledSlots = 0;
				tapOrder = "";
				Button checkButton = (Button) findViewById(R.id.checkbutton);
				checkButton.setVisibility(View.INVISIBLE);
			}
		});

	}

	OnClickListener answerlistener = new OnClickListener() {

		public void onClick(View v) {

			// Buttons map to the letters A to D, and the slot label adds a trailing dot.
			if (v.getId() == R.id.ans1) {
				setOrder("A.", ans1.getText().toString(), ans1, "A");
			} else if (v.getId() == R.id.ans2) {
				setOrder("B.", ans2.getText().toString(), ans2, "B");
			} else if (v.getId() == R.id.ans3) {
				setOrder("C.", ans3.getText().toString(), ans3, "C");
			} else if (v.getId() == R.id.ans4) {
				setOrder("D.", ans4.getText().toString(), ans4, "D");
			}
		}
	};

	/**
	 * filledSlots counts the filled slots 0..3; the fourth tap reveals the check button. Each tapped
	 * button is hidden and disabled, so a letter cannot repeat in tapOrder.
	 */
	private void setOrder(String option, String answer, View v, String op) {
		tapOrder = tapOrder + op;
		// Filling the first slot also shows the reset button.
		if (filledSlots == 0) {
			Button reset = (Button) findViewById(R.id.reset);
			reset.setVisibility(View.VISIBLE);
			op1.setText(option);
			op1ans.setText(answer);
			filledSlots++;
		} else if (filledSlots == 1) {
			op2.setText(option);
			op2ans.setText(answer);
			filledSlots++;
		} else if (filledSlots == 2) {
			op3.setText(option);
			op3ans.setText(answer);
			filledSlots++;
		} else if (filledSlots == 3) {
			op4.setText(option);
			op4ans.setText(answer);
			filledSlots++;
			Button checkButton = (Button) findViewById(R.id.checkbutton);
			checkButton.setVisibility(View.VISIBLE);
		}
		// Hiding and disabling the tapped button means each letter enters tapOrder only once.
		v.setClickable(false);
		v.setEnabled(false);
		v.setVisibility(View.INVISIBLE);
	}

	private void initQuestion(int lineNo) {
		isTimeup = false;
		Button reset = (Button) findViewById(R.id.reset);
		reset.setVisibility(View.INVISIBLE);
		clickable(true);
		// The line is colon-separated: the question, four option texts, then the answer letters,
		// so it needs at least six fields.
		String questionLine = ReadGames.getLine(this, lineNo, "fff.txt");
		String[] myarr;
		myarr = questionLine.split(":");
		TextView q = (TextView) findViewById(R.id.questiontext);
		q.setText(myarr[0]);
		ans1.setText(myarr[1]);
		ans2.setText(myarr[2]);
		ans3.setText(myarr[3]);
		ans4.setText(myarr[4]);
		// ans is matched case-insensitively against tapOrder, the letters in tap order, e.g. tapping
		// C, A, D, B gives "CADB".
		ans = myarr[5];
		// Advances the stored index for the next visit and wraps 187 to 0, so stored indices stay
		// between 0 and 186.
		qNo++;
		if (qNo >= 187) {
			qNo = 0;
		}
		referenceWrapper.addRecordStore(this, "QNO", "" + qNo);
	}

	private void timeAnimation() {
		final TextView timerTextView = (TextView) findViewById(R.id.timertext);
		circleLayout = (ImageView) findViewById(R.id.circle);
		timer = new Timer();
		// Fires at once and then every 1000 ms. The body is posted with runOnUiThread because
		// TimerTask runs on the Timer's own thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						timerValue--;
						timerTextView.setText(timerValue + "");
						timeanim();
						referenceWrapper.soundManager.playSound(1);
						// At zero the timer stops, the answers lock, the reset and check buttons
						// hide, and timeUp shows its panel.
						if (timerValue == 0) {
							timer.cancel();
							timer.purge();
							clickable(false);
							Button reset = (Button) findViewById(R.id.reset);
							reset.setVisibility(View.INVISIBLE);
							Button checkbutton = (Button) findViewById(R.id.checkbutton);
							checkbutton.setVisibility(View.INVISIBLE);
							timeUp();
						}

					}
				});
			}
		}, 0, 1000); // 1second
	}

	/*
	 * Image animation on clockwise rotation
	 */

	int currentRotation;

	private void timeanim() {

		// Turns the dial 3 degrees about its centre over each 1000 ms tick, and setFillAfter keeps
		// the end angle. A full 60-second countdown therefore turns it 180 degrees.
		RotateAnimation anim = new RotateAnimation(currentRotation,
				currentRotation + 3, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// Taken modulo 360 so the start angle stays between 0 and 357.
		currentRotation = (currentRotation + 3) % 360;
		anim.setDuration(1000);
		anim.setFillAfter(true);
		circleLayout.startAnimation(anim);

	}

	/**
	 * Sets both clickable and enabled on all four answer buttons.
	 */
	private void clickable(boolean type) {
		ans1.setClickable(type);
		ans2.setClickable(type);
		ans3.setClickable(type);
		ans4.setClickable(type);
		ans1.setEnabled(type);
		ans2.setEnabled(type);
		ans3.setEnabled(type);
		ans4.setEnabled(type);
	}

	private void timeUp() {
		isTimeup = true;
		RelativeLayout timeUp = (RelativeLayout) findViewById(R.id.timeUp);
		timeUp.setVisibility(View.VISIBLE);
		Button playAgain = (Button) findViewById(R.id.playagain);
		playAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes the same path as a wrong answer, costing one try, but leaves after 100 ms;
				// disabling the button stops further taps.
				restertGame(100);
				v.setClickable(false);
				v.setEnabled(false);
			}
		});
	}
}
