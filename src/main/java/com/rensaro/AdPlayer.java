/*
 * Wraps VideoView to play one URL set by setPlayData, whose PlayerProperties decide muting,
 * controls, overlay, autoplay, looping and exit on completion. The play methods convert the URL,
 * attach listeners and optionally start playback. Error, prepare and completion callbacks detach
 * the view, remove the overlay or release the player, and report to an AdPlayerListener.
 */
package com.rensaro;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class AdPlayer extends VideoView implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener 
{
	private String videoUrl;
	private AudioManager audioManager;
	private AdPlayerListener listener;
	private int savedVolume;
	private RelativeLayout overlayLayout;
	/**
	 * Makes releasePlayer's stop, detach, volume restore and onComplete happen only once until
	 * setPlayData clears it.
	 */
	private boolean released;
	private AdController.PlayerProperties properties;
	private static String placeholderText = "";
	private static String LOG_TAG = "";

	
	public AdPlayer(Context context) 
	{
		super(context);
		audioManager = (AudioManager) this.getContext().getSystemService(AdRequest.decodeString(""));
		
		Log.d(LOG_TAG,AdRequest.decodeString(""));
	
	}
	
	
	void attachMediaController()
	{
		if( this.properties.showControl() )
		{
			MediaController mc = new MediaController(getContext());
            this.setMediaController(mc);
            mc.setAnchorView(this);
		}		
	}
	
	void prepareListeners()
	{
		this.setOnCompletionListener(this);
		this.setOnErrorListener(this);
		this.setOnPreparedListener(this);
		// The overlay is only for non-inline play and is removed once the media is prepared or
		// fails.
		if(!properties.inline) this.showOverlay();
			
		
		//start the video
		if(this.properties.isAutoPlay()) this.start();
	}	
	
	void removeOverlay()
	{
		if (this.overlayLayout != null) 
		{
			ViewGroup vg=(ViewGroup)this.getParent();
			vg.removeView(this.overlayLayout);
		}
	}
	
	void startVideo()
	{
		
		Log.d(LOG_TAG,AdRequest.decodeString("")+videoUrl);
		videoUrl = videoUrl.trim();
		// AdUtils.convert may return null, and the view then detaches and reports an error instead
		// of playing.
		videoUrl = AdUtils.convert(videoUrl);
		if (videoUrl == null)
		{
			this.detachFromParent();
			if (listener != null) this.listener.onError();
		}
		else
		{
			this.setVideoURI(Uri.parse(videoUrl));
			attachMediaController();
			this.prepareListeners();
		}
	}
	
	void restoreVolume()
	{
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, AudioManager.FLAG_PLAY_SOUND);
	}
	
	void showOverlay()
	{
		if(!properties.inline)
		{
			this.overlayLayout = new RelativeLayout(this.getContext());
			this.overlayLayout.setLayoutParams(this.getLayoutParams());
			
			TextView txtOverlayTip = new TextView(this.getContext());
			txtOverlayTip.setText(placeholderText);
			txtOverlayTip.setTextColor(Color.WHITE);
			
	
			RelativeLayout.LayoutParams rlTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlTxt.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
			this.overlayLayout.addView(txtOverlayTip, rlTxt);
		
			ViewGroup vg = (ViewGroup)this.getParent();
			vg.addView(this.overlayLayout);
		}
	}
	
	
	void detachFromParent()
	{
		ViewGroup parent = (ViewGroup)this.getParent();
		if (parent != null) parent.removeView(this);
	}
	
	@Override
	public void onCompletion( MediaPlayer mp )
	{
		// Looping restarts playback. Otherwise the player is released only for exit-on-complete or
		// inline play, and in any other case the view stays in place.
		if (this.properties.doLoop())
		{
			this.start();
		}
		else if (this.properties.exitOnComplete() || this.properties.inline)
		{
			this.releasePlayer();
		}
	}
	
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		
		Log.i(LOG_TAG,AdRequest.decodeString("")+what);
		removeOverlay();
		this.detachFromParent();
		if (listener != null) this.listener.onError();
		// Returning false makes MediaPlayer call onCompletion afterwards, which may then release
		// the player.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		removeOverlay();
		if (listener != null) this.listener.onPrepared();
		
	}
	
	
	public void playAudio()
	{
		startVideo();
	}


	public void playVideo()
	{
		if (this.properties.doMute())
		{
			// The saved volume is put back by restoreVolume when releasePlayer runs.
			this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
		}
		startVideo();
	}
	
	public void releasePlayer()
	{
		if (!released)
		{
			released = true;
			this.stopPlayback();
			this.detachFromParent();
			if (properties != null && properties.doMute())
			{
				this.restoreVolume();
			}	
			if (listener != null) this.listener.onComplete();
		}
	}
	
	public void setListener(AdPlayerListener listener)
	{
		this.listener = listener;
	}
	
	
	/**
	 * Must be called before playVideo or playAudio, since those read properties and videoUrl. It
	 * also clears released so the view can be played again.
	 */
	public void setPlayData(AdController.PlayerProperties properties, String videoUrl)
	{
		this.released = false;
		this.properties = properties;
		this.videoUrl = videoUrl;
		Log.d(LOG_TAG,AdRequest.decodeString("")+videoUrl);
	}

}
