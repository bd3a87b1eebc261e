/*
 * A handwriting input view: a GridView of square cells shows a list of ImgBean images with one
 * cell marked by a cursor, and a blank area below opens a HandWriteKeyBoardView as a child form.
 * The keyboard reports back through OnHandWriteListener callbacks, which insert, delete or pad
 * entries around currentIndex and then refresh the adapter. rowWordNum comes from the grid's
 * column count at layout and drives both line padding and the composite image from getBitmap.
 * After onDestory the list is null, so later editing callbacks leave it untouched.
 */
package com.quarador.android.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quarador.android.FrameworkManager;
import com.quarador.android.R;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LLinearLayoutView;

import java.util.ArrayList;
import java.util.List;

public class EditImgView2 extends LLinearLayoutView implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnHandWriteListener {
    private GridView gridView = null;
    private GridViewAdapter gridViewAdapter = null;
    private List<ImgBean> imgBeans = null;
    private View blankView = null;
    private int type = 0;
    /**
     * Side length of one cell in pixels, 40dp by default.
     */
    private int oneWordWidth = -1;
    /**
     * Position of the cursor cell; each new entry goes directly after it.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;
    /**
     * Columns per row from the last layout pass. It is zero before the first layout, which turns
     * off onNewLine padding and makes getBitmap return null.
     */
    private int rowWordNum = 0;
    /**
     * The keyboard is shown only when this is set to a form level (0 or above).
     */
    private int fatherLevel = -1;
    /**
     * Created lazily on the first blank-area click and dropped again in onClose.
     */
    private HandWriteKeyBoardView handWriteHelper2 = null;

    public EditImgView2(Context context, int type) {
        super(context);
        oneWordWidth = Util.dip2px(context, 40);
        this.type = type;
        initUI(context);
        // initUI must run before this call, because the listeners attach to views that initUI
        // creates.
        regEvent(true);
    }

    public EditImgView2(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        oneWordWidth = Util.dip2px(context, 40);
        this.type = type;
        initUI(context);
        regEvent(true);
    }

    public void setFatherLevel(int fatherLevel) {
        this.fatherLevel = fatherLevel;
    }

    /**
     * Changing the width after construction leaves the adapter item width and grid column width
     * set in initUI unchanged. It affects only newly scaled images, getBitmap, and a keyboard that
     * has not been created yet.
     */
    public void setOneWordWidth(int broadth) {
        this.oneWordWidth = broadth;
    }


    public List<ImgBean> getImgBeans() {
        return imgBeans;
    }

    // create UI
    private void initUI(Context context) {

        setBackgroundColor(Color.WHITE, Color.WHITE, Color.WHITE,
                Color.WHITE, Color.WHITE, 0,
                Util.dip2px(getContext(), 1),
                Color.RED);
        imgBeans = new ArrayList<ImgBean>();
        gridViewAdapter = new GridViewAdapter(context);
        // The adapter holds this same list object, so in-place edits appear after
        // notifyDataSetChanged.
        gridViewAdapter.setImgBeans(imgBeans);
        gridViewAdapter.setItemWidth(oneWordWidth);
        int height = Util.dip2px(context, 200);
        this.setOrientation(LinearLayout.VERTICAL);

        gridView = new GridView(context);
        gridView.setAdapter(gridViewAdapter);
        gridView.setColumnWidth(oneWordWidth);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        // AUTO_FIT together with NO_STRETCH lets the column count follow the view width at
        // oneWordWidth per column, and onLayout reads that count back.
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.NO_STRETCH);
        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(gridView, gridLayoutParams);

