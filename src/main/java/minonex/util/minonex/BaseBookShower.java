/*
 * Viewer activity base that exposes, as public methods, page counting, paging, annotation
 * insertion and reading, refresh and modification checks from IAppPDFActivity. Each of those
 * methods passes its arguments unchanged to the superclass method of the same name and returns its
 * result, adding no logic of its own. BookShower and BookShowerLGOA extend it for their screens.
 * onDestroyImpl runs the base teardown first and then ends the whole process.
 */
package minonex.util.minonex;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.pdfservice.Annotation;

import java.util.ArrayList;

public class BaseBookShower extends IAppPDFActivity {
    public int getPageCount() {
        return super.getPageCount();
    }

    public int getCurrentPageNo() {
        return super.getCurrentPageNo();
    }

    public void jumpToPage(final int pageIndex) {
        super.jumpToPage(pageIndex);
    }

    public void insertVectorAnnotation(final int pageNo, final float x, final float y, final float width, final float height, final String strVectorLines,
                                       final String strUserName, final String strTime, final int strokeWidth, final String UID) {
        super.insertVectorAnnotation(pageNo, x, y, width, height, strVectorLines, strUserName, strTime, strokeWidth, UID);
    }

    public void insertHandWriteAnnotation(int pageNo, float x, float y, float width, float height, String imagePath,
                                          String strUserName, String strTime, int type, String UID) {
        super.insertHandWriteAnnotation(pageNo, x, y, width, height, imagePath, strUserName, strTime, type, UID);
    }

    /**
     * Overload without the int type argument; it calls the base method of the same shape.
     */
    public void insertHandWriteAnnotation(int pageNo, float x, float y, float width, float height, final String imagePath,
                                          final String strUserName, final String strTime, final String UID) {
        super.insertHandWriteAnnotation(pageNo, x, y, width, height, imagePath, strUserName, strTime, UID);
    }

    /**
     * textID and myTagID are passed through untouched, along with the text content, author and
     * time.
     */
    public void insertTextAnnotation(int pageNo, float x, float y, final String content, final String strUserName, final String strTime,
                                     String textID, String myTagID) {
        super.insertTextAnnotation(pageNo, x, y, content, strUserName, strTime, textID, myTagID);
    }

    public void refreshDocument() {
        super.refreshDocument();
    }

    public ArrayList<Annotation> getAnnotationList(final int pageNo) {
        return super.getAnnotationList(pageNo);
    }

    public boolean isDocumentModified() {
        return super.isDocumentModified();
    }

    @Override
    protected void onDestroyImpl(boolean isFinishing) {
        // Base teardown has to run before System.exit below, because nothing after the exit call
        // executes.
        super.onDestroyImpl(isFinishing);
        // Ends the whole process when the viewer is destroyed, so every static setting in
        // MinoNexUtil resets for the next launch.
        System.exit(0);
    }
}
