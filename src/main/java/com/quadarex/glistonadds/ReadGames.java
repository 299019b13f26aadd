/*
 * Reads text files from the app's assets: getLine returns the line at a zero-based index and
 * getLineCount counts every line. AdClass calls getLineCount first to bound the index it later
 * passes to getLine. Both methods keep their results in static fields shared by all callers, and
 * each opens and scans the file anew on every call.
 */
package com.quadarex.glistonadds;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadGames {

		/**
		 * Holds the last line found and is not reset, so a failed open or an out-of-range index
		 * returns the previous result.
		 */
		static String lineString;

	   public static String getLine(Context activity ,int lineNo,String fileName)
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
	                // Lines are numbered from 0: for a file "a\nb\nc", lineNo 1 gives "b" after
	                // one pass through num++.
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
	   
	   
	   
	   /**
	    * Shared by every call; reset to 0 at the start of each count, so a file that cannot be
	    * opened yields 0.
	    */
	   static int totalline;

	   public static int getLineCount(Context activity ,String fileName)
	    {
	        InputStream is = null;
	        InputStreamReader inputStreamReader = null;

	        BufferedReader br = null;
	        // start counting from zero on every call
	        totalline = 0;
	        try 
	        {
	            is = activity.getResources().getAssets().open(fileName);
	            inputStreamReader=new InputStreamReader(is);
	            br = new BufferedReader(inputStreamReader);

	            String line = "";
	            // Every readLine result counts once, empty lines included, and a last line without
	            // a trailing newline still counts: "a\n\nb" gives 3, and an empty file gives 0.
	            while ( (line = br.readLine()) != null)
	            {
	            	totalline++;
	            }
	        }
	        catch (Exception ex)
	        {
	            ex.getMessage();
	        }
	        finally
	        {
	            try
	            { if(inputStreamReader !=null)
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
			return totalline;
	    }
	
}