        // The blank area below the grid has a minimum height of 200dp, and tapping it opens the
        // keyboard.
        blankView = new View(context);
        blankView.setMinimumHeight(height);
        addView(blankView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void regEvent(boolean bEvent) {
        if (bEvent) {
            if (blankView != null)
                blankView.setOnClickListener(this);
            if (gridView != null)
                gridView.setOnItemClickListener(this);
        } else {
            if (blankView != null)
                blankView.setOnClickListener(null);
            if (gridView != null)
                gridView.setOnItemClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (handWriteHelper2 == null) {
            handWriteHelper2 = new HandWriteKeyBoardView(getContext());
            handWriteHelper2.setOnHandWriteListener(this);
            handWriteHelper2.setWordWidth(oneWordWidth);
        }

        // With the default fatherLevel of -1 a click still creates the keyboard but never shows
        // it.
        if (fatherLevel >= 0)
            FrameworkManager.getInstance().showChildForm(getContext(), handWriteHelper2, fatherLevel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // show the cursor on the clicked item, then hide it on the current one
        if (imgBeans != null) {
            if (imgBeans.size() > position && position >= 0
                    && imgBeans.get(position) != null) {
                imgBeans.get(position).setShowCursor(true);
            }

            if (imgBeans.size() > currentIndex && currentIndex >= 0) {
                imgBeans.get(currentIndex).setShowCursor(false);
            }
        }

        lastIndex = currentIndex;
        // currentIndex takes the clicked position even when the bounds checks above skipped the
        // bean.
        currentIndex = position;
        if (gridViewAdapter != null)
            gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddBitmapClick(ImgBean imageBeans) {
        if (imgBeans != null) {
            if (imgBeans.size() > currentIndex && currentIndex >= 0
                    && imgBeans.get(currentIndex) != null) {
                imgBeans.get(currentIndex).setShowCursor(false);
            }
        }

        // The old cursor is cleared before the new bean is flagged, so only one cell shows the
        // cursor.
        imageBeans.setShowCursor(true);
        if (this.imgBeans != null) {
            if (this.imgBeans.size() <= 0) {
                this.imgBeans.add(imageBeans);
                currentIndex = 0;
            } else {
                this.imgBeans.add(currentIndex + 1, imageBeans);
                currentIndex++;
            }
        }

        if (gridViewAdapter != null)
            gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewLine() {
        if (imgBeans != null && imgBeans.size() > 0) {
            if (imgBeans.size() > currentIndex && currentIndex >= 0
                    && this.imgBeans.get(currentIndex) != null) {
                imgBeans.get(currentIndex).setShowCursor(false);
            }

            if (imgBeans != null) {
                if (rowWordNum > 0) {
                    // Pads with spaces up to the end of the cursor's row. With rowWordNum 5 and
                    // the cursor at 2, adjacent is 3, so 2 spaces go in at indexes 3 and 4 and the
                    // cursor ends at 4, letting the next insert start row two. With the cursor on
                    // the last cell of a row (index 4), adjacent is 0 and a full blank row of 5 is
                    // added.
                    int adjacent = (currentIndex + 1) % rowWordNum;
                    int size = rowWordNum - adjacent;
                    for (int index = 0; index < size; index++) {
                        ImgBean imageBeans = new ImgBean();
                        imageBeans.setSpaceImg(true);

                        // Each space image is decoded and scaled to a square of oneWordWidth.
                        Bitmap bm = BitmapFactory.decodeResource(
                                getContext().getResources(),
                                R.drawable.handwrite_space_img);
                        bm = Util.scaleImage(bm, oneWordWidth,
                                oneWordWidth);
                        imageBeans.setBitmap(bm);
                        this.imgBeans.add(currentIndex + 1, imageBeans);
                        currentIndex++;
                    }
                    // The cursor lands on the last inserted space.
                    if (imgBeans.size() > currentIndex && currentIndex >= 0
                            && imgBeans.get(currentIndex) != null)
                        imgBeans.get(currentIndex).setShowCursor(true);
                }
            }

            if (gridViewAdapter != null)
                gridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClose() {
        // Dropping the reference makes the next blank-area click build a fresh keyboard.
        handWriteHelper2 = null;
    }

    @Override
    public void onDeleteAll() {
        if (imgBeans != null)
            imgBeans.clear();

        // The cursor is reset to 0 so that inserts start from the beginning of the now empty list.
        currentIndex = 0;
        lastIndex = 0;
        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelete() {
        if (imgBeans != null) {
            if (imgBeans.size() > currentIndex && currentIndex >= 0) {
                // Removes the bean under the cursor and moves the cursor one step left. Deleting
                // index 0 leaves currentIndex at -1: the guards elsewhere skip that value, and the
                // next insert goes to currentIndex + 1, which is 0.
                imgBeans.remove(currentIndex);
                currentIndex--;
                if (currentIndex >= 0 && imgBeans.get(currentIndex) != null)
                    imgBeans.get(currentIndex).setShowCursor(true);

            }
        }

        if (gridViewAdapter != null)
            gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickSymbol(int id) {
        addMark(id);
    }

    /**
     * Ids 1 to 4 build punctuation images tagged with the matching setIsMark code, and id 5 builds
     * a space image.
     */
    public void addMark(int id) {
        ImgBean imageBeans = new ImgBean();
        int resID = -1;

        switch (id) {
            case 1:
                imageBeans.setIsMark(1);// 问号
                resID = R.drawable.handwrite_question_mark;
                break;

            case 2:
                imageBeans.setIsMark(2);// 叹号
                resID = R.drawable.handwrite_exclamatory_mark;
                break;
            case 3:
                imageBeans.setIsMark(3);// 句号
                resID = R.drawable.handwrite_period_mark;
                break;

            case 4:
                imageBeans.setIsMark(4);// 逗号
                resID = R.drawable.handwrite_dou_mark;
                break;

            case 5:
                imageBeans.setSpaceImg(true);
                resID = R.drawable.handwrite_space_img;
                break;

            default:
                break;
        }

        Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
                resID);
        bm = Util.scaleImage(bm, oneWordWidth, oneWordWidth);

        imageBeans.setBitmap(bm);

        if (imgBeans != null) {
            if (imgBeans.size() > currentIndex && currentIndex >= 0
                    && imgBeans.get(currentIndex) != null) {
                imgBeans.get(currentIndex).setShowCursor(false);
            }
        }

        imageBeans.setShowCursor(true);

        if (this.imgBeans != null) {
            if (imgBeans.size() <= 0) {
                imgBeans.add(imageBeans);
                currentIndex = 0;
            } else {
                // The pre-increment inserts at currentIndex + 1 and moves the cursor onto the new
                // bean, the same as onAddBitmapClick.
                imgBeans.add(++currentIndex, imageBeans);
            }
        }

        if (gridViewAdapter != null) {
            // Passes the same list object the adapter already holds.
            gridViewAdapter.setImgBeans(imgBeans);
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (gridView != null) {
            // After layout getNumColumns gives the AUTO_FIT result, which is then kept as
            // rowWordNum.
            int numColumn = gridView.getNumColumns();
            rowWordNum = numColumn;
        }
    }

    /**
     * Unlike onDeleteAll, this leaves currentIndex unchanged; the insert methods reset it to 0
     * when they find the list empty.
     */
    public void clear() {
        if (imgBeans != null) {
            imgBeans.clear();
        }

        if (gridViewAdapter != null) {
            gridViewAdapter.notifyDataSetChanged();
        }
    }

    public void onDestory() {
        // Detaches the listeners before the views are nulled, then destroys any keyboard.
        regEvent(false);
        gridView = null;
        gridViewAdapter = null;
        imgBeans = null;
        blankView = null;
        if (handWriteHelper2 != null)
            handWriteHelper2.OnDestroy();
        handWriteHelper2 = null;
    }

    public Bitmap getBitmap(int columnWidth) {
        if (imgBeans != null && imgBeans.size() > 0) {
            int scale = oneWordWidth;

            if (rowWordNum > 0) {
                if (imgBeans.size() > 0) {

                    // Row count is size divided by rowWordNum, rounded up. For example, 12 beans
                    // at 5 per row give 3 rows, so the bitmap is 5 × oneWordWidth wide and 3 ×
                    // oneWordWidth high.
                    int imgH = imgBeans.size() % rowWordNum == 0 ? imgBeans
                            .size() / rowWordNum : (imgBeans.size() / rowWordNum + 1);
                    Bitmap retBmp = Bitmap.createBitmap(oneWordWidth
                            * rowWordNum, oneWordWidth * imgH, Bitmap.Config.ARGB_8888);
                    // A fully transparent fill keeps the unused cells of the last row see-through.
                    int color = Color.parseColor("#00FFFFFF");
                    retBmp.eraseColor(color);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(retBmp);

                    Paint bmpPaint = new Paint();

                    int i = 0;
                    int j = 0;
                    if (imgBeans != null) {
                        for (int index = 0; index < imgBeans.size(); index++) {
                            // A new row starts at every multiple of rowWordNum; with 5 columns,
                            // index 5 draws at row 1, column 0.
                            if (index != 0 && (index % rowWordNum) == 0) {
                                i++;
                                j = 0;
                            }
                            imgBeans.get(index).getIsMark();

                            canvas.drawBitmap(imgBeans.get(index).getBitmap(), j
                                    * scale, i * scale, bmpPaint);
                            j++;
                        }
                        canvas.save();
                        canvas.restore();
                    }

                    // Because scale equals oneWordWidth, a positive width gives scaleX 1.0, so
                    // zoomImg returns a copy of the same size.
                    float scaleX = 0;
                    if (scale > 0) {
                        scaleX = 1.0f * scale
                                / oneWordWidth;
                    } else {
                        int width = gridView.getLayoutParams().width;
                        scaleX = 1.0f * width
                                / oneWordWidth;
                    }
                    float scaleY = scaleX;

                    retBmp = zoomImg(retBmp, scaleX, scaleY);
                    return retBmp;
                }
            }
        }
        return null;
    }

    /**
     * newWidth and newHeight are scale factors, not pixel sizes; for example, 0.5 halves each side
     * of the image.
     */
    public static Bitmap zoomImg(Bitmap bm, float newWidth, float newHeight) {
        if (bm == null)
            return null;

        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth;
        float scaleHeight = newHeight;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
    
    /**
     * Forwards the close request only when a keyboard has been created.
     */
    public void closeHandBoard() {
    	if (handWriteHelper2 != null) {
    		handWriteHelper2.closeHandBoard();
    	}
    }
}
