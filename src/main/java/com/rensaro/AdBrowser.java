/*
 * Shows a URL in a full-screen WebView with a bottom toolbar of back, forward, refresh and close
 * buttons whose images come from the jar holding the library's classes. The activity reads the URL
 * and visibility flags from its intent in onCreate. Click handlers and the WebViewClient find the
 * WebView and forward button again by fixed ids. Cookie syncing is started on create and resume
 * and stopped on pause.
 */
package com.rensaro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.util.jar.JarFile;

public class AdBrowser extends Activity
{

	/**
	 * Intent extras read in onCreate: EXTRA_URL is loaded into the WebView, and each SHOW_ key
	 * defaults to true and hides its button when false.
	 */
	public static final String EXTRA_URL="extra_url";
	public static final String SHOW_BACK_KEY="open_show_back";
	public static final String SHOW_FORWARD_KEY="open_show_forward";
	public static final String SHOW_REFRESH_KEY="open_show_refresh";
	
	
	/**
	 * Fixed ids let listeners look views up with findViewById after onCreate has returned.
	 */
	private static final int TOOLBAR_ID=100;
	private static final int WEB_VIEW_ID=101;
	private static final int FORWARD_BUTTON_ID=102;
	private static final int BACK_BUTTON_ID=103;

	
	/**
	 * Finds the jar file that holds the resource named location and decodes that entry as a
	 * Bitmap. It strips a five-character prefix when the path starts with a decoded marker, then
	 * cuts at a separator. Any failure is printed and gives null, which callers hand straight to
	 * BitmapDrawable or setImageBitmap.
	 */
	public Bitmap bitmapFromJar(String location)
	{
		JarFile jarFile=null;
		InputStream is=null;
		Bitmap b=null;
		
		 try 
		 {
			// resolve the path of the jar that holds the resource
			String path = AdAssetController.class.getClassLoader().getResource(location).getFile();
			if (path.startsWith(AdRequest.decodeString("")))
			{
				path = path.substring(5);
			}
			int separatorIndex = path.indexOf(AdWakeLock.decodeString(""));
			// If the separator is absent or at index 0, the whole path is used as the jar path.
			String jarPath = separatorIndex > 0 ? path.substring(0, separatorIndex) : path;
			jarFile = new JarFile (jarPath);
			is = jarFile.getInputStream(jarFile.getJarEntry (location));
            b = BitmapFactory.decodeStream(is);
		} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
		}
		 finally
		 {
			 // Both are closed whether or not decoding worked, and errors on close are ignored.
			 if (jarFile != null) { try { jarFile.close(); } catch (Exception e) {}}
			 if (is != null) { try { is.close(); } catch (Exception e) {}}
		 }
		 
