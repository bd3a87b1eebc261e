/*
 * Static helpers and shared constants: two positional date converters between a yyyy-MM-dd
 * HH:mm:ss string and the PDF D:yyyyMMddHHmmss form, a byte-level overwrite that splices a UTF-8
 * string into an annotation file, and an MD5 hex digest. The remaining fields are broadcast action
 * names, two port numbers and integer codes for handler messages.
 */
package com.almetix.iapppdf.company.common;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 一些常用的static方法，集中在这个类里面
 * <br>
 */
public class CommonMethodAndStringUtil implements AlmetixConstant
{

	/**
	 * 格式化日期和时间到pdf文件排版格式
	 * @param unFormat 待格式化的日期和时间
	 * @return -formatStrToPDF
	 */	
	public static String formatDateTimeToPDF(String unFormat)
	{
		// Empty input yields an empty string; otherwise fixed character positions are read, so
		// input needs at least 19 characters laid out as yyyy-MM-dd HH:mm:ss, and the fixed suffix
		// follows the seconds.
		if(unFormat.length()==0)
			return "";
		String formatStrToPDF = "D:"+unFormat.substring(0, 4)+unFormat.substring(5,7)+unFormat.substring(8,10)+unFormat.substring(11,13)+unFormat.substring(14,16)+unFormat.substring(17,19)+"08/'00/'";
		return formatStrToPDF;
	}
	
	/**
	 * 格式化日期和时间。
	 * @param unFormat 待格式化的日期和时间
	 * @return -formatStr
	 */
	public static String formatDateTime(String unFormat)
	{
		String str=null;
		// Empty input returns null here, not an empty string.
		if(unFormat.length()!=0)
		{
			// Skips the two-character prefix and keeps 14 digits, so input shorter than 16
			// characters throws; D:yyyyMMddHHmmss becomes yyyy-MM-dd HH:mm:ss.
			str = unFormat.substring(2, 16);
			String formatStr=str.substring(0, 4)+"-"+str.substring(4, 6)+"-"+str.substring(6, 8)+" "+str.substring(8, 10)+":"+str.substring(10, 12)+":"+str.substring(12, 14);			
			return formatStr;
		}	
		else
		return str;
	}
	
