/*
 * Nested weather reply: a status string, a BasicEntity holding the city, and a NowEntity whose
 * cond and wind sub-objects sit beside the tmp, hum and vis strings.
 */
package com.meldelix.domain.request;

public class WeatherResult {
	private String status;
	private BasicEntity basic;
	private NowEntity now;

	public String getStatus() {
		return status;
	}

	public BasicEntity getBasic() {
		return basic;
	}

	public NowEntity getNow() {
		return now;
	}

	/**
	 * Static nested, unlike the inner request and response bodies, so each entity can be created
	 * without a WeatherResult instance.
	 */
	public static class BasicEntity {
		private String city;

		public String getCity() {
			return city;
		}
	}

	public static class NowEntity {
		private CondEntity cond;
		private WindEntity wind;
		/**
		 * These readings are kept as Strings, so callers must parse them before doing any
		 * arithmetic.
		 */
		private String tmp;
		private String hum;
		private String vis;

		public CondEntity getCond() {
			return cond;
		}

		public WindEntity getWind() {
			return wind;
		}

		public String getTmp() {
			return tmp;
		}

		public String getHum() {
			return hum;
		}

		public String getVis() {
			return vis;
		}
	}

	public static class CondEntity {
		private String code;
		private String txt;

		public String getCode() {
			return code;
		}

		public String getTxt() {
			return txt;
		}
	}

	public static class WindEntity {
		private String dir;
		private String sc;

		public String getDir() {
			return dir;
		}

		public String getSc() {
			return sc;
		}
	}
}
