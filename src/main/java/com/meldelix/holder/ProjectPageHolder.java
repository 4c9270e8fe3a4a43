/*
 * Binds one project card from a Project and, for an active project, can swap the card for a
 * weather panel. refreshHolderView records the bound project, wires the popup button to the
 * OnpopupWindow callback and picks the layout by project status. For status 1 it starts a
 * background task that calls request for the project's city, parses the JSON reply into a
 * WeatherResult and posts it to the handler. On the handler's thread, UiWeather hides the project
 * frame and fills the weather frame. mBoundProject is the shared state that lets a late reply see
 * that the holder now shows another project.
 */
package com.meldelix.holder;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.WeatherResult;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPageHolder extends BaseHolder<Project> {
    private ImageView project_item_iv_pic;
    private TextView project_item_tv_area;
    private TextView project_item_tv_peoples;
    private TextView project_item_tv_scene_peoples;
    private TextView project_item_tv_sing_peoples;
    private ImageView project_item_tv_status;
    private LinearLayout project_item_ll_people;
    private TextView project_item_tv_refuse_reason;
    private LinearLayout project_item_ll_refuse_reason;
    private View project_item_btn_popup;


    private TextView mTextWeatherTmp;
    private TextView mTextWeatherTxt;
    private TextView mTextWeatherPm25;
    private TextView mTextWeatherHum;
    private TextView mTextWeatherWind;
    private TextView mTextWeatherAddress;
    private ImageView mTextWeatherImage;

    private FrameLayout mFrameWeather;
    private FrameLayout mFrameProject;
    private String httpUrl = "";
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the holder. Weather results reach the views through it, because Android views may
     * only be changed on the thread that created them.
     */
    Handler handler = new Handler();


    /**
     * Set once in the constructor and called by the popup button's click handler without a null
     * check, so callers must pass a non-null listener.
     */
    OnpopupWindow onpopupWindow;

    /**
     * Holds the project from the latest refreshHolderView call, null included. A weather reply is
     * applied only while its project is still this same instance, compared by reference.
     */
    private Project mBoundProject;

    /**
     * showPopupWindow receives the clicked view, its window x and y as postion and topHeight, and
     * the card's project.
     */
    public interface OnpopupWindow {
        void showPopupWindow(View view, int postion, int topHeight, Project project);
    }


    public ProjectPageHolder(OnpopupWindow mOnpopupWindow) {
        this.onpopupWindow = mOnpopupWindow;
    }

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_project,null);

        findViewById(view);
        return view;
    }

    private void findViewById(View view) {
        project_item_iv_pic = (ImageView) view.findViewById(R.id.project_item_iv_pic);
        project_item_tv_area = (TextView) view.findViewById(R.id.project_item_tv_area);
        project_item_tv_peoples = (TextView) view.findViewById(R.id.project_item_tv_peoples);
        project_item_tv_scene_peoples = (TextView) view.findViewById(R.id.project_item_tv_scene_peoples);
        project_item_tv_sing_peoples = (TextView) view.findViewById(R.id.project_item_tv_sing_peoples);
        project_item_tv_status = (ImageView) view.findViewById(R.id.project_item_iv_status);
        project_item_ll_people = (LinearLayout) view.findViewById(R.id.project_item_ll_people);

        project_item_tv_refuse_reason = (TextView) view.findViewById(R.id.project_item_tv_refuse_reason);
        project_item_ll_refuse_reason = (LinearLayout) view.findViewById(R.id.project_item_ll_refuse_reason);
        project_item_btn_popup = view.findViewById(R.id.project_item_btn_popup);
        mFrameProject = (FrameLayout) view.findViewById(R.id.project_item_fl_project);
        mFrameWeather = (FrameLayout) view.findViewById(R.id.project_item_fl_weather);
        mTextWeatherTmp = (TextView) view.findViewById(R.id.weather_tmp);
        mTextWeatherTxt = (TextView) view.findViewById(R.id.weather_txt);
        mTextWeatherPm25 = (TextView) view.findViewById(R.id.weather_pm25);
        mTextWeatherHum = (TextView) view.findViewById(R.id.weather_hum);
        mTextWeatherWind = (TextView) view.findViewById(R.id.weather_wind);
        mTextWeatherAddress = (TextView) view.findViewById(R.id.weather_address);
        mTextWeatherImage = (ImageView) view.findViewById(R.id.weather_image);
    }

    @Override
    public void refreshHolderView(final Project project) {
        // Set before the null check, so even a null refresh causes a pending weather reply for the
        // previous project to be dropped.
        mBoundProject = project;
        if (project != null) {
            project_item_tv_area.setText(project.getProject_name());
            project_item_btn_popup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    // getLocationInWindow fills the array with the button's x and y in window
                    // coordinates. They are read at click time, so they reflect the current scroll
                    // position.
                    v.getLocationInWindow(location);
                    onpopupWindow.showPopupWindow(v, location[0], location[1], project);
                }
            });

            // Status 1 shows the people counts and starts the weather fetch. Statuses 0 and 2 show
            // a badge image, and 2 also shows the refuse reason. Any other status changes no
            // visibility, so the views keep what an earlier refresh set.
            if (project.getProject_status() == 1) {
                project_item_ll_people.setVisibility(View.VISIBLE);
                project_item_ll_refuse_reason.setVisibility(View.GONE);
                mFrameProject.setVisibility(View.VISIBLE);
                mFrameWeather.setVisibility(View.GONE);
                // Appending "" turns each count into text; an int passed to setText would be taken
                // as a string resource id.
                project_item_tv_peoples.setText(project.getTotal_yd_clock_people() + "");
                project_item_tv_status.setVisibility(View.GONE);
                project_item_tv_scene_peoples.setText(project.getTotal_online_people() + "");
                project_item_tv_sing_peoples.setText(project.getTotal_clock_people() + "");




                // A new single-thread executor per refresh runs the network call off the calling
                // thread. Calling shutdown right after execute lets this one task finish and then
                // ends the thread.
                ExecutorService weatherExecutor = Executors.newSingleThreadExecutor();
                weatherExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Without a city, the task ends here and the project frame stays visible.
                        if(project.getCity_name()!=null && project.getCity_name().length()>0){
                            String city=project.getCity_name();
                            // Drops the last character of the city name, e.g. "北京市" becomes "北京".
                            // An empty name is skipped, as substring(0, -1) would throw.
                            String cityparam = "city=" + Uri.encode(city.substring(0,city.length()-1));
                            String json = request(cityparam);
                            // request failed, nothing to show
                            if (json == null) {
                                return;
                            }
                            try {
                                JSONObject object = new JSONObject(json);
                                // getString returns the member's JSON text. A missing member
                                // throws JSONException, which is caught below.
                                final String result = object.getString("HeWeather5");
                                // Strips the first and last character, so a one-element array such
                                // as [{...}] becomes the single object {...} that Gson then parses
                                // into WeatherResult.
                                String results = result.substring(1, result.length() - 1);
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                final WeatherResult mWeatherResult = gson.fromJson(results, WeatherResult.class);
                                // Only a result with status "ok" switches the row to weather. Any
                                // other status leaves the project frame as it was. Gson parse
                                // errors are caught below as well.
                                if (mWeatherResult != null && "ok".equals(mWeatherResult.getStatus())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The holder may have been refreshed with another
                                            // project while the request ran; this reference check
                                            // drops the reply in that case.
                                            if (project == mBoundProject) {
                                                UiWeather(mWeatherResult);
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                weatherExecutor.shutdown();


            } else if (project.getProject_status() == 0) {
                mFrameProject.setVisibility(View.VISIBLE);
                mFrameWeather.setVisibility(View.GONE);
                project_item_ll_people.setVisibility(View.GONE);
                project_item_tv_status.setVisibility(View.VISIBLE);
                // Status 0 hides the people row and shows the project_need_check badge.
                project_item_tv_status.setImageResource(R.mipmap.project_need_check);
                project_item_ll_refuse_reason.setVisibility(View.GONE);

            } else if (project.getProject_status() == 2) {
                mFrameProject.setVisibility(View.VISIBLE);
                mFrameWeather.setVisibility(View.GONE);
                project_item_ll_people.setVisibility(View.GONE);
                project_item_tv_status.setVisibility(View.VISIBLE);
                project_item_tv_status.setImageResource(R.mipmap.project_no_pass);
                // Status 2 also shows the refuse reason row with the project's refuse_reason text.
                project_item_ll_refuse_reason.setVisibility(View.VISIBLE);
                project_item_tv_refuse_reason.setText(project.getRefuse_reason());
            }

        }


    }

    //设置天气值
    private void UiWeather(WeatherResult mWeatherResult) {
        // Swaps the frames first, hiding the project frame and showing the weather frame, and then
        // fills the weather views. basic is null-checked, but now, with its cond and wind, must be
        // present.
        if (mWeatherResult != null) {
            mFrameProject.setVisibility(View.GONE);
            mFrameWeather.setVisibility(View.VISIBLE);
            if(mWeatherResult.getBasic()!=null){
                mTextWeatherAddress.setText(mWeatherResult.getBasic().getCity());
            }

            mTextWeatherTxt.setText(mWeatherResult.getNow().getCond().getTxt());
            // Shows the direction followed by the grade in parentheses; dir "N" with sc "3" gives
            // N(3级).
            mTextWeatherWind.setText(mWeatherResult.getNow().getWind().getDir() + "(" + mWeatherResult.getNow().getWind().getSc() + "级)");
            mTextWeatherTmp.setText((mWeatherResult.getNow().getTmp()) + "度");
            // Temperature and humidity get a fixed unit suffix; for example, hum "60" shows as
            // 60%.
            mTextWeatherHum.setText(mWeatherResult.getNow().getHum() + "%");
            WeatherResult.NowEntity nowEntity = mWeatherResult.getNow();
            // A non-empty visibility value goes into the mTextWeatherPm25 view with a space and a
            // unit suffix. When it is null or empty, a single space is set so no earlier text
            // remains.
            if (!TextUtils.isEmpty(nowEntity.getVis())) {
                mTextWeatherPm25.setText(nowEntity.getVis() + " " + "千米");
            } else {
                mTextWeatherPm25.setText(" ");
            }
            // The condition code picks the icon. The constant is compared first, so a null code
            // falls through to the notknow image, as does any code not listed below.
            String weaterIamge = mWeatherResult.getNow().getCond().getCode();
            //100	晴
            if ("100".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather4);
            } else if ("101".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather10);
                //102	少云
            } else if ("102".equals(weaterIamge)) {

                mTextWeatherImage.setImageResource(R.mipmap.weather_few_clouds);
                //103	晴间多云
            } else if ("103".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_partly_cloudy);
                //104	阴
            } else if ("104".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_overcast);
                //200	有风
            } else if ("200".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_windy);
                //302	雷阵雨
            } else if ("302".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_thundershower);
                //404	雨夹雪
            } else if ("404".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_sleet);
                //300	阵雨
            } else if ("300".equals(weaterIamge)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_shower_rain);
            }
            else {
                mTextWeatherImage.setImageResource(R.mipmap.notknow);
            }
        }
    }

    //string请求
    private String request(String s) {
        BufferedReader reader = null;
        String result = null;
        StringBuilder sbf = new StringBuilder();
        // The base URL comes from the apistore.base_url system property, with a built-in default
        // when the property is unset, and the caller's query is appended after "?". For city=X,
        // the URL ends in /apistore/weatherservice/?city=X.
        httpUrl = System.getProperty("apistore.base_url", "http://apis.baidu.com") + "/apistore/weatherservice/?" + s;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("apikey", "YOUR_API_KEY");
            connection.connect();
            // getInputStream throws an IOException for error responses such as 404, and the catch
            // below turns that into a null result.
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            // Each line is appended with CRLF, so a one-line body {...} becomes {...}\r\n; the
            // JSON parser skips the trailing whitespace.
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                sbf.append("\r\n");
            }
            reader.close();
            result = sbf.toString();
        } catch (Exception e) {
            // Any failure, from a malformed URL to a read error, is logged and leaves result null,
            // which the caller treats as no weather.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
