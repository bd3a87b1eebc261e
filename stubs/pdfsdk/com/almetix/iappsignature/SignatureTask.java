// Stand-in for the PDF SDK: signing with a certificate on a TF card; no TF card is present, so nothing is signed.
package com.almetix.iappsignature;

import android.util.Log;

import java.io.File;

public class SignatureTask {

    private static final SignatureTask INSTANCE = new SignatureTask();
    private boolean debug;

    public static SignatureTask getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Signature bytes, or null when the card's certificate cannot sign (always, without a card). */
    public byte[] getTFSignData(byte[] data, String certName, String certPath) {
        if (debug) {
            Log.d("SignatureTask", "TF card certificate " + certName + " at " + certPath
                    + (certPath != null && new File(certPath).exists() ? " found, but no card to sign with" : " not found"));
        }
        return null;
    }
}
