/*
 * Shows a two-option choice dialog and reports the chosen option through the callback. The
 * injected views get this dialog as their click listener, and a click on either reports a fixed
 * code and closes the dialog.
 */
package com.sylelix.mvp.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylelix.nestlesuper.R;
import com.library.dialog.BaseDialog;

public class UserSexDialog extends BaseDialog {
    /**
     * Package-private, not private, so the generated injector can assign these fields directly.
     */
    @InjectView(R.id.sales)
    TextView sales;//促销员

    @InjectView(R.id.control)
    TextView control;//管控


    public UserSexDialog(Context context) {
        super(context, R.layout.dialog_user_sex_selete);
    }

    @Override
    protected void initDialog() {

    }


    @Override
    protected void setListener() {
        // Passing this works because the dialog's own onClick handles both views.
        control.setOnClickListener(this);
        sales.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control:
                // Control reports 3 and sales reports 1; with no callback set, the click only
                // closes the dialog.
                if (callBack != null)
                    callBack.callBack(3);
                break;
            case R.id.sales:
                if (callBack != null)
                    callBack.callBack(1);
                break;

        }
        // Runs after any click that reaches this method, whether or not a callback was called.
        dismiss();

    }
}
