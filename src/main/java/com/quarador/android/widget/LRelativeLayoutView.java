/*
 * Builds a state-dependent background for a RelativeLayout, made either from drawable resources or
 * from solid GradientDrawable shapes, one per view state. Each of the three setters creates one
 * StateListDrawable on first use and keeps it in both statelistDrawable and mBackground. Each
 * setter then appends its states to that list and calls refreshDrawableState. That call runs
 * drawableStateChanged, which pushes the view's current drawable state into the list and installs
 * the list as the view background, so the image or colour shown follows pressed, focused, selected
 * and enabled changes. verifyDrawable accepts the list, so its invalidations redraw this view.
 */
package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LRelativeLayoutView extends RelativeLayout {

    private Context             mContext          = null;

    /**
     * Holds the same object as statelistDrawable once any setter has run. It is null before that,
     * which stops drawableStateChanged from touching the background.
     */
    private Drawable            mBackground       = null;
    /**
     * Shared by all three setters: a later call to any of them appends entries to this list rather
     * than replacing it.
     */
    private StateListDrawable   statelistDrawable = null;

    public LRelativeLayoutView(Context context) {
        super(context);
        mContext = context;

    }

    public LRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

    }

    /**
     * 设置背景是图片
     * 
     * @param normalImgId
     *            通常 R.drawable.*
     * @param pressedImgId
     *            按下状态图片
     * @param foucesdImgId
     *            获取焦点状态图片
     * @param selectedImgId
     *            选中状态的图片
     * @param enabledImgId
     *            enabled为false的图片
     */
    public void setBackgroundImg(int normalImgId, int pressedImgId, int foucesdImgId, int selectedImgId, int enabledImgId) {
        // Created only on the first setter call; after that the same list is reused for the life
        // of the view.
        if (statelistDrawable == null) {
            statelistDrawable = new StateListDrawable();
            // Clears any background set beforehand; the list itself becomes the background only
            // when drawableStateChanged runs after the refreshDrawableState call below.
            setBackgroundDrawable(null);
            mBackground = statelistDrawable;
            // With this view as callback, the list's invalidate requests reach this view, and
            // verifyDrawable accepts them because the list is mBackground.
            statelistDrawable.setCallback(this);

        }

        // 页面正常状态时，按打开页面显示
        Drawable normaldrawable = null;
        // 获取开焦点状态是时显示
        Drawable focusdDrawable = null;
        // 按下时显示
        Drawable pressdDrawable = null;
        // 当enabled为false时显示
        Drawable enableDrawable = null;
        // 当设置为被选中时显示的背景
        Drawable selectDrawable = null;

        // Only positive ids are loaded, so passing 0 or a negative value leaves that state without
        // an entry.
        if (normalImgId > 0) {
            normaldrawable = mContext.getResources().getDrawable(normalImgId);
        }

        if (pressedImgId > 0) {
            pressdDrawable = mContext.getResources().getDrawable(pressedImgId);
        }

        if (foucesdImgId > 0) {
            focusdDrawable = mContext.getResources().getDrawable(foucesdImgId);
        }

        if (enabledImgId > 0) {
            enableDrawable = mContext.getResources().getDrawable(enabledImgId);
        }

        if (selectedImgId > 0) {
            selectDrawable = mContext.getResources().getDrawable(selectedImgId);
        }

        // StateListDrawable uses the first entry whose state set the current state satisfies, so
        // the order of these calls sets priority. Example: a view that is enabled, focused and
        // pressed matches this focused entry first and shows the focused image. An enabled view
        // that is only pressed skips this entry and matches the next one.
        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, pressdDrawable);

        // Reached only when the focused+enabled entry above did not match, that is, for a focused
        // view that is not enabled.
        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed}, pressdDrawable);

        // Selected ranks below focused and pressed: a selected view that is also pressed shows the
        // pressed drawable.
        if (selectDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_selected}, selectDrawable);

        // A negative attribute means the state must be absent. This entry matches a view that is
        // not enabled and matched nothing above, for example a disabled view that is not focused,
        // pressed or selected.
        if (enableDrawable != null)
            statelistDrawable.addState(new int[] {-android.R.attr.state_enabled}, enableDrawable);

        // An empty state set matches every state, so it acts as the fallback and has to be the
        // last entry added.
        if (normaldrawable != null)
            statelistDrawable.addState(new int[] {}, normaldrawable);
        // Triggers drawableStateChanged, which pushes the current state into the list and installs
        // the list as the background, so the new entries show at once.
        refreshDrawableState();

    }

    /**
     * 设置背景是颜色
     * 
     * @param normalColor
     *            页面显示的颜色
     * @param pressdColor
     *            按下时颜色
     * @param foucesdColor
     *            获取焦点时显示的颜色
     * @param enabledColor
     *            当设置为false时显示的颜色
     * @param selectedColor
     *            设置为被选中时显示的颜色
     * @param cornerRadius
     *            圆角大小圆弧
     * @param strokeWidth
     *            边框宽度
     * @param strokeColor
     *            边框颜色
     */
    public void setBackgroundColor(int normalColor, int pressdColor, int foucesdColor, int enabledColor, int selectedColor, float cornerRadius, int strokeWidth, int strokeColor) {
        // Uses the same list as setBackgroundImg, so colour states added here go after any image
        // states already present.
        if (statelistDrawable == null) {
            statelistDrawable = new StateListDrawable();
            setBackgroundDrawable(null);
            mBackground = statelistDrawable;
            statelistDrawable.setCallback(this);

        }

        // 页面正常状态时，按打开页面显示
        GradientDrawable normaldrawable1 = null;
        // 获取开焦点状态是时显示颜色
        GradientDrawable focusdDrawable1 = null;
        // 按下时颜色
        GradientDrawable pressdDrawable1 = null;
        // 当enabled为false时，显示的颜色
        GradientDrawable enableDrawable1 = null;
        // 当设置为被选中时显示的颜色
        GradientDrawable selectDrawable1 = null;

        // The value -10 marks a state to skip; any other int, including 0 (fully transparent),
        // creates a shape for that state.
        if (normalColor != -10) {
            // Each state gets its own shape with the same corner radius and stroke, differing only
            // in fill colour.
            normaldrawable1 = new GradientDrawable();
            normaldrawable1.setColor(normalColor);
            normaldrawable1.setCornerRadius(cornerRadius);
            normaldrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (pressdColor != -10) {
            pressdDrawable1 = new GradientDrawable();
            pressdDrawable1.setColor(pressdColor);
            pressdDrawable1.setCornerRadius(cornerRadius);
            pressdDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (foucesdColor != -10) {
            focusdDrawable1 = new GradientDrawable();
            focusdDrawable1.setColor(foucesdColor);
            focusdDrawable1.setCornerRadius(cornerRadius);
            focusdDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (enabledColor != -10) {
            enableDrawable1 = new GradientDrawable();
            enableDrawable1.setColor(enabledColor);
            enableDrawable1.setCornerRadius(cornerRadius);
            enableDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (selectedColor != -10) {
            selectDrawable1 = new GradientDrawable();
            selectDrawable1.setColor(selectedColor);
            selectDrawable1.setCornerRadius(cornerRadius);
            selectDrawable1.setStroke(strokeWidth, strokeColor);
        }

        // Widened to Drawable so the addState sequence below matches setBackgroundImg, with the
        // same priority order.
        Drawable normaldrawable = normaldrawable1;
        // 获取开焦点状态是时显示颜色
        Drawable focusdDrawable = focusdDrawable1;
        // 按下时颜色
        Drawable pressdDrawable = pressdDrawable1;
        // 当enabled为false时，显示的颜色
        Drawable enableDrawable = enableDrawable1;
        // 当设置为被选中时显示的颜色
        Drawable selectDrawable = selectDrawable1;

        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, pressdDrawable);

        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed}, pressdDrawable);

        if (selectDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_selected}, selectDrawable);

        if (enableDrawable != null)
            statelistDrawable.addState(new int[] {-android.R.attr.state_enabled}, enableDrawable);

        if (normaldrawable != null)
            statelistDrawable.addState(new int[] {}, normaldrawable);
        refreshDrawableState();

    }

    /**
     * 设置背景是颜色
     * 
     * @param normalColor
     *            页面显示的颜色
     * @param pressdColor
     *            按下时颜色
     * @param foucesdColor
     *            获取焦点时显示的颜色
     * @param enabledColor
     *            当设置为false时显示的颜色
     * @param selectedColor
     *            设置为被选中时显示的颜色
     * @param cornerRadius
     *            四个圆角大小圆弧，左上，右上，右下，左下，每个角包含有x和y二个方向
     * @param strokeWidth
     *            边框宽度
     * @param strokeColor
     *            边框颜色
     */
    public void setBackgroundColor2(int normalColor, int pressdColor, int foucesdColor, int enabledColor, int selectedColor, float[] cornerRadius, int strokeWidth, int strokeColor) {
        if (statelistDrawable == null) {
            statelistDrawable = new StateListDrawable();
            setBackgroundDrawable(null);
            mBackground = statelistDrawable;
            statelistDrawable.setCallback(this);

        }

        // 页面正常状态时，按打开页面显示
        GradientDrawable normaldrawable1 = null;
        // 获取开焦点状态是时显示颜色
        GradientDrawable focusdDrawable1 = null;
        // 按下时颜色
        GradientDrawable pressdDrawable1 = null;
        // 当enabled为false时，显示的颜色
        GradientDrawable enableDrawable1 = null;
        // 当设置为被选中时显示的颜色
        GradientDrawable selectDrawable1 = null;

        if (normalColor != -10) {
            normaldrawable1 = new GradientDrawable();
            normaldrawable1.setColor(normalColor);
            // setCornerRadii reads the array as x,y pairs for top-left, top-right, bottom-right
            // and bottom-left, so eight values cover all four corners. The same array is passed to
            // every state's shape.
            normaldrawable1.setCornerRadii(cornerRadius);
            normaldrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (pressdColor != -10) {
            pressdDrawable1 = new GradientDrawable();
            pressdDrawable1.setColor(pressdColor);
            pressdDrawable1.setCornerRadii(cornerRadius);
            pressdDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (foucesdColor != -10) {
            focusdDrawable1 = new GradientDrawable();
            focusdDrawable1.setColor(foucesdColor);
            focusdDrawable1.setCornerRadii(cornerRadius);
            focusdDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (enabledColor != -10) {
            enableDrawable1 = new GradientDrawable();
            enableDrawable1.setColor(enabledColor);
            enableDrawable1.setCornerRadii(cornerRadius);
            enableDrawable1.setStroke(strokeWidth, strokeColor);
        }

        if (selectedColor != -10) {
            selectDrawable1 = new GradientDrawable();
            selectDrawable1.setColor(selectedColor);
            selectDrawable1.setCornerRadii(cornerRadius);
            selectDrawable1.setStroke(strokeWidth, strokeColor);
        }

        Drawable normaldrawable = normaldrawable1;
        // 获取开焦点状态是时显示颜色
        Drawable focusdDrawable = focusdDrawable1;
        // 按下时颜色
        Drawable pressdDrawable = pressdDrawable1;
        // 当enabled为false时，显示的颜色
        Drawable enableDrawable = enableDrawable1;
        // 当设置为被选中时显示的颜色
        Drawable selectDrawable = selectDrawable1;

        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, pressdDrawable);

        if (focusdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_focused}, focusdDrawable);

        if (pressdDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_pressed}, pressdDrawable);

        if (selectDrawable != null)
            statelistDrawable.addState(new int[] {android.R.attr.state_selected}, selectDrawable);

        if (enableDrawable != null)
            statelistDrawable.addState(new int[] {-android.R.attr.state_enabled}, enableDrawable);

        if (normaldrawable != null)
            statelistDrawable.addState(new int[] {}, normaldrawable);
        refreshDrawableState();

    }

    /**
     * Runs on every drawable-state change of the view, and also from the refreshDrawableState
     * override below.
     */
    @Override
    protected void drawableStateChanged() {

        // Lets the list pick its entry for the view's current state. A StateListDrawable reports
        // isStateful as true, and the null check skips this step before any setter has run.
        if (mBackground != null && mBackground.isStateful()) {
            mBackground.setState(getDrawableState());
        }
        super.drawableStateChanged();

        // This runs on every state change, so once a setter has made the list, the background is
        // set again each time.
        if (mBackground != null)
            setBackgroundDrawable(mBackground);

    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Claims mBackground as this view's own drawable, so invalidations it sends through the
        // callback set in the setters lead to a redraw; any other drawable goes to the default
        // check.
        return who == mBackground || super.verifyDrawable(who);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();

        // super.refreshDrawableState already ends in drawableStateChanged; this call repeats the
        // state push and the background install after the framework's pass.
        drawableStateChanged();
    }

}
