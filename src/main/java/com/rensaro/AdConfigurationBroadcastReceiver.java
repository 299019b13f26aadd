/*
 * Holds the last orientation reported by an AdDisplayController, seeded at construction. On one
 * specific broadcast action it calls onOrientationChanged only when the controller's current
 * orientation differs, so repeated broadcasts with the same orientation do nothing.
 */
package com.rensaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdConfigurationBroadcastReceiver extends BroadcastReceiver 
{
	
	private AdDisplayController displayController;
	private int lastOrientation;
	
	
	public AdConfigurationBroadcastReceiver(AdDisplayController adDisplayController)
	{
		this.displayController=adDisplayController;
		lastOrientation=displayController.getOrientation();
	}

	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		if (intent.getAction().equals(AdDefines.decodeString("")))
		{
			int current = displayController.getOrientation();
			if (current != lastOrientation)
			{
				lastOrientation = current;
				displayController.onOrientationChanged(lastOrientation);
			}
		}	
	} 
}
