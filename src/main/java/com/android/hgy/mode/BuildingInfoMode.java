/*
 * Nests building data three levels deep: BuildingInfoMode wraps one BuildingInfo, whose house_list
 * holds FloorMode entries, and each FloorMode pairs a floor string with its own house_list of
 * HouseInfo entries.
 */
package com.android.hgy.mode;

import java.util.List;

public class BuildingInfoMode {
	private BuildingInfo building_info;

	public BuildingInfo getBuilding_info() {
		return building_info;
	}

	public static class BuildingInfo {
		/**
		 * Despite the shared name, this house_list holds floors; the HouseInfo list sits one level
		 * down in FloorMode.
		 */
		private List<FloorMode> house_list;

		public List<FloorMode> getHouse_list() {
			return house_list;
		}
	}

	public static class FloorMode {
		private String floor;
		private List<HouseInfo> house_list;

		public String getFloor() {
			return floor;
		}

		public List<HouseInfo> getHouse_list() {
			return house_list;
		}
	}

	public static class HouseInfo {
		private String id;
		private String house_code;
		private String house_layout_id;
		/**
		 * The floor is stored on each house as well as on the enclosing FloorMode, and nothing
		 * here keeps the two equal.
		 */
		private String floor;

		public String getId() {
			return id;
		}

		public String getHouse_code() {
			return house_code;
		}

		public void setHouse_code(String house_code) {
			this.house_code = house_code;
		}

		public String getHouse_layout_id() {
			return house_layout_id;
		}

		public void setHouse_layout_id(String house_layout_id) {
			this.house_layout_id = house_layout_id;
		}

		public String getFloor() {
			return floor;
		}

		public void setFloor(String floor) {
			this.floor = floor;
		}
	}
}
