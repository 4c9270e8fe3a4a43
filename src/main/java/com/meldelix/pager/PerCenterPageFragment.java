/*
 * Shows the stored user's name and avatar and routes taps on the avatar, the settings rows and the
 * quit button. The user is read from the local user store once, when the view is created. The
 * avatar, password and comment entries then require a user and show a login toast when it is null,
 * while the version entry opens regardless. Quitting deletes the stored user and project data,
 * sends a logout request on a pool thread without waiting for its answer, opens LaunchActivity and
 * finishes the host activity.
 */
package com.meldelix.pager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.activity.AboutMeActivity;
import com.meldelix.activity.LaunchActivity;
import com.meldelix.activity.MyMoreCommentWorkerActivity;
import com.meldelix.activity.ResetPwActivity;
import com.meldelix.activity.SettingPersonActivity;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.ui.base.LoginOutParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PerCenterPageFragment extends Fragment implements View.OnClickListener{


    private static final String TAG = "PerCenterPageFragment";
    private Context mContext;

    private TextView mViewBack;
    private TextView tvTitle;
    private TextView mViewName;        //用户姓名
    private TextView tvAccount;        //用户电话
    private RoundImageView mViewHeadImg;     //用户头像
    private TextView mViewsetting_signature;
    private RelativeLayout mRelativeComment;        //我的评论
    private RelativeLayout mRelativePassword;    //安全密码
    private RelativeLayout mRelativeVersion;        //版本介绍
    private RelativeLayout mRelativeWelcome;        //欢迎界面
    private UserDao uDao;
    private ProjectDao pDao;
    private JiaodiDao jDao;



    private User u;//用户登陆信息
    private SharedPreferences sharedPreferences;

    private View view;
    private Button btnQuit;
    /**
     * Built once per fragment with the logout service name; QuitLogon makes a fresh, empty ReqBody
     * from it on each quit.
     */
    private LoginOutParams loginout = new LoginOutParams("hgeBasicComponent.logout");



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity serves as the context for the DAOs and for every Intent below.
        mContext = getActivity();

        view =  inflater.inflate(R.layout.fragment_menu_my, container, false);
        // initView has to come first: initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
        return view;
    }


    protected void initView() {
        tvTitle = (TextView) view.findViewById(R.id.actionbar_title);
        btnQuit = (Button) view.findViewById(R.id.page_per_center_user_quit);
        mViewBack = (TextView) view.findViewById(R.id.actionbar_back);
        mViewName = (TextView) view.findViewById(R.id.per_center_tv_name);
        tvAccount = (TextView) view.findViewById(R.id.per_center_tv_phone);
        mViewHeadImg = (RoundImageView) view.findViewById(R.id.per_center_iv);
        mViewsetting_signature = (TextView) view.findViewById(R.id.per_center_tv_signature);
        mRelativeComment = (RelativeLayout) view.findViewById(R.id.rl_mycomment);
        mRelativePassword = (RelativeLayout) view.findViewById(R.id.per_center_resetpw);
        mRelativeVersion = (RelativeLayout) view.findViewById(R.id.per_center_toversion);
        mRelativeWelcome = (RelativeLayout) view.findViewById(R.id.per_center_welcome);

    }


    public void initData() {
        mViewBack.setVisibility(View.GONE);
        tvTitle.setText("我的");
        sharedPreferences = mContext.getSharedPreferences("hgy", Context.MODE_PRIVATE);
        uDao = new UserDao(mContext.getApplicationContext());
        pDao = new ProjectDao(mContext.getApplicationContext());
        jDao = new JiaodiDao(mContext.getApplicationContext());

        //获取用户信息
        u = uDao.getUser();

        // u is read only here, when the view is created, so a later login or profile change shows
        // once the view is rebuilt. A null u leaves the name and avatar views as laid out.
        if (u != null) {
            //显示用户信息
            if (u.getName() != null) {
                mViewName.setText(u.getName());
            }

            // The default picture is set as the background first, so it shows behind the image
            // even when there is no URL to load.
            mViewHeadImg.setBackgroundResource(R.mipmap.error_people_img);
            // Images are cached in memory and on disk and decoded as RGB_565, half the bytes per
            // pixel of ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.mipmap.error_people_img)
                    .showImageOnLoading(R.mipmap.img_loading)
                    .showImageForEmptyUri(R.mipmap.error_people_img)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The social-account picture wins; the ID-card picture is used only when that URL is
            // null, and with both null nothing is loaded.
            if (u.getSns_head_img_url() != null) {
                ImageLoader.getInstance().displayImage(u.getSns_head_img_url(), mViewHeadImg, options);
            } else {
                if (u.getIdcard_head_img_url() != null) {
                    ImageLoader.getInstance().displayImage(u.getIdcard_head_img_url(), mViewHeadImg, options);
                }
            }

        }

    }

    public void initEvent() {

        mViewHeadImg.setOnClickListener(this);
        mRelativeComment.setOnClickListener(this);
        mRelativePassword.setOnClickListener(this);
        mRelativeVersion.setOnClickListener(this);
        mRelativeWelcome.setOnClickListener(this);
        btnQuit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Taps are told apart by view ID; the cases that need an account check u before opening
        // anything.
        switch (v.getId()) {
            case R.id.per_center_iv:
                if (u == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, SettingPersonActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.per_center_resetpw:
                if (u == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, ResetPwActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.per_center_toversion:
                intent = new Intent(mContext, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mycomment:
                if (u == null) {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(mContext, MyMoreCommentWorkerActivity.class);
                    startActivity(intent);
                }
                //跳到我的评论页面

                break;
            case R.id.page_per_center_user_quit:
                QuitLogon(); //退出登录
                break;
            default:
                break;
        }
    }

    //退出登录
    private void QuitLogon() {
        // Local user and project records are deleted first, so they are gone whatever the logout
        // request returns.
        uDao.deleteUser();
        pDao.delete();
        LoginOutParams.ReqBody body = loginout.new ReqBody();
        byte[] reqBody = loginout.getSendMsgAES(body);
        //发送请求
        LoadDataTask loadDataTask = new LoadDataTask(reqBody, new MyStringRequest2.OnSuccess() {

            @Override
            public void getData(String response) {
            }
        }, new MyStringRequest2.OnError() {

            @Override
            public void onError(Exception e) {

            }
        });
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
        // The launch screen opens right after the request is queued, without waiting for it;
        // finishing the host activity removes this fragment too.
        startActivity(new Intent(mContext, LaunchActivity.class));
        getActivity().finish();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
