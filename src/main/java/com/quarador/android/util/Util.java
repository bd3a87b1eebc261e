/*
 * Gathers independent static helpers for dates, text cleanup, screen and keyboard handling,
 * toasts, Chinese numerals, file types, view ids, bitmaps, package info and directory deletion.
 * The methods share no state except the cached toast and the view-id counter. Many of them catch
 * exceptions and return a fallback such as null, "", -1, false or the unchanged input instead of
 * throwing.
 */
package com.quarador.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers; the shared toast below is reused across calls.
 */
public class Util
{
    public final static String sharedName="standard_sp";
    /**
     * One Toast is kept so rapid calls replace the text instead of queuing new toasts; it holds
     * the first context passed in.
     */
    private static Toast toast;

    /**
     * 获取当前时间
     *
     * @param dataFormat
     * @return
     */
    public static String getCurTime(Context mContext, String dataFormat)
    {
        String currTime = null;
        try
        {
            // A null format falls back to full date and time, for example "2020-01-02 03:04:05".
            dataFormat = (null == dataFormat) ? "yyyy-MM-dd HH:mm:ss" : dataFormat;

            // An invalid pattern makes this constructor throw IllegalArgumentException, and the
            // catch turns that into a null result.
            SimpleDateFormat sds = new SimpleDateFormat(dataFormat, Locale.getDefault());
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            currTime = sds.format(curDate);
        }
        catch (Exception e)
        {
            currTime = null;
        }
        return currTime;
    }

    /**
     * Input must be "yyyy-MM-dd HH:mm:ss"; on parse failure the input string is returned
     * unchanged.
     */
    public static String getDateString(String date, String format)
    {
        // Starts as the input, so any parse failure below falls through to returning the original
        // string.
        String dateString = date;
        try
        {
            if (null == date || "".equals(date))
            {
                return date;
            }
            // Parses the input. A string that does not match this pattern makes parse throw, and
            // the catch handles it. For example, "2020-01-02 03:04:05" with format "yyyy/MM/dd"
            // gives "2020/01/02".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A null format re-renders the parsed date in the same pattern. Because parsing is
            // lenient by default, "2020-13-01 00:00:00" rolls over to "2021-01-01 00:00:00".
            if (null == format)
            {
                SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date d = sdf.parse(date);

                return sd.format(d);
            }
            SimpleDateFormat sd = new SimpleDateFormat(format, Locale.getDefault());
            Date d = sdf.parse(date);
            dateString = sd.format(d);
        }
        catch (Exception e)
        {

        }
        return dateString;
    }

    /**
     * Returns null or "" unchanged. Otherwise it removes every character matched by \s, so " a
     * b\n" becomes "ab".
     */
    public static String trimAll(String oval)
    {
        String str = null;

        try
        {
            if (null == oval || "".equals(oval))
            {
                return oval;
            }
            str = oval;

            String dest = "";

            // "\\s*" also matches empty strings, which replaceAll treats as no-op, so all
            // whitespace is removed.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");

            Matcher m = p.matcher(str);

            dest = m.replaceAll("");

            return dest;
        }
        catch (Exception e)
        {
            str = null;

            e.printStackTrace();
        }

        return str;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue)
    {
        // density is the scale factor relative to the 160 dpi baseline, for example 1.5 on a 240
        // dpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest; at density 1.5, 10dp gives 15.5 and then 15px.
        return (int) (dpValue * scale + 0.5f);
    }

