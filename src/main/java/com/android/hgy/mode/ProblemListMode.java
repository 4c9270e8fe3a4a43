/*
 * Holds one page of inspection problems as plain data: two counters and a list of Problem records,
 * each a flat set of text fields with getters and setters. Nothing here computes or checks values.
 * The counters are set independently of the list, so problem_count and un_read_problem_count need
 * not match problem_list.size(), and a caller that relies on that must set them together. Both the
 * outer class and the nested Problem implement Serializable, so a whole instance, list included,
 * can go through Java serialization.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes fields by name and derives the serial version from the class
 * shape, so renaming, adding or removing a field makes previously serialized copies fail to load.
 */
public class ProblemListMode implements Serializable {

    private int problem_count;// 完工问题总数量
    private int un_read_problem_count;// 未读问题总数
    /**
     * Serializing this object also serializes the list and each element in it, so the List
     * implementation assigned here must itself be Serializable, as ArrayList is; null is allowed
     * and is written as null.
     */
    private List<Problem> problem_list;

    public int getUn_read_problem_count() {
        return un_read_problem_count;
    }

    public void setUn_read_problem_count(int un_read_problem_count) {
        this.un_read_problem_count = un_read_problem_count;
    }

    public int getProblem_count() {
        return problem_count;
    }

    public void setProblem_count(int problem_count) {
        this.problem_count = problem_count;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this object; it is null if the setter was never called.
     */
    public List<Problem> getProblem_list() {
        return problem_list;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that list show up
     * here; the two counters are left untouched.
     */
    public void setProblem_list(List<Problem> problem_list) {
        this.problem_list = problem_list;
    }

    /**
     * Static nested class, so it carries no reference to an enclosing ProblemListMode and can be
     * created and serialized on its own; it must stay Serializable or serializing a
     * ProblemListMode with a non-empty list fails with NotSerializableException.
     */
    public static class Problem implements Serializable {
        /**
         * Every field, including counts, floor numbers and dates such as rework_count, floor and
         * deadline, is kept as a String; nothing is parsed or format-checked here, so callers must
         * convert values and cope with null, empty or non-numeric text themselves.
         */
        private String id; //质量问题ID
        private String problem_type_id; //问题类型
        private String problem_type_name; //问题类型名称
        /**
         * The three picture fields (picture, accepted_picture, unsolved_picture) are separate
         * values; setting one never updates the others, and their text format is not checked here.
         */
        private String picture; //问题整改前照片
        private String accepted_picture; //问题整改后照片
        private String find_person; //发现人ID
        private String find_person_name; //发现人名称
        private String find_time; //发现时间
        private String principal; //责任人ID
        private String principal_name; //责任人名称
        private String principal_team_id; //责任组ID
        private String principal_team_name; //责任组名称
        private String acceptor; //承接人ID
        private String acceptor_name; //承接人名称
        private String deadline; //最后期限
        private String acceptanced_date; //时间
        private String status; //状态
        /**
         * Kept per problem and separate from the outer un_read_problem_count; changing it does not
         * adjust that counter.
         */
        private String read_status;//读取状态
        private String remark; //上次备注
        private String building_id; //楼栋ID
        private String building_code; //楼栋名称
        private String floor; //楼层号
        private String house_id; //房屋ID
        private String house_code; //房屋名称
        private String house_layout_area_id; //房间ID
        private String house_layout_area_name; //房间名称
        private String last_log_id; //上次日志Id
        private String problem_no; //问题编号
        private String paper_area_name; //户内图
        /**
         * Stored as given; nothing here links problems that share a root_id or checks that it
         * matches an existing id.
         */
        private String root_id; //根问题ID
        private String unsolved_picture; //整改前照片
        private String rework_count; //整改次数

        public String getAcceptanced_date() {
            return acceptanced_date;
        }

        public void setAcceptanced_date(String acceptanced_date) {
            this.acceptanced_date = acceptanced_date;
        }

        public String getPaper_area_name() {
            return paper_area_name;
        }

        public void setPaper_area_name(String paper_area_name) {
            this.paper_area_name = paper_area_name;
        }

        public String getRoot_id() {
            return root_id;
        }

        public void setRoot_id(String root_id) {
            this.root_id = root_id;
        }

        public String getUnsolved_picture() {
            return unsolved_picture;
        }

        public void setUnsolved_picture(String unsolved_picture) {
            this.unsolved_picture = unsolved_picture;
        }

        public String getAccepted_picture() {
            return accepted_picture;
        }

        public void setAccepted_picture(String accepted_picture) {
            this.accepted_picture = accepted_picture;
        }

        /**
         * Returns the text as stored, so a caller wanting a number must parse it: "2" parses to 2,
         * while null or "" needs its own fallback.
         */
        public String getRework_count() {
            return rework_count;
        }

        public void setRework_count(String rework_count) {
            this.rework_count = rework_count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProblem_type_id() {
            return problem_type_id;
        }

        public void setProblem_type_id(String problem_type_id) {
            this.problem_type_id = problem_type_id;
        }

        public String getProblem_type_name() {
            return problem_type_name;
        }

        public void setProblem_type_name(String problem_type_name) {
            this.problem_type_name = problem_type_name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getFind_person() {
            return find_person;
        }

        public void setFind_person(String find_person) {
            this.find_person = find_person;
        }

        public String getFind_person_name() {
            return find_person_name;
        }

        public void setFind_person_name(String find_person_name) {
            this.find_person_name = find_person_name;
        }

        public String getFind_time() {
            return find_time;
        }

        public void setFind_time(String find_time) {
            this.find_time = find_time;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getPrincipal_name() {
            return principal_name;
        }

        public void setPrincipal_name(String principal_name) {
            this.principal_name = principal_name;
        }

        public String getPrincipal_team_id() {
            return principal_team_id;
        }

        public void setPrincipal_team_id(String principal_team_id) {
            this.principal_team_id = principal_team_id;
        }

        public String getPrincipal_team_name() {
            return principal_team_name;
        }

        public void setPrincipal_team_name(String principal_team_name) {
            this.principal_team_name = principal_team_name;
        }

        public String getAcceptor() {
            return acceptor;
        }

        public void setAcceptor(String acceptor) {
            this.acceptor = acceptor;
        }

        public String getAcceptor_name() {
            return acceptor_name;
        }

        public void setAcceptor_name(String acceptor_name) {
            this.acceptor_name = acceptor_name;
        }

        /**
         * Returned as raw text with no date parsing, so comparing deadlines means parsing them
         * first in a format this class does not define.
         */
        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        /**
         * Raw status text; this class defines no allowed values, so any value that was set comes
         * back unchanged.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRead_status() {
            return read_status;
        }

        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public String getBuilding_code() {
            return building_code;
        }

        public void setBuilding_code(String building_code) {
            this.building_code = building_code;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getHouse_code() {
            return house_code;
        }

        public void setHouse_code(String house_code) {
            this.house_code = house_code;
        }

        public String getHouse_layout_area_id() {
            return house_layout_area_id;
        }

        public void setHouse_layout_area_id(String house_layout_area_id) {
            this.house_layout_area_id = house_layout_area_id;
        }

        public String getHouse_layout_area_name() {
            return house_layout_area_name;
        }

        public void setHouse_layout_area_name(String house_layout_area_name) {
            this.house_layout_area_name = house_layout_area_name;
        }

        public String getLast_log_id() {
            return last_log_id;
        }

        public void setLast_log_id(String last_log_id) {
            this.last_log_id = last_log_id;
        }

        public String getProblem_no() {
            return problem_no;
        }

        public void setProblem_no(String problem_no) {
            this.problem_no = problem_no;
        }
    }
}
