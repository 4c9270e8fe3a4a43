/*
 * Data holder for one house: its basic info, a layout picture string and a list of areas, with
 * fields named to match JSON keys. HouseMode and both nested classes implement Serializable,
 * because Java serialization of a HouseMode also writes its house_info and every element of
 * area_list. Each class only stores values, with plain getters and setters and no checks.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

public class HouseMode implements Serializable {
    private HouseInfo house_info;
    private String house_layout_picture;
    /**
     * The getter hands back this same list reference, and for serialization the List
     * implementation Gson or the caller supplies must itself be serializable.
     */
    private List<HouseArea> area_list;

    public HouseInfo getHouse_info() {
        return house_info;
    }

    public void setHouse_info(HouseInfo house_info) {
        this.house_info = house_info;
    }

    public String getHouse_layout_picture() {
        return house_layout_picture;
    }

    public void setHouse_layout_picture(String house_layout_picture) {
        this.house_layout_picture = house_layout_picture;
    }

    public List<HouseArea> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<HouseArea> area_list) {
        this.area_list = area_list;
    }

    /**
     * One named area in a house layout; it carries its own house_layout_id and house_layout_name
     * strings.
     */
    public static class HouseArea implements Serializable {
        private String id;
        private String name;
        /**
         * Kept as an unparsed string; nothing in this class reads or checks its format.
         */
        private String point_string;
        private String house_layout_id;
        private String house_layout_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPoint_string() {
            return point_string;
        }

        public void setPoint_string(String point_string) {
            this.point_string = point_string;
        }

        public String getHouse_layout_id() {
            return house_layout_id;
        }

        public void setHouse_layout_id(String house_layout_id) {
            this.house_layout_id = house_layout_id;
        }

        public String getHouse_layout_name() {
            return house_layout_name;
        }

        public void setHouse_layout_name(String house_layout_name) {
            this.house_layout_name = house_layout_name;
        }
    }

    /**
     * Basic identifiers for one house, all held as Strings, floor included.
     */
    public static class HouseInfo implements Serializable {
        /**
         * Unlike the snake_case fields around it, this field is camelCase, so under default Gson
         * naming its JSON key is "houseId".
         */
        private String houseId;
        private String house_code;
        private String floor;
        private String building_id;
        /**
         * HouseArea also has a house_layout_id; nothing here checks that the two values agree.
         */
        private String house_layout_id;
        private String qr_code_tag;

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getHouse_code() {
            return house_code;
        }

        public void setHouse_code(String house_code) {
            this.house_code = house_code;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public String getHouse_layout_id() {
            return house_layout_id;
        }

        public void setHouse_layout_id(String house_layout_id) {
            this.house_layout_id = house_layout_id;
        }

        public String getQr_code_tag() {
            return qr_code_tag;
        }

        public void setQr_code_tag(String qr_code_tag) {
            this.qr_code_tag = qr_code_tag;
        }
    }
}
