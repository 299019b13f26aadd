/*
 * Returns one line of a text file bundled in the app's assets, picked by a zero-based index, by
 * reading lines in order until that index is reached. The result is kept in a static field that is
 * never cleared, so a call whose file cannot be opened, or whose index is at or past the line
 * count, returns whatever an earlier call stored (null if none).
 */
package com.quadarex.dbhelper;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadGames {

		static String lineString;

	   public static String getLine(Activity activity ,int lineNo,String fileName)
	    {
	        InputStream is = null;
	        InputStreamReader inputStreamReader = null;
	        int num = 0;
	        BufferedReader br = null;
	        try 
	        {
	            is = activity.getResources().getAssets().open(fileName);
	            inputStreamReader=new InputStreamReader(is);
	            br = new BufferedReader(inputStreamReader);
	            num = 0;
	            String line = "";
	            while ( (line = br.readLine()) != null)
	            {
	                // num starts at 0 and grows only after a line fails to match, so lineNo 0
	                // returns the first line and lineNo 2 the third.
	                if (num == lineNo)
	                {
	                    lineString=line;
	                    break;
	                }
	                num++;
	            }
	        }
	        catch (Exception ex)
	        {
	            ex.getMessage();
	        }
	        finally
	        {
	            try
	            {  if(inputStreamReader !=null)
	                inputStreamReader.close();
	               if(is!=null)
	                is.close();
	               if(br!=null)
	                br.close();
	            }
	            catch (Exception ex)
	            {
	                ex.getMessage();
	            }
	        }
			return lineString;
	    }
	
}
