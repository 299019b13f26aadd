/*
 * Provides a homemade block cipher whose output is Base64, plus a character XOR scrambler. encrypt
 * chains 16-character blocks, each keyed by a digest of a running IV built from earlier output
 * blocks. Hex and XOR helpers support it.
 */
package com.rensaro;

import android.util.Base64;

import java.security.MessageDigest;

public class AdEncryption 
{
	private static final String EMPTY_STRING="";

	public static String encrypt(String s)
	{
		// Appends char 19, then pads with zero chars to a multiple of 16: a 20-char input becomes
		// 21 and gets 11 zeros, giving 32.
		String padded = s + (char)(19);
		if (padded.length() % 16 != 0) padded += AdEncryption.repeatChar((char)0x00, 16 - padded.length()%16);
		
		// The random 16-char key is the first part of the output and also seeds the IV.
		byte[] result = AdEncryption.generateRandomKey().getBytes();
		byte[] iv = AdEncryption.xorBytes(EMPTY_STRING.getBytes(), result);
		
		if (iv.length > 512)
		{
			int count = 0;
			byte[] tmp = new byte[512];
			for (int i=0; i < 512; i++) tmp[count++] = iv[i];
			iv = tmp;
		}
		
		int length = padded.length();
		
		// Each 16-char block is XORed with a digest of the current IV and appended to the output.
		// The IV then becomes that output block followed by the old IV.
		for (int i=0; i < length; i+=16)
		{
			byte[] key = null;
			try
			{
				key = MessageDigest.getInstance(AdRequest.decodeString("")).digest(iv);
			}
			catch (Exception e)
			{
				key = hexToBytes(digestToHex(iv));
			}
			String nextString = (i+16) > length ? padded.substring(i) : padded.substring(i,i+16);
			byte[] nextBytes = xorBytes(nextString.getBytes(),key);
			
			// append the encrypted block to the result collected so far
			byte[] nextResult = new byte[result.length + nextBytes.length];
			System.arraycopy(result, 0, nextResult, 0, result.length);
			System.arraycopy(nextBytes, 0, nextResult, result.length, nextBytes.length);
			
			
			// The next IV is capped at its first 512 bytes so it cannot grow without limit.
			byte[] ivZero = new byte[nextBytes.length + iv.length];
			System.arraycopy(nextBytes, 0, ivZero, 0, nextBytes.length);
			System.arraycopy(iv, 0, ivZero, nextBytes.length, iv.length);
			
			if (ivZero.length > 512)
			{
				int count = 0;
				byte[] tmp1 = new byte[512];
				for (int j=0; j < 512; j++) tmp1[count++] = ivZero[j];
				ivZero = tmp1;
			}
			
			iv = xorBytes(EMPTY_STRING.getBytes(),ivZero);
			result = nextResult;
			
		}
		
		
		
        // URL_SAFE with NO_WRAP gives one line that needs no escaping in a URL.
        return Base64.encodeToString(result, Base64.URL_SAFE | Base64.NO_WRAP);
		
	}
	
	/**
	 * Starts from a one-byte array. The first parsed byte fills it, and each later byte grows the
	 * array by one through the caught out-of-bounds exception.
	 */
	private static byte[] hexToBytes(String hexString)
	{
		byte []bytes= new byte[1];
		int count=0;
		
		for (int i=0; i < Math.ceil(hexString.length()/2); i++)
		{
			String tmp;
			try
			{
				tmp = hexString.substring(i*2, (i*2)+2);
			}
			catch (Exception e)
			{
				tmp = hexString.substring(i*2, (i*2)+1);
				tmp += AdRequest.decodeString("");
			}
			
			byte b0 = (byte)Integer.parseInt(tmp, 16);
			try
			{
				bytes[count++]=b0;
			}
			catch (Exception e)
			{
				byte[] tmp1 = new byte[bytes.length + 1];
				int count1 = 0;
				for (int j=0; j < bytes.length; j++) tmp1[count1++] = bytes[j];
				tmp1[tmp1.length-1] = b0;
				bytes=tmp1;
			}
		}
			
		
        return bytes;
		
	}
	
	/**
	 * The output has x's length, and y repeats cyclically, so a 3-byte y is used as y[0], y[1],
	 * y[2], y[0] and so on. An empty y throws on i%0.
	 */
	private static byte[] xorBytes(byte[] x, byte[] y)
	{
		byte[] ret = new byte[x.length];
		for (int i=0; i < x.length; i++)
		{
			ret[i] = (byte) (x[i] ^ y[i%y.length]);
		}
		return ret;
	}
	
	private static String digestToHex(byte[] input)
	{
		String hex=null;
		try
		{
			byte[] digest=MessageDigest.getInstance(AdRequest.decodeString("")).digest(input);
			hex = toHex(digest);
		}
		catch (Exception e)
		{
			hex=null;
		}
		
		return hex;
	}
	
	
	private static String toHex(byte[] input) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < input.length; i++)
		{
			// Adding 0x100 forces three hex digits so that substring(1) keeps exactly two: 0x0A
			// becomes "10a", then "0a".
			String str = Integer.toString((input[i] & 0xFF) + 0x100, 16).substring(1);
			sb.append(str);
		}
		return sb.toString();
	}
	
	private static String repeatChar(char c, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) sb.append(c);
		
		return sb.toString();
	}
	
	/**
	 * Works from the end in pairs: the last char and every second one before it are XORed with
	 * 0x55, and the others with 0x76. For length 3, indexes 2 and 0 use 0x55 and index 1 uses
	 * 0x76. Applying it twice gives back the input.
	 */
	public static String xorString(String s)
	{
		char[] ret = new char[s.length()];
		for (int i=s.length()-1; i >=0 ; i--)
		{
			char c=s.charAt(i);
			ret[i] = (char)(c^0x55);
			i--;
			if (i < 0) break;
			ret[i] = (char)(s.charAt(i)^0x76);
		}
		return new String(ret);
		
	}
	
	/**
	 * Math.random() is below 1, so each index falls in 0 to 61 and the letter string needs at
	 * least 62 chars.
	 */
	private static String generateRandomKey()
	{
		String letters=AdRequest.decodeString("");
		String ret=EMPTY_STRING;
		for (int i=16; i > 0; i--)
		{
			int index = (int)(Math.random() * 62.0);
			String nextLetter = letters.substring(index, index+1);
			ret += nextLetter;
		}

		return ret;
	}
}
