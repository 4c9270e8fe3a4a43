/*
 * Wraps two MaterialDetail records, data and special, of the same shape and read through getters
 * only. Each record mixes vehicle fields such as carType and carPlanNo with material fields such
 * as materialName, specifications, heatNo and manufacturer, plus free-text notes.
 */
package com.android.hgy.mode;

public class MaterialDetailMode {
	private MaterialDetail data;
	/**
	 * Has the same type as data, so both expose the same getters; which fields are filled in each
	 * is not decided by this class.
	 */
	private MaterialDetail special;

	public MaterialDetail getData() {
		return data;
	}

	public MaterialDetail getSpecial() {
		return special;
	}

	public static class MaterialDetail {
		private String typeName;
		private String carType;
		private String driven;
		private String telephone;
		private String carPlanNo;
		/**
		 * createTime and updateTime are longs, unlike the string fields around them, so they can
		 * be compared or sorted numerically.
		 */
		private long createTime;
		private long updateTime;
		private String materialName;
		private String plantNo;
		private String specifications;
		private String heatNo;
		private String number;
		private String manufacturer;
		private String position;
		/**
		 * status is a primitive int, so it reads 0 rather than null when never assigned.
		 */
		private int status;
		private String remark;
		private String operator;
		private String maintenanceRecord;
		private String operationCertificate;

		public String getTypeName() {
			return typeName;
		}

		public String getCarType() {
			return carType;
		}

		public String getDriven() {
			return driven;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getCarPlanNo() {
			return carPlanNo;
		}

		public long getCreateTime() {
			return createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public String getMaterialName() {
			return materialName;
		}

		public String getPlantNo() {
			return plantNo;
		}

		public String getSpecifications() {
			return specifications;
		}

		public String getHeatNo() {
			return heatNo;
		}

		public String getNumber() {
			return number;
		}

		public String getManufacturer() {
			return manufacturer;
		}

		public String getPosition() {
			return position;
		}

		public int getStatus() {
			return status;
		}

		public String getRemark() {
			return remark;
		}

		public String getOperator() {
			return operator;
		}

		public String getMaintenanceRecord() {
			return maintenanceRecord;
		}

		public String getOperationCertificate() {
			return operationCertificate;
		}
	}
}
