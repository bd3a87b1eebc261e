/*
 * Builds a multipart/form-data request body from an in-memory bitmap and writes it to an HTTP
 * output stream while reporting progress to a ProcessHandler. The constructor compresses the
 * bitmap once into a byte array and builds fixed header and trailer parts around it. writeTo then
 * writes the header, the image bytes in 1024-byte chunks and the trailer, calling onStart, then
 * onProcess after each piece, then onComplete. Before each chunk the handler's cancel flag is
 * checked; when it is set, the post is aborted and writing stops.
 */
package com.quarador.LEAP.Base.Util;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

public class UploadBitmapEntity extends AbstractHttpEntity implements Cloneable
{
    private Bitmap			bitmap 			 = null;           //待上传的bitmap
    private HttpPost		httpPost 		 = null;           //HttpPost
    
    private String    		fileName  		 = null;           //文件名
    private byte[]    		headerBytes     =  null;           //头部byte[]
    private byte[]    		trailerBytes    =  null;           //尾部byte[]
    /**
     * Sum of header, image and trailer byte counts, fixed at construction; progress percentages
     * are computed against it.
     */
    private long      	   contentLength    =  0;              //流长度
    /**
     * Holds the compressed image bytes; writeTo depends on it being a ByteArrayInputStream so it
     * can be rewound.
     */
    private InputStream    	contentStream    = null;           //输入流
    private ProcessHandler  processHandler   = null;    	   //上传回调
    
    private Bitmap.CompressFormat compressFormat = null;
    private int 					    quality = 100;
    
    /**
     * 
     * @param bitmap          待上传的bitmap
     * @param compressFormat  格式
     * @param quality         压缩质量 0-100
     * @param httpPost        HttpPost
     * @param fileName        文件名
     * @param processHandler  回调接口
     * @throws IOException
     */
    public UploadBitmapEntity(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality, HttpPost httpPost, String fileName, ProcessHandler processHandler)  throws IOException 
	{
		this.bitmap = bitmap;
		this.compressFormat = compressFormat;
		this.quality = quality;
		this.httpPost = httpPost;
		this.fileName = fileName;
		this.processHandler = processHandler;
		
		// Runs in the constructor so the content type and length are already set when the HTTP
		// client reads them.
		prepareBody();
	}
	
    private void prepareBody() throws IOException 
    {   
    	// A null or empty name is replaced by a random UUID with its dashes removed, plus ".png".
    	if(fileName == null || "".equals(fileName))
    	{
    		fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
    	}
    	
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	// A null format falls back to PNG; quality is passed through unchanged.
    	this.bitmap.compress(this.compressFormat == null ? Bitmap.CompressFormat.PNG : this.compressFormat, this.quality, out);
    	byte[] data = out.toByteArray(); //流的内容
    	
    	// A ByteArrayInputStream's mark starts at position 0, so reset() in writeTo always returns
    	// to the first image byte.
    	this.contentStream = new ByteArrayInputStream(data); //输入流
    	out.close();
    	
    	StringBuffer sb = new StringBuffer();
        sb.append("--");
        sb.append("---------------------------7d4a6d158c9");
        sb.append("\r\n");
        // The same fileName is used as both the form field name and the filename.
        sb.append("Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + fileName + "\"\r\n");
        sb.append("Content-Type: application/octet-stream" + "\r\n\r\n");
        this.headerBytes = sb.toString().getBytes();
        
        trailerBytes = ("\r\n--" + "---------------------------7d4a6d158c9" + "--\r\n").getBytes();
        
        // Each byte maps to exactly one ISO-8859-1 char and back, so headerBytes ends up as the
        // UTF-8 encoding of the header; a non-ASCII file name makes it longer than the string.
        headerBytes = new String(sb.toString().getBytes("utf-8"), "ISO8859-1").getBytes("ISO8859-1");
        trailerBytes = new String(("\r\n--" + "---------------------------7d4a6d158c9" + "--\r\n").getBytes("utf-8"), "ISO8859-1").getBytes("ISO8859-1");
        
        // The boundary here must match the one written in the header and the trailer; changing one
        // means changing all three.
        this.setContentType("multipart/form-data; boundary=" + "---------------------------7d4a6d158c9");
        // For example, a 150-byte header, 10000 image bytes and a 45-byte trailer give 10195.
        this.contentLength = headerBytes.length + data.length + trailerBytes.length;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException 
    {
        // Returns the same stream each time. writeTo rewinds it before writing, so the content
        // can be written more than once.
        return this.contentStream;
    }

    @Override
    public long getContentLength() 
    {
        return this.contentLength;
    }

    @Override
    public boolean isRepeatable() 
    {
        // Repeatable because writeTo rewinds the in-memory stream before each write.
        return true;
    }

    @Override
    public boolean isStreaming() 
    {
        return false;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException 
    {
    	try
    	{
    		if(out == null || this.contentStream == null)
    			return;
    		
    		// Rewinds to the start so a second write, such as a retry, sends the whole image
    		// again.
    		this.contentStream.reset();
    		
    		if(this.processHandler != null)
    			this.processHandler.onStart(this.contentLength);
    		
            long lengthOfWrites = 0;
            if(this.headerBytes != null)
            {
            	out.write(this.headerBytes);
                if(this.processHandler != null)
	            {
                	lengthOfWrites += headerBytes.length;
	            	// Percent is written / (contentLength / 100); with 150 of 10195 bytes that is
	            	// 150 / 101.95 = 1.47, truncated to 1.
	            	this.processHandler.onProcess((long) (lengthOfWrites / (this.contentLength / 100f)), lengthOfWrites);
	            }
            }
            
            byte[] buffer = new byte[1024];
            int count; //每次读取的字节数
            while ((count = this.contentStream.read(buffer, 0, 1024)) > 0)
            {
            	//判断用户是否在外部取消上传
            	if(this.processHandler != null && this.processHandler.getCancle())
            	{
            		this.processHandler.onError("\u7528\u6237\u53d6\u6d88", null);
            		// Aborting ends the request; the return skips the trailer and onComplete, but
            		// the finally block still runs.
            		this.httpPost.abort();
            		return;
            	}
            	
                out.write(buffer, 0, count);
                buffer = new byte[1024];
                lengthOfWrites += count;
                
                if(count > 0)
                {
                	if(this.processHandler != null)
	                	this.processHandler.onProcess((long) (lengthOfWrites / (this.contentLength / 100f)), lengthOfWrites);
                }
            }
            
            if(this.trailerBytes != null)
            {
            	out.write(this.trailerBytes);	
            	if(this.processHandler != null)
            	{
                	lengthOfWrites += trailerBytes.length;
                	// Once the trailer is counted, lengthOfWrites equals contentLength, so this
                	// call reports 100.
                	this.processHandler.onProcess((long) (lengthOfWrites / (this.contentLength / 100f)), lengthOfWrites);
            	}
            }
            
            out.flush();
            
            if(this.processHandler != null)
            	this.processHandler.onComplete();
    	}
    	catch(java.lang.Exception e)
    	{
            // Errors are reported to the handler and then passed on to the caller's HTTP
            // execution as an IOException.
            if(this.processHandler != null)
            	this.processHandler.onError("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25", e);
            // The handler has already received onError, so the failure is reported both to it and
            // to the caller.
            if(e instanceof IOException)
            	throw (IOException) e;
            throw new IOException(e);
    	}
    	finally
    	{
    		// Closing a ByteArrayInputStream has no effect, so a later writeTo can still reset and
    		// reread it.
    		if (this.contentStream != null)
                this.contentStream.close();
    	}
    }
}
