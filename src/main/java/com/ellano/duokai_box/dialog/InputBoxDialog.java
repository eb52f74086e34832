/*
 * Shows a modal text-entry dialog whose title, field and buttons ButterKnife binds in the
 * constructor. Submit passes the trimmed text to an ISubmitOnClick listener set by the caller,
 * cancel hides the keyboard and closes the dialog, and setContent or setContentIfNotEmpty prefill
 * the field.
 */
package com.ellano.duokai_box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.utils.AppUtil;

public class InputBoxDialog extends Dialog {
    private Context context;
    @BindView(R.id.dialog_title)
    TextView mTitleTv;
    @BindView(R.id.dialog_content_et)
    EditText mContentEt;
    private ISubmitOnClick submitListener;
    private String title;
    private String hint;

    public InputBoxDialog(Context context, String content, String hint) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.title = content;
        this.hint = hint;

        // Resizes the dialog window when the soft keyboard opens, so the field and buttons stay
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_inputbox);
        // Binding has to follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        if (TextUtils.isEmpty(title)) {
            mTitleTv.setVisibility(View.GONE);
        } else {
            // A title containing the second literal switches the field to a number keyboard.
            if (title.equals("充值金额") || title.contains("金额")) {
                mContentEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        // Concatenating with an empty string turns a null title or hint into the text null.
        mTitleTv.setText(title + "");
        mContentEt.setHint(hint + "");

    }

    @OnClick({R.id.dialog_submit, R.id.dialog_cancle})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_submit:
                // Whitespace-only input trims to empty and is rejected with a toast, leaving the
                // dialog open.
                String content = mContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AppManager.showToast("不能为空，请输入");
                } else {
                    // Submit never dismisses the dialog here, and with no listener set a valid
                    // entry does nothing.
                    if (submitListener != null) {
                        AppUtil.hideSoftInput(context, mContentEt);
                        submitListener.onSubmit(content);
                    }
                }
                break;
            case R.id.dialog_cancle:
                AppUtil.hideSoftInput(context, mContentEt);
                dismiss();
                break;
        }
    }

    /**
     * Moves the cursor after the given text; content must be non-null, since its length is read.
     */
    public void setContent(String content) {
        mContentEt.setText(content);
        mContentEt.setSelection(content.length());
    }


    public interface ISubmitOnClick {
        void onSubmit(String content);
    }

    public void setSubmitListener(ISubmitOnClick submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Same as setContent, except that null or empty input leaves the field unchanged.
     */
    public void setContentIfNotEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        mContentEt.setText(str);
        mContentEt.setSelection(str.length());
    }
}
