/*
 * Shows the personal center screen using the user stored through UserDao: phone, name, head image
 * and app version, each with its own entry point. initView calls findViewById itself, and
 * initEvent attaches listeners to views that findViewById stores, so initView must run before
 * initEvent. Logging out deletes the local user and project data and sends an encrypted logout
 * request on a shared thread pool. It then opens LaunchActivity and finishes without waiting for
 * the reply.
 */
package com.meldelix.pager;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.AboutMeActivity;
import com.meldelix.activity.LaunchActivity;
import com.meldelix.activity.MyMoreCommentWorkerActivity;
import com.meldelix.activity.ResetPwActivity;
import com.meldelix.base.BaseActivity;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.ui.base.LoginOutBean;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PerCenterPageActivity extends BaseActivity {

    private RelativeLayout rl;
    private Button btnQuit;
    private User u;
    private TextView tvAccount;
    private TextView tvRealName;
    private JiaodiDao jDao;
    private ProjectDao pDao;
    /**
     * The request body for logout is built from this bean, which is created with the logout method
     * name.
     */
    private LoginOutBean loginout = new LoginOutBean("hgeBasicComponent.logout");//退出账号
    private ImageView ivHeadImg;
    private RelativeLayout rlAboutMe;
    private TextView tvTitle;
    private UserDao uDao;
    private TextView mTextView;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mLayout;
    private TextView mViewBack;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_page_per_center);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        rl = (RelativeLayout) findViewById(R.id.per_center_resetpw);
        btnQuit = (Button) findViewById(R.id.page_per_center_user_quit);
        tvAccount = (TextView) findViewById(R.id.per_center_tv_phone);
        tvRealName = (TextView) findViewById(R.id.per_center_tv_name);
        ivHeadImg = (ImageView) findViewById(R.id.per_center_iv);
        rlAboutMe = (RelativeLayout) findViewById(R.id.page_per_aboutme);
        mRelativeLayout = ((RelativeLayout) findViewById(R.id.per_center_toversion));
        mLayout = ((RelativeLayout) findViewById(R.id.rl_mycomment));
        mViewBack = ((TextView) findViewById(R.id.title_left));
        mTextView = ((TextView) findViewById(R.id.per_center_versions));
    }

    @Override
    protected void initView() {
        findViewById();
        tvTitle.setText("个人中心");
        // The back control is hidden, so this screen offers no back button in its title bar.
        mViewBack.setVisibility(View.GONE);
        uDao = new UserDao(getApplicationContext());
        pDao = new ProjectDao(getApplicationContext());
        jDao = new JiaodiDao(getApplicationContext());
        u = uDao.getUser();

        // With no stored user, the account fields and head image are left as the layout defines
        // them.
        if (u != null) {
            tvAccount.setText(u.getMobile());
            if (u.getName() != null) {
                tvRealName.setText(u.getName());
            }
            // The background shows the default head image, so it stays visible even when both
            // image URLs are null.
            ivHeadImg.setBackgroundResource(R.mipmap.error_people_img);
            // RGB_565 stores two bytes per pixel instead of four, which halves the memory each
            // cached head image uses.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.error_people_img)
                    .showImageOnLoading(R.mipmap.img_loading).showImageForEmptyUri(R.mipmap.error_people_img)
                    .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            // The social-account head image wins over the ID-card image, which is used only when
            // the first URL is null.
            if (u.getSns_head_img_url() != null) {
                ImageLoader.getInstance().displayImage(u.getSns_head_img_url(), ivHeadImg, options);
            }else if (u.getIdcard_head_img_url()!=null){
                ImageLoader.getInstance().displayImage(u.getIdcard_head_img_url(), ivHeadImg, options);
            }
        }
        //获取版本号
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            // Prefixes the version name, so a versionName of 1.2 is shown as V1.2.
            mTextView.setText("V" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text keeps its layout value.
            e.printStackTrace();
        }


    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        //跳转到修改密码页
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ResetPwActivity.class);
            }
        });
        //退出当前账户
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local user and project records are deleted before the network request, so the
                // local logout holds even if the request fails.
                uDao.deleteUser();
                pDao.delete();
                //传入退出请求
                LoginOutBean.ReqBody reqBody = loginout.new ReqBody();
                byte[] sendMsgAES = loginout.getSendMsgAES(reqBody);
                // The logout request runs on the normal thread pool and ignores its result, since
                // both callbacks are empty.
                ThreadPoolFact.getNormalPool().execute(
                        new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                            @Override
                            public void getData(String responseresult) {

                            }
                        }, new MyStringRequest2.OnError() {
                            @Override
                            public void onError(Exception e) {
                            }
                        }));
                // Navigation happens right away, without waiting for the logout response.
                openActivity(LaunchActivity.class);
                finish();

            }
        });
        //跳转到关于我们页
        rlAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row and the version row open the same AboutMeActivity.
                openActivity(AboutMeActivity.class);
            }
        });
        //跳转到关于我们页
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AboutMeActivity.class);
            }
        });
        //跳转到我的短评页
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the short-comments screen with an explicit Intent rather than
                // openActivity.
                Intent intent=new Intent(PerCenterPageActivity.this, MyMoreCommentWorkerActivity.class);
                startActivity(intent);
            }
        });
    }
}