		 return b;
	}
	
	@Override
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		
		RelativeLayout rl=new RelativeLayout(this);
		WebView wv=new WebView(this);
		
		
		// requestFeature has to come before setContentView, which runs near the end of onCreate.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		
		Intent intent=getIntent();
		
		
		
		LinearLayout toolbar = new LinearLayout(this);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setId(TOOLBAR_ID);
		toolbar.setWeightSum(100.0f);
		
		// The web view fills the space above the toolbar, and the toolbar is pinned to the bottom.
		RelativeLayout.LayoutParams relLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		relLayoutParams.addRule(RelativeLayout.ABOVE,TOOLBAR_ID);
		
		toolbar.setBackgroundDrawable(new BitmapDrawable(bitmapFromJar(AdRequest.decodeString(""))));
		
		rl.addView(wv,relLayoutParams);
		RelativeLayout.LayoutParams toolbarLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(toolbar,toolbarLayoutParams);
	
		
		
		
		
		// Each button has weight 25 of the toolbar's fixed sum of 100, so four visible buttons
		// take a quarter of the width each.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		buttonLayoutParams.weight=25;
		buttonLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		
		ImageButton backButton=new ImageButton(this);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setId(BACK_BUTTON_ID);
		
		toolbar.addView(backButton,buttonLayoutParams);
		if (!intent.getBooleanExtra(SHOW_BACK_KEY, true))
		{
			backButton.setVisibility(ImageButton.GONE);
		}
		
		backButton.setImageBitmap(bitmapFromJar(AdWakeLock.decodeString("")));
		backButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// Back walks the WebView history and finishes the activity once there is nothing
				// left to go back to.
				WebView tmpWebView=(WebView)findViewById(WEB_VIEW_ID);
				if (tmpWebView.canGoBack())
				{
					tmpWebView.goBack();
				}
				else
				{
					AdBrowser.this.finish();
				}
			}
		});
		
		
		
		ImageButton fwdButton=new ImageButton(this);
		fwdButton.setBackgroundColor(Color.TRANSPARENT);
		fwdButton.setId(FORWARD_BUTTON_ID);
		LinearLayout.LayoutParams fwdLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		fwdLayoutParams.weight=25;
		fwdLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		toolbar.addView(fwdButton,fwdLayoutParams);
		
		if (!intent.getBooleanExtra(SHOW_FORWARD_KEY, true))
		{
			fwdButton.setVisibility(ImageButton.GONE);
		}

		fwdButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				// Its image, set by the WebViewClient below, shows whether forward history exists.
				WebView tmpWebView=(WebView)findViewById(WEB_VIEW_ID);
				tmpWebView.goForward();
				
			}
		});
		
		
		ImageButton refreshButton=new ImageButton(this);
		refreshButton.setImageBitmap(bitmapFromJar(AdRequest.decodeString("")));
		refreshButton.setBackgroundColor(Color.TRANSPARENT);
		
		LinearLayout.LayoutParams refreshLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		refreshLayoutParams.weight=25;
		refreshLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		toolbar.addView(refreshButton,refreshLayoutParams);
		
		
		
		if (!intent.getBooleanExtra(SHOW_REFRESH_KEY, true))
		{
			refreshButton.setVisibility(ImageButton.GONE);
		}
		refreshButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				WebView tmpWebView=(WebView)findViewById(WEB_VIEW_ID);
				tmpWebView.reload();		
			}
		});
		
		ImageButton closeButton=new ImageButton(this);
		closeButton.setImageBitmap(bitmapFromJar(AdWakeLock.decodeString("")));
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeLayoutParams.weight=25;
		closeLayoutParams.gravity=Gravity.CENTER_VERTICAL;
		toolbar.addView(closeButton,closeLayoutParams);
		
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
				AdBrowser.this.finish();		
			}
		});
		
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// createInstance must run before getInstance is used here and in onPause and onResume.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(intent.getStringExtra(EXTRA_URL));
		wv.setId(WEB_VIEW_ID);
		
		// shouldOverrideUrlLoading keeps every followed link inside this same WebView.
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// After each load the forward image is chosen by canGoForward, and onPageStarted
				// resets it to the second image until the load finishes.
				ImageButton tmpButton=(ImageButton)findViewById(FORWARD_BUTTON_ID);
				
				if (view.canGoForward())
				{
					tmpButton.setImageBitmap(bitmapFromJar(AdDefines.decodeString("")));
				}
				else
				{
					tmpButton.setImageBitmap(bitmapFromJar(AdEncryption.xorString("")));
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				ImageButton tmpButton=(ImageButton)findViewById(FORWARD_BUTTON_ID);
				tmpButton.setImageBitmap(bitmapFromJar(AdEncryption.xorString("")));
			}
			
			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
			{
				Activity a = (Activity) view.getContext();
				// Errors are only shown as a short toast, and the page stays open.
				Toast.makeText(a, AdDefines.decodeString("")+description, Toast.LENGTH_SHORT).show();
			}	
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
			
		});
		setContentView(rl);
		
		// The WebView reports progress from 0 to 100, and the window's progress scale runs to
		// 10000, so 50 becomes 5000. At 100 the title switches to the page URL.
		wv.setWebChromeClient(new WebChromeClient() 
		{
	           @Override
	           public void onProgressChanged(WebView view, int progress) 
	           {
	             Activity a = (Activity) view.getContext();
	             a.setTitle(AdEncryption.xorString(""));
	             a.setProgress(progress * 100);
	             if(progress == 100) a.setTitle(view.getUrl());

	           }
	         });	
	}
	

	@Override
    protected void onPause() 
	{
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }
}
