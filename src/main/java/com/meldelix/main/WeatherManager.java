/*
 * Compound view that shows the city's current weather and three people counts taken from a
 * Project. updateData sets the city name and counts at once, then updateWeather queries a weather
 * service on a pool thread, using the city name without a trailing 市. The reply's HeWeather5 array
 * is parsed into a WeatherResult, and the views are filled or cleared on the main thread by
 * posting to the image view. A failed request shows a toast with the exception's message and stack
 * trace.
 */
package com.meldelix.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.request.WeatherResult;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.view.RollTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页上方的顶部天气模块
 */
public class WeatherManager extends FrameLayout {

    private String httpUrl;
    private ImageView mTextWeatherImage;
    private TextView mTextWeatherWind;
    private TextView mTextWeatherTmp;
    private TextView mTextWeatherHum;
    private TextView mTextWeatherPm25;
    private RollTextView mTextWeatherAddress;
    private Context mContext;
    private Gson gson = new Gson();
    private Project project;
    private TextView project_item_tv_peoples, project_item_tv_scene_peoples, project_item_tv_sing_peoples;

    public WeatherManager(Context context) {
        super(context);
        init(context);
    }

    public WeatherManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors go through init, so the view works the same whether created in code
     * or from XML.
     */
    public WeatherManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the weather layout into this view and caches its child views; this must run before
     * any update method.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.weather, this);
        mTextWeatherAddress = (RollTextView) view.findViewById(R.id.weather_address);
        mTextWeatherImage = (ImageView) view.findViewById(R.id.weather_image);
        mTextWeatherWind = (TextView) view.findViewById(R.id.weather_wind);
        mTextWeatherTmp = (TextView) view.findViewById(R.id.weather_tmp);
        mTextWeatherHum = (TextView) view.findViewById(R.id.weather_hum);
        mTextWeatherPm25 = (TextView) view.findViewById(R.id.weather_pm25);

        project_item_tv_peoples = (TextView) view.findViewById(R.id.project_item_tv_peoples);
        project_item_tv_scene_peoples = (TextView) view.findViewById(R.id.project_item_tv_scene_peoples);
        project_item_tv_sing_peoples = (TextView) view.findViewById(R.id.project_item_tv_sing_peoples);
    }

    /**
     * Shows the raw city name first; a successful weather reply later replaces it with the city
     * plus condition text. p must not be null here, unlike in updateWeather, which checks for it.
     */
    public void updateData(Project p) {
        project = p;
        mTextWeatherAddress.setText(p.getCity_name());
        updateNum(p);
        updateWeather(p);
    }

    /**
     * String concatenation turns each count into text.
     */
    public void updateNum(Project p) {
        project_item_tv_peoples.setText(p.getTotal_online_people() + "");
        project_item_tv_scene_peoples.setText(p.getTotal_clock_people() + "");
        project_item_tv_sing_peoples.setText(p.getTotal_yd_clock_people() + "");
    }

    /**
     * Runs off the main thread. A null project or city name skips the request and leaves the
     * weather text as it is. A trailing 市 is removed, so 北京市 becomes 北京, both for the query and
     * for the city match in apiTest.
     */
    public void updateWeather(final Project p) {
        ThreadPoolFact.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                if (p == null) {
                    return;
                }
                if (p.getCity_name() != null) {
                    String name = p.getCity_name();
                    if (name.endsWith("市")) {
                        name = name.substring(0, p.getCity_name().length() - 1);
                    }
                    apiTest(name);
                }
            }
        });
    }

    /**
     * Runs on the main thread. The basic block sets the address to the city plus the condition
     * text. The now block sets wind as direction(scale级), temperature with ℃ and humidity with %,
     * each left blank when empty. The field named pm25 shows visibility in km. These steps read
     * now and its cond without null checks and rely on them being present.
     */
    private void UiWeather(WeatherResult result) {
        if (result != null) {
            if (result.getBasic() != null) {
                mTextWeatherAddress.setText(result.getBasic().getCity() + " " + result.getNow().getCond().getTxt());
            }
            if (result.getNow() != null) {
                String wat = result.getNow().getWind().getDir();
                if (!TextUtils.isEmpty(wat)) {
                    mTextWeatherWind.setText(wat + "(" + result.getNow().getWind().getSc() + "级)");
                } else {
                    mTextWeatherWind.setText("");
                }
                String t = result.getNow().getTmp();
                if (!TextUtils.isEmpty(t)) {
                    mTextWeatherTmp.setText(t + "℃");
                } else {
                    mTextWeatherTmp.setText("");
                }
                String hum = result.getNow().getHum();
                if (!TextUtils.isEmpty(hum)) {
                    mTextWeatherHum.setText(hum + "%");
                } else {
                    mTextWeatherHum.setText("");
                }
            }
            if (result.getBasic() != null) {
                WeatherResult.NowEntity now = result.getNow();
                if (!TextUtils.isEmpty(now.getVis())) {
                    mTextWeatherPm25.setText(now.getVis() + " 千米");
                } else {
                    mTextWeatherPm25.setText("");
                }
            } else {
                mTextWeatherPm25.setText("");
            }
            // The condition code selects the icon; a code not listed here leaves the previous
            // image unchanged.
            String code = result.getNow().getCond().getCode();
            if ("100".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather4);
            } else if ("101".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather10);
            } else if ("102".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_few_clouds);
            } else if ("103".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_partly_cloudy);
            } else if ("104".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_overcast);
            } else if ("200".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_windy);
            } else if ("302".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_thundershower);
            } else if ("404".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_sleet);
            } else if ("300".equals(code)) {
                mTextWeatherImage.setImageResource(R.mipmap.weather_shower_rain);
            }
        }

    }

    /**
     * Sends a GET with the city and the key taken from resources. UI changes are posted to the
     * image view, so they run on the main thread whatever thread the callback uses.
     */
    private void apiTest(final String s) {
        Parameters para = new Parameters();
        para.put("city", s);
        para.put("key", getResources().getString(R.string.weather_key));

        ApiStoreSDK.execute("https://free-api.heweather.com/v5/now",
                "GET",
                para,
                new ApiCallBack() {
                    @Override
                    public void onSuccess(int status, String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // A reply without the HeWeather5 key throws JSONException, which is
                            // caught below and only logged.
                            JSONArray array = object.getJSONArray("HeWeather5");
                            if (array == null) {
                                return;
                            }
                            WeatherResult result = null;
                            // With several entries, the first one whose basic.city equals the
                            // queried name is used; if none match, result stays null and the views
                            // are cleared. A single entry is used without the city check, and an
                            // empty array makes getJSONObject(0) throw, caught below.
                            if (array.length() > 1) {
                                // 多个结果时取城市名一致的那一条
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject a = array.getJSONObject(i);
                                    JSONObject basic = a.getJSONObject("basic");
                                    String city = basic.getString("city");
                                    if (s.equals(city)) {
                                        JSONObject json = array.getJSONObject(i);
                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                        result = gson.fromJson(json.toString(), WeatherResult.class);
                                        break;
                                    }
                                }
                            } else {
                                JSONObject json = array.getJSONObject(0);
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                result = gson.fromJson(json.toString(), WeatherResult.class);
                            }
                            // Only status ok fills the views; any other status blanks every text
                            // field and sets a transparent image.
                            if (result != null && "ok".equals(result.getStatus())) {
                                final WeatherResult finalResult = result;
                                mTextWeatherImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UiWeather(finalResult);
                                    }
                                });
                            } else {
                                mTextWeatherImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTextWeatherAddress.setText("");
                                        mTextWeatherImage.setImageResource(R.color.transparent);
                                        mTextWeatherWind.setText("");
                                        mTextWeatherTmp.setText("");
                                        mTextWeatherHum.setText("");
                                        mTextWeatherPm25.setText("");
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {
                        Log.i("sdkdemo", "onComplete");

                    }

                    @Override
                    public void onError(int status, String responseString, Exception e) {
                        // The toast uses the application instance, so it does not depend on this
                        // view still being attached.
                        Toast.makeText(BaseApplication.getInstance(), getStackTrace(e), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the message line, then one line per stack frame, and returns an empty string for
     * null. An exception with message timeout and two frames gives three lines.
     */
    String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(e.getMessage() + "\n");
        for (int i = 0; i < e.getStackTrace().length; i++) {
            stringBuilder.append(e.getStackTrace()[i] + "\n");
        }
        return stringBuilder.toString();
    }

}
