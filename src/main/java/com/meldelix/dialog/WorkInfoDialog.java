/*
 * Shows a worker's card in a dialog and lets the user clock that worker on or off, or record a
 * count, for one project. Builder.create() inflates the layout, fills it from the WorkerCard and
 * enables controls according to today's clock-in state. A click on a clock-in view sets type, and
 * toCodeClockin() then sends the request on a pool thread. It reports back through mHandler with a
 * toast and, on success only, an EventBus UpdateEvent. The static DialogListen's ShutDown() is
 * called on every close click and every clock-in click.
 */
package com.meldelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.AttendanceActivityNew;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.domain.CardClockinParams;
import com.meldelix.domain.WorkerCard;
import com.meldelix.event.Event;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The dialog keeps only the shared listener; its views, click handling and request code all live
 * in Builder.
 */
public class WorkInfoDialog extends Dialog {


    /**
     * Static, so one listener serves every dialog and Builder, and the last setOnDialogListen call
     * replaces it for all of them. It has to be set before the close image or any clock-in view is
     * tapped, because both call ShutDown() on it with no check.
     */
    static DialogListen mDialogListen;

    public WorkInfoDialog(Context context) {
        super(context);
    }

    public WorkInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnDialogListen(DialogListen mDialogListen) {
        WorkInfoDialog.mDialogListen = mDialogListen;
    }

    /**
     * Also the click listener for the three clock-in views, so the type chosen by a click stays in
     * its fields for toCodeClockin to read.
     */
    public static class Builder implements View.OnClickListener {
        private ImageView mImageView;
        private Context mContext;
        private String projectId;

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        private WorkerCard mWorkerCard;

        public WorkerCard getWorkerCard() {
            return mWorkerCard;
        }

        public void setWorkerCard(WorkerCard mWorkerCard) {
            this.mWorkerCard = mWorkerCard;
        }

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Use this constructor when clocking in: toCodeClockin runs Integer.parseInt on projectId,
         * so it needs a decimal integer string there.
         */
        public Builder(Context context, String projectId) {
            this.mContext = context;
            this.projectId = projectId;
        }

        private Button btnCenter;
        private LinearLayout mDuty, mOffDuty;

        /**
         * setWorkerCard must be called before this, because the card is read at once for the head
         * image and the six text fields.
         */
        public WorkInfoDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WorkInfoDialog dialog = new WorkInfoDialog(mContext, R.style.Dialog);
            View layout = inflater.inflate(R.layout.activity_code, null);
            dialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);


            mImageView = ((ImageView) layout.findViewById(R.id.code_image));

