/*
 * Callbacks the handwriting keyboard raises for edits, symbols, new lines, closing and drawn
 * characters.
 */
package com.quarador.android.handwrite;

public interface OnHandWriteListener {
    void onDelete();

    void onClose();

    void onDeleteAll();

    void onAddBitmapClick(ImgBean bitmap);

    void onClickSymbol(int id);

    void onNewLine();
}
