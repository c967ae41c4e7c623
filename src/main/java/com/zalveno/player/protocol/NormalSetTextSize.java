/*
 * Renders an HTML string into a TextView or a Button and gives the whole text one absolute size.
 */
package com.zalveno.player.protocol;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.TextView;

public class NormalSetTextSize {
    public static void setTextSize(String item, TextView mItemTV, int size) {
        // Html.fromHtml turns tags into spans first, so the size span is measured against the
        // visible text, not the markup.
        Spanned mItemTVSpanned = Html.fromHtml(item);
        SpannableString spannablemItemTVSpanned = new SpannableString(
                mItemTVSpanned);
        // true makes the size count in dip; SPAN_EXCLUSIVE_INCLUSIVE also applies the size to text
        // later appended at the end.
        spannablemItemTVSpanned.setSpan(new AbsoluteSizeSpan(size, true), 0,
                mItemTVSpanned.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        CharSequence itemCS = spannablemItemTVSpanned;
        mItemTV.setText(itemCS);
    }
    
    /**
     * Same steps as the TextView overload; a Button-typed argument selects this one.
     */
    public static void setTextSize(String item, Button mItemBT, int size) {
        Spanned mItemTVSpanned = Html.fromHtml(item);
        SpannableString spannablemItemTVSpanned = new SpannableString(
                mItemTVSpanned);
        spannablemItemTVSpanned.setSpan(new AbsoluteSizeSpan(size, true), 0,
                mItemTVSpanned.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        CharSequence itemCS = spannablemItemTVSpanned;
        mItemBT.setText(itemCS);
    }
}
