/*
 * Shows a form where users write opinions on a workflow record. It displays the existing opinion
 * rows and a common-phrase bar. Below them sit keyboard, handwriting and confirm buttons, a text
 * box and a handwriting pad. refrsh loads opinions in one of three ways chosen by shotype: from
 * wmbRunningData, from a server call on a background thread, or from optionInfoList supplied by
 * the caller. addNBYJ renders each opinion as a row. Typing, uploading handwriting, editing and
 * deleting all update the rows. Each change is then either recorded through addlwfpopinion or, in
 * option mode (shotype 2), reported to OnEditOptionListener. getData and getArrayopinions run
 * refreshRunDataBySave, which commits any pending text and packs _lwfpOpinion into arrs under md.
 */
package com.quarador.standard.phone.module.zyzk.itemview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Service.LEAPServiceClient;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.android.FrameworkManager;
import com.quarador.android.Global;
import com.quarador.android.R;
import com.quarador.android.UIManager;
import com.quarador.android.downloadImage.ImageLoader2;
import com.quarador.android.handwrite.EditImgView2;
import com.quarador.android.util.Util;
import com.quarador.android.widget.LButtonBg;
import com.quarador.android.widget.LInputView;
import com.quarador.android.widget.LLinearLayoutView;
import com.quarador.android.widget.LTextViewBg;
import com.quarador.android.workflow.LWFlowUtil;
import com.quarador.android.workflow.commonLanguage.CYYManager;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyFather;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList2;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyList4;
import com.quarador.android.workflow.commonLanguage.LWFlowEditViewCyyTab;
import com.quarador.android.workflow.lworkflowitem.LWorkFlowItemFather;
import com.quarador.android.workflow.lworkflowitem.LeditviewNbyjItemPad;
import com.quarador.android.workflow.opinionviewlistener.LWFlowEditViewFather;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The view is its own click listener for the three buttons and its own focus listener for the text
 * box. onClick and onFocusChange tell the sources apart by comparing the view against these
 * fields, so a view that is replaced without calling regEvent again gets no handling.
 */
