/*
 * Renders an HTML string into a TextView or a Button with one absolute text size over the whole
 * text. Each overload parses the markup with Html.fromHtml, wraps the result in a SpannableString,
 * and spans an AbsoluteSizeSpan from the first to the last character before handing it to the
 * view.
 */
package com.zalveno.qdguanghan;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.TextView;

/**
 * 一般设置字体大小
 *
 * @ClassName:NormalSetTextSize
 */
public class NormalSetTextSize {

    /**
     * 料号用做多处用TextView的字体大小
     *
     * @param text     字符
     * @param textView 传入TextView
     * @param size     字体大小（dip）
     */
    public static void setTextSize(String text, TextView textView, int size) {
        Spanned mItemTVSpanned = Html.fromHtml(text);

        SpannableString spannablemItemTVSpanned = new SpannableString(mItemTVSpanned);
        // The true argument makes size count in dip, and SPAN_EXCLUSIVE_INCLUSIVE lets text later
        // appended at the end inherit the same size.
        spannablemItemTVSpanned.setSpan(new AbsoluteSizeSpan((int) (size),
                true), 0, mItemTVSpanned.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(spannablemItemTVSpanned);
    }

    ;

    public static void setTextSize(String text, Button button, int size) {
        Spanned mItemTVSpanned = Html.fromHtml(text);

        SpannableString spannablemItemTVSpanned = new SpannableString(mItemTVSpanned);
        spannablemItemTVSpanned.setSpan(new AbsoluteSizeSpan((int) (size),
                true), 0, mItemTVSpanned.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        button.setText(spannablemItemTVSpanned);
    }
    ;
}
