/*
 * Streams a file from disk as one multipart/form-data part to an HTTP output stream and reports
 * progress to a ProcessHandler. The constructor builds fixed header and trailer bytes and records
 * the total length from the file's size at that moment. writeTo writes the header, then the file
 * in 1024-byte chunks, then the trailer, calling onStart, onProcess after each piece and
 * onComplete in that order. A set cancel flag on the handler aborts the post before the next chunk
 * is sent.
 */
package com.quarador.LEAP.Base.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;

public class UploadFileEntity extends AbstractHttpEntity implements Cloneable
{
    private File 		   file 		    =  null;           //待上传的文件
    private HttpPost	   httpPost 		=  null;           //HttpPost
    
    private byte[]    	   headerBytes     =  null;           //头部byte[]
    private byte[]		   trailerBytes    =  null;           //尾部byte[]
    private long      	   contentLength    =  0;              //流长度
    private ProcessHandler processHandler   = null;    	      //上传回调
    
    /**
     * The file must be non-null, since prepareBody reads its name, path and length.
     */
    public UploadFileEntity(File file, HttpPost httpPost, ProcessHandler processHandler) throws IOException 
	{
		this.file = file;
		this.httpPost = httpPost;
		this.processHandler = processHandler;
		
		prepareBody();
	}
	
    private void prepareBody() throws IOException 
    {   	
    	StringBuffer sb = new StringBuffer();
        sb.append("--");
        sb.append("---------------------------7d4a6d158c9");
        sb.append("\r\n");
        // The field name is the bare file name, while the filename is the full path from getPath.
        sb.append("Content-Disposition: form-data; name=\"" + this.file.getName() + "\"; filename=\"" + this.file.getPath() + "\"\r\n");
        sb.append("Content-Type: application/octet-stream" + "\r\n\r\n");
        this.headerBytes = sb.toString().getBytes();
        
        trailerBytes = ("\r\n--" + "---------------------------7d4a6d158c9" + "--\r\n").getBytes();
        
        // The ISO-8859-1 round trip keeps every byte, so headerBytes is the UTF-8 encoding of the
        // header.
        headerBytes = new String(sb.toString().getBytes("utf-8"), "ISO8859-1").getBytes("ISO8859-1");
        trailerBytes = new String(("\r\n--" + "---------------------------7d4a6d158c9" + "--\r\n").getBytes("utf-8"), "ISO8859-1").getBytes("ISO8859-1");
        
        this.setContentType("multipart/form-data; boundary=" + "---------------------------7d4a6d158c9");
        // File.length() is taken once here and returns 0 for a missing file; for example, a
        // 180-byte header, a 5000-byte file and a 45-byte trailer give 5225.
        this.contentLength = headerBytes.length + this.file.length() + trailerBytes.length;
    }

    @Override
    public InputStream getContent() throws IOException, IllegalStateException 
    {
        // Each call opens a new stream on the file, and the caller must close it.
        return new FileInputStream(this.file);
    }

    @Override
    public long getContentLength() 
    {
        return this.contentLength;
    }

    @Override
    public boolean isRepeatable() 
    {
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
    	FileInputStream fInputStream = null;
    	try
    	{
    		if(out == null)
    			return;
    		
    		if(this.file == null)
    			return;
    		
        	if(this.processHandler != null)
    			this.processHandler.onStart(this.contentLength);
    		
            long lengthOfWrites = 0;
            if(this.headerBytes != null)
            {
            	out.write(this.headerBytes);
	            if(this.processHandler != null)
	            {
	            	lengthOfWrites += headerBytes.length;
	            	// With 180 of 5225 bytes written, 180 / 52.25 = 3.44, truncated to 3 percent.
	            	this.processHandler.onProcess((long) (lengthOfWrites / (this.contentLength / 100f)), lengthOfWrites);
	            }
            }
            // The file is opened only after the header is written. A missing file fails through
            // the catch, reaches the handler and is then rethrown to the caller.
            fInputStream = new FileInputStream(this.file);
            
            byte[] buffer = new byte[1024];
            int count; //每次读取的字节数
            // read returns -1 at end of file, which ends the loop.
            while ((count = fInputStream.read(buffer, 0, 1024)) > 0)
            {
            	//判断用户是否在外部取消上传
            	if(this.processHandler != null && this.processHandler.getCancle())
            	{
            		this.processHandler.onError("\u7528\u6237\u53d6\u6d88", null);
            		// Aborting stops the request; the trailer and onComplete are skipped, and
            		// finally still closes the file.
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
                	// After the trailer, lengthOfWrites equals contentLength when the file size
                	// has not changed, so this reports 100.
                	this.processHandler.onProcess((long) (lengthOfWrites / (this.contentLength / 100f)), lengthOfWrites);
                }
            }
            
            out.flush();
            
            if(this.processHandler != null)
            	this.processHandler.onComplete();
    	}
    	catch(java.lang.Exception e)
    	{
            if(this.processHandler != null)
            {
            	this.processHandler.onError("\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25", e);
            }
            // Non-IO exceptions are wrapped so the method keeps its IOException-only signature.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
    	}
    	finally
    	{
    		// Only the file stream is closed here; out is left to the caller.
    		if(fInputStream != null)
    			fInputStream.close();
    	}
    }
}
