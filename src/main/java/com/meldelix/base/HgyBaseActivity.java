/*
 * Gives screens a shared title bar, a loading dialog, a centered toast, navigation helpers and
 * lazy access to the api service. Subclasses call one of the setContentView overloads inside
 * setUpContentView. That call wraps their layout under the title bar and wires the navigation,
 * right and add buttons to hooks they can override, then ButterKnife binds their fields. The
 * activity joins EventBus only if it declares a public @Subscribe method that takes one argument.
 */
package com.meldelix.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.dataservice.service.ApiService;
import com.meldelix.dialog.CustomProgressDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * 带标题栏的activity基类: onCreate 依次调用 setUpContentView、initUI、initData、initEvent。
 * 标题栏模式: 0 返回+标题, 1 菜单+标题+右侧按钮, 2 无标题栏, 4 返回+标题+添加按钮, 5 返回+标题+右侧文字。
 */
public abstract class HgyBaseActivity extends RxAppCompatActivity {
    protected Toolbar toolbar;
    protected TextView titleRight;
    protected ImageView imgAdd;
    /**
     * Created in onCreate before any init step, so subclasses can show it from initUI onward.
     */
    protected Dialog dialog;
    private TextView titleView;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog = new CustomProgressDialog(this, "加载中...");
        // getMethods lists public methods, inherited ones included, so a subscriber that is not
        // public is not found here.
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                // Registering only when a subscriber exists keeps EventBus from throwing for
                // classes that have no @Subscribe method.
                EventBus.getDefault().register(this);
                break;
            }
        }
        // Views must exist before initUI looks them up; data and listeners come after.
        setUpContentView();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void setUpContentView();

    protected void initUI() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // A plain call gets a mode-0 bar, and -1 skips setUpTitle, so the title starts empty.
        setContentView(layoutResID, -1, 0);
    }

    public void setContentView(int layoutResID, int titleResID) {
        setContentView(layoutResID, titleResID, 0);
    }

    public void setContentView(int layoutResID, int titleResID, final int mode) {
        if (mode == 2) {
            // Mode 2 leaves toolbar, titleRight and imgAdd null. Only setUpTitle checks for that,
            // so the other title helpers must not be called in this mode.
            super.setContentView(layoutResID);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            View bar = getLayoutInflater().inflate(R.layout.hgy_title_bar, root, false);
            root.addView(bar);
            // Height 0 with weight 1 makes the content fill all the space below the bar.
            root.addView(getLayoutInflater().inflate(layoutResID, root, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
            toolbar = (Toolbar) bar.findViewById(R.id.toolbar);
            titleView = (TextView) bar.findViewById(R.id.toolbar_title);
            titleRight = (TextView) bar.findViewById(R.id.toolbar_title_right);
            imgAdd = (ImageView) bar.findViewById(R.id.toolbar_add);
            // Mode 1 shows the menu icon; every other mode with a bar shows the back arrow.
            toolbar.setNavigationIcon(mode == 1 ? R.mipmap.img_hamburg_menu : R.mipmap.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode is captured as final, so the choice of action is fixed when the layout
                    // is set.
                    if (mode == 1) {
                        toggleMenu();
                    } else {
                        onNavigationBtnClick();
                    }
                }
            });
            if (mode == 1) {
                titleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.more, 0);
            }
            // The right text shows in modes 1 and 5 and the add icon only in mode 4. Listeners are
            // attached in every mode, so hidden views simply never receive taps.
            titleRight.setVisibility(mode == 1 || mode == 5 ? View.VISIBLE : View.GONE);
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick(v);
                }
            });
            imgAdd.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddBtnClick(v);
                }
            });
            if (titleResID != -1) {
                setUpTitle(titleResID);
            }
        }
        // Runs after either branch has set the content, so ButterKnife can find the subclass's
        // views.
        ButterKnife.bind(this);
    }

    public void setUpTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setUpTitle(int titleResID) {
        setUpTitle(getString(titleResID));
    }

    public void setRightTitle(String text, String color) {
        titleRight.setText(text);
        // color must be a string Color.parseColor accepts, such as "#RRGGBB"; an invalid string
        // throws.
        titleRight.setTextColor(Color.parseColor(color));
    }

    protected void onNavigationBtnClick() {
        finish();
    }

    protected void toggleMenu() {
    }

    protected void onRightBtnClick(View view) {
    }

    protected void onAddBtnClick(View view) {
    }

    public ApiService getApiService() {
        // Looked up once from the application under the name "api" and then cached.
        if (apiService == null) {
            apiService = (ApiService) BaseApplication.getInstance().getService("api");
        }
        return apiService;
    }

    public void showLoadingDialog() {
        dialog.show();
    }

    public void hideLoadingDialog() {
        dialog.dismiss();
    }

    public void showCenterToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