public class LWFlowEditView5 extends LWFlowEditViewFather implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * The kind of change sent to OnEditOptionListener. Only option mode (shotype 2) sends these;
     * the other modes record changes through addlwfpopinion instead.
     */
    public enum EditType {
        addOption,
        editOption,
        delOption
    }

    /**
     * Receives option-mode changes. For edits and deletes the opinion is found in optionInfoList
     * by id, so it can be null when no item with that id exists.
     */
    public interface OnEditOptionListener {
        void editOption(EditType type, lwfpopinion opinion);
    }

    /**
     * Outer vertical container. It holds opinionLayout and then wxtsLayout, so the rendered
     * opinions always appear above the tip area.
     */
    private LinearLayout layout = null;
    /**
     * Holds one row per rendered opinion, in render order. A row that can be edited or deleted
     * carries its opinion id as its tag. editNBYJ, onEditBtnClick and delNbyj find rows by that
     * tag.
     */
    private LinearLayout opinionLayout;
    /**
     * Horizontal row holding the keyboard and handwriting buttons, followed by okLayout.
     */
    private LinearLayout btnLayout = null;
    /**
     * Has weight 1 and right gravity, so it takes up the width the two mode buttons leave and
     * pushes the confirm button to the far end.
     */
    private LinearLayout okLayout = null;

    //常用语容器
    private LinearLayout cyyLayout = null;
    /**
     * Rebuilt on each refrsh with one of three implementations, chosen by cyyMode. Its view
     * replaces the contents of cyyLayout.
     */
    private LWFlowEditViewCyyFather cyyList = null;
    /**
     * Handwriting pad. It is shown only after the handwriting button is pressed, and sendHandImage
     * reads its bitmap.
     */
    private EditImgView2 editImgView = null;
    /**
     * Main input box. Its tag holds the id of the opinion being edited, or null when the next
     * confirm should create a new opinion. onConfirmClick and refreshRunDataBySave both branch on
     * that tag.
     */
    private LInputView editText;

    private LTextViewBg okBtn;
    private LTextViewBg keyboardBtn;
    private LTextViewBg handWriteBtn;

    /**
     * Left empty here and exposed through getWxtsLayout so callers can fill it.
     */
    private LinearLayout wxtsLayout = null;
    /**
     * Built the first time showLoadDialog runs, then reused for every later load.
     */
    private Dialog loadDialog = null;
    /**
     * Option-mode data source. setOptionInfoList keeps the caller's list reference, and
     * onConfirmClick and the edit dialog add to and modify the items in that same list.
     */
    private List<lwfpopinion> optionInfoList = null;
    private OnEditOptionListener onEditOptionListener = null;

    /**
     * init runs during construction and reads type at that moment. Button sizes and the
     * handwriting pad are therefore fixed by the type value present when the view is built. Later
     * changes to type only affect clearUI, showDialog and addNBYJ.
     */
    public LWFlowEditView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LWFlowEditView5(Context context) {
        this(context, null);
    }

    public void setOnEditOptionListener(OnEditOptionListener onEditOptionListener) {
        this.onEditOptionListener = onEditOptionListener;
    }

    public void setOptionInfoList(List<lwfpopinion> optionInfoList) {
        this.optionInfoList = optionInfoList;
    }

    /**
     * Appends the opinion and raises optionsNum by one, then tells the count listener. For
     * example, with two items and optionsNum 2, adding one gives 3. When no list exists yet, a new
     * list is made and the count restarts at 0 first. In that case a null opinion still leaves an
     * empty list and a count of 0, without notifying anyone.
     */
    public void addOptionInfo(lwfpopinion lwfpopinion) {
        if (optionInfoList != null) {
            if (lwfpopinion != null) {
                optionInfoList.add(lwfpopinion);
                optionsNum++;
                if (onOptionNumChangeListener != null) {
                    onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
                }
            }
        } else {
            optionInfoList = new ArrayList<>();
            optionsNum = 0;
            if (lwfpopinion != null) {
                optionInfoList.add(lwfpopinion);
                optionsNum++;
                if (onOptionNumChangeListener != null) {
                    onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
                }
            }
        }
    }

    public LinearLayout getWxtsLayout() {
        return wxtsLayout;
    }

    /**
     * Returns true as soon as the box holds any character. Whitespace alone counts, unlike
     * onConfirmClick, which trims before checking.
     */
    @Override
    public boolean isHaveOpinion() {
        if (editText != null) {
            if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null name is ignored. clearUI sets the button back to okTxt, so a name set here lasts only
     * until the next refrsh.
     */
    public void setOkBtnName(String okBtnName) {
        if (okBtnName != null) {
            if (okBtn != null)
                okBtn.setText(okBtnName);
        }
    }

    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * Returns null only once onDestory has cleared the field.
     */
    public String getEditText() {
        if (editText != null)
            return editText.getText().toString();
        return null;
    }

    public EditText getEditTextView() {
        return editText;
    }

    public void setEditTextColor(int editTextColor) {
        if (editText != null) {
            editText.setTextColor(editTextColor);
        }
    }

    public void setEditTextLineSpacing(float add, float mult) {
        if (editText != null) {
            editText.setLineSpacing(add, mult);
        }
    }

    public void setEditTextScaleX(float editTextScaleX) {
        if (editText != null) {
            editText.setTextScaleX(editTextScaleX);
        }
    }

    /**
     * Outside option mode this first runs getArrayopinions, which commits the typed text as a side
     * effect. In web mode (shotype 1) that pass also creates md when it is empty. The method
     * returns null when arrs is still null after the pass, for example in native mode with no
     * recorded changes and no earlier save.
     */
    public String getMd() {
        if (shotype != 2) {
            opinions[] arrO = getArrayopinions();
            if (arrO == null)
                return null;
        }
        return md;
    }

    /**
     * The views are added in this order: opinions plus tips, phrase bar, buttons, text box, pad.
     * That order sets the panel's top-to-bottom layout. namepath falls back to the folder used by
     * uploadBitmap for handwriting images.
     */
    private void init() {
        // A Handler created with no arguments binds to the looper of the thread that builds the
        // view. The background threads in refrsh and sendHandImage post their UI work back through
        // it.
        handler = new Handler();
        // Holds the pending changes that refreshRunDataBySave turns into arrs. clearUI empties it
        // on every refresh.
        _lwfpOpinion = new ArrayList<lwfpopinion>();
        if (namepath == null) {
            namepath = "handsign";
        }
        int padding = LWFlowUtil.dip2px(context, 5);
        this.setPadding(padding, padding, padding, padding);
        // Clears whatever a layout inflater may have added, so the panel holds only the views
        // built below.
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        opinionLayout = new LinearLayout(context);
        opinionLayout.setOrientation(LinearLayout.VERTICAL);
        if (layout != null) {
            layout.addView(opinionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        wxtsLayout = new LinearLayout(context);
        if (layout != null) {
            layout.addView(wxtsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cyyLayout = new LinearLayout(context);
        cyyLayout.setOrientation(LinearLayout.HORIZONTAL);
        cyyLayout.setVisibility(View.GONE);
        cyyLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(cyyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnLayout = new LinearLayout(context);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setPadding(0, padding, 0, 0);
        btnLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(btnLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Type 0 gets the larger sizes: 36dp tall and 50dp wide buttons, against 30dp and 40dp
        // otherwise.
        int btnHeight = Util.dip2px(context, type == 0 ? 36 : 30);
        int keyboardWidth = Util.dip2px(context, type == 0 ? 50 : 40);
        int bgColor = Color.parseColor("#e5e5e5");
        int bdColor = Color.parseColor("#bbbbbb");
        int kbStrokeWidth = Util.dip2px(context, 1);
        int radio = Util.dip2px(context, 8);
        keyboardBtn = new LTextViewBg(context);
        keyboardBtn.setGravity(Gravity.CENTER);
        keyboardBtn.setTextSize(UIManager.getInstance().FontSize13);
        keyboardBtn.setTextColor(Color.parseColor("#55000000"));
        keyboardBtn.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, (float) radio, kbStrokeWidth, bdColor);
        keyboardBtn.setText("键盘");
        // The disabled, greyed button marks the active input mode. Keyboard mode is the starting
        // mark, and clearUI resets it from showKeyboard on each refresh.
        keyboardBtn.setEnabled(false);
        keyboardBtn.setMinWidth(keyboardWidth);
        if (btnLayout != null) {
            btnLayout.addView(keyboardBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeight));
        }

        handWriteBtn = new LTextViewBg(context);
        handWriteBtn.setGravity(Gravity.CENTER);
        handWriteBtn.setTextSize(UIManager.getInstance().FontSize13);
        handWriteBtn.setTextColor(Color.parseColor("#000000"));
        handWriteBtn.setBackgroundColor(bgColor, bgColor, bgColor, bgColor, bgColor, (float) radio, kbStrokeWidth, bdColor);
        handWriteBtn.setText("手写");
        handWriteBtn.setMinWidth(keyboardWidth);
        if (btnLayout != null) {
            LinearLayout.LayoutParams handLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeight);
            handLP.leftMargin = LWFlowUtil.dip2px(context, 5);
            btnLayout.addView(handWriteBtn, handLP);
        }
        okLayout = new LinearLayout(context);
        okLayout.setOrientation(LinearLayout.HORIZONTAL);
        okLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams okLayP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets okLayout take up the remaining width of btnLayout.
        okLayP.weight = 1;
        if (btnLayout != null) {
            btnLayout.addView(okLayout, okLayP);
        }

        okBtn = new LTextViewBg(context);
        // A placeholder label; clearUI replaces it with okTxt on every refrsh.
        okBtn.setText(" 预览 ");
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setTextSize(UIManager.getInstance().FontSize13);
        okBtn.setTextColor(Color.WHITE);
        int btnBgColor = Color.parseColor("#3a8bd5");
        int btnBdColor = Color.parseColor("#1f69ad");
        okBtn.setBackgroundColor(btnBgColor, btnBgColor, btnBgColor, btnBgColor, btnBgColor, (float) radio, kbStrokeWidth, btnBdColor);
        okBtn.setMinWidth(keyboardWidth);
        if (okLayout != null) {
            LinearLayout.LayoutParams okBtnLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, btnHeight);
            // The left margin is 10 raw pixels, not dp, so it looks narrower on dense screens.
            okBtnLP.setMargins(10, 0, 0, 0);
            okLayout.addView(okBtn, okBtnLP);
        }

        LinearLayout.LayoutParams editTextLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editTextLP.topMargin = padding;
        editText = new LInputView(context);
        editText.setHint("请在此输入您的批示意见");
        editText.setHintTextColor(Color.parseColor("#B41B15"));
        editText.setTextColor(Color.parseColor("#B41B15"));
        editText.setBackgroundColor(Color.WHITE);
        editText.setBorderColor(Color.RED);
        editText.setStrokeWidth(1.6f);
        editText.setBorderVisibility(true, true, true, true);
        // Starts hidden. clearUI shows it only when the panel is editable and not showing history.
        editText.setVisibility(View.GONE);
        editText.setGravity(Gravity.TOP);
        int tmp = LWFlowUtil.dip2px(context, 10);
        editText.setPadding(tmp, tmp, tmp, tmp);
        editText.setLayoutParams(editTextLP);
        addView(editText);

        // The pad also receives type, so its sizing follows the same setting as the buttons.
        editImgView = new EditImgView2(context, type);
        LinearLayout.LayoutParams layP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int lp = LWFlowUtil.dip2px(context, 3);
        layP.setMargins(lp, lp, lp, lp);
        addView(editImgView, layP);

        regEvent(true);
    }

    /**
     * Passing true attaches this view as listener to the three buttons and the box; passing false
     * detaches them. onDestory uses false before it clears the fields.
     */
    private void regEvent(boolean bool) {
        if (bool) {
            if (okBtn != null) {
                okBtn.setOnClickListener(this);
            }
            if (keyboardBtn != null) {
                keyboardBtn.setOnClickListener(this);
            }
            if (handWriteBtn != null) {
                handWriteBtn.setOnClickListener(this);
            }
            if (editText != null) {
                editText.setOnFocusChangeListener(this);
            }
        } else {
            if (okBtn != null) {
                okBtn.setOnClickListener(null);
            }
            if (keyboardBtn != null) {
                keyboardBtn.setOnClickListener(null);
            }
            if (handWriteBtn != null) {
                handWriteBtn.setOnClickListener(null);
            }
            if (editText != null) {
                editText.setOnFocusChangeListener(null);
            }
        }
    }

    /**
     * The confirm button either submits the typed text or uploads the handwriting, depending on
     * showKeyboard. The other two buttons switch between keyboard and pad.
     */
    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            // A bound certificate that does not belong to the logged-in signer blocks
            // confirmation. refreshRunDataBySave repeats this exact test to learn whether its own
            // simulated click was refused.
            if (isCheckSign && isBindingCertificate && !isCurrentSigner) {
                Toast.makeText(context, "当前登录用户与所发证书不一致。", Toast.LENGTH_SHORT).show();
                return;
            }
            if (showKeyboard) {
                Util.hideSoftInput(context);
                onConfirmClick();
            } else {
                // The pad is closed before its bitmap is read in sendHandImage.
                if (editImgView != null)
                    editImgView.closeHandBoard();
                sendHandImage();
            }
        } else if (v == keyboardBtn) {
            if (editImgView != null) {
                editImgView.closeHandBoard();
            }
            showKeyboard();
        } else if (v == handWriteBtn) {
            // Entering handwriting mode hides the soft keyboard and the text box, shows the pad,
            // and swaps which button is greyed out.
            Util.hideSoftInput(context);
            showKeyboard = false;
            if (editText != null) {
                editText.setVisibility(View.GONE);
            }
            if (editImgView != null) {
                editImgView.setVisibility(View.VISIBLE);
            }
            if (keyboardBtn != null) {
                keyboardBtn.setEnabled(true);
                keyboardBtn.setTextColor(Color.parseColor("#000000"));
            }
            if (handWriteBtn != null) {
                handWriteBtn.setEnabled(false);
                handWriteBtn.setTextColor(Color.parseColor("#55000000"));
            }
        }
    }

    /**
     * Also called after an opinion's edit button is pressed, so editing always returns to the text
     * box.
     */
    public void showKeyboard() {
        showKeyboard = true;
        if (editText != null) {
            editText.setVisibility(View.VISIBLE);
        }
        if (editImgView != null)
            editImgView.setVisibility(View.GONE);
        if (keyboardBtn != null) {
            keyboardBtn.setEnabled(false);
            keyboardBtn.setTextColor(Color.parseColor("#55000000"));
        }
        if (handWriteBtn != null) {
            handWriteBtn.setEnabled(true);
            handWriteBtn.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Each refresh first resets the UI and the pending changes, then rebuilds the phrase bar, then
     * loads and renders opinions by shotype. In web mode the rendering happens later, on the
     * handler.
     */
    public void refrsh() {
        clearUI();
        // The phrase bar is built only for an editable, non-history panel with phrases enabled.
        if (!isHistory && canEdit && isShowCYY && cyyLayout != null) {
            // cyyMode 1 gives a tab view. Mode 2 gives a list with a save button. Any other value
            // gives the plain list.
            if (cyyMode == 1) {
                cyyList = new LWFlowEditViewCyyTab(context);
            } else if (cyyMode == 2) {
                cyyList = new LWFlowEditViewCyyList4(context);
                cyyList.setOnSaveBtnListener(new LWFlowEditViewCyyFather.OnSaveBtnListener() {
                    @Override
                    public void onSaveBtn() {
                        // The save button stores the whole current box text as a new phrase. An
                        // empty box only shows a toast.
                        if (editText == null)
                            return;
                        String cyyString = editText.getText().toString();
                        if (cyyString == null || cyyString.isEmpty()) {
                            Toast.makeText(context, "请在输入框中输入您要保存的批示语", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        CYYManager.addCyy(context, cyyString, clentName);
                    }
                });
            } else {
                cyyList = new LWFlowEditViewCyyList(context);
            }
            cyyList.setClentName(clentName);
            cyyList.setEquipmentType(type);
            cyyList.setAddCyyServiceMode(addCyyServiceMode);
            cyyList.setCyyArrayStrings(cyyString);
            // A chosen phrase is appended to the box text and the cursor moved to the end. For
            // example, text "abc" plus item "de" gives "abcde" with the cursor at 5.
            cyyList.setOnSelectedItemListener(new LWFlowEditViewCyyList2.OnSelectedItemListener() {
                @Override
                public void onSelectItem(String item) {
                    if (item != null) {
                        if (editText != null) {
                            editText.setText((editText.getText().toString() != null ? editText.getText().toString() : "") + item);
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }
            });
            cyyList.init();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, Util.dip2px(context, 10), 0, 0);
            // Clearing first stops repeated refreshes from stacking phrase bars.
            cyyLayout.removeAllViews();
            cyyLayout.addView(cyyList.getView(), layoutParams);
            if (cyyList != null) {
                cyyList.refresh();
            }
        }
        // Native mode picks the opinions group whose mdid equals md. When md is empty or nothing
        // matches, lwfpopinions keeps whatever value it already had.
        if (shotype == 0) {
            //nativemode
            if (md != null && !"".equals(md)) {
                if (wmbRunningData != null) {
                    opinions[] arros = wmbRunningData.getOpinions();
                    if (arros != null) {
                        for (int i = 0; i < arros.length; i++) {
                            if (arros[i] != null && md.equals(arros[i].getMdid())) {
                                lwfpopinions = arros[i].getOpinions();
                                break;
                            }
                        }
                    }
                }
            }
            getOpinionsForNames();
            // In single-opinion mode the confirm button is hidden. The newest opinion is loaded
            // into the box only when its userflag is the logged-in user's and its category equals
            // the current step id. The box tag then holds its id, so the next save edits that
            // opinion instead of adding one.
            if (currentLinkOneOpinion) {
                if (okBtn != null) {
                    okBtn.setVisibility(View.GONE);
                }
                if (lwfpopinions != null && lwfpopinions.length > 0) {
                    lwfpopinion item = lwfpopinions[lwfpopinions.length - 1];
                    String category = item.getcategory();
                    WMBStep currentStep = null;
                    if (wmbRunningData != null) {
                        currentStep = wmbRunningData.getCurrentStep();
                    }
                    String stepid = currentStep != null ? currentStep.getId() : null;
                    String userflag = item.getuserflag();
                    if (userflag != null && category != null) {
                        if (Global.getInstance().getUserInfo().getUserflag().equals(userflag)) {
                            if (category.equals(stepid)) {
                                this.currentLwfpopinion = item;
                                String content = item.getopinioncontent();
                                if (content != null && editText != null) {
                                    editText.setText(content);
                                    editText.setTag(item.getid());
                                }
                            }
                        }
                    }
                }
            }
            // The box was just filled by the step above, so setData skips the last opinion and
            // avoids showing it twice.
            setData();
        } else if (1 == shotype) {//webmode
            // Web mode fetches opinions on a background thread and renders them through the
            // handler. An empty md skips the call and keeps the previous lwfpopinions.
            showLoadDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (md != null && !"".equals(md)) {
                        lwfpopinions = (lwfpopinion[]) Global.getInstance().call("WfGetOpinionsByMD", lwfpopinion[].class, md, "");
                    }
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoadDialog();
                                // The field is null if onDestory ran while the request was still
                                // running, so rendering is skipped.
                                if (editText == null)
                                    return;
                                getOpinionsForNames();
                                setData();
                            }
                        });
                    }
                }
            }).start();
        } else if (shotype == 2) {//option mode
            // Option mode follows the native single-opinion logic but reads the newest item from
            // optionInfoList. getOpinionsForNames still works on lwfpopinions, not on this list.
            getOpinionsForNames();
            if (currentLinkOneOpinion) {
                if (okBtn != null) {
                    okBtn.setVisibility(View.GONE);
                }
                if (optionInfoList != null && optionInfoList.size() > 0) {
                    lwfpopinion item = optionInfoList.get(optionInfoList.size() - 1);
                    String category = item.getcategory();
                    WMBStep currentStep = null;
                    if (wmbRunningData != null) {
                        currentStep = wmbRunningData.getCurrentStep();
                    }
                    String stepid = currentStep != null ? currentStep.getId() : null;
                    String userflag = item.getuserflag();
                    if (userflag != null && category != null) {
                        if (Global.getInstance().getUserInfo().getUserflag().equals(userflag)) {
                            if (category.equals(stepid)) {
                                this.currentLwfpopinion = item;
                                String content = item.getopinioncontent();
                                if (content != null && editText != null) {
                                    editText.setText(content);
                                    editText.setTag(item.getid());
                                }
                            }
                        }
                    }
                }
            }
            setData();
        }
    }

    /**
     * Gives each loaded opinion update and delete rights only when its userflag appears in
     * nameStringArray. The inner loop writes false on every mismatch and stops at a match, so the
     * final flags are true only for a match. A null or empty name array leaves every flag
     * untouched.
     */
    private void getOpinionsForNames() {
        if (nameStringArray != null && nameStringArray.length > 0) {
            if (lwfpopinions != null && lwfpopinions.length > 0) {
                for (int i = 0; i < lwfpopinions.length; i++) {
                    lwfpopinion item = lwfpopinions[i];
                    if (item != null) {
                        for (int s = 0; s < nameStringArray.length; s++) {
                            if (nameStringArray[s].equals(item.getuserflag())) {
                                item.setCanUpdate(true);
                                item.setCanDelete(true);
                                break;
                            } else {
                                item.setCanUpdate(false);
                                item.setCanDelete(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the chosen source list, then reports its full size to the count listener. When
     * showOptionView is false nothing is rendered, and optionsNum and the listener are left alone.
     */
    private void setData() {
        if (!showOptionView) {
            return;
        }
        // With editType 0, a missing running data object or current step turns editing off.
        // Nothing here turns it back on.
        if (editType == 0) {
            if (wmbRunningData == null) {
                canEdit = false;
            } else {
                WMBStep step = wmbRunningData.getCurrentStep();
                if (step == null) {
                    canEdit = false;
                }
            }
        }
        if ((shotype == 2 ? optionInfoList : lwfpopinions) != null) {
            optionsNum = shotype == 2 ? optionInfoList.size() : lwfpopinions.length;
            // k is 1 when the box already holds text. That skips the last item, the one loaded
            // into the box. For example, with three opinions and a filled box only indices 0 and 1
            // are drawn, while optionsNum still reports 3.
            int k = (editText.getText() == null || editText.getText().toString().isEmpty()) ? 0 : 1;
            for (int i = 0; i < optionsNum - k; i++) {
                lwfpopinion item = shotype == 2 ? optionInfoList.get(i) : lwfpopinions[i];
                if (item != null) {
                    // Hidden items are not drawn but still count toward optionsNum.
                    if (item.getDisplay()) {
                        String handsign = item.gethandsign();
                        String content = item.getopinioncontent();
                        String signData = item.getsigneddata();
                        String userflag = item.getuserflag();
                        String opindataid = item.getid();
                        Date optiontime = item.getopiniontime();
                        // Marks the item as loaded. haveNewYJ looks for type 0, which this never
                        // assigns.
                        item.setOpiniontype(-1);
                        boolean canEdt = item.getCanUpdate() == null ? false : item.getCanUpdate();
                        boolean canDel = item.getCanDelete() == null ? false : item.getCanDelete();
                        String qmstr = null;
                        // Only signed opinions get a signature summary. It is joined with <br> and
                        // holds the file title, signer and day-precision date; addNBYJ shows it
                        // behind the QR image.
                        if (signData != null && !"".equals(signData)) {
                            String person = userflag;
                            String time = null;
                            if (optiontime != null) {
                                time = new SimpleDateFormat("yyyy-MM-dd").format(optiontime);
                            }
                            qmstr = "文件标题： " + fileTitle + "<br>签 名 人： " + person
                                    + "<br>签名时间: " + time;
                        }
                        // A special signature replaces the user name and drops the date, so the
                        // row shows no date line.
                        if (item.getspecialsign() != null && !"".equals(item.getspecialsign())) {
                            addNBYJ(content, null, handsign, item.getspecialsign(), null, null,
                                    canEdt, canDel, opindataid, qmstr, signData);
                        } else {
                            addNBYJ(content, null, handsign, userflag, null, optiontime,
                                    canEdt, canDel, opindataid, qmstr, signData);
                        }
                    }
                }
            }
        } else {
            optionsNum = 0;
        }
        // The listener always receives the list size, including hidden and skipped items.
        if (onOptionNumChangeListener != null) {
            onOptionNumChangeListener.onChangOptionNum(this, _lwfpOpinion, optionsNum);
        }
    }

    /**
     * Resets the panel for a new load. Editable, non-history panels show the buttons and the box
     * but not the pad. The box text, the rendered rows and the pending changes are cleared. The
     * box tag and currentLwfpopinion are left as they were.
     */
    private void clearUI() {
        if (canEdit && !isHistory) {
            if (btnLayout != null)
                btnLayout.setVisibility(View.VISIBLE);
            if (editText != null)
                editText.setVisibility(View.VISIBLE);
            if (editImgView != null)
                editImgView.setVisibility(View.GONE);
        } else {
            if (btnLayout != null)
                btnLayout.setVisibility(View.GONE);
            if (editText != null)
                editText.setVisibility(View.GONE);
            if (editImgView != null)
                editImgView.setVisibility(View.GONE);
        }
        if (isShowCYY) {
            if (cyyLayout != null) {
                cyyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (cyyLayout != null) {
                cyyLayout.setVisibility(View.GONE);
            }
        }
        // Emptying the box matters to setData, which decides from the box text whether to skip the
        // last item.
        if (editText != null) {
            editText.setText("");
        }
        if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
        // Any unsaved changes are dropped on every refresh.
        if (_lwfpOpinion != null) {
            _lwfpOpinion.clear();
        }

        if (canHandWrite) {
            if (keyboardBtn != null)
                keyboardBtn.setVisibility(View.VISIBLE);
            if (handWriteBtn != null)
                handWriteBtn.setVisibility(View.VISIBLE);
        } else {
            if (keyboardBtn != null)
                keyboardBtn.setVisibility(View.GONE);
            if (handWriteBtn != null)
                handWriteBtn.setVisibility(View.GONE);
        }

        // The greyed-out button matches the mode in showKeyboard. The pad itself stays hidden
        // until the handwriting button is pressed.
        if (showKeyboard) {
            if (keyboardBtn != null)
                keyboardBtn.setEnabled(false);
            if (handWriteBtn != null)
                handWriteBtn.setEnabled(true);
        } else {
            if (keyboardBtn != null)
                keyboardBtn.setEnabled(true);
            if (handWriteBtn != null)
                handWriteBtn.setEnabled(false);
        }

        // A non-positive editTextHeight falls back to 212dp on type 0 and 150dp otherwise.
        if (editText != null) {
            if (type == 0) {
                editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 212));
            } else {
                editText.setMinHeight(LWFlowUtil.dip2px(context, editTextHeight > 0 ? editTextHeight : 150));
            }
        }

        if (isShowCYY) {
            if (cyyLayout != null) {
                cyyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (cyyLayout != null) {
                cyyLayout.setVisibility(View.GONE);
            }
        }
        // currentBitmap is passed as the name image for new typed opinions, so it is reset on
        // every refresh.
        currentBitmap = null;
        if (okBtn != null)
            okBtn.setText(okTxt);
    }

    /**
     * msg is JSON naming a stored image by nameedPath and ViewName. The download URL is the server
     * URL, then "LEAP/Download/", then the path, "/" and the name. Once the file exists, the image
     * is scaled to the JSON's width and height in dp and shown, and the text view is hidden. A
     * missing key or a width or height of zero or less leaves the image unset.
     */
    private void getHandsignPath(String msg, final TextView item, final ImageView contentImag) {
        if (msg != null && !"".equals(msg)) {
            final EntityBean imgbean = (EntityBean) JSONSerializer.getInstance().DeSerialize(msg, EntityBean.class);
            if (imgbean != null) {
                if (imgbean.getString("nameedPath") != null && !"".equals(imgbean.getString("nameedPath"))) {
                    if (imgbean.getString("ViewName") != null && !"".equals(imgbean.getString("ViewName"))) {
                        String url = Global.getInstance().getServerUrl() + "LEAP/Download/" + imgbean.getString("nameedPath") + "/" + imgbean.getString("ViewName");
                        if (url != null) {
                            ImageLoader2.getInstance().download(url, loadImageType, new ImageLoader2.OnLoadImageListener() {
                                @Override
                                public void onDownLoadFinish(String url, String path) {
                                    if (path != null && !path.isEmpty()) {
                                        File f = new File(path);
                                        if (f != null && f.exists()) {
                                            int _widht = Util.dip2px(context, imgbean.getInt("width"));
                                            int _height = Util.dip2px(context, imgbean.getInt("height"));
                                            if (_widht > 0 && _height > 0) {
                                                Bitmap bitmap = Util.getBitmapForPath(path);
                                                bitmap = Util.zoomBitmap(bitmap, _widht, _height);
                                                contentImag.setImageBitmap(bitmap);
                                                contentImag.setVisibility(View.VISIBLE);
                                                if (item != null) {
                                                    item.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one opinion row and appends it to opinionLayout. The content is one of three kinds,
     * checked in this order: a bitmap, handwriting JSON, or text. Edit and delete buttons appear
     * only while canEdit is set. The QR image appears only with signature checking and a summary.
     * The method returns false on every path, and an exception drops the row.
     */
    public boolean addNBYJ(String content, final Bitmap contentImage, String ImageHandSignPath, final String nameStr, Bitmap nameImg, final Date date, boolean isMy, boolean canDelete, String curdataid, String signContent, final String signData) {
        try {
            String datestr = null, nbyjcontent = null;
            LWorkFlowItemFather view = null;
            // A listener may supply its own row view. Otherwise a pad layout is used for type 0
            // and a phone layout for any other type.
            if (onGetFlowItemListener != null) {
                view = onGetFlowItemListener.GetLWorkFlowItemFather(this);
            }
            if (view == null) {
                if (type == 0) {
                    view = new LeditviewNbyjItemPad(context);
                } else {
                    view = new LeditviewNbyjItemPhone5(context);
                }
            }
            TextView gwbl_qld_nbyj_date_tv = view == null ? null : view.gwbl_qld_nbyj_date_tv;
            if (gwbl_qld_nbyj_date_tv != null) {
                if (date != null) {
                    // The date is shown as yyyy-MM-dd. The date line is made visible only when a
                    // date exists; otherwise it keeps the row layout's own visibility.
                    datestr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                }
                if (date != null)
                    gwbl_qld_nbyj_date_tv.setVisibility(View.VISIBLE);
                if (textQM > 0) {
                    gwbl_qld_nbyj_date_tv.setTextSize(textQM);
                }
                if (textQMColor != null) {
                    gwbl_qld_nbyj_date_tv.setTextColor(Color.parseColor(textQMColor));
                }
                if (typeface != null) {
                    gwbl_qld_nbyj_date_tv.setTypeface(typeface);
                }
                gwbl_qld_nbyj_date_tv.setTextIsSelectable(true);
                gwbl_qld_nbyj_date_tv.setText(datestr);
            }
            TextView contentTxt = view == null ? null : view.gwbl_qld_nbyj_tv;
            if (contentTxt != null) {
                // Line spacing is applied only when both values are positive; otherwise the row
                // layout's default stays.
                if (add > 0 && mult > 0) {
                    contentTxt.setLineSpacing(add, mult);
                }
                if (scaleXSize > 0) {
                    contentTxt.setTextScaleX(scaleXSize);
                }
                if (textYJSize > 0) {
                    contentTxt.setTextSize(textYJSize);
                }
                if (textYJColor != null) {
                    contentTxt.setTextColor(Color.parseColor(textYJColor));
                }
                if (typeface != null) {
                    contentTxt.setTypeface(typeface);
                }
            }
            ImageView contentImag = view == null ? null : view.gwbl_qld_nbyj_img;
            if (contentImag != null) {
                // Tapping the image copies its drawing cache into a new bitmap before the cache is
                // turned off. Turning the cache off releases it, so the copy is what reaches
                // showHandsignImg.
                contentImag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof ImageView) {
                            ImageView im = (ImageView) v;
                            im.setDrawingCacheEnabled(true);
                            Bitmap cache = v.getDrawingCache();
                            Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
                            im.setDrawingCacheEnabled(false);
                            showHandsignImg(bitmap);
                        }
                    }
                });
            }
            if (contentImage != null) {
                if (contentImag != null) {
                    contentImag.setImageBitmap(contentImage);
                    contentImag.setVisibility(View.VISIBLE);
                }
                if (contentTxt != null) {
                    contentTxt.setVisibility(View.GONE);
                }
                nbyjcontent = content;
                // handwritten opinions cannot be edited as text
                isMy = false;
            } else if (ImageHandSignPath != null && !"".equals(ImageHandSignPath)) {
                if (contentImag != null) {
                    contentImag.setVisibility(View.VISIBLE);
                }
                if (contentTxt != null) {
                    contentTxt.setVisibility(View.GONE);
                }
                getHandsignPath(ImageHandSignPath, null, contentImag);
                nbyjcontent = content;
                isMy = false;
            } else {
                if (contentImag != null) {
                    contentImag.setVisibility(View.GONE);
                }
                if (contentTxt != null) {
                    contentTxt.setTextIsSelectable(true);
                    // Text rows are trimmed and, with isIndention, reformatted by formatStr. The
                    // trimmed text, not the indented one, goes into the QR tag.
                    String data = Util.trimAll(content);
                    contentTxt.setText(isIndention ? formatStr(data) : data);
                    contentTxt.setVisibility(View.VISIBLE);
                    nbyjcontent = data;
                } else {
                    nbyjcontent = content;
                }
            }
            TextView name = view == null ? null : view.gwbl_qld_nbyj_name_tv;
            if (name != null) {
                if (textQM > 0) {
                    name.setTextSize(textQM);
                }
                if (textQMColor != null) {
                    name.setTextColor(Color.parseColor(textQMColor));
                }
                if (typeface != null) {
                    name.setTypeface(typeface);
                }
                name.setTextIsSelectable(true);
                name.setText(nameStr);
                name.setVisibility(View.VISIBLE);
            }
            ImageView qmImg = view == null ? null : view.gwbl_qld_nbyj_name_img;
            if (qmImg != null) {
                qmImg.setVisibility(View.GONE);
            }
            // Called even when the row has no name views, passing nulls for the ones that are
            // missing.
            getPersionIcon(nameStr, qmImg == null ? null : qmImg, name == null ? null : name, 0, false);
            Button editButton = view == null ? null : view.gwbl_qld_nbyj_edit_btn;
            Button deleteButton = view == null ? null : view.gwbl_qld_nbyj_delete_btn;
            if (canEdit) {
                if (canDelete) {
                    // The tag is set only when an action button is offered. A row without one
                    // cannot be found by editNBYJ or delNbyj.
                    if (view != null) {
                        view.setTag(curdataid);
                    }
                    if (deleteButton != null) {
                        deleteButton.setTag(curdataid);
                        deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    if (v.getTag() != null) {
                                        if (v != null) {
                                            if (v.getTag() != null) {
                                                // Delete goes through the confirmation dialog (mark
                                                // 1), using the id stored on the button.
                                                showDialog(1, v.getTag().toString(), null);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                }
                if (isMy) {
                    if (view != null) {
                        view.setTag(curdataid);
                    }
                    if (editButton != null) {
                        editButton.setTag(curdataid);
                        editButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    if (v.getTag() != null) {
                                        // The edit dialog opens with the row's shown text, then
                                        // showKeyboard brings back the text box.
                                        onEditBtnClick(v.getTag().toString());
                                        showKeyboard();
                                    }
                                }
                            }
                        });
                        editButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            ImageView qrImg = view == null ? null : view.gwbl_qld_nbyj_qr_img;
            if (isCheckSign && signContent != null && !"".equals(signContent)) {
                if (qrImg != null) {
                    qrImg.setVisibility(View.VISIBLE);
                    if (_pdf417callListener != null) {
                        Bitmap bitmap = _pdf417callListener.onLWFlowEditViewPDF417Call(signContent);
                        if (bitmap != null)
                            qrImg.setImageBitmap(bitmap);
                    }
                    // The tag bundles the row's content, signature, date and name, which checkQM
                    // needs when the QR image is tapped.
                    EntityBean tag = new EntityBean();
                    tag.set("content", nbyjcontent);
                    tag.set("signCer", signData);
                    tag.set("time", datestr);
                    tag.set("name", nameStr);
                    qrImg.setTag(tag);
                    qrImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EntityBean tag = (EntityBean) v.getTag();
                            checkQM(tag.getString("content"), tag.getString("signCer"), tag.getString("time"), tag.getString("name"));
                        }
                    });
                }
            }
            if (opinionLayout != null) {
                opinionLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Finds the first row tagged with contentID and opens the edit dialog with its displayed text.
     * That text still carries the isIndention indentation, which the dialog's confirm strips. The
     * method stops at the first tagged match even when that row has no text view.
     */
    private void onEditBtnClick(String contentID) {
        if (contentID != null && !"".equals(contentID)) {
            if (editText == null)
                return;
            if (opinionLayout == null)
                return;
            try {
                for (int i = 0; i < opinionLayout.getChildCount(); i++) {
                    View v = opinionLayout.getChildAt(i);
                    if (v != null && contentID.equals(v.getTag())) {
                        if (v instanceof LWorkFlowItemFather) {
                            if (((LWorkFlowItemFather) v).gwbl_qld_nbyj_tv == null)
                                return;
                            if (((LWorkFlowItemFather) v).gwbl_qld_nbyj_tv != null) {
                                TextView txt = ((LWorkFlowItemFather) v).gwbl_qld_nbyj_tv;
                                if (txt.getText() != null) {
                                    String txtstr = txt.getText().toString();
                                    showDialog(0, contentID, txtstr);
                                }
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mark 0 edits an opinion in a prefilled input; mark 1 asks to confirm a delete. The dialog
     * cannot be dismissed by touch or back, so only its two buttons close it.
     */
    private void showDialog(final int mark, final String dataid, String content) {
        final Dialog exitDialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        int dialogPadding = Util.dip2px(context, 10);
        LLinearLayoutView dialogLayout = new LLinearLayoutView(context);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        int mrc = Color.parseColor("#287AC4");
        dialogLayout.setBackgroundColor(mrc, mrc, mrc, mrc, mrc, dialogPadding, 0, Color.parseColor("#287AC4"));

        int titlePadding = Util.dip2px(context, 10);
        TextView titleTxt = new TextView(context);
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText(mark == 0 ? "修改批示" : "删除批示");
        titleTxt.setTextSize(UIManager.getInstance().FontSize17);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setPadding(0, titlePadding, 0, titlePadding);
        dialogLayout.addView(titleTxt, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LLinearLayoutView contentLayout = new LLinearLayoutView(context);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor2(Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, dialogPadding, dialogPadding, dialogPadding, dialogPadding}, 0, Color.parseColor("#55E0E0E0"));
        dialogLayout.addView(contentLayout, (int) (Util.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);

        // This local input shadows the field of the same name. It travels to the confirm button as
        // its tag and is null for mark 1.
        EditText editText = null;
        int contentPadding = Util.dip2px(context, 20);
        if (mark == 0) {
            int odCor = Color.parseColor("#ffffff");
            int bdcor = Color.parseColor("#d4d4d4");
            int bdwidth = Util.dip2px(context, 1);
            int redio = Util.dip2px(context, 8);
            LLinearLayoutView edBg = new LLinearLayoutView(context);
            edBg.setBackgroundColor(odCor, odCor, odCor, odCor, odCor, redio, bdwidth, bdcor);
            LinearLayout.LayoutParams edBgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            edBgLp.weight = 1;
            edBgLp.setMargins(contentPadding, contentPadding, contentPadding, contentPadding);
            contentLayout.addView(edBg, edBgLp);
            editText = new EditText(context);
            editText.setText(content);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setTextSize(UIManager.getInstance().FontSize15);
            editText.setTextColor(Color.parseColor("#AA000000"));
            editText.setBackgroundColor(Color.parseColor("#00000000"));
            // The input is 160dp tall on type 0 and 100dp otherwise.
            edBg.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(context, type == 0 ? 160 : 100));
        } else if (mark == 1) {
            TextView txtMessage = new TextView(context);
            txtMessage.setPadding(0, contentPadding, 0, contentPadding);
            txtMessage.setBackgroundColor(Color.WHITE);
            txtMessage.setGravity(Gravity.CENTER);
            txtMessage.setText("您确定要删除？");
            txtMessage.setTextSize(UIManager.getInstance().FontSize17);
            txtMessage.setTextColor(Color.parseColor("#AA000000"));
            LinearLayout.LayoutParams ivP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivP.weight = 1;
            contentLayout.addView(txtMessage, ivP);
        }
        View vertiVDev = new View(context);
        vertiVDev.setBackgroundColor(Color.parseColor("#E0E0E0"));
        contentLayout.addView(vertiVDev, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout horiH = new LinearLayout(context);
        contentLayout.addView(horiH, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LButtonBg cancelBtn = new LButtonBg(context);
        cancelBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), 0xfffffff6, Color.parseColor("#E0E0E0"),
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, dialogPadding, dialogPadding}, 0, Color.parseColor("#E0E0E0"));
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(Color.parseColor("#AA000000"));
        cancelBtn.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams button1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        horiH.addView(cancelBtn, button1Params);
        button1Params.weight = 1;

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mark == 0) {
                    Util.hideSoftInput(context);
                }
                exitDialog.cancel();
            }
        });
        View horiVDev = new View(context);
        horiVDev.setBackgroundColor(Color.parseColor("#E0E0E0"));
        horiH.addView(horiVDev, 1, ViewGroup.LayoutParams.MATCH_PARENT);

        LButtonBg sureBtn = new LButtonBg(context);
        sureBtn.setBackgroundColor2(Color.WHITE, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), 0xfffffff6, Color.parseColor("#E0E0E0"),
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, dialogPadding, dialogPadding, 0.0f, 0.0f}, 0, Color.parseColor("#E0E0E0"));
        sureBtn.setText("确定");
        sureBtn.setTextColor(Color.parseColor("#AA000000"));
        sureBtn.setTextSize(UIManager.getInstance().FontSize15);
        LinearLayout.LayoutParams button2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(context, 45));
        button2Params.weight = 1;
        horiH.addView(sureBtn, button2Params);
        sureBtn.setTag(editText);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mark == 0) {
                    Util.hideSoftInput(context);
                    Object objName = v.getTag();
                    if (objName instanceof EditText) {
                        EditText text = (EditText) objName;
                        if (text != null) {
                            if (text.getText() != null) {
                                String content = Util.trimAll(text.getText().toString());
                                if (content == null || "".equals(content)) {
                                    Toast.makeText(context, "意见不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                content = isIndention ? text.getText().toString().replace("　　", "") : text.getText().toString();
                                // editNBYJ returns false when no row carries this id. In that case
                                // nothing is recorded or reported, but the dialog still closes.
                                boolean state = editNBYJ(dataid, content);
                                if (state) {
                                    String signData = null;
                                    // A new signature is produced only when signature checking is
                                    // on and a sign tool is set; otherwise signData stays null.
                                    if (isCheckSign) {
                                        if (twcxSignTool != null) {
                                            signData = twcxSignTool.changSignMessage(content);
                                        }
                                    }
                                    // In option mode the matching item in optionInfoList is
                                    // updated in place and passed to the listener. Other modes
                                    // record an edit through addlwfpopinion.
                                    if (shotype == 2) {
                                        if (onEditOptionListener != null) {
                                            lwfpopinion item = null;
                                            if (optionInfoList != null) {
                                                for (int i = 0; i < optionInfoList.size(); i++) {
                                                    if (optionInfoList.get(i) != null && dataid.equals(optionInfoList.get(i).getid())) {
                                                        item = optionInfoList.get(i);
                                                        item.setopinioncontent(content);
                                                        item.setsigneddata(signData);
                                                        break;
                                                    }
                                                }
                                            }
                                            onEditOptionListener.editOption(EditType.editOption, item);
                                        }
                                    } else {
                                        addlwfpopinion(1, dataid, content, signData, null);
                                    }
                                }
                            }
                        }
                    }
                } else if (mark == 1) {
                    // In option mode a delete is only reported to the listener and the row stays
                    // on screen. Other modes go through delNbyj, which records the delete and
                    // removes the row.
                    if (shotype == 2) {
                        lwfpopinion item = null;
                        if (onEditOptionListener != null) {
                            for (int i = 0; i < optionInfoList.size(); i++) {
                                if (optionInfoList.get(i) != null && dataid.equals(optionInfoList.get(i).getid())) {
                                    item = optionInfoList.get(i);
                                    break;
                                }
                            }
                            onEditOptionListener.editOption(EditType.delOption, item);
                        }
                    } else {
                        delNbyj(dataid);
                    }
                }
                // Reached by every path except an empty edit, which returns early and keeps the
                // dialog open.
                exitDialog.cancel();
            }
        });
        exitDialog.setContentView(dialogLayout);
        exitDialog.show();
    }

    /**
     * Records the delete, then removes the first row whose tag equals the id. A null or empty id
     * does nothing.
     */
    private void delNbyj(String dataid) {
        if (dataid != null && !"".equals(dataid)) {
            addlwfpopinion(2, dataid, null, null, null);
            if (opinionLayout != null) {
                for (int i = 0; i < opinionLayout.getChildCount(); i++) {
                    View item = opinionLayout.getChildAt(i);
                    if (item != null && dataid.equals(item.getTag())) {
                        opinionLayout.removeViewAt(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs in two stages. First it commits the text still in the box. Then it packs _lwfpOpinion
     * into arrs as a single opinions group under md. It is synchronized, and any exception is
     * swallowed, leaving arrs as it was.
     */
    private synchronized void refreshRunDataBySave() {
        try {
            String content = null;
            if (editText != null) {
                content = editText.getText().toString();
                String signData = null;
                if (isCheckSign) {
                    if (twcxSignTool != null) {
                        signData = twcxSignTool.changSignMessage(content);
                    }
                }
                // In single-opinion mode the box tag decides the action. With a loaded opinion,
                // blank text records a delete and other text an edit, both under the loaded id. A
                // newid_ tag with text records an add under that id. With no tag, a fresh newid_
                // id is made and kept in the tag.
                if (currentLinkOneOpinion) {
                    String curID = null;
                    if (this.editText.getTag() != null)
                        curID = editText.getTag().toString();
                    boolean isNullContent = true;
                    // Content made only of whitespace counts as blank.
                    if (content != null && !content.trim().isEmpty()) {
                        isNullContent = false;
                    }
                    if (curID != null && !curID.isEmpty()) {
                        if (this.currentLwfpopinion != null && this.currentLwfpopinion.getid() != null) {
                            if (isNullContent) {
                                addlwfpopinion(2, this.currentLwfpopinion.getid(), content, signData, null);
                            } else {
                                addlwfpopinion(1, this.currentLwfpopinion.getid(), content, signData, null);
                            }
                        } else if (!isNullContent && curID.startsWith("newid_")) {
                            addlwfpopinion(0, curID, content, signData, null);
                        }
                    } else {
                        //当前没有可增加和修改的语言
                        if (!isNullContent) {
                            // Storing the new id in the tag sends later saves to the tag branch.
                            // Since _lwfpOpinion is cleared at the end of each save in this mode,
                            // every save records the box content again.
                            String dataid = "newid_" + UUID.randomUUID().toString();
                            synchronized (editText) {
                                editText.setTag(dataid);
                                addlwfpopinion(0, dataid, content, signData, null);
                            }
                        }
                    }
                } else {
                    // Outside single-opinion mode, leftover typed text is committed as if the
                    // confirm button had been pressed in keyboard mode, and then the box is cleared.
                    // If the certificate check refuses, the text is kept.
                    if (content != null && !content.isEmpty()) {
                        // The confirm click is simulated with keyboard mode forced on, and the
                        // real mode is restored afterwards.
                        boolean keyboardShown = showKeyboard;
                        showKeyboard = true;
                        onClick(okBtn);
                        showKeyboard = keyboardShown;
                        // Same condition as the refusal in onClick. If it holds, the text was not
                        // committed and stays in the box.
                        if (!(isCheckSign && isBindingCertificate && !isCurrentSigner)) {
                            editText.setText("");
                            editText.setTag(null);
                        }
                    }
                }

            }
            // Native and option modes rebuild arrs only when changes are pending. Otherwise the
            // earlier arrs, which may be null, is kept.
            if (shotype == 0 || 2 == shotype) {
                if (_lwfpOpinion != null && _lwfpOpinion.size() > 0) {
                    lwfpopinion[] lwfpopinions = new lwfpopinion[_lwfpOpinion.size()];
                    for (int i = 0; i < _lwfpOpinion.size(); i++) {
                        lwfpopinion item = _lwfpOpinion.get(i);
                        if (item != null) {
                            if (item.getid() != null) {
                                // Ids starting with newid_ are client-side placeholders. They are
                                // set to null on the recorded objects themselves, and null entries
                                // leave null slots in the array.
                                if (item.getid().startsWith("newid_")) {
                                    item.setid(null);
                                }
                            }
                            lwfpopinions[i] = item;
                        }
                    }
                    opinions opi = new opinions();
                    opi.setMdid(md);
                    opi.setOpinions(lwfpopinions);
                    arrs = new opinions[]{opi};
                }
            } else if (1 == shotype) {
                // Web mode always rebuilds arrs, even with no changes. An empty md is replaced by
                // a 32-character UUID with its dashes removed.
                if (md == null || "".equals(md)) {
                    md = UUID.randomUUID().toString().replace("-", "");
                }
                lwfpopinion[] lwfpopinions = new lwfpopinion[_lwfpOpinion.size()];
                for (int i = 0; i < _lwfpOpinion.size(); i++) {
                    lwfpopinion item = _lwfpOpinion.get(i);
                    if (item != null) {
                        if (item.getid() != null) {
                            if (item.getid().startsWith("newid_")) {
                                item.setid(null);
                            }
                        }
                        lwfpopinions[i] = item;
                    }
                }
                opinions opi = new opinions();
                opi.setMdid(md);
                opi.setOpinions(lwfpopinions);
                arrs = new opinions[]{opi};
            }
            // Clearing here lets the next save in single-opinion mode record the box content from
            // scratch.
            if (currentLinkOneOpinion && _lwfpOpinion != null) {
                _lwfpOpinion.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the pad bitmap on the calling thread, uploads it on a new thread, and turns the upload
     * reply into handwriting JSON. It then posts addImage to the handler. The load dialog is shown
     * first and dismissed on each result path, and every failure ends in the same retry toast.
     */
    private void sendHandImage() {
        try {
            showLoadDialog();
            Bitmap bitmap = null;
            if (editImgView != null) {
                // The pad produces the bitmap from a 36dp argument.
                bitmap = editImgView.getBitmap(LWFlowUtil.dip2px(context, 36));
            }
            if (bitmap == null) {
                cancelLoadDialog();
                Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                return;
            }
            final Bitmap tempBitmap = bitmap;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String filename = UUID.randomUUID().toString().replace("-", "") + ".png";
                    String str = uploadBitmap(tempBitmap, filename, namepath);
                    // An empty or unparseable reply counts as a failed upload.
                    if (str != null && !str.isEmpty()) {
                        final EntityBean imgbean = (EntityBean) JSONSerializer.getInstance().DeSerialize(str, EntityBean.class);
                        if (imgbean != null) {
                            EntityBean bean = new EntityBean();
                            bean.set("nameedpath", imgbean.getString("nameedpath"));
                            bean.set("name", imgbean.getString("name"));
                            bean.set("viewname", imgbean.getString("name"));
                            bean.set("fileCount", imgbean.getString("fileCount"));
                            // Width and height are stored in dp by dividing pixels by the screen
                            // density. For example, 300px at density 2 is stored as 150, which
                            // getHandsignPath later turns back into pixels.
                            bean.set("height", tempBitmap == null ? Util.dip2px(getContext(), 40) : (int) (tempBitmap.getHeight() / FrameworkManager.getInstance().getDensity()));
                            bean.set("isScan", imgbean.getString("isscan"));
                            bean.set("path", imgbean.getString("path"));
                            bean.set("showname", imgbean.getString("showname"));
                            bean.set("size", imgbean.getString("size"));
                            bean.set("uuid", imgbean.getString("uuid"));
                            bean.set("title", imgbean.getString("title"));
                            bean.set("width", tempBitmap == null ? Util.dip2px(getContext(), 100) : (int) (tempBitmap.getWidth() / FrameworkManager.getInstance().getDensity()));
                            bean.set("viewwidth", 76);
                            bean.set("viewheight", 36);
                            final String temp = JSONSerializer.getInstance().Serialize(bean);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoadDialog();
                                    addImage(temp, tempBitmap);
                                }
                            });
                        } else {
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelLoadDialog();
                                        Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    } else {
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cancelLoadDialog();
                                    Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            }).start();

        } catch (Exception e) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cancelLoadDialog();
                        Toast.makeText(context, "获取手写批示失败，请重试。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once: a rounded 90dp box with a spinning progress bar. Later calls only
     * show it again.
     */
    private void showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new Dialog(context, R.style.quarador_translucent_dialog_style);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.setCancelable(false);
            int color = Color.parseColor("#66E0E0E0");
            LLinearLayoutView layout = new LLinearLayoutView(context);
            layout.setBackgroundColor(color, color, color, color, color, Util.dip2px(context, 10), 0, color);
            layout.setGravity(Gravity.CENTER);

            ProgressBar progressBar = new ProgressBar(context);
            int px = Util.dip2px(context, 30);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.lcontainerview_anim_loading));
            layout.addView(progressBar, px, px);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 90), Util.dip2px(context, 90));
            loadDialog.setContentView(layout, layoutParams);
        }
        loadDialog.show();
    }

    private void cancelLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    /**
     * Adds a handwriting row showing the local bitmap directly, with no download. The row can be
     * deleted but not edited. An add is recorded under a newid_ id with the uploaded JSON as its
     * handsign, and then the pad is cleared.
     */
    private void addImage(String handSign, Bitmap tempBitmap) {
        try {
            String clientuid = "newid_" + UUID.randomUUID().toString();
            String qmContet = null;
            if (isCheckSign) {
                final String userflag = Global.getInstance().getUserflag();
                // The summary says "current time" instead of a real timestamp, because the opinion
                // has no saved time yet.
                qmContet = "文件标题： " + fileTitle + "<br>签 名 人： " + userflag
                        + "<br>签名时间： 当 前 时 间";
            }
            addNBYJ(null, tempBitmap, null, Global.getInstance().getUserflag(), null, new Date(), false, true, clientuid, qmContet, null);
            addlwfpopinion(0, clientuid, null, null, handSign);
            if (editImgView != null) {
                editImgView.onDeleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bitmap with a request string carrying the URL-encoded folder path. It returns the
     * server's reply text, or null when the bitmap or client is missing or the upload throws.
     */
    private String uploadBitmap(Bitmap bitmap, String filename, String path) {
        if (bitmap == null)
            return null;
        try {
            LEAPServiceClient client = Global.getInstance().getClient();
            if (client == null) {
                return null;
            }
            String reqStr = "rt=o" + "&path=" + URLEncoder.encode(path);
            return client.uploadBitmap(bitmap, filename, reqStr, true);
        } catch (Exception e) {
            if (Global.getInstance().isDebugger()) {
                Log.e("quaradorError", getClass().getName());
            }
            return null;
        }
    }

    /**
     * Submits the typed text. A tagged box edits the row with that id; an untagged box adds a new
     * row. Trimmed-empty text only shows a toast. After both branches the box and its tag are
     * cleared, and exceptions are swallowed silently.
     */
    private void onConfirmClick() {
        try {
            if (editText != null) {
                String content = editText.getText().toString().trim();
                content = Util.trimAll(content);
                if (content == null || "".equals(content)) {
                    Toast.makeText(context, "请输入意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                String tag = null;
                if (editText.getTag() != null) {
                    tag = editText.getTag().toString();
                }
                if (tag != null && !"".equals(tag)) {
                    // When no row carries the tag, editNBYJ returns false and nothing is recorded,
                    // yet the box is still cleared below.
                    boolean state = editNBYJ(tag, content);
                    if (state) {
                        String signData = null;
                        // Signing here needs both a bound certificate and signature checking.
                        if (isBindingCertificate) {
                            if (isCheckSign) {
                                if (twcxSignTool != null) {
                                    signData = twcxSignTool.changSignMessage(content);
                                }
                            }
                        }
                        if (shotype == 2) {
                            lwfpopinion item = null;
                            if (optionInfoList != null) {
                                for (int i = 0; i < optionInfoList.size(); i++) {
                                    if (optionInfoList.get(i) != null && tag.equals(optionInfoList.get(i).getid())) {
                                        item = optionInfoList.get(i);
                                        item.setopinioncontent(content);
                                        item.setsigneddata(signData);
                                        break;
                                    }
                                }
                            }
                            if (onEditOptionListener != null) {
                                onEditOptionListener.editOption(EditType.editOption, item);
                            }
                        } else {
                            addlwfpopinion(1, tag, content, signData, null);
                        }
                    }
                } else {
                    // Option-mode ids are bare UUIDs, because those items go to optionInfoList and
                    // the listener, not through addlwfpopinion. Other modes use the newid_ prefix
                    // that refreshRunDataBySave later clears.
                    String clientuid = shotype == 2 ? UUID.randomUUID().toString() : "newid_" + UUID.randomUUID().toString();
                    String qmContet = null;
                    String signData = null;
                    if (isBindingCertificate) {
                        if (isCheckSign) {
                            String userflag = Global.getInstance().getUserflag();
                            if (twcxSignTool != null) {
                                signData = twcxSignTool.changSignMessage(content);
                            }
                            qmContet = "文件标题： " + fileTitle + "<br>签 名 人： " + userflag
                                    + "<br>签名时间： 当 前 时 间";
                        }
                    }
                    // The row shows the full name or the userflag depending on
                    // isFullNameWhenOption. The option-mode item below always stores the userflag.
                    addNBYJ(content, null, null, isFullNameWhenOption ? Global.getInstance().getUserInfo().getFullName() : Global.getInstance().getUserflag(), currentBitmap, new Date(), true, true, clientuid, qmContet, signData);
                    if (shotype == 2) {
                        if (onEditOptionListener != null) {
                            lwfpopinion item = new lwfpopinion();
                            item.setid(clientuid);
                            item.setCanDelete(true);
                            item.setCanUpdate(true);
                            item.setopinioncontent(content);
                            item.setopiniontime(new Date());
                            item.setuserflag(Global.getInstance().getUserflag());
                            item.setsigneddata(signData);
                            if (optionInfoList == null) {
                                optionInfoList = new ArrayList<>();
                            }
                            // A null list is replaced with a new one that the caller does not
                            // hold, so the caller's reference is not updated.
                            optionInfoList.add(item);
                            onEditOptionListener.editOption(EditType.addOption, item);
                        }
                    } else {
                        addlwfpopinion(0, clientuid, content, signData, null);
                    }
                }
                editText.setText("");
                editText.setTag(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates the text of the first row whose tag equals the id, applying formatStr when
     * isIndention is set. It returns true once such a row is found, even if the row has no text
     * view. A null id throws inside the try and ends as false.
     */
    private boolean editNBYJ(String dtaid, String content) {
        if (opinionLayout != null) {
            try {
                for (int i = 0; i < opinionLayout.getChildCount(); i++) {
                    View item = opinionLayout.getChildAt(i);
                    if (item != null && dtaid.equals(item.getTag()) && item instanceof LWorkFlowItemFather) {
                        TextView contentTxt = ((LWorkFlowItemFather) item).gwbl_qld_nbyj_tv;
                        if (contentTxt != null) {
                            contentTxt.setText(isIndention ? formatStr(content) : content);
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Commits pending text and changes, then stores arrs on the running data, replacing its
     * opinions.
     */
    public WMBRunningData getData() {
        refreshRunDataBySave();
        wmbRunningData.setOpinions(arrs);
        return wmbRunningData;
    }

    /**
     * Runs the full save pass before returning arrs.
     */
    public opinions[] getArrayopinions() {
        refreshRunDataBySave();
        return arrs;
    }

    /**
     * Returns the last packed result without saving, so typed text not yet committed is missing.
     */
    public opinions[] getOpinions() {
        return arrs;
    }

    /**
     * Detaches the listeners and drops the views, data and callbacks. getData needs
     * wmbRunningData, so it must not be called after this.
     */
    public void onDestory() {
        regEvent(false);
        layout = null;
        opinionLayout = null;
        btnLayout = null;
        okLayout = null;
        okBtn = null;
        keyboardBtn = null;
        handWriteBtn = null;
        editText = null;

        canEdit = false;

        md = null;
        wmbRunningData = null;
        _lwfpOpinion = null;
        if (editImgView != null) {
            editImgView.onDestory();
        }
        if (editImgView != null) {
            editImgView.closeHandBoard();
            editImgView.onDestory();
        }
        editImgView = null;
        namepath = null;

        onLEditViewHandWriteListenter = null;
        onLEditViewMoveFormListenter = null;
        wmbModule = null;
        lwfpopinions = null;
        currentBitmap = null;
    }

    /**
     * Removes all rows and resets the box and the loaded opinion, but keeps the pending changes in
     * _lwfpOpinion.
     */
    public void clear() {
        if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
        currentLwfpopinion = null;
        if (editText != null) {
            editText.setText("");
            editText.setTag(null);
        }
    }

    public void clearOPinionLayout() {
        if (opinionLayout != null) {
            opinionLayout.removeAllViews();
        }
    }

    public void clearEditText() {
        if (editText != null) {
            editText.setText("");
        }
    }

    /**
     * Returns true when any pending change has opiniontype 0, or any loaded opinion is marked
     * deletable by getOpinionsForNames.
     */
    public boolean haveNewYJ() {
        boolean isNew = false;
        boolean isOldYJ = false;
        if (_lwfpOpinion != null && _lwfpOpinion.size() > 0) {
            for (int i = 0; i < _lwfpOpinion.size(); i++) {
                if (_lwfpOpinion.get(i) != null) {
                    if (_lwfpOpinion.get(i).getOpiniontype() != null) {
                        if (_lwfpOpinion.get(i).getOpiniontype() == 0) {
                            isNew = true;
                            break;
                        }
                    }
                }
            }
        }
        if (lwfpopinions != null) {
            for (int i = 0; i < lwfpopinions.length; i++) {
                if (lwfpopinions[i].getCanDelete() != null && lwfpopinions[i].getCanDelete()) {
                    isOldYJ = true;
                    break;
                }
            }
        }
        return isNew || isOldYJ;
    }

    /**
     * Returns true when the box has text, any opinions are loaded, or any changes are pending.
     */
    public boolean getIsHaveData() {
        if (editText != null) {
            if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
                return true;
            }
        }
        if (lwfpopinions != null) {
            if (lwfpopinions.length > 0) {
                return true;
            }
        }
        if (_lwfpOpinion != null && _lwfpOpinion.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The hint is hidden while the box has focus and comes back when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editText != null) {
            if (v == editText) {
                if (hasFocus) {
                    editText.setHint("");
                } else {
                    editText.setHint("请在此输入您的批示意见");
                }
            }
        }
    }

    private String formatStr(String data) {
        if (data == null || "".equals(data))
            return null;
        String[] strings = data.split("\\n");
        if (strings != null) {
            data = "";
            for (int i = 0; i < strings.length; i++) {
                if (strings[i] != null && !"".equals(strings[i].trim())) {
                    data += "　　" + strings[i];
                    if (i < strings.length - 1) {
                        if (strings[i + 1] != null && !"".equals(strings[i + 1])) {
                            data += "\r\n";
                        }
                    }
                }
            }
        }
        return data;
    }
}
