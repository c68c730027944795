/*
 * Static helpers that open pages in WebActivity, read files under the app's files directory, parse
 * point text and decode scaled-down bitmaps. openUrl and openUrlResult both build the same intent
 * through getNewIntent and then let isAlert intercept alert-prefixed URLs, which show a dialog in
 * place of the activity. getContentFromCacheFile chains getCacheFileName and getContentFromFile,
 * so a relative name always resolves under the files directory.
 */
package com.solrenix.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrenix.lib.ui.WebActivity;

import java.io.FileInputStream;

public class Utils
{

    private static final String GENDER_SECRECY = "保密";

    private static final String GENDER_WOMAN = "女";

    private static final String GENDER_MAN = "男";

    public static final int LEVEL_INTERN = 0; // 实习会员

    public static final int LEVEL_NORMAL = 1;   //普通会员

    public static final int LEVEL_PHARMACIST = 6; //执业药师

    public static final int LEVEL_LICENSED_PHARMACIST = 7; //执业药师2

    public static final String STRING_NO_POINT = "";

    /**
     * The intent is built even for alert URLs. When isAlert has shown a dialog or swallowed the
     * URL, the intent is simply dropped.
     */
    public static void openUrl(Activity context, String url, String title, int collect,String must, String yxTitle, String yxImage)
    {
        Intent intent = getNewIntent(context, url, title, collect,must, yxTitle, yxImage);

        if (!isAlert(context, url)){
            context.startActivity(intent);
        }
    }

    /**
     * Same as openUrl, but started for a result with request code 0. The caller's onActivityResult
     * must match that code.
     */
    public static void openUrlResult(Activity activity, String url, String title, int collect, String must, String yxTitle, String yxImage)
    {
        Intent intent = getNewIntent(activity, url, title, collect, must, yxTitle, yxImage);
        if (!isAlert(activity, url)){
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * JiaoziVideoActivity reads the same "com.solrenix.app.webactivity.titleid" key, so renaming it
     * here must be matched there.
     */
    private static Intent getNewIntent(Activity context, String url, String title, int collect, String must, String yxTitle, String yxImage)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("com.solrenix.app.webactivity.urlid", url);
        intent.putExtra("com.solrenix.app.webactivity.titleid", title);
        // collect is stored as an int extra, so the reader has to use getIntExtra, while the other
        // five values are string extras.
        intent.putExtra("com.solrenix.app.webactivity.collect", collect);
        intent.putExtra("com.solrenix.app.webactivity.yxtitleid", yxTitle);
        intent.putExtra("com.solrenix.app.webactivity.yximageid", yxImage);
        intent.putExtra("com.solrenix.app.webactivity.mustid", must);
        return intent;
    }

    static String alert = "solrenix://alert";
    /**
     * Returns true for any URL that begins with the alert prefix, so callers do not navigate to
     * it. A dialog is shown only when there is at least one "|" part; e.g. "…alert|Notice" splits
     * into two parts, giving title "Notice" and an empty message. Any exception thrown while
     * building the dialog returns false.
     */
    public static boolean isAlert(Activity activity, String url){


        try {
            if (url != null && url.startsWith(alert)){

                // split takes a regex, so the pipe is escaped to split on the literal character.
                String[] st = url.split("\\|");
                if (st.length>1){
                    AlertDialog.Builder builer = new AlertDialog.Builder(activity) ;
                    builer.setTitle(st[1]) ;
                    builer.setMessage(st.length > 2 ? st[2] : "");
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                        }
                    });

                    AlertDialog dialog = builer.create() ;
                    dialog.show() ;
                }
                
                // Reached for the bare prefix too, where no dialog is shown but the URL is still
                // consumed.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A leading "+" is removed before parsing, e.g. "+15" gives 15, while "-3" parses to -3
     * directly. Any parse failure, including null or "abc", falls back to 0.
     */
    public static int getPointFromPointText(String pointText)
    {
        int point;
        try {
            if (pointText.startsWith("+"))
            {
                pointText = pointText.substring(1);
            }
            point = Integer.valueOf(pointText);
        } catch (Exception e) {
            point = 0;
        }
        return point;
    }

    public static void saveUserLevel(String level, Context activity)
    {
    }


    /**
     * 从缓存文件获取内容
     */
    public static String getContentFromCacheFile(String fileName, Context activity)
    {
        return getContentFromFile(getCacheFileName(fileName, activity));
    }

    /**
     * 获得缓存文件名称
     */
    public static String getCacheFileName(String fileName, Context activity)
    {
        // Both name forms produce the same path. "a.txt" and "/a.txt" each become the files
        // directory plus "/a.txt".
        String path = activity.getApplicationContext().getFilesDir().getAbsolutePath();
        if(fileName.startsWith("/")){
            path = path + fileName;
        } else {
            path = path + "/" + fileName;
        }
        return path;
    }

    /**
     * 从文件获取内容
     */
    public static String  getContentFromFile(String fileName)
    {
        // Stays "" when the file is missing or cannot be read, so callers cannot tell an empty
        // file from a failure.
        String result = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            // The whole file is read in a single read call into a buffer sized by available(),
            // then decoded as UTF-8.
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            result = new String(buffer, "UTF-8");
            fin.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Decodes in two passes: bounds only first, then with a sample size that brings the longer
     * side near smallw. E.g. 4000x3000 with smallw 1000 gives be = 4, and so does 4000x4000.
     */
    public static Bitmap getimage( String imagePath , float smallw) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        float hh = smallw;
        float ww = smallw;
        int be = 1;

        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(imagePath,newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // The longer side picks the divisor and the ratio is truncated, e.g. 3000x4500 with smallw
        // 1000 uses the height and gives be = 4. If neither side exceeds smallw, be stays 1.
        if( w > h && w > ww ){
            be = (int)(newOpts.outWidth / ww);
        }else if( w <= h && h > hh ){
            be = (int)(newOpts.outHeight / hh);
        }

        // Keeps the sample size at least 1 for the second decode.
        if( be <=0 ) be = 1;

        newOpts.inSampleSize = be;//设置采样
        newOpts.inPreferredConfig = null;//该模式是默认的,可不设

        try
        {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath,newOpts);//再次读取
            return bitmap ;
        }
        catch (OutOfMemoryError e)
        {

            try
            {
                // After an OutOfMemoryError the decode is retried with the sample size one larger,
                // and a second failure raises it once more. A third OutOfMemoryError propagates to
                // the caller.
                newOpts.inSampleSize += 1;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath,newOpts);//再次读取
                return bitmap ;
            }
            catch (OutOfMemoryError e2)
            {
                newOpts.inSampleSize += 1;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath,newOpts);//再次读取
                return bitmap ;
            }
        }
    }
}
