/*
 * An edit field that embeds @-mentions and inline photos as spans over inserted text. Each add
 * method inserts text into the Editable, copies the result into a SpannableString, attaches a span
 * over the inserted range, then replaces the whole content with setText and moves the cursor. A
 * mention span remembers the exact text it covered; the getters return ids or names only for spans
 * whose text still matches, and onTextChanged removes a whole mention when its last character is
 * deleted. Cursor moves are clamped to a maximum length taken from AppUtil.
 */
package cn.beldarix.baseframe.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import cn.beldarix.baseframe.R;
import cn.beldarix.baseframe.util.AppUtil;
import cn.beldarix.baseframe.util.LogUtil;

public class PhotoEditText extends AppCompatEditText {

    public static final String ATE_VALUE = "@";

    public PhotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoEditText(Context context) {
        super(context);
    }

    public PhotoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * A max length of 0 means no limit. Otherwise the index is clamped: with a max of 10, index 15
     * becomes 10.
     */
    @Override
    public void setSelection(int index) {
        int maxLength= AppUtil.getMaxLength(this);
        if(maxLength==0){
            super.setSelection(index);
        }else if(index<=maxLength){
            super.setSelection(index);
        }else{
            super.setSelection(maxLength);
        }

    }

    @SuppressLint("ResourceAsColor")
    public void addAtSpan(String text, String name, String userId) {
        if (getText() != null) {
            StringBuilder stringBuilder = new StringBuilder();

            if(!TextUtils.isEmpty(text)){
                stringBuilder.append(text).append(name).append(" ");
            }else{
                stringBuilder.append(name).append(" ");
            }

            getText().insert(getSelectionStart(), stringBuilder.toString());

            // The copy keeps the existing spans, so earlier mentions and photos survive the
            // setText below.
            SpannableString sps = new SpannableString(getText());

            int start = getSelectionEnd() - stringBuilder.toString().length();
            int end = getSelectionEnd();
            UnSpanText unSpanText = new UnSpanText(start, end, stringBuilder.toString());

            makeSpan(sps, unSpanText, userId, name);
            setText(sps);
            setSelection(end);


        }
    }


