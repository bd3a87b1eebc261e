// Stand-in for the PDF SDK: one entry of a document outline, with its title, depth and target page.
package com.almetix.iapppdf.core.codec;

public class OutlineLink {

    public final String title;
    public final int level;
    public final int targetPage;

    public OutlineLink(String title, int level, int targetPage) {
        this.title = title;
        this.level = level;
        this.targetPage = targetPage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
        return sb.append(title).toString();
    }
}
