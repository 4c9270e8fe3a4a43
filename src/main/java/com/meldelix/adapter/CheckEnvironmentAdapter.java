/*
 * Lists environment sensor readings, one row per SensorsBean. initData replaces the list and
 * refreshes the view. getView reuses rows through a ViewHolder and copies each bean's values into
 * their TextViews: location, age of the last reading, temperature, humidity, pressure, noise
 * level, PM2.5, PM10, TSP, wind speed and wind direction.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.domain.SensorsBean;
import com.meldelix.utilsapp.TimerUitils;

import java.util.List;

public class CheckEnvironmentAdapter extends BaseAdapter {

    /**
     * Null until initData runs; while it is null, getCount reports zero and getItem returns null.
     */
    private List<SensorsBean> datas;
    private Context context;

    public CheckEnvironmentAdapter(Context c) {
        this.context = c;
    }

    public void initData(List<SensorsBean> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public SensorsBean getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows get a holder stored as the tag, and recycled rows read it back, so findViewById
        // runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_environment, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SensorsBean bean = getItem(position);
        // The location is prefixed with a fixed label meaning install location.
        viewHolder.setupAddress.setText("安装位置:" + bean.getLocation());
        // The create time is formatted by TimerUitils.getBeforTime rather than shown raw.
        viewHolder.lastRefreshTime.setText(TimerUitils.getBeforTime(bean.getCreate_time()));
        viewHolder.envTemperature.setText(bean.getTemperature());
        viewHolder.envHumidity.setText(bean.getHumidity());
        viewHolder.envAtmosphere.setText(bean.getAtmosphere_pressue());
        viewHolder.envDecibel.setText(bean.getAudio_db());
        viewHolder.envPM.setText(bean.getPm25());
        viewHolder.envPM10.setText(bean.getPm10());
        viewHolder.envTSP.setText(bean.getTsp());
        viewHolder.envWindSpeed.setText(bean.getWind_speed());

        // The wind direction goes through StringUtil.getWindDirection before display, while the
        // other readings are set as they come.
        viewHolder.envWindDirection.setText(StringUtil.getWindDirection(bean.getWind_direction()));
        return convertView;
    }

    /**
     * Caches the eleven text fields of item_check_environment, and each field is named after the
     * reading bound to it in getView.
     */
    private static class ViewHolder {
        private TextView setupAddress;
        private TextView lastRefreshTime;
        private TextView envTemperature;
        private TextView envHumidity;
        private TextView envPM;
        private TextView envPM10;
        private TextView envTSP;
        private TextView envDecibel;
        private TextView envAtmosphere;
        private TextView envWindSpeed;
        private TextView envWindDirection;


        public ViewHolder(View view) {
            setupAddress = view.findViewById(R.id.setup_address);
            lastRefreshTime = view.findViewById(R.id.last_refresh_time);
            envTemperature = view.findViewById(R.id.env_temperature);
            envHumidity = view.findViewById(R.id.env_humidity);
            envPM = view.findViewById(R.id.env_pm);
            envPM10 = view.findViewById(R.id.env_pm10);
            envTSP = view.findViewById(R.id.env_tsp);
            envDecibel = view.findViewById(R.id.env_decibel);
            envAtmosphere = view.findViewById(R.id.env_atmosphere);
            envWindSpeed = view.findViewById(R.id.env_wind_speed);
            envWindDirection = view.findViewById(R.id.env_wind_direction);
        }
    }
}
