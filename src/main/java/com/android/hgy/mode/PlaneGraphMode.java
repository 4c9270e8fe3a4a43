/*
 * Data holder, mapped from JSON, for a plane graph: two int flags, a list of buildings, a list of
 * area points and the graph's name and picture. Only AreaPoint implements Serializable.
 * PlaneGraphMode, Building and PlaneGraph do not, so of these types only AreaPoint objects can go
 * through Java serialization.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

public class PlaneGraphMode {
    /**
     * Kept as a raw int; this class gives its values no meaning, so callers decide how to read
     * them.
     */
    private int has_building;
    /**
     * May be null when the JSON has no building_list key, since no default list is set.
     */
    private List<Building> building_list;
    /**
     * Raw int flag, read and written only through its getter and setter.
     */
    private int has_plane_graph;
    private List<AreaPoint> area_list;
    private PlaneGraph plane_graph_info;

    /**
     * One building entry; building_id is an int here, unlike the String building_id in
     * HouseMode.HouseInfo.
     */
    public static class Building {
        private int building_id;
        private String building_code;
        private String unit_no;
        private int floor_count;
        private int room_count;

        public int getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(int building_id) {
            this.building_id = building_id;
        }

        public String getBuilding_code() {
            return building_code;
        }

        public void setBuilding_code(String building_code) {
            this.building_code = building_code;
        }

        public String getUnit_no() {
            return unit_no;
        }

        public void setUnit_no(String unit_no) {
            this.unit_no = unit_no;
        }

        public int getFloor_count() {
            return floor_count;
        }

        public void setFloor_count(int floor_count) {
            this.floor_count = floor_count;
        }

        public int getRoom_count() {
            return room_count;
        }

        public void setRoom_count(int room_count) {
            this.room_count = room_count;
        }
    }

    /**
     * The one nested type here that implements Serializable.
     */
    public static class AreaPoint implements Serializable {
        private String area_name;
        private String paper_id;
        /**
         * Stored as an unparsed string, with no format checks in this class.
         */
        private String point_string;
        private String project_id;

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(String paper_id) {
            this.paper_id = paper_id;
        }

        public String getPoint_string() {
            return point_string;
        }

        public void setPoint_string(String point_string) {
            this.point_string = point_string;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }

    /**
     * Graph name and picture, both kept as plain strings.
     */
    public static class PlaneGraph {
        private String paper_name;
        private String picture;

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    public int getHas_building() {
        return has_building;
    }

    public void setHas_building(int has_building) {
        this.has_building = has_building;
    }

    public List<Building> getBuilding_list() {
        return building_list;
    }

    public void setBuilding_list(List<Building> building_list) {
        this.building_list = building_list;
    }

    public int getHas_plane_graph() {
        return has_plane_graph;
    }

    public void setHas_plane_graph(int has_plane_graph) {
        this.has_plane_graph = has_plane_graph;
    }

    public List<AreaPoint> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<AreaPoint> area_list) {
        this.area_list = area_list;
    }

    public PlaneGraph getPlane_graph_info() {
        return plane_graph_info;
    }

    public void setPlane_graph_info(PlaneGraph plane_graph_info) {
        this.plane_graph_info = plane_graph_info;
    }
}
