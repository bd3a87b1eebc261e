// Stand-in for the PDF SDK: PKCS#7 signing and checking; this stand-in holds no signing key and no PKCS#7 reader, so it signs nothing and verifies nothing, and checking is refused while the licence is.
package com.almetix.iapppdf.company.signature;

import com.almetix.commonrequestauthority.AppRegister;
import com.longmai.mtoken.k5.sof.SOF_K5AppLib;

public class SignTask {

    public static final int VERIFY_UNAVAILABLE = -1;
    public static final int VERIFY_REFUSED = -2;

    private byte[] lastSignature;

    /** No signing key is present, so no signature is made: null. */
    public byte[] getP7SignatureData(byte[] data) {
        lastSignature = null;
        return null;
    }

    /** The USB key library is absent on this device, so the key cannot sign: null. */
    public byte[] getP7SignatureDataByKey(SOF_K5AppLib app, String pin, byte[] data) {
        lastSignature = null;
        return null;
    }

    /** Length of the last signature made (0 when none). */
    public int getLength() {
        return lastSignature == null ? 0 : lastSignature.length;
    }

    /** The signed data and the signature are not read: no signature can be checked here. */
    public void setFileData(byte[] data) {
    }

    public void setSignatureData(byte[] data) {
    }

    /** VERIFY_REFUSED while the licence server refuses the registered key, otherwise VERIFY_UNAVAILABLE: the signature cannot be checked here. */
    public int verifyP7SignData() {
        return AppRegister.isRegistered() ? VERIFY_UNAVAILABLE : VERIFY_REFUSED;
    }
}
