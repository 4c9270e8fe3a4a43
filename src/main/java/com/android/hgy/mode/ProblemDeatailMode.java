/*
 * Data holder for one problem's details: the problem itself, a list of log entries and a handType
 * string, with fields named to match JSON keys. It implements Serializable, and so does its nested
 * ProblemLog type. Every class here only stores values, with no checks or logic.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class ProblemDeatailMode implements Serializable {
    /**
     * For Java serialization to succeed, ProblemListMode.Problem must be serializable as well.
     */
    private ProblemListMode.Problem problem;
    /**
     * Declared as ArrayList rather than List, so callers get the concrete type and can serialize
     * it directly.
     */
    private ArrayList<ProblemLog> log_list;
    /**
     * camelCase key "handType", unlike the snake_case handle_type inside each ProblemLog.
     */
    private String handType;

    public String getHandType() {
        return handType;
    }

    public void setHandType(String handType) {
        this.handType = handType;
    }

    public ProblemListMode.Problem getProblem() {
        return problem;
    }

    public void setProblem(ProblemListMode.Problem problem) {
        this.problem = problem;
    }

    public ArrayList<ProblemLog> getLog_list() {
        return log_list;
    }

    public void setLog_list(ArrayList<ProblemLog> log_list) {
        this.log_list = log_list;
    }

    /**
     * All twelve fields are Strings, times and statuses included, so no parsing, formatting or
     * validation happens here.
     */
    public static class ProblemLog implements Serializable {
        private String id;
        private String problem_id;
        private String picture;
        private String change_person;
        private String change_time;
        private String principal;
        private String old_status;
        private String new_status;
        private String handle_type;
        private String remark;
        /**
         * Each name is stored next to its id as a separate value, and this class never
         * cross-checks the two.
         */
        private String principal_name;
        private String change_person_name;

        public String getPrincipal_name() {
            return principal_name;
        }

        public void setPrincipal_name(String principal_name) {
            this.principal_name = principal_name;
        }

        public String getChange_person_name() {
            return change_person_name;
        }

        public void setChange_person_name(String change_person_name) {
            this.change_person_name = change_person_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProblem_id() {
            return problem_id;
        }

        public void setProblem_id(String problem_id) {
            this.problem_id = problem_id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getChange_person() {
            return change_person;
        }

        public void setChange_person(String change_person) {
            this.change_person = change_person;
        }

        public String getChange_time() {
            return change_time;
        }

        public void setChange_time(String change_time) {
            this.change_time = change_time;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getOld_status() {
            return old_status;
        }

        public void setOld_status(String old_status) {
            this.old_status = old_status;
        }

        public String getNew_status() {
            return new_status;
        }

        public void setNew_status(String new_status) {
            this.new_status = new_status;
        }

        public String getHandle_type() {
            return handle_type;
        }

        public void setHandle_type(String handle_type) {
            this.handle_type = handle_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