    // 转半角
    public static String ToDBC(String input)
    {
        // A null input throws NullPointerException; nothing here catches it.
        char[] c = input.toCharArray();
        // Each char is rewritten in place, so the output always has the same length as the input.
        for (int i = 0; i < c.length; i++)
        {
            // 12288 is the full-width space, mapped to the ASCII space 32.
            if (c[i] == 12288)
            {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift by 65248 onto ASCII 33 to 126.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Ignores a null context or null text. The first call creates the shared toast, and later
     * calls only change its text and show it again, so a different context passed later is not
     * used.
     */
    public static void showToast(Context context, String str)
    {

        if (context == null || str == null)
            return;
        if (null == toast)
        {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context)
    {
        if (context == null)
            return;
        try
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null)
                return;
            // isActive is checked first, so nothing is done when no view is currently using the
            // input method.
            if (imm.isActive())
            {
                // Casts to Activity; a non-Activity context throws and is swallowed by the catch.
                View view = ((Activity) context).getCurrentFocus();
                if (context == null || view == null)
                    return;
                // The window token tells the input method which window's keyboard to hide. A view
                // with no token makes the method return without hiding anything.
                IBinder iBinder = view.getWindowToken();
                if (iBinder == null)
                    return;
                // Flag 0 places no implicit-only restriction on hiding, so the keyboard is hidden
                // however it was shown.
                imm.hideSoftInputFromWindow(iBinder, 0);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * 得到屏幕宽
     */
    public static final int getScreenWidth(Context context)
    {
        // Returns -1 for a null or non-Activity context, or if reading the metrics fails.
        if (null != context && context instanceof Activity)
        {
            try
            {
                Activity activity = (Activity) context;
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                return dm.widthPixels;
            }
            catch (Exception e)
            {
                return -1;
            }
        }
        return -1;
    }

    /**
     * 得到屏幕高
     */
    public static final int getScreenHeight(Context context)
    {
        // Does the same lookup as getScreenWidth but returns heightPixels, with the same -1 result
        // for a null, non-Activity or failing context.
        if (null != context && context instanceof Activity)
        {
            try
            {
                Activity activity = (Activity) context;
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                return dm.heightPixels;
            }
            catch (Exception e)
            {
                return -1;
            }
        }
        return -1;
    }

    /**
     * 将Integer[]转换为int[]
     */
    public static final int[] intValues(Integer[] value)
    {
        // Stays null when value itself is null, because reading length throws before the array is
        // created. An empty input gives an empty array.
        int[] out = null;
        try
        {
            int size = value.length;
            out = new int[size];
            for (int i = 0; i < size; i++)
            {
                // Unboxing a null element throws; the catch then returns the partly filled array.
                int v = value[i];
                out[i] = v;
            }
        }
        catch (Exception e)
        {

        }
        return out;
    }

    /**
     * 返回值 最大 亿 位 例 989877231 返回九亿八千九百八十七万七千二百三十一 只处理 0-2147483647
     */
    public static String changeIntNumToChinense(int num)
    {
        // Worked example for 100. The digits give "一" followed by two spaces, where spaces stand
        // for zeros. Unit insertion gives "一百 十 ". Each space with its unit becomes "零", giving
        // "一百零零". The run of zeros collapses to "一百零", and the trailing zero is dropped, leaving
        // "一百". For 0 the single "零" stays, because the trailing-zero rule needs a character
        // before it.
        try
        {
            String[] china_number = {" ", "一", "二", "三", "四", "五", "六", "七", "八", "九"};// 中文数字
            // Unit k belongs to the digit k places from the right, which is why 十百千 repeat after 万
            // for the 10^5 to 10^7 places.
            String[] str_unit = {"", "十", "百", "千", "万", "十", "百", "千", "亿"};// 对应整型单位
            // A negative number puts '-' into parseInt, which throws, so the method returns "".
            String str_num = String.valueOf(num);// 把整型转换为字符串
            StringBuffer stringBuffer = new StringBuffer();
            // Each character is a decimal digit, so index runs 0 to 9 and picks its numeral. Digit
            // 0 becomes a space placeholder for the regex pass below.
            for (int i = 0; i < str_num.length(); i++)
            {
                int index = Integer.parseInt((String.valueOf((str_num.charAt(i)))));
                stringBuffer.append(china_number[index]);
            }
            int len = String.valueOf(stringBuffer).length();
            int k = 0;
            // Units are inserted from the right; for 12, "一二" becomes "一十二", then the leading "一"
            // is dropped to give "十二".
            for (int j = len; j > 0; j--)
            {
                // Working from the right end leftward leaves the positions of the digits not yet
                // processed unchanged, so j always sits just after the next digit to receive a
                // unit.
                stringBuffer = stringBuffer.insert(j, str_unit[k]);
                k++;
            }
            // 空格为数字0：转成“零”，合并连续的零，去掉万、亿前和末尾的零
            stringBuffer = new StringBuffer(stringBuffer.toString().replaceAll(" [十百千]?", "零").replaceAll("零+", "零").replaceAll("零([万亿])", "$1").replaceAll("亿万", "亿").replaceAll("(.)零$", "$1"));
            // 如果是十几，删除开头的“一”
            if (stringBuffer != null && stringBuffer.length() <= 3 && stringBuffer.toString().startsWith("一十"))
            {
                // For 15, "一十五" becomes "十五". The length limit keeps longer results such as "一百一十"
                // with their leading digit.
                stringBuffer.deleteCharAt(0);
            }
            return stringBuffer.toString();
        }
        catch (Exception e)
        {
        }
        // Any exception during conversion ends here, so callers get "" rather than a partial
        // numeral.
        return "";
    }

    public static boolean IsWPSFile(File filename)
    {
        // A name with no dot yields the whole name as the extension.
        String ext = filename.getName().substring(filename.getName().lastIndexOf(".") + 1, filename.getName().length()).toLowerCase(Locale.getDefault());
        // Matching uses the lowercased extension, so "Report.PDF" counts. The list covers
        // word-processing, spreadsheet, presentation, plain-text and PDF types.
        if (ext.equals("doc") || ext.equals("docx") || ext.equals("wps") || ext.equals("dot") || ext.equals("wpt") || ext.equals("xls") || ext.equals("xlsx") || ext.equals("et") || ext.equals("ppt") || ext.equals("pptx") || ext.equals("dps") || ext.equals("txt") || ext.equals("pdf"))
        {
            return true;
        }
        return false;
    }

    public static boolean isWPSProUser()
    {
        try
        {
            // A null user info throws here and the catch returns false. True is returned only when
            // remarks deserializes to a non-null bean whose wpssn is not "".
            EntityBean userdetail = Global.getInstance().getUserInfo().getDetail();
            if (userdetail != null && userdetail.getString("remarks") != null)
            {
                String remarks = userdetail.getString("remarks");
                EntityBean eb = (EntityBean) JSONSerializer.getInstance().DeSerialize(remarks, EntityBean.class);
                if (eb != null)
                {
                    String wpssn = eb.getString("wpssn");
                    // A missing "wpssn" gives null, which is not "", so it still returns true.
                    if (!"".equals(wpssn))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Holds the next id to hand out and is shared by all callers. It stays within 1 to 0x00FFFFFF.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * 生成一个不与aapt资源id冲突的View id
     */
    public static int generateViewId()
    {
        for (;;)
        {
            final int result = sNextGeneratedId.get();
            // aapt的id形如0x7f......，生成的id取值在0x00ffffff以内
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
            {
                newValue = 1;
            }
            // compareAndSet succeeds only if no other thread changed the counter since the get;
            // otherwise the loop retries, so concurrent callers get distinct ids. After 0x00FFFFFF
            // is handed out, the counter wraps to 1.
            if (sNextGeneratedId.compareAndSet(result, newValue))
            {
                return result;
            }
        }
    }

    /**
     * 根据文件路径读取图片，失败返回null
     */
    public static Bitmap getBitmapForPath(String path)
    {
        // Throwable rather than Exception is caught, so an OutOfMemoryError on a large image also
        // yields null.
        try
        {
            // A null path or missing file returns null without decoding, and decodeFile itself
            // returns null for data it cannot decode.
            if (null != path && new File(path).exists())
            {
                return BitmapFactory.decodeFile(path);
            }
        }
        catch (Throwable e)
        {
        }
        return null;
    }

    /**
     * 把图片缩放到指定的宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height)
    {
        // A null bitmap or a non-positive size returns the input unchanged, which also avoids a
        // zero scale factor.
        if (null == bitmap || width <= 0 || height <= 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch to the exact size without keeping the aspect ratio. A
        // 200x100 bitmap zoomed to 100x100 scales by 0.5 and 1.0.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The final true enables bilinear filtering, so the scaled pixels are smoothed rather than
        // sampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把图片缩放到新的宽高
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight)
    {
        return zoomBitmap(bm, newWidth, newHeight);
    }

    /**
     * 本机WLAN的MAC地址，取不到时返回""
     */
    public static String getLocalMacAddress(Context context)
    {
        try
        {
            // The Wi-Fi service comes from the application context, which avoids tying the manager
            // to a short-lived Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (null != wm && null != wm.getConnectionInfo())
            {
                String mac = wm.getConnectionInfo().getMacAddress();
                return null == mac ? "" : mac;
            }
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 取指定包名的版本名称，取不到时返回""
     */
    public static String getAppVersionName(Context context, String packageName)
    {
        try
        {
            // An unknown package throws NameNotFoundException and a null context throws too; both
            // end as "".
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            return null == pi.versionName ? "" : pi.versionName;
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * 取指定包名的版本号，取不到时返回-1
     */
    public static int getAppVersionCode(Context context, String packageName)
    {
        try
        {
            // versionCode is the integer build number from the package's manifest, and -1 marks a
            // failed lookup.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }
        catch (Exception e)
        {
        }
        return -1;
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean delDir(File dir)
    {
        if (null == dir || !dir.exists())
        {
            return false;
        }
        // listFiles returns null for a non-directory or on an I/O error, so a plain file skips the
        // loop and is deleted directly below.
        File[] files = dir.listFiles();
        if (null != files)
        {
            for (File f : files)
            {
                if (f.isDirectory())
                {
                    // Children go first because a directory can only be deleted once it is empty.
                    // Nested results are ignored, and only the final delete of dir decides the
                    // return value.
                    delDir(f);
                }
                else
                {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }
}
