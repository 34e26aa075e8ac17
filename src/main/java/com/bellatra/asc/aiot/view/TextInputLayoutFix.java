/*
 * TextInputLayout that uses reflection on private Material library fields. After every draw it
 * re-applies the hint colour to the collapsed label, and before every setError it zeroes the
 * padding around the error view. It also passes text get/set and text watchers through to the
 * inner EditText. A null or empty error becomes a single space.
 */
package com.bellatra.asc.aiot.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextInputLayoutFix extends TextInputLayout {


    public TextInputLayoutFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextInputLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputLayoutFix(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        fixedHintTextColor();
    }

    private void fixedHintTextColor() {
        try {
            // Reads fields of the direct superclass by their internal names; if a name is missing,
            // the exception is only printed and drawing goes on.
            Field helper = this.getClass().getSuperclass().getDeclaredField("collapsingTextHelper");
            helper.setAccessible(true);
            Object object = helper.get(this);

            Method mothod = object.getClass().getDeclaredMethod("setCollapsedTextColor", ColorStateList.class);
            mothod.setAccessible(true);
            // Collapsed label colour is set to the hint colour on each dispatchDraw.
            mothod.invoke(object, this.getHintTextColor());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fixedErrorTextPadding() {
        try {
            Field field = this.getClass().getSuperclass().getDeclaredField("indicatorViewController");
            field.setAccessible(true);
            Object object = field.get(this);
            Field errorField = object.getClass().getDeclaredField("errorView");
            errorField.setAccessible(true);
            // The error view's grandparent is the container whose padding is set to 0.
            ViewGroup viewGroup = (ViewGroup) ((View) errorField.get(object)).getParent().getParent();
            viewGroup.setPadding(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setText(String input) {
        // The hint animation is off during the update so the label jumps straight to its new
        // state, then it is turned back on.
        this.setHintAnimationEnabled(false);
        // Needs an EditText child, since getEditText returns null without one.
        this.getEditText().setText(input);
        this.setHintAnimationEnabled(true);
    }

    public String getText() {
        return this.getEditText().getText().toString();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        this.getEditText().addTextChangedListener(watcher);
    }

    @Override
    public void setError(CharSequence error) {
        fixedErrorTextPadding();
        // Null or empty errors become a single space, so setError(null) leaves a blank error shown
        // instead of clearing it.
        if (error!=null&&error.length()>0){
            super.setError(error);
        }else{
            super.setError(" ");
        }

    }
}