	/**
	 * 因为SDK不足，所以模拟的替换写入到annotData里面
	 * @param annotData 注释文件路径
	 * @param marsStr mars字符串
	 * @param sdkLen sdk字符串长度
	 */
	public static void replace(String annotData, String marsStr, int sdkLen)
	{
		// A missing file is ignored; otherwise the whole file is read into memory before any bytes
		// are replaced.
		File annotFile=new File(annotData);
		if(!annotFile.exists())
		{
		 return;
		}
		try
		{
			byte[] marsStrBytes=marsStr.getBytes("UTF-8");
			int marsStrLen=marsStrBytes.length;
			FileInputStream fis=new FileInputStream(annotFile);
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			byte[] buffer=new byte[1024];
			int length=-1;
			while((length=fis.read(buffer))!=-1)
			{
				baos.write(buffer, 0, length);
			}
			byte[] sdkStrBytes=baos.toByteArray();//PDF原始的sdk返回的字符串，latin1编码(继承该编码)
			int allLen=sdkStrBytes.length;
			byte[] finalStrBytes=new byte[allLen];//存放最终的格式
			// File length stays the same: the first sdkLen+1 bytes are kept, the marsStr bytes
			// overwrite the next ones and the rest is copied from the same offset. Example: a
			// 100-byte file, sdkLen 10 and a 5-byte marsStr keep bytes 0 to 10, replace 11 to 15
			// and keep 16 to 99. The file must hold at least sdkLen+marsStrLen+1 bytes, or
			// arraycopy throws an unchecked exception this method does not catch.
			System.arraycopy(sdkStrBytes, 0, finalStrBytes, 0, sdkLen+1);//包含\"
			System.arraycopy(marsStrBytes, 0, finalStrBytes, sdkLen+1, marsStrLen);//把marstr放到sdk里面
			//包含最后的 \"
			System.arraycopy(sdkStrBytes, sdkLen+marsStrLen+1, finalStrBytes, sdkLen+marsStrLen+1, allLen-sdkLen-marsStrLen-1);//把sdk里面剩下的f放到最后
			
			if(annotFile.exists())
			 {
				// The file is deleted and recreated before writing, so a write that fails
				// afterwards leaves it empty or partial; write errors are only printed.
				annotFile.delete();
			     annotFile.createNewFile();
			 }
			writeBytesToFile(finalStrBytes, annotFile);//写入到文件里面
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Closing the buffered stream flushes it and closes the file stream beneath it, so the second
	 * close has nothing left to do; every error is printed and swallowed.
	 */
	private static void writeBytesToFile(byte[] bytes,File file)
	{
		BufferedOutputStream bos_write = null;  
		FileOutputStream fos_write = null; 
		try
		{
			fos_write=new FileOutputStream(file);  
			bos_write= new BufferedOutputStream(fos_write);  
			bos_write.write(bytes);                
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(bos_write!=null)
			{
				try 
				{
					bos_write.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			if(fos_write!=null)
			{
				try 
				{
					fos_write.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
	}
	public static class MD5EncodeUtil
	{
		  /**
		   * Returns 32 lowercase hex digits of the MD5 of the UTF-8 bytes; both checked exceptions
		   * are rethrown unchecked because Java platforms must support MD5 and UTF-8.
		   */
		  public static String md5String(String arg) 
		  {  
			    String result=null;  
			    byte[] temp=null; 
			    try
			    {
			        MessageDigest md5=java.security.MessageDigest.getInstance("MD5");  
			        temp=md5.digest(arg.getBytes("UTF-8"));
			    }
			    catch (NoSuchAlgorithmException e) 
			    {
			    	throw new RuntimeException("Huh, MD5 should be supported?", e);
				} 
			    catch (UnsupportedEncodingException e) 
			    {
			    	throw new RuntimeException("Huh, UTF-8 should be supported?", e);
				}  
			    StringBuilder ret=new StringBuilder(temp.length << 1);  
			    for (int i=0;i<temp.length;i++)
			    {
			    	int si=temp[i]&0xff;
			    	// Masking turns a negative byte such as -1 into 255, and values below 0x10 get
			    	// a leading zero, so 0x0a becomes 0a rather than a.
			    	if(si<0x10)
			        {
			    		ret.append("0");
			        }
			    	ret.append(Integer.toHexString(si));
			    }
			   result=ret.toString(); 
			  
			  return result;
		  }
	}

	public static final String SYNCPAGEACTION="action_com.almetix.iAppPDF.syncPage";
	public static final String UPDATEPAGEACTION="action_com.almetix.iAppPDF.updatePage";
	public static final int UPDATE_PORT=1111;
	public static final int SYNC_PORT=1112;
	//handler
	public static final int FULLSIGNER_NUM=1;
	public static final int SIGNER_NUM=2;
	public static final int DELETE_SIGNER_NUM=3;
	public static final int CAMERA_NUM=4;
	public static final int DELETEPHOTO_NUM=5;
	public static final int SYNC_NUM=6;
	public static final int NOTE_NUM=7;
	public static final int NOTE_DEL_NUM=8;
	public static final int NOTE_LIST=9;
	public static final int BOOKMARK_LIST=10;
	public static final int DELETE_SIGNATURE_NUM=11;
	public static final int SAVE_DOCUMENT=12;
	public static final int TEXT_LIST=13;
	public static final int FILE_CLOSE = 14;
	public static final int SIGNATURE_ADD = 15;
	public static final int SIGNATURE_DEL = 16;
	public static final int ANNOT_SOUND = 17;
	public static final int ANNOT_SOUND_DEL = 18;
	public static final int ANNOT_MANAGEMENT = 19;
}
