/*
 * Builds in code a dialog with name and phone fields and two buttons, and reports every button
 * press to the listener set on the Builder. create must run before any press, because it makes the
 * EditText fields that save reads. setOnMumberListen must also come first, because save calls the
 * listener directly. The dialog itself never closes or stores anything: save passes on the trimmed
 * text and a validity flag, and the listener acts on them.
 */
package com.meldelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meldelix.utils.MobileCheck;

/**
 * 手动输入姓名和手机号添加成员的对话框
 */
public class AddMumberDialog extends Dialog {

    public AddMumberDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private MumberDialogListen mumberListen;
        /**
         * Created anew on each create call, so a Builder reused for a second dialog reads only the
         * newest fields.
         */
        private EditText etName;
        private EditText etPhone;

        public Builder(Context context) {
            this.context = context;
        }

        public void setOnMumberListen(MumberDialogListen mumberListen) {
            this.mumberListen = mumberListen;
        }

        public AddMumberDialog create() {
            AddMumberDialog dialog = new AddMumberDialog(context);
            dialog.setTitle("添加成员");
            etName = new EditText(context);
            etName.setHint("姓名");
            etPhone = new EditText(context);
            etPhone.setHint("手机号");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            Button btnSave = new Button(context);
            btnSave.setText("保存");
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes isSaved=true.
                    save(true);
                }
            });
            Button btnContinue = new Button(context);
            btnContinue.setText("继续添加");
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes isSaved=false, so valid input is cleared for the next member.
                    save(false);
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            // Width 0 with weight 1 splits the row evenly between the buttons. Both buttons share
            // this one params object.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(btnSave, lp);
            buttons.addView(btnContinue, lp);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(etName);
            layout.addView(etPhone);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 保存时关闭由回调决定; 继续添加且输入有效时清空输入框
         */
        private void save(boolean isSaved) {
            String name = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            // Valid needs a non-empty trimmed name and a phone that MobileCheck.isMobileNO
            // accepts. For example, a name of "  " trims to empty and makes the input invalid
            // whatever the phone is.
            boolean isValid = !TextUtils.isEmpty(name) && MobileCheck.isMobileNO(phone);
            // Called for invalid input too, so the listener can tell the user what is wrong.
            mumberListen.SaveNameAndPhone(name, phone, isSaved, isValid);
            // Invalid input stays in the fields for correction, and input sent with isSaved=true
            // is left in place.
            if (!isSaved && isValid) {
                etName.setText("");
                etPhone.setText("");
            }
        }
    }
}
