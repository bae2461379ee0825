/*
 * Wraps an inflated edit-text layout with an optional label, a reserved error-hint slot, a rounded
 * gray background and a character counter. The constructor reads the styled attributes first and
 * then calls initView, so the label, error and radius settings are known before the views are
 * built. The field watches its own input only while attached to a window: attaching registers it
 * and refreshes the counter, and detaching removes it. Each text change updates the counter and
 * its color, shows a reused toast when the length reaches maxLength, then passes the text and
 * counter view to any TextUpdateListener.
 */
package com.transsion.widgetslib.widget.editext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import resources.anim.ColorIds;
import resources.anim.DimenIds;
import resources.anim.LayoutIds;
import resources.StringIds;
import resources.StyleableIds;
import resources.anim.ViewIds;
import device.DeviceFeatures;

/**
 * 类简介:输入框的封装，支持输入框标签显示、错误提示占位、
 * 输入字符长度限制toast提示、输入字符进度显示、输入内容变化进行回调
 */
public class OSMaterialEditField extends RelativeLayout implements TextWatcher {

    /**
     * numText is only updated while it is non-null and visible; editTextLabel stays null when no
     * label is set.
     */
    public TextView editTextLabel, numText, errorHintView;  //标签、字数统计、错误提示
    public ExtendedEditText editText; //输入框
    public Context context;
    public String maxTipText; //输入最大字符提示
    public String label;  //标签
    public boolean showError; //是否显示错误提示
    /**
     * Stays 0, giving square corners, when the radius attribute is absent; the 6dp fallback only
     * applies when the attribute is present but yields no value.
     */
    public int cornerRadius; //字段圆角
    public GradientDrawable backgroundDrawable;

    public int defaultBorderColor; //背景
    public int maxLength; //最大输入字符长度
    /**
     * Created the first time the limit is reached and reused afterwards, so repeated hits re-show
     * one toast instead of making a new one each time.
     */
    public Toast maxToast;
    public View editFieldBg;
    public View secondRootLayout;
    public TextUpdateListener textUpdateListener;

    public OSMaterialEditField(@NonNull Context context) {
        this(context, null);
    }

    public OSMaterialEditField(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OSMaterialEditField(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.OSMaterialEditField);
        int count = a.getIndexCount();
        // Only attributes actually set in XML or a style are visited, so unset fields keep their
        // Java defaults.
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            if (attr == StyleableIds.OSMaterialEditField_os_ef_field_label) {
                label = a.getString(attr);
            } else if (attr == StyleableIds.OSMaterialEditField_os_ef_show_error) {
                showError = a.getBoolean(attr, false);
            } else if (attr == StyleableIds.OSMaterialEditField_os_ef_field_radius) {
                cornerRadius = a.getDimensionPixelSize(attr, DeviceFeatures.dpToPx(context,6));
            }
        }
        // Recycled before initView because every needed value has already been copied into fields.
        a.recycle();
        initView();
    }

    public final void initView() {
        inflate(context, LayoutIds.os_view_materal_edit_field_layout_base, this);
        maxTipText = context.getString(StringIds.os_dialog_input_tip_max);
        editText = findViewById(ViewIds.os_ef_edit_field);
        errorHintView = findViewById(ViewIds.os_ef_edit_text_error_hint);
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so showing an error
        // later does not shift the field.
        if(showError)
            errorHintView.setVisibility(View.INVISIBLE);
        secondRootLayout = findViewById(ViewIds.os_ef_second_root_layout);

        editFieldBg = findViewById(ViewIds.os_ef_edit_field_bg);
        int borderColor = ContextCompat.getColor(context, ColorIds.os_red_basic_color);
        defaultBorderColor = ContextCompat.getColor(context, ColorIds.os_gray_quaternary_color);

        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(defaultBorderColor);
        // Uses the radius read in the constructor, which is why the attribute loop must run before
        // initView.
        backgroundDrawable.setCornerRadius(cornerRadius);
        editFieldBg.setBackground(backgroundDrawable);

        if (label != null && !TextUtils.isEmpty(label)) {
            editTextLabel = findViewById(ViewIds.os_ef_edit_text_label);
            editTextLabel.setText(label);
            editTextLabel.setVisibility(View.VISIBLE);
        }
        // On XOS devices the inner root gets equal start and end padding, and the label, if
        // present, gets 2dp side margins.
        if(DeviceFeatures.isXos()){
            this.setRootPaddingRelative(
                    getResources().getDimensionPixelSize(DimenIds.os_text_field_big_icon_magin_xos),
                    0,
                    getResources().getDimensionPixelSize(DimenIds.os_text_field_big_icon_magin_xos),
            0);

            if(editTextLabel!=null){
                MarginLayoutParams mlp = (MarginLayoutParams)editTextLabel.getLayoutParams();
                mlp.setMarginStart(DeviceFeatures.dpToPx(context,2));
                mlp.setMarginEnd(DeviceFeatures.dpToPx(context,2));
                editTextLabel.setLayoutParams(mlp);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The counter reads "current/max": with maxLength 20, five characters show "5/20", and
     * reaching 20 shows "20/20" and the toast. A non-empty field uses the secondary text color and
     * an empty one uses the quaternary color.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (numText != null && numText.getVisibility() == View.VISIBLE) {
            int curLength = editable.length();
            if (curLength < maxLength) {
                numText.setText(String.format("%d", curLength) + "/" + String.format("%d", maxLength));
            } else if (curLength == maxLength) {
                numText.setText(String.format("%d", maxLength) + "/" + String.format("%d", maxLength));
                // The toast is skipped when the tip string resource resolves to empty.
                if (!TextUtils.isEmpty(maxTipText)) {
                    if (maxToast == null) {
                        maxToast = Toast.makeText(context, maxTipText, Toast.LENGTH_LONG);
                    }
                    maxToast.show();
                }
            }
            //当有输入的内容字体为另外一种颜色
            if (curLength > 0) {
                numText.setTextColor(context.getColor(ColorIds.os_text_secondary_color));
            } else if (curLength == 0) {
                numText.setTextColor(context.getColor(ColorIds.os_text_quaternary_color));
            }
        }
        // The listener is called on every change, even when the counter is null or hidden.
        if (this.textUpdateListener != null) {
            textUpdateListener.onTextUpdated(editable, numText);
        }
    }

    public ExtendedEditText getEditText() {
        return editText;
    }

    @Nullable
    public TextView getEditTextLabel() {
        return editTextLabel;
    }

    @Nullable
    public TextView getNumText() {
        return numText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //添加限制字符监听
        editText.addTextChangedListener(this);
        // Runs the update once with the current text so the counter shows the right count and
        // color for text set before attachment. It also calls the listener and can show the toast
        // if the text is already at maxLength.
        afterTextChanged(editText.getText()); //重置数字
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the add on attach, so re-attaching does not register the watcher twice.
        editText.removeTextChangedListener(this);
    }

    public void setRootPaddingRelative(int start,
                                int top,
                                int end,
                                int bottom) {
        // Padding goes on the inner second root layout, not on this view itself.
        secondRootLayout.setPaddingRelative(start, top, end, bottom);
    }

    /**
     * Receives the current Editable and the counter view, which may be null, after each change and
     * once on attach.
     */
    public interface TextUpdateListener {
        void onTextUpdated(Editable s, TextView textView);
    }
}