    /**
     * Inserts a newline plus the file path and covers both with an image, so the path text is
     * displayed as the picture. If the file cannot be decoded, the path stays as plain text with
     * no span.
     */
    @SuppressLint("ResourceAsColor")
    public void addAtSpanPhoto(String photoPath) {
        if (getText() != null) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("\n");

            stringBuilder.append(photoPath);

            getText().insert(getSelectionStart(), stringBuilder.toString());

            SpannableString sps = new SpannableString(getText());

            int start = getSelectionEnd() - stringBuilder.toString().length();
            int end = getSelectionEnd();
            UnSpanText unSpanText = new UnSpanText(start, end, stringBuilder.toString());

            makeSpanPhoto(sps, unSpanText,photoPath);
            setText(sps);
            setSelection(end);


        }
    }

    /**
     * Turns the first occurrence of text into a mention followed by a space. The caller must make
     * sure text is present; otherwise indexOf returns -1 and the delete call throws.
     */
    public void addAtSpanIndex(String text, String userId,String userName) {
        if (getText() != null) {
            StringBuilder stringBuilder = new StringBuilder();

            int indexTemp = getText().toString().indexOf(text);

            stringBuilder.append(text).append(" ");


            setText(getText().delete(indexTemp, indexTemp + text.length()));

            getText().insert(indexTemp, stringBuilder.toString());

            SpannableString sps = new SpannableString(getText());

            int start = indexTemp;
            int end = indexTemp + stringBuilder.toString().length();
            UnSpanText unSpanText = new UnSpanText(start, end, stringBuilder.toString());

            makeSpan(sps, unSpanText, userId,userName);
            setText(sps);
            // The cursor moves to the end of the whole text, not to just after the mention.
            setSelection(getText().length());


        }
    }

    /**
     * 光标处添加@信息
     */
    public void addAtSpanSelectionStart(String text, String userId,String userName) {
        // Unlike addAtSpan, the range is taken from the cursor position captured before inserting.
        // With the cursor at 3 and text "@Bo", the span covers 3 to 7.
        if (getText() != null) {
            StringBuilder stringBuilder = new StringBuilder();

            //以光标位置为起点
            int indexTemp = getSelectionStart();

            stringBuilder.append(text).append(" ");

            getText().insert(indexTemp, stringBuilder.toString());

            SpannableString sps = new SpannableString(getText());

            int start = indexTemp;
            int end = indexTemp + stringBuilder.toString().length();
            UnSpanText unSpanText = new UnSpanText(start, end, stringBuilder.toString());

            makeSpan(sps, unSpanText, userId,userName);
            setText(sps);
            setSelection(getText().length());


        }
    }


    /**
     * 处理@的
     */
    public String getUserIdString() {
        // Spans whose covered text no longer equals their stored text have been edited and are
        // skipped. The ids are comma-joined, and the trailing comma is dropped, so ids 7 and 9
        // give "7,9" and no valid spans give "".
        String userIdString = "";

        if (getText() == null) {
            userIdString = "";
        } else {
            MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
            StringBuilder stringBuilder = new StringBuilder();
            for (MyTextSpan myTextSpan : spans) {

                // The stored text includes the trailing space, so even removing only that space
                // makes this mention fail the equals check.
                String spanText = getText().toString().substring(getText().getSpanStart(myTextSpan), getText().getSpanEnd(myTextSpan));
                String showText = myTextSpan.getShowText();

                //这里是有可能进行删除的
                if (spanText.equals(showText)) {
                    stringBuilder.append(myTextSpan.getUserId()).append(",");
                }
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            userIdString = stringBuilder.toString();
        }


        return userIdString;
    }
    /**
     * Same filtering as getUserIdString, but it joins user names instead of ids.
     */
    public String getUserNameString() {
        String userNameString = "";

        if (getText() == null) {
            userNameString = "";
        } else {
            MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
            StringBuilder stringBuilder = new StringBuilder();
            for (MyTextSpan myTextSpan : spans) {

                String spanText = getText().toString().substring(getText().getSpanStart(myTextSpan), getText().getSpanEnd(myTextSpan));
                String showText = myTextSpan.getShowText();

                //这里是有可能进行删除的
                if (spanText.equals(showText)) {
                    stringBuilder.append(myTextSpan.getUserName()).append(",");
                }
            }

            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            userNameString = stringBuilder.toString();
        }


        return userNameString;
    }

    /**
     * 拼接span对象
     */
    private void makeSpan(Spannable sps, UnSpanText unSpanText, String userId,String userName) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span, so the covered
        // text keeps matching the stored text.
        MyTextSpan myTextSpan = new MyTextSpan(unSpanText.returnText,userId,userName);
        sps.setSpan(myTextSpan, unSpanText.start, unSpanText.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    private void makeSpanPhoto(Spannable sps, UnSpanText unSpanText, String photoPath) {

        // Returns null for a missing or undecodable file, in which case no span is added.
        Bitmap bitmapP= BitmapFactory.decodeFile(photoPath);
        if (bitmapP == null) {
            return;
        }
        // Same size as the source, with an identity matrix and filtering on.
        Bitmap bitmap=Bitmap.createBitmap(bitmapP,0,0,bitmapP.getWidth(),bitmapP.getHeight(), new Matrix(),true);

        ImageSpan imageSpan=new ImageSpan(getContext(),bitmap);
        sps.setSpan(imageSpan, unSpanText.start, unSpanText.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (getText() != null && lengthBefore == 1 && lengthAfter == 0) {
            MyTextSpan[] spans = getText().getSpans(0, getText().length(), MyTextSpan.class);
            for (MyTextSpan myImageSpan : spans) {
                //@信息被删掉一个字符时，整段删除
                if (getText().getSpanEnd(myImageSpan) == start && !text.toString().endsWith(myImageSpan.getShowText())) {
                    getText().delete(getText().getSpanStart(myImageSpan), getText().getSpanEnd(myImageSpan));
                    return;
                }
            }
        }
    }


    /**
     * An inner class, so it can read the enclosing field's text. It affects only colour;
     * updateMeasureState is empty, so text metrics stay the same.
     */
    private class MyTextSpan extends MetricAffectingSpan {
        private String showText;
        private String userId;
        private String userName;

        public MyTextSpan(String showText,String userId,String userName) {
            this.showText = showText;
            this.userId=userId;
            this.userName=userName;
        }

        public String getShowText() {
            return showText;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public void updateMeasureState(TextPaint p) {

        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Draws in main_color while the covered text still equals the stored text and in black
            // once it is edited, and logs the comparison on every draw.
            if (getText() != null) {

                LogUtil.INSTANCE.show("=getText=" + getText() + "====" + getText().toString().substring(getText().getSpanStart(this), getText().getSpanEnd(this)) + "==showText==" + getShowText() + "===","edit");

                if(!getText().toString().substring(getText().getSpanStart(this), getText().getSpanEnd(this)).equals(getShowText())){
                    tp.setColor(PhotoEditText.this.getResources().getColor(R.color.black));
                }else{
                    tp.setColor(PhotoEditText.this.getResources().getColor(R.color.main_color));
                }

            }
        }
    }


    /**
     * Carries an inserted range and its text into makeSpan, where returnText becomes the span's
     * stored text.
     */
    private class UnSpanText {
        int start;
        int end;
        String returnText;

        UnSpanText(int start, int end, String returnText) {
            this.start = start;
            this.end = end;
            this.returnText = returnText;
        }
    }
}
