/*
 * Static helpers used across the client, grouped in one class with no shared state: toasts and
 * window setup, checking storage and running one shell command, reading asset text, converting and
 * scaling images, splitting file paths, formatting durations and sizes, escaping text for XML and
 * counting days between dates. The path helpers build on strIndexRevers, and the duration
 * formatters build on GetStringTwo. Most helpers return null or an empty value on bad input
 * instead of throwing, but the numeric parsers and several image helpers let exceptions through.
 */
package com.welderen.softclient.engine.util.contants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.Window;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Common {


    /**
     * Toast提示信息
     *
     * @param context 上下文对象
     * @param toast   提示内容
     */
    public static void setToastHint(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();

    }


    /**
     * 去掉标题栏并设置布局
     */
    public static void setCurrentView(Activity activity, int view) {
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.setContentView(view);
    }


    /**
     * 判断SDCard 是否存在
     */
    public static boolean isExistSDCard(Context context) {
        // Returns true only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 执行linux命令行
     */
    public static DataInputStream runCommand(String cmds) {
        Process process;
        DataInputStream stdin = null;
        try {
            // Starts a plain shell and writes the command to its stdin. Closing stdin afterwards
            // makes the shell exit once the command ends. The returned stream reads the command's
            // stdout only; stderr is not captured. The result is null if the shell could not be
            // started, and the process is not waited on.
            process = Runtime.getRuntime().exec("sh");
            OutputStream stdout = process.getOutputStream();
            stdin = new DataInputStream(process.getInputStream());
            String command = cmds + "\n";
            stdout.write(command.getBytes());
            stdout.flush();
            stdout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stdin;
    }

    /**
     * 获取assets下的文件的内容
     */
    public static String getFromAssets(Context context, String fileName) {

        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine strips line endings, so the lines are joined with no separator: a file
            // holding "a" and "b" on two lines gives "ab". An empty file gives "", and any
            // failure, such as a missing asset, gives null.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static void SendMMS(Context context) {
    }

    /**
     * 字节数组转换成Drawable对象
     */
    public static Drawable byteArrayToDrawable(byte[] data) {
        // If the bytes can't be decoded, decodeByteArray yields null and the drawable wraps no
        // bitmap. A null array throws on data.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return new BitmapDrawable(bitmap);
    }

    /**
     * Drawble转换成Bitmap对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Any drawable not reported as opaque gets an alpha channel (ARGB_8888). Opaque ones use
        // the smaller RGB_565.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        try {
            // createBitmap rejects a width or height of 0 or less, for example the -1 intrinsic
            // size of a plain colour drawable. That exception is caught, and null is returned.
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 缩放Drawable图像的宽高. A drawable that can't be drawn to a bitmap, such as one with no
     * intrinsic size, returns null, as the Bitmap form does.
     */
    public static Drawable ResizeBitmap(Drawable db, int w, int h) {
        int mWidth = db.getIntrinsicWidth();
        int mHeight = db.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(db);
        if (oldbmp == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The scale maps the intrinsic size onto the target: 100x50 resized to 200x100 gives
        // factors 2.0 and 2.0. The aspect ratio is not kept if the two factors differ.
        float scaleWidht = ((float) w / mWidth);
        float scaleHeight = ((float) h / mHeight);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, mWidth, mHeight,
                matrix, true);
        BitmapDrawable drawable = new BitmapDrawable(newbmp);
        return drawable;

    }

    /**
     * 缩放Bitmap图像的宽高
     */
    public static Bitmap ResizeBitmap(Bitmap bitmap, int w, int h) {
        Bitmap newbmps = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = w;
            int newHeight = h;
            // Each axis is scaled on its own: 400x200 to 100x100 gives 0.25 and 0.5. The filter
            // flag asks for smoothed sampling.
            float scaleWidht = ((float) newWidth / width);
            float scaleHeight = ((float) newHeight / height);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidht, scaleHeight);
            try {
                newbmps = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newbmps;

    }
    // 反向查找字符串

    public static int strIndexRevers(String src, char theStop) {
        int theResult = -1;
        if (src != null) {
            // Scans from the end and returns the index of the last match. Null input, or no match,
            // gives -1.
            int i = src.length() - 1;
            while (i >= 0) {
                if (src.charAt(i) == theStop) {
                    theResult = i;
                    break;
                } else
                    i--;
            }
        }
        return theResult;
    }

    /**
     * 从包含路径、文件名、文件扩展名的字符串中，截取带扩展名的文件名.
     * 例如：/sdcard/dir/aa.txt return value： aa.txt
     */
    public static String getFileNameWithExp(String src) {
        String theResult;
        int theIndex;
        theIndex = strIndexRevers(src, '/');
        if (theIndex != -1) {
            // "/sdcard/dir/aa.txt" has its last '/' at index 11, so the text from index 12,
            // "aa.txt", is returned. Without a '/', src comes back unchanged, including null.
            theResult = src.substring(theIndex + 1, src.length());
        } else {
            theResult = src;
        }
        return theResult;
    }

    /**
     * 从包含路径、文件名、文件扩展名的字符串中，截取不带扩展名的文件名
     * 例如：/sdcard/dir/aa.txt return value： aa
     */
    public static String getFileName(String src) {
        String theResult;
        int theIndex;
        theResult = getFileNameWithExp(src);
        // Only the last dot counts, so "archive.tar.gz" gives "archive.tar". A file name with no
        // dot is kept whole.
        theIndex = strIndexRevers(theResult, '.');
        if (theIndex != -1) {
            theResult = theResult.substring(0, theIndex);
        }
        return theResult;
    }

    /**
     * 从包含路径、文件名、文件扩展名的字符串中，截取文件扩展名.
     * 例如：/sdcard/dir/aa.txt  reault:txt
     */
    public static String getFileExp(String src) {
        String theResult = "";
        if (src != null && src.length() >= 1) {
            // Only the file-name part is searched, so a dot in a folder name is ignored: "/a.b/c"
            // gives "". Null or empty input also gives "".
            String theTempS = getFileNameWithExp(src);
            int theTempI = strIndexRevers(theTempS, '.');
            if (theTempI != -1) {
                theResult = theTempS.substring(theTempI + 1);
            }
        }

        return theResult;
    }

    /****将秒转换成时间 如66秒 结果是 01：06**/
    public static String convertTimeBySecond(String time) {
        String strTime = null;
        if (time != null && !time.equals("")) {

            // Non-numeric text throws NumberFormatException from parseInt. Null or empty input
            // returns null.
            int totalTime = Integer.parseInt(time);
            StringBuffer sb = new StringBuffer();
            // The hour part is left out when it is zero. 3725 gives "01:02:05", and 66 gives
            // "01:06" because the hour is 0.
            sb.append((totalTime / 3600 >= 1) ? GetStringTwo(String.valueOf(totalTime / 3600))
                    + ":" : "");
            sb.append((totalTime / 60 % 60 >= 1) ? GetStringTwo(String.valueOf(totalTime / 60 % 60))
                    + ":" : "00:");
            // The literal "00" is chosen when the seconds are zero, and String.valueOf passes it
            // through unchanged.
            sb.append(GetStringTwo(String.valueOf((totalTime % 60 >= 1) ? totalTime % 60
                    : "00")));
            strTime = sb.toString();
        }
        return strTime;
    }

    /**
     * 将秒转化为 时：分：秒
     */
    public static String convertTime(String time) {
        String strTime = null;
        if (time != null && !time.equals("")) {
            int totalTime = Integer.parseInt(time);
            StringBuffer sb = new StringBuffer();
            // Unlike convertTimeBySecond, the hour field is always written, so 66 gives
            // "00:01:06".
            sb.append((totalTime / 3600 >= 1) ? GetStringTwo(String.valueOf(totalTime / 3600))
                    + ":" : "00:");
            sb.append((totalTime / 60 % 60 >= 1) ? GetStringTwo(String.valueOf(totalTime / 60 % 60))
                    + ":" : "00:");
            sb.append(GetStringTwo(String.valueOf((totalTime % 60 >= 1) ? totalTime % 60
                    : "00")));
            strTime = sb.toString();
        }
        return strTime;
    }

    /**
     * 将时间（毫秒）转换成 时：分：秒的格式
     */
    public static String setTimeToFormat(String source) {


        //总共多少秒
        int time = Integer.parseInt(source) / 1000;
        //多少秒
        int second = time % 60;
        //总有多少分
        int totalMinute = time / 60;
        //多少分
        int minute = totalMinute % 60;
        //总有多少小时
        int hour = totalMinute / 60;
        // "3725000" milliseconds is 3725 seconds, giving hour 1, minute 2 and second 5, so
        // "01:02:05". Hours are not wrapped at 24, and %02d pads but never truncates.
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 不足两位时在前面补0
     */
    public static String GetStringTwo(String StrMu) {
        // "5" becomes "05", "" becomes "0" and "12" is unchanged. Null throws on length().
        if (StrMu.length() < 2) {
            StrMu = "0" + String.valueOf(StrMu);
            return StrMu;
        } else {
            return StrMu;
        }

    }

    /**
     * 算的大概存储大小
     */
    public static String getSizeStr(int size) {
        int startSize = size;
        String unit = "";
        String strSize = "";
        strSize += startSize;
        // The value is cut to hundredths of the unit, then the last two digits become decimals
        // with trailing zeros trimmed. 1234567 gives 123, so "1.23M". 2500 gives 250, so "2.5K".
        // 1001 gives 100, so "1K". Values of 1000 or less come back as plain digits with no unit.
        if (startSize >= 1000000) {
            startSize = startSize / 1000;
            startSize = startSize / 10;
            strSize = "" + startSize;
            unit = "M";
        } else if (startSize > 1000) {
            startSize = startSize / 10;
            strSize = "" + startSize;
            unit = "K";
        }
        if (unit.length() > 0) {

            String intStrSize = strSize.substring(0, strSize.length() - 2);
            String lasStrSize = strSize.substring(strSize.length() - 2, strSize.length());

            // 去掉小数部分末尾的0
            for (int j = lasStrSize.length() - 1; j >= 0 && lasStrSize.charAt(j) == '0'; j--) {
                lasStrSize = lasStrSize.substring(0, lasStrSize.length() - 1);
            }
            if (lasStrSize.length() > 0) {
                strSize = intStrSize + "." + lasStrSize;
            } else {
                strSize = intStrSize;
            }
            strSize += unit;
        }
        return strSize;
    }

    /**
     * 转义XML特殊字符及非ASCII字符
     */
    public static String encode(String theSrc) {
        String theResult;
        // A null source throws here. Each UTF-16 unit is handled on its own, so a character
        // outside the BMP becomes two escapes, one per surrogate.
        char[] theChars = theSrc.toCharArray();
        StringBuffer theBuffer = new StringBuffer();
        String theTemp;
        int theLen;
        for (int i = 0; i < theChars.length; i++) {
            if (theChars[i] == '&') {
                theBuffer.append("&amp;");
            } else if (theChars[i] == '<') {
                theBuffer.append("&lt;");
            } else if (theChars[i] == '>') {
                theBuffer.append("&gt;");
            } else if (theChars[i] == '\"') {
                theBuffer.append("&quot;");
            } else if (theChars[i] == '\'') {
                theBuffer.append("&apos;");
            } else {
                // Hex is lowercase. Characters above 127 with two hex digits are padded to four
                // digits, so 0xE9 gives "&#x00e9;", while 0x4E2D gives "&#x4e2d;". Characters up
                // to 127 are kept as they are.
                theTemp = Integer.toHexString(theChars[i]);
                theLen = theTemp.length();
                if (theLen == 2 && theChars[i] > 127) {
                    theBuffer.append("&#x").append("00").append(theTemp).append(
                            ";");
                } else if (theLen > 2) {
                    // Codes of three hex digits are written unpadded: 0x100 gives "&#x100;".
                    theBuffer.append("&#x").append(theTemp).append(";");
                } else {
                    theBuffer.append(theChars[i]);
                }
            }
        }
        // Empty input gives a single space, not "".
        if (theBuffer.length() == 0) {
            theBuffer.append(" ");
        }
        theResult = theBuffer.toString();
        return theResult;

    }

    /**
     * 比较2个日期相差天数
     */
    public static long compareDate(String d1, String d2) {
        Date date1 = null;
        Date date2 = null;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = sd.parse(d1);
            date2 = sd.parse(d2);
        } catch (ParseException e) {
            date1 = new Date();
            date2 = new Date();
            e.printStackTrace();
        }
        // Each date is turned into whole days since the epoch before subtracting, so a later d1
        // gives a positive count. If either string fails to parse, both become now and the result
        // is 0.
        return (date1.getTime() / 86400000 - date2.getTime() / 86400000);
    }

    /**
     * byte数值转换
     */
    public static String converToSize(String fileSize) {
        String strSize = null;
        if (fileSize != null && !fileSize.equals("")) {
            int mSize = Integer.parseInt(fileSize);
            StringBuffer buffer = new StringBuffer();
            // The input is treated as kilobytes and divided by 1000 without decimals: "1500" gives
            // "1M", and "800" gives "800KB". Null or empty returns null.
            buffer.append((mSize / 1000 >= 1) ? mSize / 1000 + "M" : mSize + "KB");
            strSize = buffer.toString();
        }

        return strSize;
    }


}
