/*
 * A read-only record of one sensor reading: a location, a create time and nine measurement values.
 * Every field is a String with only a getter, so values reach callers, numeric ones included,
 * exactly as stored and must be parsed by them.
 */
package com.meldelix.domain;

public class SensorsBean {
	private String location;
	private String create_time;
	private String temperature;
	private String humidity;
	private String atmosphere_pressue;
	private String audio_db;
	private String pm25;
	private String pm10;
	private String tsp;
	private String wind_speed;
	private String wind_direction;

	public String getLocation() {
		return location;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getAtmosphere_pressue() {
		return atmosphere_pressue;
	}

	public String getAudio_db() {
		return audio_db;
	}

	public String getPm25() {
		return pm25;
	}

	public String getPm10() {
		return pm10;
	}

	public String getTsp() {
		return tsp;
	}

	public String getWind_speed() {
		return wind_speed;
	}

	public String getWind_direction() {
		return wind_direction;
	}
}
