/*
 * Shows one row per Project in a list view. Every getView call inflates a new item_project row and
 * fills it by project_status: 1 shows the people counts, 0 the project_need_check image, and 2 the
 * project_no_pass image with the refuse reason. For status 1 with a city name, a task on
 * ThreadPoolFact's normal pool turns the city into pinyin with ChangeToEmglish and fetches weather
 * JSON through request. It then picks the entry for that city and posts UiWeather through the
 * Handler, so the weather frame replaces the project frame. The field p is overwritten on each
 * getView, so the task works from its own copy.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.meldelix.R;
import com.meldelix.domain.request.WeatherResult;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.main.ThreadPoolFact;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectPagerAdapter extends BaseAdapter {

	private List<Project> list = new ArrayList<>();
	private Context context;
	private View.OnClickListener listener;
	private Project p;
	/**
	 * Created with no Looper argument, so it posts to the thread that built the adapter. That
	 * thread has to be the main thread for UiWeather's view changes to run there.
	 */
	Handler handler = new Handler();
	private String httpUrl = "";
	public ProjectPagerAdapter(Context context, List<Project> list, View.OnClickListener listener){
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		p  = list.get(position);
		// The convertView passed in is replaced by a fresh inflate, and the holder is not stored
		// as a tag, so nothing carries over from a recycled row.
		convertView = View.inflate(context, R.layout.item_project, null);
		ViewHolder holder = new ViewHolder();

		holder.project_item_iv_pic =(ImageView) convertView.findViewById(R.id.project_item_iv_pic);
		holder.project_item_tv_area =(TextView) convertView.findViewById(R.id.project_item_tv_area);
		holder.project_item_tv_peoples =(TextView) convertView.findViewById(R.id.project_item_tv_peoples);
		holder.project_item_tv_scene_peoples =(TextView) convertView.findViewById(R.id.project_item_tv_scene_peoples);
		holder.project_item_tv_sing_peoples =(TextView) convertView.findViewById(R.id.project_item_tv_sing_peoples);
		holder.project_item_tv_status =(ImageView) convertView.findViewById(R.id.project_item_iv_status);
		holder.project_item_ll_people =(LinearLayout) convertView.findViewById(R.id.project_item_ll_people);
		holder.project_item_tv_refuse_reason =(TextView) convertView.findViewById(R.id.project_item_tv_refuse_reason);
		holder.project_item_ll_refuse_reason =(LinearLayout) convertView.findViewById(R.id.project_item_ll_refuse_reason);
		holder.mFrameProject =(FrameLayout) convertView.findViewById(R.id.project_item_fl_project);
		holder.mFrameWeather =(FrameLayout) convertView.findViewById(R.id.project_item_fl_weather);
		holder.mTextWeatherAddress =(TextView) convertView.findViewById(R.id.weather_address);
		holder.mTextWeatherTxt =(TextView) convertView.findViewById(R.id.weather_txt);
		holder.mTextWeatherWind =(TextView) convertView.findViewById(R.id.weather_wind);
		holder.mTextWeatherTmp =(TextView) convertView.findViewById(R.id.weather_tmp);
		holder.mTextWeatherHum =(TextView) convertView.findViewById(R.id.weather_hum);
		holder.mTextWeatherPm25 =(TextView) convertView.findViewById(R.id.weather_pm25);
		holder.mTextWeatherImage =(ImageView) convertView.findViewById(R.id.weather_image);

		// These are the defaults before the status branches: the project frame keeps its space but
		// is hidden, and the weather frame is gone. Statuses 0 and 2 show the project frame, while
		// status 1 leaves it hidden until UiWeather swaps in the weather frame.
		holder.mFrameProject.setVisibility(View.INVISIBLE);
		holder.mFrameWeather.setVisibility(View.GONE);

		if(p != null){
			holder.project_item_tv_area.setText(p.getProject_name());
			if(p.getProject_status()==1){//项目已启动
				holder.project_item_ll_people.setVisibility(View.VISIBLE);
				holder.project_item_tv_status.setVisibility(View.GONE);
				// Appending "" hands setText a String, so a numeric count is shown as text rather
				// than looked up as a string resource.
				holder.project_item_tv_peoples.setText(p.getTotal_yd_clock_people() + "");
				holder.project_item_tv_scene_peoples.setText(p.getTotal_online_people() + "");
				holder.project_item_tv_sing_peoples.setText(p.getTotal_clock_people() + "");

				Executors.newSingleThreadExecutor();
				// Copied into a final local because p may be replaced by the next getView call
				// before the background task runs.
				final Project proj = p;
				ThreadPoolFact.getNormalPool().execute(new Runnable() {
					@Override
					public void run() {
						if(proj.getCity_name()!=null && !proj.getCity_name().isEmpty()){
							// Drops the last character, e.g. "北京市" becomes "北京".
							String cityName = proj.getCity_name().substring(0,proj.getCity_name().length()-1);
							// City names are queried in pinyin, so "北京" becomes "city=beijing".
							String temp = "city="+ChangeToEmglish(cityName);
							String weatherJson = request(temp);
							// null means request hit an exception; the row then keeps its
							// defaults.
							if (weatherJson == null) {
								return;
							}
							JSONArray HeWeatherArray = null;
							WeatherResult w = null;
							try {
								JSONObject json = new JSONObject(weatherJson);
								HeWeatherArray = json.getJSONArray("HeWeather data service 3.0");
								// With several entries, the one whose basic.city equals the
								// Chinese cityName is used; if none matches, w stays null and
								// nothing is posted. With one entry, that entry is used as is. An
								// empty array makes getJSONObject(0) throw a JSONException, which
								// is caught below.
								if(HeWeatherArray.length() > 1){
									for(int i=0; i<HeWeatherArray.length(); i++) {
										JSONObject content = HeWeatherArray.getJSONObject(i);
										if(cityName.equals(content.getJSONObject("basic").getString("city"))) {
											JSONObject weatherObject = HeWeatherArray.getJSONObject(i);
											w = new GsonBuilder().serializeNulls().create().fromJson(weatherObject.toString(),WeatherResult.class);
											break;
										}
									}
								}else {
									JSONObject weatherObject = HeWeatherArray.getJSONObject(0);
									w = new GsonBuilder().serializeNulls().create().fromJson(weatherObject.toString(),WeatherResult.class);
								}
								// Only a parsed result with status "ok" reaches the UI.
								if (w!=null&&"ok".equals(w.getStatus())) {
									final WeatherResult finalW = w;
									// Views are updated through the Handler, not on the pool
									// thread, because Android views may only be touched on the
									// thread that owns them.
									handler.post(new Runnable() {
										@Override
										public void run() {
											UiWeather(holder, finalW);
										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}else if(p.getProject_status()==0){
				holder.mFrameProject.setVisibility(View.VISIBLE);
				holder.mFrameWeather.setVisibility(View.GONE);
				holder.project_item_ll_people.setVisibility(View.GONE);
				holder.project_item_tv_status.setVisibility(View.VISIBLE);
				holder.project_item_tv_status.setImageResource(R.mipmap.project_need_check);
			}else if(p.getProject_status()==2){
				holder.mFrameProject.setVisibility(View.VISIBLE);
				holder.mFrameWeather.setVisibility(View.GONE);
				holder.project_item_ll_people.setVisibility(View.GONE);
				holder.project_item_tv_status.setVisibility(View.VISIBLE);
				holder.project_item_tv_status.setImageResource(R.mipmap.project_no_pass);
				holder.project_item_ll_refuse_reason.setVisibility(View.VISIBLE);
				holder.project_item_tv_refuse_reason.setText(p.getRefuse_reason());
			}
		}
		return convertView;
	}
	/**
	 * Builds pinyin one character at a time. Each character in U+4E00–U+9FA5 becomes its first
	 * pinyin4j reading, in lowercase, without tone and with ü written as v; any other character is
	 * copied, so "西安" gives "xian". If the format is rejected, the exception is printed and the
	 * text built so far is returned.
	 */
	private String ChangeToEmglish(String city) {
		String pinyin = "";
		char[] newArray = city.toCharArray();
		String[] strings = new String[newArray.length];
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		int l = newArray.length;
		try{
			for(int a = 0; a<l; a++){
				if(Character.toString(newArray[a]).matches("[\\u4E00-\\u9FA5]+")){//是中文则返回汉字对应的拼音
					String[] str = PinyinHelper.toHanyuPinyinStringArray(newArray[a],defaultFormat);
					pinyin += str[0];
				}else {//不是汉字，返回原字符
					pinyin += Character.toString(newArray[a]);
				}
			}
		}catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination){
			badHanyuPinyinOutputFormatCombination.printStackTrace();
		}
		return pinyin;
	}

	/**
	 * Swaps the project frame for the weather frame and fills it: wind as "dir(sc级)", temperature
	 * with "度" and humidity with "%". mTextWeatherPm25 shows the visibility value followed by "
	 * 千米", or a single space when now is missing.
	 */
	private void UiWeather(ViewHolder holder, WeatherResult w) {
		if(w!=null){
			holder.mFrameProject.setVisibility(View.GONE);
			holder.mFrameWeather.setVisibility(View.VISIBLE);
			if (w.getBasic()!=null){holder.mTextWeatherAddress.setText(w.getBasic().getCity());}
			if (w.getNow()!=null) {
				holder.mTextWeatherTxt.setText(w.getNow().getCond().getTxt());
				holder.mTextWeatherWind.setText(w.getNow().getWind().getDir()+"("+w.getNow().getWind().getSc()+"级)");
				holder.mTextWeatherTmp.setText(w.getNow().getTmp()+"度");
				holder.mTextWeatherHum.setText(w.getNow().getHum()+"%");
			}
			WeatherResult.NowEntity now = w.getNow();
			if (now!=null) {
				holder.mTextWeatherPm25.setText(now.getVis()+" 千米");
			}else {
				holder.mTextWeatherPm25.setText(" ");
			}

			// A null code fails every equals check because the literals come first. Codes not
			// listed leave the layout's own image.
			String code = now != null ? now.getCond().getCode() : null;
			if ("100".equals(code)) {
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather4);
			}else if("101".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather10);
			}else if("102".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_few_clouds);
			}else if("103".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_partly_cloudy);//晴间多云
			}else if("104".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_overcast);//阴
			}else if("200".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_windy);
			}else if("302".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_thundershower);
			}else if("404".equals(code)) {
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_sleet);
			}else if("300".equals(code)){
				holder.mTextWeatherImage.setImageResource(R.mipmap.weather_shower_rain);
			}
		}
	}

	/**
	 * Sends a GET with an apikey header and returns the body with each line ended by CRLF; any
	 * exception gives null. The URL is built locally on each call.
	 */
	private String request(String temp){
		BufferedReader reader = null;
		HttpURLConnection connection = null;
		StringBuffer sbf = new StringBuffer();
		String httpUrl = "http://apis.baidu.com/apistore/weatherservice/?"+temp;
		try {
            URL url = new URL(httpUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("apikey",  "YOUR_API_KEY");
            connection.connect();
            // getInputStream throws an IOException for error statuses such as 404, which ends in
            // the catch and a null return.
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                // readLine strips line endings, and JSONObject skips the added whitespace when
                // parsing.
                sbf.append("\r\n");
            }
            // Closing again in finally is harmless, because closing an already closed
            // BufferedReader does nothing.
            reader.close();
            String result = sbf.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
		return null;
	}


	/**
	 * A plain set of fields filled in getView. It is never stored as a tag, so it lives only as
	 * long as its row and the background task that captured it.
	 */
	static class ViewHolder{
		private ImageView project_item_iv_pic;//项目图片
		private TextView project_item_tv_area;
		private TextView project_item_tv_peoples;
		private TextView project_item_tv_scene_peoples;
		private TextView project_item_tv_sing_peoples;
		private ImageView project_item_tv_status;
		private LinearLayout project_item_ll_people;
		private TextView project_item_tv_refuse_reason;
		private LinearLayout project_item_ll_refuse_reason;
		//天气布局
		private FrameLayout mFrameProject;
		private FrameLayout mFrameWeather;
		private TextView mTextWeatherAddress;
		private TextView mTextWeatherTxt;
		private TextView mTextWeatherWind;
		private TextView mTextWeatherTmp;
		private TextView mTextWeatherHum;
		private TextView mTextWeatherPm25;
		private ImageView mTextWeatherImage;
	}
}
