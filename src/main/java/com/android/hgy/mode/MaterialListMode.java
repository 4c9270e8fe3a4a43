/*
 * Holds a list of MaterialMode summaries, each with an id, vehicle fields, a materialType and
 * create and update times, all read through getters only.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

public class MaterialListMode {
	private List<MaterialMode> data;

	public List<MaterialMode> getData() {
		return data;
	}

	/**
	 * Only this inner item implements Serializable, so single entries can go through Java
	 * serialization while the outer list wrapper cannot.
	 */
	public static class MaterialMode implements Serializable {
		private String id;
		private String carType;
		private String materialType;
		private long createTime;
		private long updateTime;
		private String carPlanNo;
		private String driven;
		private String telephone;

		public String getId() {
			return id;
		}

		public String getCarType() {
			return carType;
		}

		public String getMaterialType() {
			return materialType;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public String getCarPlanNo() {
			return carPlanNo;
		}

		public String getDriven() {
			return driven;
		}

		public String getTelephone() {
			return telephone;
		}
	}
}
