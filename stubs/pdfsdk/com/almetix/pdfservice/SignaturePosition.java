// Stand-in for the PDF SDK: where a signature goes (page number and point on the page).
package com.almetix.pdfservice;

public class SignaturePosition {

    private final String signature_page_num;
    private final float signature_x;
    private final float signature_y;

    public SignaturePosition(String pageNum, float x, float y) {
        this.signature_page_num = pageNum;
        this.signature_x = x;
        this.signature_y = y;
    }

    public String getSignature_page_num() {
        return signature_page_num;
    }

    public float getSignature_x() {
        return signature_x;
    }

    public float getSignature_y() {
        return signature_y;
    }
}
