/*
 * Asks the Android media scanner to index one image file. The constructor connects at once, the
 * connected callback scans the file, and the completion callback disconnects, so each instance
 * serves a single scan.
 */
package com.quarador.android;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{
	private MediaScannerConnection scannerConnection;
	private File imageFile;
	public SingleMediaScanner(Context context,File f){
		imageFile=f;
		scannerConnection=new MediaScannerConnection(context, this);
		// connect() returns before the connection is ready, and scanning waits for
		// onMediaScannerConnected.
		scannerConnection.connect();
	}
	@Override
	public void onMediaScannerConnected() {
		if(scannerConnection!=null&&imageFile!=null){
			// The MIME type is fixed, so every file is scanned as a JPEG whatever its extension.
			scannerConnection.scanFile(imageFile.getAbsolutePath(), "image/jpeg");
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		scannerConnection.disconnect();
	}

}
