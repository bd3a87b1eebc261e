/*
 * Provides GZIP helpers for strings, byte arrays and files, using java.util.zip streams over
 * in-memory buffers. The String methods carry compressed bytes inside a String by mapping each
 * byte to one char with ISO-8859-1, which covers all 256 byte values one to one, so both
 * directions must use that charset. The byte-array and file methods deal in raw gzip bytes. Null
 * or empty input is returned unchanged by the String methods and as null by the byte-array ones.
 */
package com.quarador.LEAP.Base.IO;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class gzip
{
	public static String compress(String inputString, String encoding) throws IOException
	{
		if (inputString == null || inputString.length() == 0)
		{
			return inputString;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gout = new GZIPOutputStream(out);
		gout.write(inputString.getBytes(encoding));
		// Closing writes the remaining deflate output and the gzip trailer, so out is complete
		// only after this line.
		gout.close();
		return out.toString("ISO-8859-1");
	}// end compress(String inputString, String encoding)

	public static String compress(String inputString) throws IOException
	{
		return compress(inputString, "UTF-8");
	}// end compress(String inputString)

	public static byte[] compress(byte[] inputBytes) throws IOException
	{
		if (inputBytes == null || inputBytes.length == 0)
		{
			return null;
		}//end if

		ByteArrayOutputStream out = null;
		GZIPOutputStream gout = null;
		try
		{
			out = new ByteArrayOutputStream();
			gout = new GZIPOutputStream(out);
			gout.write(inputBytes);
			out.flush();
		}//end try
		catch (Exception e)
		{
			// whatever was written so far is returned below
		}//end catch
		finally
		{
			// The data is finished only here, when gout.close writes the last compressed bytes and
			// the trailer; out.flush above does not do that.
			if(gout != null)
			{
				gout.close();
			}//end if

			if(out != null)
			{
				out.close();
			}//end if
		}//end finally
		// Closing a ByteArrayOutputStream has no effect, so its contents are still readable after
		// the finally block.
		return out.toByteArray();
	}// end compress(byte[] inputBytes)
	
	public static byte[] compressToByteArray(String inputString, String encoding) throws IOException
	{
		if (inputString == null || inputString.length() == 0)
		{
			return null;
		}//end if

		ByteArrayOutputStream out = null;
		GZIPOutputStream gout = null;
		try
		{
			out = new ByteArrayOutputStream();
			gout = new GZIPOutputStream(out);
			gout.write(inputString.getBytes(encoding));
		}//end try
		catch (Exception e)
		{
			// whatever was written so far is returned below
		}//end catch
		finally
		{
			if(gout != null)
			{
				gout.close();
			}//end if

			if(out != null)
			{
				out.close();
			}//end if
		}//end finally
		return out.toByteArray();
	}// end compressToByteArray(String inputString, String encoding)
	
	/**
	 * The file is created or truncated first, so a null or empty str leaves an empty file; the
	 * stream is closed even when writing fails.
	 */
	public static void compressToFile(String str, String filepath, String encoding) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(filepath);
		try
		{
			byte[] data = compressToByteArray(str, encoding);
			if(data != null)
			{
				fos.write(data);
			}//end if
			fos.flush();
		}//end try
		finally
		{
			fos.close();
		}//end finally
	}//end compressToFile(String str, String filepath, String encoding)
	
	/**
	 * Only for non-empty regular files: writes filepath plus ".gz" beside the original, which
	 * stays in place. The whole file is read into one array, and errors are printed rather than
	 * thrown.
	 */
	public static void compressFile(String filepath)
	{
		File f = new File(filepath);
		if(f.isFile() && f.exists() && f.length() > 0)
		{
			byte[] b = new byte[(int) f.length()];
			try
			{
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
				bis.read(b);
				bis.close();
				
				FileOutputStream fos = new FileOutputStream(filepath + ".gz");
				
				fos.write(compress(b));
				
				fos.flush();
				fos.close();
				
				//set last modified
				File tf = new File(filepath + ".gz");
				// The .gz copy takes the original's modification time.
				tf.setLastModified(f.lastModified());
			}//end try
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}//end catch
			catch (IOException e)
			{
				e.printStackTrace();
			}//end catch
		}//end if
	}//end compressFile(String filepath)

	public static String uncompress(String compressedString) throws IOException
	{
		return uncompress(compressedString, "UTF-8");
	}// end uncompress(String compressedString)

	/**
	 * Reverses compress(String, String): the chars become bytes again through ISO-8859-1 before
	 * gunzipping, and the result is decoded with encoding, which must match the one used to
	 * compress. compress("abc") followed by this method gives "abc".
	 */
	public static String uncompress(String compressedString, String encoding) throws IOException
	{
		if (compressedString == null || compressedString.length() == 0)
		{
			return compressedString;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(compressedString.getBytes("ISO-8859-1"));
		GZIPInputStream gin = new GZIPInputStream(in);
		
		byte[] buffer = new byte[256];
		int n = 0;
		// read returns -1 at the end of the gzip data; a count of 0 writes nothing and the loop
		// goes on.
		while ((n = gin.read(buffer)) >= 0)
		{
			out.write(buffer, 0, n);
		}

		return out.toString(encoding);
	}// end uncompress(String compressedString, String encoding)
	
	/**
	 * Input that is not gzip data throws an IOException rather than returning null; null is
	 * returned only for null or empty input.
	 */
	public static byte[] uncompress(byte[] compressedByteArray) throws IOException
	{
		if (compressedByteArray == null || compressedByteArray.length == 0)
		{
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(compressedByteArray);
		GZIPInputStream gin = new GZIPInputStream(in);
		
		byte[] buffer = new byte[256];
		int n = 0;
		while ((n = gin.read(buffer)) >= 0)
		{
			out.write(buffer, 0, n);
		}

		return out.toByteArray();
	}// end uncompress(byte[] compressedByteArray)
}// end gzip