            ImageUtils.loadImgHead(null, mWorkerCard.getIdcard_head_img(), mImageView);
            // Tapping the photo opens AttendanceActivityNew for this worker, passing as extras the
            // project id, the user id turned into a string, the name and a position of 2.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWorkerCard != null) {
                        Intent intent = new Intent(getContext(), AttendanceActivityNew.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("project_Id", projectId);
                        bundle.putString("user_Id", mWorkerCard.getUser_id() + "");
                        bundle.putString("realName", mWorkerCard.getName());
                        bundle.putInt("position", 2);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                    }

                }
            });
            ((TextView) layout.findViewById(R.id.code_username)).setText(getWorkerCard().getName());
            ((TextView) layout.findViewById(R.id.code_usersex)).setText(getWorkerCard().getSex());
            ((TextView) layout.findViewById(R.id.code_userage)).setText(getWorkerCard().getAge());
            ((TextView) layout.findViewById(R.id.code_profession)).setText(getWorkerCard().getWork_type_name());
            ((TextView) layout.findViewById(R.id.code_team)).setText(getWorkerCard().getTeam_name());
            ((TextView) layout.findViewById(R.id.code_company)).setText(getWorkerCard().getCompany_name());

            ImageView img = ((ImageView) layout.findViewById(R.id.code_close));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogListen.ShutDown();
                }
            });

            mDuty = (LinearLayout) layout.findViewById(R.id.code_working);
            mOffDuty = (LinearLayout) layout.findViewById(R.id.code_after_working);
            mDuty.setOnClickListener(this);
            mOffDuty.setOnClickListener(this);
            btnCenter = (Button) layout.findViewById(R.id.btn_dialog_center);
            btnCenter.setOnClickListener(this);

            // A zero today_up_clockin leaves only the on-duty view enabled; any other value
            // disables on-duty and enables off-duty and the centre button. So a card with 0 can
            // only be clocked on, while one with 1 can be clocked off or counted.
            if (getWorkerCard().getToday_up_clockin() == 0) {
                mOffDuty.setEnabled(false);
                btnCenter.setEnabled(false);
            } else {
                mDuty.setEnabled(false);
                mOffDuty.setEnabled(true);
                btnCenter.setEnabled(true);
            }

            return dialog;
        }

        private int type; // 打卡类型：1-上班打卡，2-下班打卡，3-清点

        private CardClockinParams mClockinParams;

        /**
         * Builds the request from the card's user id, projectId and the current type, plus the
         * longitude and latitude read from mContext, which must be a CaptureActivity for the casts
         * to succeed. getSendMsgAES turns the body into bytes, and a LoadDataTask on the normal
         * thread pool sends them; the callbacks post their toasts to mHandler rather than showing
         * them directly.
         */
        protected void toCodeClockin() {
            mClockinParams = new CardClockinParams("hgeQrCodeComponent.masterScanWorkerQrCodeClockin");
            CardClockinParams.ReqBody mClockin = mClockinParams.new ReqBody();
            mClockin.setUser_id(getWorkerCard().getUser_id());
            mClockin.setProject_id(Integer.parseInt(projectId));
            mClockin.setClockin_type(type);
            mClockin.setLongitude(((CaptureActivity) mContext).longitude + "");
            mClockin.setLatitude(((CaptureActivity) mContext).latitude + "");
            Log.e("", "longitude = " + ((CaptureActivity) mContext).longitude);
            Log.e("", "latitude = " + ((CaptureActivity) mContext).latitude);
            byte[] datas = mClockinParams.getSendMsgAES(mClockin);
            ThreadPoolFact.getNormalPool().execute(new LoadDataTask(datas, new MyStringRequest2.OnSuccess() {
                @Override
                public void getData(String content) {
                    // The parsed reply replaces mClockinParams. A result_code of "0" counts as
                    // success, and any other code shows the reply's result_msg.
                    mClockinParams = gson.fromJson(content, CardClockinParams.class);
                    if (mClockinParams.getBody().result_code.equals("0")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String result = "";
                                // Type 3 gets the count message, and types 1 and 2 get the
                                // clock-in message.
                                if (3 == type) {
                                    result = "清点成功";
                                } else {
                                    result = "打卡成功";
                                }
                                EventBus.getDefault().post(new Event.UpdateEvent());
                                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, mClockinParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, new MyStringRequest2.OnError() {
                @Override
                public void onError(Exception e) {
                    // Every transport failure ends in the same network-error toast; nothing is
                    // retried.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }));
        }

        Gson gson = new Gson();
        /**
         * The no-argument Handler binds to the Looper of the thread that builds the Builder; that
         * thread must have a Looper, or construction fails.
         */
        protected Handler mHandler = new Handler() {
        };

        /**
         * Maps each of the three registered views to type 1, 2 or 3, then starts the request and
         * calls ShutDown() at once. The reply is still shown later through mHandler and mContext.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.code_working:
                    type = 1;
                    break;
                case R.id.code_after_working:
                    type = 2;
                    break;
                case R.id.btn_dialog_center:
                    type = 3;
                    break;
            }
            toCodeClockin();
            mDialogListen.ShutDown();
        }

    }

}
