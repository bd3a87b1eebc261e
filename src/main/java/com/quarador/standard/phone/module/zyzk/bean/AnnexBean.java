/*
 * Pairs an attachment file with its type, and can derive a type from a path's extension.
 */
package com.quarador.standard.phone.module.zyzk.bean;

import java.io.File;

public class AnnexBean {

    private File file;
    private Type type;

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type{
        DOC, PDF, XLS, ALL
    }

    /**
     * Takes the text after the last dot and matches it case-sensitively: "a/b.docx" gives DOC,
     * "b.PDF" gives ALL, and a path with no dot is compared whole. The result is returned, not
     * stored in the type field.
     */
    public Type getType(String path) {
        String endex = path.substring(path.lastIndexOf(".") + 1);
        Type type;
        switch (endex){
            case "pdf":
                type = Type.PDF;
                break;

            case "doc":
            case "docx":
                type = Type.DOC;
                break;

            case "xls":
            case "xlsx":
                type = Type.XLS;
                break;

            default:
                type = Type.ALL;
                break;
        }

        return type;
    }
}
