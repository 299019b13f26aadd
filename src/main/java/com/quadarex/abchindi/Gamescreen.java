/*
 * Runs one round of a fifteen-step quiz: each question line is read from a text file by an index
 * saved under "QESTION" in the ReferenceWrapper record store, split into a question, four options
 * and an answer letter, and judged when an answer button is tapped. A single repeating Timer
 * counts down 60 seconds on a background thread and posts every tick to the UI thread. A right
 * answer moves position up the prize ladder, plays a flash and exit animation, then shows the
 * next-question popup or the win screen. A wrong answer or time-up shows the loss panel. Lifelines
 * and slide-out panels pause the countdown and toggle clickable() through the shared flags.
 */
package com.quadarex.abchindi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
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

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Gamescreen extends Activity {
	/**
	 * The four answer buttons, in option order A to D; fifty-fifty, the flash code and the answer
	 * listener pick among them by the answer letter.
	 */
	private Button ans1, ans2, ans3, ans4;
	/**
	 * Filled by amountLayout, one entry per prize rung, with index 0 as the lowest prize;
	 * flashRightAnswer marks dots[position] complete and highlights layout[position].
	 */
	private ImageView dots[];
	private LinearLayout layout[];
	/**
	 * The countdown timer; null means no countdown is running. Every stop does cancel, purge and
	 * then sets it to null, so that timeAnimation's null check can start a fresh one.
	 */
	private Timer timer;
	/**
	 * timerValue holds the seconds left and drops by one each tick. position is the index of the
	 * highest rung won, and -1 means none yet. questionNo is the line index into the question
	 * file.
	 */
	private int currentRotation, timerValue = 60, position = -1, questionNo;
	private RelativeLayout circleLayout, q1;
	private LinearLayout amountslide;
	private TextView questiontext, amountwin;
	/**
	 * Prize labels for the 15 rungs, indexed by position; the ladder, the right-answer popup and
	 * the loss panel all read from it.
	 */
	private String ans, winamount[] = { "5000 रूपये", "10000 रूपये","20000 रूपये",
			"40000 रूपये", "80000 रूपये", "160000 रूपये", "320000 रूपये", "640000 रूपये",
			"1250000 रूपये", "25 लाख रूपये", "50 लाख रूपये", "1 करोड़ रूपये ", "3 करोड़ रूपये", "5 करोड़ रूपये", "7 करोड़ रूपये" };
	private Button lifeslidebutton, lifeslidebutton1, amtslidebutton,
			amtslidebutton1;
	private LinearLayout lifeslideLayout, amtslideLayout, foneaFriend,
			rightAnswer;
	private ReferenceWrapper referenceWrapper;
	private int flashTick = 0;
	/**
	 * Set by the double-attempt lifeline for the current question; flashWrongAnswer reads it when
	 * the flash ends to choose between a second try and a loss. initQuestion clears it.
	 */
	private boolean isX2 = false;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamescreen);
		referenceWrapper = ReferenceWrapper.getRefrence(this);
		// amountLayout sizes its rows from the prize panel's measured width and height, and before
		// the first layout pass getWidth and getHeight return 0, so the build is posted 400 ms
		// later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				amountLayout();
			}
		}, 400);
		// sliding must run before initQuestion, because clickable() uses the slide buttons it
		// looks up. atCreate must also run first, for the answer buttons.
		sliding();
		lifeLine();

		atCreate();

		String strQ = referenceWrapper.getRecordStore(Gamescreen.this,
				"QESTION");
		if (strQ == null) {
			// With no stored index, such as on a first launch, play starts at a random line from 0
			// to 19.
			questionNo = new Random().nextInt(20);
		}

		else {
			questionNo = Integer.parseInt(strQ);
		}

		initQuestion(questionNo);

		loosePopup();
		bottomAdd();
		rightanswerPopup();
	}

	/**
	 * Wires the Next button of the right-answer popup. It stops the countdown, moves to the next
	 * line, saves it and loads it, so play continues on the same ladder with position kept.
	 */
	private void rightanswerPopup() {
		rightAnswer = (LinearLayout) findViewById(R.id.rightanswer);
		Button next = (Button) findViewById(R.id.next);
		amountwin = (TextView) findViewById(R.id.amountyouwin);

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rightAnswer.setVisibility(View.GONE);
				// The popup is closing, so onResume may start the countdown again.
				isRight = false;
				questionNo = questionNo + 1;
				referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", ""
						+ questionNo);
				if (timer != null) {

					timer.cancel();
					timer.purge();
					timer = null;
					timerValue = 60;
				}

				initQuestion(questionNo);
			}
		});

	}

	/**
	 * Stops the countdown when the activity leaves the foreground but keeps timerValue, so
	 * onResume carries on from the seconds left.
	 */
	protected void onPause() {
		super.onPause();
		if (timer != null) {

			timer.cancel();
			timer.purge();
			timer = null;

		}
	}

	protected void onResume() {
		super.onResume();
		// No restart while a time-up or loss panel, the right-answer popup or the win screen is
		// showing. On first launch initQuestion has already started the timer, so the null check
		// stops a second one.
		if (timer == null && !istimeUp && !isRight&&!isWin) {
			timeAnimation();
 
		}
	}

	/**
	 * Shown once the 15th rung is won. It advances and saves the question index so the next game
	 * starts on a new line, and it disables both slide-open buttons. Play Again returns to
	 * HomeScreen.
	 */
	private void winLayout() {
		RelativeLayout winLayout = (RelativeLayout) findViewById(R.id.winlayout);
		winLayout.setVisibility(View.VISIBLE);
		isWin = true;
		questionNo = questionNo + 1;
		referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", ""
				+ questionNo);
		amtslidebutton.setClickable(false);
		lifeslidebutton.setClickable(false);
		amtslidebutton.setEnabled(false);
		lifeslidebutton.setEnabled(false);
		ImageView cong = (ImageView) findViewById(R.id.congratulation);
		ImageView milainior = (ImageView) findViewById(R.id.milionaire);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		scaleAnimation.setDuration(1000);
		milainior.startAnimation(scaleAnimation);
		cong.startAnimation(scaleAnimation);
		scaleAnimation.setFillAfter(true);
		Button playAgain = (Button) findViewById(R.id.playagain1);
		playAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Gamescreen.this, HomeScreen.class);
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * Adds a full-banner AdView to the gameAdd container and loads a request that marks the
	 * emulator as a test device.
	 */
	private void bottomAdd() {
		LinearLayout homeAdd =(LinearLayout)findViewById(R.id.gameAdd);
		AdView adView = new AdView(this); 
		adView.setAdSize(AdSize.FULL_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		homeAdd.addView(adView);
		
		  
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		adView.loadAd(adRequest);
	}

	private void loosePopup() {
		Button exit = (Button) findViewById(R.id.exit);
		final Button playAgain = (Button) findViewById(R.id.playagain);
		exit.setOnClickListener(losselisener);
		playAgain.setOnClickListener(losselisener);
	}

	/**
	 * Exit and Play Again on the loss panel both advance and save the question index, so the lost
	 * question is not repeated, and then return to HomeScreen.
	 */
	OnClickListener losselisener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			questionNo = questionNo + 1;
			referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", ""
					+ questionNo);
			if (arg0.getId() == R.id.exit) {
				Intent intent = new Intent(Gamescreen.this, HomeScreen.class);
				startActivity(intent);
				finish();

			} else if (arg0.getId() == R.id.playagain) {
				Intent intent = new Intent(Gamescreen.this, HomeScreen.class);
				startActivity(intent);
				finish();
			}
		}
	};
	/**
	 * isExit marks a first Back press within the last 5 s. istimeUp is set once the round is lost
	 * by time or by a wrong answer. isWin and isRight stop onResume from restarting the countdown.
	 */
	boolean isExit = false;
	boolean istimeUp = false;
	boolean isWin = false;
	boolean isRight = false;

	/**
	 * Called after a right answer, with position already raised. Every 400 ms it alternates the
	 * button between the highlight and the plain drawable. When the flash ends it marks the new
	 * rung on the ladder and starts the exit animation in initanim.
	 */
	private void flashRightAnswer(final View v, final boolean isright,
			final int rightbutton, final int defaultButton) {
		final Timer flashTimer = new Timer();
		flashTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The flash runs on the shared counter flashTick: even ticks show the
						// highlight and odd ticks the plain face. At 400 ms a tick, five ticks give
						// three highlights and two plain frames, about 1.6 s. flashTick is reset to 0
						// at the end so the next flash starts from zero; flashWrongAnswer uses the
						// same counter.
						if (flashTick % 2 == 0) {

							v.setBackgroundResource(rightbutton);

						}

						else {

							v.setBackgroundResource(defaultButton);
						}
						flashTick++;
						if (flashTick == 5) {
							flashTimer.cancel();
							flashTimer.purge();
							flashTick = 0;
							// The bounds check keeps the ladder arrays in range. For example, with
							// position 3 the fourth rung turns blue, the third is cleared, and dot
							// 3 shows complete.
							if (position < 15 && position >= 0) {
								layout[position]
										.setBackgroundColor(Color.BLUE);

								if (position>0) {
									layout[position - 1]
											.setBackgroundColor(Color.TRANSPARENT);
									
								}
								dots[position]
										.setBackgroundResource(R.drawable.complete);
							}
							flashTimer.cancel();
							flashTimer.purge();
							clickable(false);

							v.setBackgroundResource(rightbutton);
							initanim();

						}

					}
				});

			}
		}, 0, 400);

	}

	/**
	 * Pops in the right-answer popup with a bouncing scale from 0 to full size over 1 s. When it
	 * starts, the popup shows the prize for the rung just won, and isRight is set so onResume
	 * leaves the countdown stopped.
	 */
	private void viewAnimation(final View b) {

		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleAnimation.setDuration(1000);
		scaleAnimation.setInterpolator(new  BounceInterpolator());
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				clickable(false);
				amountwin.setText(winamount[position]);
				b.setVisibility(View.VISIBLE);
				isRight = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				b.setAnimation(null);
			}
		});
		
		b.startAnimation(scaleAnimation);
		
		 
		
	}

	/**
	 * Set by flashWrongAnswer to the correct answer's button and its right-answer drawable, so
	 * that the flash can show the correct option next to the wrong one.
	 */
	int background;
	View button;

	/**
	 * Runs the same 400 ms flash as flashRightAnswer on the wrong button. On highlight ticks it
	 * also lights the correct option, unless the double-attempt lifeline is active. When the flash
	 * ends it either shows the loss panel with the last prize won or re-enables the buttons for a
	 * second try.
	 */
	private void flashWrongAnswer(final View v, final int rightbutton,
			final int defaultButton) {
		if (ans.trim().equalsIgnoreCase("A")) {
			button = ans1;
			background = R.drawable.arightanswer_button_selctor;
		} else if (ans.trim().equalsIgnoreCase("B")) {
			button = ans2;
			background = R.drawable.brightanswer_button_selctor;
		} else if (ans.trim().equalsIgnoreCase("C")) {
			button = ans3;
			background = R.drawable.crightanswer_button_selctor;
		} else if (ans.trim().equalsIgnoreCase("D")) {
			button = ans4;
			background = R.drawable.drightanswer_button_selctor;
		}

		final Timer flashTimer = new Timer();
		flashTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (flashTick % 2 == 0) {
							if (!isX2) {
								button.setBackgroundResource(background);
							}
							v.setBackgroundResource(rightbutton);

						}

						else {

							v.setBackgroundResource(defaultButton);
						}
						flashTick++;
						if (flashTick == 5) {
							flashTimer.cancel();
							flashTimer.purge();
							flashTick = 0;
							v.setBackgroundResource(rightbutton);
							// With no rung won, position is -1, and the prize text is left
							// unchanged.
							if (position >= 0) {
								TextView looseText = (TextView) findViewById(R.id.winAmount);
								looseText.setText(winamount[position] + "");
							}

							if (!isX2) {
								isX2 = false;
								if (timer != null) {

									timer.cancel();
									timer.purge();
									timer = null;
								}
								TextView looseText = (TextView) findViewById(R.id.loose);
								looseText
										.setText("ओह! आप हार गए!!!");
								LinearLayout headerlnlayout = (LinearLayout) findViewById(R.id.losslayout);
								headerlnlayout.setVisibility(View.VISIBLE);
								istimeUp = true;
								clickable(false);
							} else {
								isX2 = false;
								clickable(true);
							}

						}

					}
				});

			}
		}, 0, 400);

	}

	/**
	 * Handles taps on all four answer buttons by comparing the tapped letter with ans, ignoring
	 * case. Each branch follows the same pattern for its own button and drawables.
	 */
	OnClickListener answerlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ans1) {
				if (ans.equalsIgnoreCase("A")) {
					ans1.setBackgroundResource(R.drawable.arightanswer_button_selctor);
					// position is raised before the flash starts, because the flash's end step
					// reads it to mark the rung.
					position = position + 1;

					// The countdown stops so it cannot run out while the flash and the popup play.
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					clickable(false);
					flashRightAnswer(ans1, true,
							R.drawable.arightanswer_button_selctor,
							R.drawable.abutton);

				} else {
					ans1.setBackgroundResource(R.drawable.awronganswer_button_selctor);
					// The flash sequence runs asynchronously. The isX2 check below runs before it
					// ends, so with the double-attempt lifeline the timer keeps running; the buttons
					// stay disabled until the flash ends, which uses up the second attempt.
					flashWrongAnswer(ans1, R.drawable.awronganswer_button_selctor,
							R.drawable.abutton);
					Log.e("isX2", isX2 + "");
					if (!isX2) {

						if (timer != null) {
							timer.cancel();
							timer.purge();
							timer = null;
						}
					}
					clickable(false);

				}
			} else if (v.getId() == R.id.ans2) {
				if (ans.equalsIgnoreCase("B")) {
					ans2.setBackgroundResource(R.drawable.brightanswer_button_selctor);
					position = position + 1;

					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					clickable(false);
					flashRightAnswer(ans2, true,
							R.drawable.brightanswer_button_selctor,
							R.drawable.bbutton);

				} else {
					ans2.setBackgroundResource(R.drawable.bwronganswer_button_selctor);
					flashWrongAnswer(ans2, R.drawable.bwronganswer_button_selctor,
							R.drawable.bbutton);

					Log.e("isX2", isX2 + "");
					if (!isX2) {

						if (timer != null) {
							timer.cancel();
							timer.purge();
							timer = null;
						}
					}
					clickable(false);

				}
			} else if (v.getId() == R.id.ans3) {
				if (ans.equalsIgnoreCase("C")) {
					ans3.setBackgroundResource(R.drawable.crightanswer_button_selctor);

					position = position + 1;
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					clickable(false);
					flashRightAnswer(ans3, true,
							R.drawable.crightanswer_button_selctor,
							R.drawable.cbutton);

				} else {
					ans3.setBackgroundResource(R.drawable.cwronganswer_button_selctor);
					flashWrongAnswer(ans3, R.drawable.cwronganswer_button_selctor,
							R.drawable.cbutton);

					Log.e("isX2", isX2 + "");
					if (!isX2) {

						if (timer != null) {
							timer.cancel();
							timer.purge();
							timer = null;
						}
					}
					clickable(false);
				}
			} else if (v.getId() == R.id.ans4) {
				if (ans.equalsIgnoreCase("D")) {
					ans4.setBackgroundResource(R.drawable.drightanswer_button_selctor);

					position = position + 1;
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					clickable(false);
					flashRightAnswer(ans4, true,
							R.drawable.drightanswer_button_selctor,
							R.drawable.dbutton);

				} else {
					ans4.setBackgroundResource(R.drawable.dwronganswer_button_selctor);
					flashWrongAnswer(ans4, R.drawable.dwronganswer_button_selctor,
							R.drawable.dbutton);

					Log.e("isX2", isX2 + "");
					if (!isX2) {

						if (timer != null) {
							timer.cancel();
							timer.purge();
							timer = null;
						}
					}
					clickable(false);

				}
			}
		}
	};

	/**
	 * Moves the finished question off screen: the left-column options A and C slide left by half
	 * the screen width, the right-column B and D slide right by the full width, and the timer,
	 * question and circle move up by the bottom edge of q1. For example, on a 1080-pixel screen
	 * the shifts are -540 and +1080.
	 */
	private void initanim() {
		int screenwidth = getResources().getDisplayMetrics().widthPixels / 2;
		RelativeLayout timerback = (RelativeLayout) findViewById(R.id.timerback);
		int top = q1.getTop() + q1.getHeight();
		TranslateAnimation t1 = new TranslateAnimation(0, -screenwidth, 0.0f,
				0.0f);
		t1.setDuration(500);
		ans1.startAnimation(t1);
		ans3.startAnimation(t1);
		t1.setFillAfter(true);
		TranslateAnimation t2 = new TranslateAnimation(0, screenwidth * 2,
				0.0f, 0.0f);
		t2.setDuration(500);
		ans2.startAnimation(t2);
		ans4.startAnimation(t2);
		t2.setFillAfter(true);
		TranslateAnimation top1 = new TranslateAnimation(0, 0, 0.0f, -top);
		top1.setDuration(500);
		timerback.startAnimation(top1);
		questiontext.startAnimation(top1);
		circleLayout.startAnimation(top1);
		top1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				circleLayout.setAnimation(null);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				circleLayout.setVisibility(View.INVISIBLE);
				// Rungs 0 to 13 lead to the next-question popup, and the 15th rung, at index 14,
				// leads to the win screen.
				if (position < 14) {
					viewAnimation(rightAnswer);
				} else if (position == 14) {
					winLayout();
				}
			}
		});
		top1.setFillAfter(true);
	}

	@Override
	public void onBackPressed() {
		// The first Back press only arms exit for 5 s. A second press within that time stops the
		// countdown, skips past the current question in the saved index, and returns to
		// HomeScreen.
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
			if (timer != null) {

				timer.cancel();
				timer.purge();
				timer = null;

			}

			questionNo = questionNo + 1;
			referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", ""
					+ questionNo);
			 
			Intent intent = new Intent(Gamescreen.this, HomeScreen.class);
			startActivity(intent);
			
			
			finish();
		}
	}

	private void atCreate() {
		ans1 = (Button) findViewById(R.id.ans1);
		ans2 = (Button) findViewById(R.id.ans2);
		ans3 = (Button) findViewById(R.id.ans3);
		ans4 = (Button) findViewById(R.id.ans4);
		questiontext = (TextView) findViewById(R.id.questiontext);

		ans1.setOnClickListener(answerlistener);
		ans2.setOnClickListener(answerlistener);
		ans3.setOnClickListener(answerlistener);
		ans4.setOnClickListener(answerlistener);
	}

	/**
	 * Loads question line q and resets the state kept for each question: the 60-second count, the
	 * circle rotation, the double-attempt flag and clickability. It then animates the question in
	 * and starts the countdown.
	 */
	private void initQuestion(int q) {
		// Once position reaches 14 the game is won and no new question is loaded. Only the stored
		// index is written below.
		// start over from the first question line once the last one (550) is passed
		if (q > 550) {
			q = questionNo = 0;
		}
		if (position != 14) {
			istimeUp = false;
			timerValue = 60;
			currentRotation = 0;
			isX2 = false;
			circleLayout = (RelativeLayout) findViewById(R.id.circle);

			circleLayout.setVisibility(View.INVISIBLE);
			clickable(true);

			// Reads line q of the question file through ReadGames.
			String line = ReadGames.getLine(this, q, "kbcdetabase.txt");

			q1 = (RelativeLayout) findViewById(R.id.q1);

			// question:optionA:optionB:optionC:optionD:answerLetter
			String[] strar = line.split(":");

			questiontext.setText("" + strar[0]);
			ans1.setText("" + strar[1]);
			ans2.setText("" + strar[2]);
			ans3.setText("" + strar[3]);
			ans4.setText("" + strar[4]);
			ans1.setBackgroundResource(R.drawable.abtnsel);
			ans2.setBackgroundResource(R.drawable.bbtnsel);
			ans3.setBackgroundResource(R.drawable.cbtnsel);
			ans4.setBackgroundResource(R.drawable.dbtnsel);
			ans1.setVisibility(View.VISIBLE);
			ans2.setVisibility(View.VISIBLE);
			ans3.setVisibility(View.VISIBLE);
			ans4.setVisibility(View.VISIBLE);

			ans1.setAnimation(null);
			ans2.setAnimation(null);
			ans3.setAnimation(null);
			ans4.setAnimation(null);
			q1.setAnimation(null);
			newQestion();
			// The answer letter is set before timeAnimation starts and before the buttons can be
			// tapped. Comparisons later trim it or ignore case.
			ans = strar[5];

			timeAnimation();

		}
		// The index is saved even when no question is loaded, so a restart resumes at this line.
		referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", "" + q);
	}

	/**
	 * The reverse of initanim: the options slide back in from the same offsets and the header
	 * drops in from above. When this ends, the animations on the buttons and on q1 are cleared so
	 * they keep no translated state.
	 */
	private void newQestion() {
		int screenwidth = getResources().getDisplayMetrics().widthPixels / 2;
		RelativeLayout timerback = (RelativeLayout) findViewById(R.id.timerback);
		int top = q1.getTop() + q1.getHeight();
		TranslateAnimation t1 = new TranslateAnimation(-screenwidth, 0,
				0.0f, 0.0f);
		t1.setDuration(500);
		ans1.startAnimation(t1);
		ans3.startAnimation(t1);
		t1.setFillAfter(true);
		TranslateAnimation t2 = new TranslateAnimation(screenwidth * 2, 0, 0.0f,
				0.0f);

		t2.setDuration(500);
		ans2.startAnimation(t2);
		ans4.startAnimation(t2);
		t2.setFillAfter(true);
		TranslateAnimation top1 = new TranslateAnimation(0, 0, -top, 0.0f);
		top1.setDuration(500);
		timerback.startAnimation(top1);
		questiontext.startAnimation(top1);
		circleLayout.startAnimation(top1);
		top1.setFillAfter(true);
		top1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ans1.setAnimation(null);
				ans2.setAnimation(null);
				ans3.setAnimation(null);
				ans4.setAnimation(null);
				q1.setAnimation(null);

			}
		});
	}

	/**
	 * Each lifeline button goes to lifelineListener, which disables it after a single use.
	 */
	private void lifeLine() {
		Button fiftyfifty = (Button) findViewById(R.id.fiftyfifty);
		Button twoattempt = (Button) findViewById(R.id.twoattempt);
		Button flipquestion = (Button) findViewById(R.id.flipthequestion);
		Button audiencePoll = (Button) findViewById(R.id.audiencepoll);
		Button phoneAFriend = (Button) findViewById(R.id.phoneafriend);

		fiftyfifty.setOnClickListener(lifelineListener);
		twoattempt.setOnClickListener(lifelineListener);
		flipquestion.setOnClickListener(lifelineListener);
		audiencePoll.setOnClickListener(lifelineListener);
		phoneAFriend.setOnClickListener(lifelineListener);
	}

	/**
	 * Counts poll animation ticks; it starts at 0 and is only ever increased.
	 */
	int pollTick = 0;

	/**
	 * Shows the audience-poll panel and adds four bars. Each bar is a fifth of the panel width
	 * with a left margin of a twenty-fifth. For example, with a 500-pixel panel, bars are 100 wide
	 * with 20-pixel gaps, 480 in all. The bars flicker to random heights, then settle at the
	 * shares from getPollShares.
	 */
	private void animationONPoll(int answerIndex) {
		final RelativeLayout pollLayout = (RelativeLayout) findViewById(R.id.pollLayout);

		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.pollLayout1);
		pollLayout.setVisibility(View.VISIBLE);
		final int top = pollLayout.getTop();
		TranslateAnimation t1 = new TranslateAnimation(0, 0, -top, +top);
		t1.setDuration(300);
		t1.setInterpolator(new BounceInterpolator());
		linearLayout.setAnimation(t1);
		linearLayout.setVisibility(View.VISIBLE);
		linearLayout.startAnimation(t1);
		final int[] r = getPollShares(answerIndex);
		final int width = linearLayout.getWidth();
		final Random random = new Random();
		final int height = linearLayout.getHeight();
		final LinearLayout.LayoutParams arr[] = new LinearLayout.LayoutParams[4];
		final LinearLayout[] poll = new LinearLayout[4];
		final Timer pollTimer = new Timer();

		for (int i = 0; i < 4; i++) {
			arr[i] = new LinearLayout.LayoutParams(width / 5,
					height - 10);

			poll[i] = new LinearLayout(Gamescreen.this);
			arr[i].leftMargin = width / 25;
			arr[i].bottomMargin = 5;
			poll[i].setBackgroundResource(R.drawable.poll);
			poll[i].setLayoutParams(arr[i]);
			linearLayout.addView(poll[i]);

		}
		// The first tick comes at 600 ms and then one every 300 ms. The bars jump to random
		// heights until pollTick reaches 8, then settle at the r[] percentages. pollTick is never
		// reset, which works only because the poll lifeline is disabled after one use.
		pollTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pollTick = pollTick + 1;
						for (int i = 0; i < 4; i++) {
							// A random height from 0 to 99 percent of the panel height minus 10.
							arr[i] = new LinearLayout.LayoutParams(width / 5,
									(height - 10) * random.nextInt(100) / 100);

							arr[i].leftMargin = width / 25;
							arr[i].bottomMargin = 5;
							poll[i].setLayoutParams(arr[i]);
						}

						// The eighth tick comes at 600 + 7 × 300 = 2700 ms after the start.
						if (pollTick == 8) {
							pollTimer.cancel();
							pollTimer.purge();
							for (int i = 0; i < 4; i++) {
								arr[i] = new LinearLayout.LayoutParams(
										width / 5,
										height * r[i] / 100);

								arr[i].leftMargin = width / 25;
								arr[i].bottomMargin = 5;
								poll[i].setLayoutParams(arr[i]);
							}
							// The final poll stays on screen for 1.5 s, then, unless the time ran
							// out, the answers are re-enabled and the countdown resumes from the
							// seconds left.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									clickable(!istimeUp);
									pollLayout.setVisibility(View.INVISIBLE);
									if (!istimeUp) {
										timeAnimation();
									}

								}
							}, 1500);

						}
					}
				});

			}
		}, 600, 300);

	}

	/**
	 * The bar given to the correct option always gets the most votes: r[0] is 60 to 79, r[1] and
	 * r[2] are 0 to 14 (r[2] small enough to leave r[3] at 0 or more), and r[3] is at most 40.
	 * The four parts sum to 100, for example 70, 10, 5 and 15. The swap then moves the large share
	 * to index answerIndex, so index 0 keeps the order unchanged.
	 */
	private int[] getPollShares(int answerIndex) {
		final int[] r = new int[4];
		final Random rand = new Random();
		r[0] = rand.nextInt(20) + 60;
		r[1] = rand.nextInt(15);
		// Worked bound: at the maxima r[0] = 79 and r[1] = 14, the limit is min(15, 8) = 8, so
		// r[2] is at most 7 and r[3] is at least 0.
		r[2] = rand.nextInt(Math.min(15, 101 - r[0] - r[1]));
		r[3] = 100 - r[0] - r[1] - r[2];
		if (answerIndex == 0) {

		} else if (answerIndex == 1) {

			int a = r[0];
			r[0] = r[1];
			r[1] = a;

		} else if (answerIndex == 2) {
			int a = r[0];
			r[0] = r[2];
			r[2] = a;

		} else if (answerIndex == 3) {

			int a = r[0];
			r[0] = r[3];
			r[3] = a;

		}
		return r;
	}

	/**
	 * Each lifeline is applied, then its button is disabled and given its used drawable, and the
	 * lifeline panel slides shut.
	 */
	OnClickListener lifelineListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (v.getId() == R.id.fiftyfifty) {
				// Fifty-fifty hides two wrong options and leaves the right one and one wrong one:
				// A keeps D, B keeps C, C keeps B, and D keeps A.
				if (ans.equalsIgnoreCase("A")) {
					ans2.setVisibility(View.INVISIBLE);
					ans3.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fifty_fifty_use);
				} else if (ans.equalsIgnoreCase("B")) {
					ans1.setVisibility(View.INVISIBLE);
					ans4.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fifty_fifty_use);
				} else if (ans.equalsIgnoreCase("C")) {
					ans1.setVisibility(View.INVISIBLE);
					ans4.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fifty_fifty_use);
				} else if (ans.equalsIgnoreCase("D")) {
					ans2.setVisibility(View.INVISIBLE);
					ans3.setVisibility(View.INVISIBLE);
					v.setBackgroundResource(R.drawable.fifty_fifty_use);
				}
				// Opening the lifeline panel disabled the buttons, so they are enabled again here.
				clickable(true);
			} else if (v.getId() == R.id.twoattempt) {
				v.setBackgroundResource(R.drawable.two_attempt_cross);
				// The double attempt lasts only for the current question, because initQuestion
				// clears isX2.
				isX2 = true;
				clickable(true);
			} else if (v.getId() == R.id.flipthequestion) {
				// Flipping skips to the next question line without a penalty. initQuestion
				// restarts the countdown at 60. The countdown is already stopped after time-up.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				questionNo = questionNo + 1;
				referenceWrapper.addRecordStore(Gamescreen.this, "QESTION", ""
						+ questionNo);
				circleLayout.setVisibility(View.INVISIBLE);
				circleLayout.setAnimation(null);
				initQuestion(questionNo);
				v.setBackgroundResource(R.drawable.flipthequestioncross);
			} else if (v.getId() == R.id.audiencepoll) {

				// The countdown is paused while the poll plays; animationONPoll resumes it unless the
				// time is already up.
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				clickable(false);
				// Maps the answer letter to the bar index that gets the largest share.
				int index = 0;
				if (ans.equalsIgnoreCase("A")) {
					index = 0;
				} else if (ans.equalsIgnoreCase("B")) {
					index = 1;
				} else if (ans.equalsIgnoreCase("C")) {
					index = 2;
				} else if (ans.equalsIgnoreCase("D")) {
					index = 3;
				}

				animationONPoll(index);

				v.setBackgroundResource(R.drawable.audiencepollcross);
			} else if (v.getId() == R.id.phoneafriend) {
				// Phone-a-friend pauses the countdown; the panel's OK button restarts it from the
				// seconds left.
				clickable(false);
				if (timer != null) {

					timer.cancel();
					timer.purge();
					timer = null;
				}
				phoneAFRiend();
				foneaFriend.setVisibility(View.VISIBLE);
				v.setBackgroundResource(R.drawable.phoneafriendcross);
			}
			v.setClickable(false);
			v.setEnabled(false);

			slideClose(lifeslidebutton, lifeslidebutton1,
					lifeslideLayout);

		}

	};

	/**
	 * Builds the 15 prize rows inside the amount panel. Each row is the panel width divided by
	 * 1.2, and its height is a 1/18 of the panel height. The bottom margin is a sixth of the row
	 * height, so 15 rows take about 17.5 of the 18 units. For example, a 900-pixel panel gives
	 * 50-pixel rows with 8-pixel gaps, 870 pixels in all.
	 */
	private void amountLayout() {
		amountslide = (LinearLayout) findViewById(R.id.amountslide);
		int width = (int) (amountslide.getWidth() / 1.2);
		final int height = amountslide.getHeight() / 18;
		LinearLayout.LayoutParams arr = new LinearLayout.LayoutParams(width,
				height);

		arr.bottomMargin = height / 6;

		LinearLayout.LayoutParams point = new LinearLayout.LayoutParams(
				height / 2, height / 2);
		point.leftMargin = width / 20;
		point.rightMargin = width / 20;

		LinearLayout.LayoutParams amount = new LinearLayout.LayoutParams(width
				- height, height);

		dots = new ImageView[15];
		TextView amounts[] = new TextView[15];
		layout = new LinearLayout[15];

		for (int i = 0; i < 15; i++) {
			layout[i] = new LinearLayout(Gamescreen.this);
			layout[i].setGravity(Gravity.CENTER_VERTICAL);
			layout[i].setLayoutParams(arr);
			dots[i] = new ImageView(Gamescreen.this);
			dots[i].setBackgroundResource(R.drawable.non_complete);

			dots[i].setLayoutParams(point);
			amounts[i] = new TextView(this);
			amounts[i].setText(winamount[i] + "");
			amounts[i].setTextColor(Color.WHITE);
			amount.gravity = Gravity.CENTER_VERTICAL;
			amounts[i].setLayoutParams(amount);
			layout[i].addView(dots[i]);
			layout[i].addView(amounts[i]);

		}
		// Rows are added from the highest prize down, so the top prize sits at the top of the
		// panel.
		for (int i = 14; i >= 0; i--) {
			amountslide.addView(layout[i]);

			// The 4th, 8th and 15th rungs are shown in green.
			if (i == 3 || i == 7 || i == 14) {
				amounts[i].setTextColor(Color.GREEN);
			}

		}
	}

	/**
	 * Each panel has an open button and a close button. The amount panel is the same view that
	 * amountLayout fills.
	 */
	private void sliding() {
		lifeslidebutton = (Button) findViewById(R.id.lifeslidebutton);
		lifeslidebutton1 = (Button) findViewById(R.id.lifeslidebutton1);
		lifeslideLayout = (LinearLayout) findViewById(R.id.lifeslideLayout);
		lifeslidebutton.setOnClickListener(slidelistener);
		lifeslidebutton1.setOnClickListener(slidelistener);

		amtslidebutton = (Button) findViewById(R.id.amtslidebutton);
		amtslidebutton1 = (Button) findViewById(R.id.amtslidebutton1);
		amtslideLayout = (LinearLayout) findViewById(R.id.amountslide);
		amtslidebutton.setOnClickListener(slidelistener);
		amtslidebutton1.setOnClickListener(slidelistener);
	}

	/**
	 * Opening either panel disables the answers and the open buttons through clickable(false). The
	 * close buttons are not affected by clickable, so an open panel can always be closed.
	 */
	OnClickListener slidelistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.lifeslidebutton) {

				slideOpen(lifeslidebutton, lifeslidebutton1,
						lifeslideLayout);
				clickable(false);
			}

			else if (v.getId() == R.id.lifeslidebutton1) {

				slideClose(lifeslidebutton, lifeslidebutton1,
						lifeslideLayout);
				clickable(true);

			}

			else if (v.getId() == R.id.amtslidebutton) {

				slideOpen(amtslidebutton, amtslidebutton1, amtslideLayout);
				clickable(false);
			}

			else if (v.getId() == R.id.amtslidebutton1) {

				slideClose(amtslidebutton, amtslidebutton1,
						amtslideLayout);
				clickable(true);
			}

		}
	};

	/**
	 * The panel drops from its own height above its place while the open button slides down by the
	 * same height, both with a bounce over 700 ms. At the end, the open button is swapped for the
	 * close button.
	 */
	private void slideOpen(final Button slide, final Button slide1,
			final LinearLayout layout) {
		int y = layout.getHeight();

		// Minus values shifted to the left and upside.
		// Plus values shifted to the right and down.
		TranslateAnimation panelAnimation = new TranslateAnimation(
				0, 0, -y, 0);
		panelAnimation.setInterpolator(new BounceInterpolator());
		panelAnimation.setDuration(700);
		TranslateAnimation toplayout = new TranslateAnimation(0, 0, 0, y);
		toplayout.setDuration(700);
		toplayout.setInterpolator(new BounceInterpolator());
		layout.startAnimation(panelAnimation);
		toplayout.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

				layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				slide.setVisibility(View.INVISIBLE);
				slide1.setVisibility(View.VISIBLE);
			}
		});

		slide.startAnimation(toplayout);

	}

	/**
	 * The panel is hidden at once and animated upward over 300 ms. The close button disappears as
	 * the open button slides back down from y, and the open button is shown at the end.
	 */
	private void slideClose(final Button slide, final Button slide1,
			final LinearLayout layout) {
		int y = layout.getHeight();
		TranslateAnimation top = new TranslateAnimation(0, 0, 0, -y);
		top.setInterpolator(new AccelerateDecelerateInterpolator());
		top.setDuration(300);
		TranslateAnimation toplayout1 = new TranslateAnimation(0, 0, +y, 0);
		toplayout1.setInterpolator(new AccelerateDecelerateInterpolator());
		toplayout1.setDuration(300);
		layout.setVisibility(View.INVISIBLE);
		layout.startAnimation(top);
		toplayout1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				slide1.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				slide.setVisibility(View.VISIBLE);

			}
		});
		slide.startAnimation(toplayout1);

	}

	/**
	 * Starts the countdown only when none is running. The first tick comes after 500 ms and then
	 * one every second. Each tick lowers timerValue, updates the text, turns the circle and plays
	 * sound 1. Starting from 60, the 60th tick reaches 0 at about 59.5 s.
	 */
	private void timeAnimation() {

		final TextView timerTextView = (TextView) findViewById(R.id.timertext);

		if (timer == null) {
			timer = new Timer();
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
							// At zero the countdown ends the round: the answers are locked and the
							// loss panel shows the time-up text and the last prize won.
							if (timerValue == 0) {
								timer.cancel();
								timer.purge();
								timer = null;
								clickable(false);
								if (position >= 0) {
									TextView looseText = (TextView) findViewById(R.id.winAmount);
									looseText.setText(winamount[position]
											+ "");
								}
								TextView looseText = (TextView) findViewById(R.id.loose);
								looseText.setText("समय समाप्त!!!!!");
								LinearLayout headerlnlayout = (LinearLayout) findViewById(R.id.losslayout);
								headerlnlayout.setVisibility(View.VISIBLE);

								istimeUp = true;
								clickable(false);
							}

						}
					});

				}
			}, 500, 1000);
		}
	}

	/**
	 * Turns the circle by 3 degrees over one second and keeps the end angle. currentRotation
	 * stores the next start angle modulo 360, so 60 ticks turn it 180 degrees.
	 */
	private void timeanim() {
		RotateAnimation rotateAnim = new RotateAnimation(currentRotation,
				currentRotation + 3, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		currentRotation = (currentRotation + 3) % 360;
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setDuration(1000);
		rotateAnim.setFillEnabled(true);
		rotateAnim.setFillAfter(true);
		circleLayout.startAnimation(rotateAnim);
	}

	/**
	 * Enables or disables the four answer buttons and both slide-open buttons together.
	 */
	private void clickable(boolean is) {
		ans1.setClickable(is);
		ans2.setClickable(is);
		ans3.setClickable(is);
		ans4.setClickable(is);
		ans1.setEnabled(is);
		ans2.setEnabled(is);
		ans3.setEnabled(is);
		ans4.setEnabled(is);
		lifeslidebutton.setClickable(is);
		lifeslidebutton.setEnabled(is);
		amtslidebutton.setClickable(is);
		amtslidebutton.setEnabled(is);

	}

	/**
	 * Looks up the phone-a-friend panel and wires its four friend images and the OK button, which
	 * stays hidden until a friend has been picked.
	 */
	private void phoneAFRiend() {
		foneaFriend = (LinearLayout) findViewById(R.id.foneafriendlayout);

		ImageView friend1 = (ImageView) findViewById(R.id.friend1image);
		ImageView friend2 = (ImageView) findViewById(R.id.friend2image);
		ImageView friend3 = (ImageView) findViewById(R.id.friend3image);
		ImageView friend4 = (ImageView) findViewById(R.id.friend4image);
		friend1.setOnClickListener(imagelistener);
		friend2.setOnClickListener(imagelistener);
		friend3.setOnClickListener(imagelistener);
		friend4.setOnClickListener(imagelistener);
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(imagelistener);
		okButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Any friend tap writes the answer letter under that friend. Then, for every tap including OK,
	 * all four friend images are disabled and OK is shown, so only one friend can be asked. OK
	 * closes the panel and resumes the countdown.
	 */
	OnClickListener imagelistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.friend1image) {

				TextView textView = (TextView) findViewById(R.id.friend1);
				textView.setText(ans);

			}

			else if (v.getId() == R.id.friend2image) {

				TextView textView = (TextView) findViewById(R.id.friend2);
				textView.setText(ans);

			} else if (v.getId() == R.id.friend3image) {

				TextView textView = (TextView) findViewById(R.id.friend3);
				textView.setText(ans);

			} else if (v.getId() == R.id.friend4image) {

				TextView textView = (TextView) findViewById(R.id.friend4);
				textView.setText(ans);
			} else if (v.getId() == R.id.okButton) {
				foneaFriend.setVisibility(View.INVISIBLE);
				clickable(true);
				timeAnimation();
			}

			findViewById(R.id.friend1image).setClickable(false);
			findViewById(R.id.friend1image).setEnabled(false);
			findViewById(R.id.friend2image).setClickable(false);
			findViewById(R.id.friend2image).setEnabled(false);
			findViewById(R.id.friend3image).setClickable(false);
			findViewById(R.id.friend3image).setEnabled(false);
			findViewById(R.id.friend4image).setClickable(false);
			findViewById(R.id.friend4image).setEnabled(false);
			findViewById(R.id.okButton).setVisibility(View.VISIBLE);
		}
	};
}
