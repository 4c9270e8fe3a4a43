/*
 * Tree of buildings, each with an id, a name and a list of floors, where each floor holds a number
 * and a name as strings.
 */
package com.meldelix.model;

import java.io.Serializable;
import java.util.List;

public class BuildingMode {
	private List<Building> buildings;

	public List<Building> getBuildings() {
		return buildings;
	}

	/**
	 * Building and Floor are Serializable, but the outer BuildingMode is not.
	 */
	public static class Building implements Serializable {
		private String buildingId;
		private String buildingName;
		private List<Floor> floors;

		public String getBuildingId() {
			return buildingId;
		}

		public String getBuildingName() {
			return buildingName;
		}

		public List<Floor> getFloors() {
			return floors;
		}
	}

	public static class Floor implements Serializable {
		private String num;
		private String name;

		public String getNum() {
			return num;
		}

		public String getName() {
			return name;
		}
	}
}
