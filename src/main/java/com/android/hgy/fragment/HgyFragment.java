/*
 * Fragment base that gives subclasses one KProgressHUD spinner for loading states. The spinner is
 * created in onViewCreated, or lazily on the first show call if that comes earlier. It is
 * dismissed when the view or the fragment is destroyed, so it does not stay on screen after the
 * fragment's UI is gone.
 */
package com.android.hgy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.carson.quicker.utils.QStrings;
import com.kaopiz.kprogresshud.KProgressHUD;

public class HgyFragment extends Fragment {

    private KProgressHUD kProgressHUD;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public void showLoadingDialog() {
        showLoadingDialog("数据加载中，请稍后");
    }

    public void showLoadingDialog(String message) {
        // A detached fragment has no context, so the call returns before any spinner is built.
        if (getContext() == null) {
            return;
        }
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        if (kProgressHUD == null) {
            return;
        }
        // A blank message keeps whatever label was set before.
        if (QStrings.isNotBlank(message)) {
            kProgressHUD.setDetailsLabel(message);
        }
        // The spinner is shown only while the fragment is added, and unlike the adapter version it
        // does not check isShowing first.
        if (isAdded()) {
            kProgressHUD.show();
        }
    }

    public void hideLoadingDialog() {
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing after the view is destroyed keeps a visible spinner from outliving the
        // layout.
        hideLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
    }
}
