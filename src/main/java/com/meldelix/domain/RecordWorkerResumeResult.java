/*
 * Plain data holder for one worker's record: team, company, work type, personal and contact
 * details, certificate and training flags, and three lists of nested beans. It runs no logic. Each
 * getter or setter reads or writes one field. Flags and dates are kept as Strings exactly as
 * supplied, so any parsing is left to callers.
 */
package com.meldelix.domain;

import java.util.ArrayList;

public class RecordWorkerResumeResult {
		private String team_name;
		/**年龄*/
		private String age;
		/**在项目的家庭地址*/
		private String home_address;
		/**紧急联系电话*/
		private String emergency_phone;
		/**进项目时间*/
		private String join_project_time;
		/**签订情况*/
		private ArrayList<EducationBean> contracts;
		/**公司名*/
		private String company_name;
		/**工种*/
		private String worktype_name;
		/**是否有特殊工种证*/
		private String has_certification;
		/**特殊工种证有效期至*/
		private String certification_expiry_date;
		/**是否参加过三级教育*/
		private String has_three_level_education;
		/**三级教育情况*/
		private ArrayList<EducationBean> three_level_educations;
		/**工人是否有劳动合同*/
		private String has_contract;
		/**工地经历*/
		private ArrayList<ExperiencesBean> project_experiences;
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}
		public String getHome_address() {
			return home_address;
		}
		public void setHome_address(String home_address) {
			this.home_address = home_address;
		}
		public String getEmergency_phone() {
			return emergency_phone;
		}
		public void setEmergency_phone(String emergency_phone) {
			this.emergency_phone = emergency_phone;
		}
		public String getJoin_project_time() {
			return join_project_time;
		}
		public void setJoin_project_time(String join_project_time) {
			this.join_project_time = join_project_time;
		}
		public String getCompany_name() {
			return company_name;
		}
		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}
		public String getTeam_name() {
			return team_name;
		}
		public void setTeam_name(String team_name) {
			this.team_name = team_name;
		}
		public String getWorktype_name() {
			return worktype_name;
		}
		public void setWorktype_name(String worktype_name) {
			this.worktype_name = worktype_name;
		}
		public String getHas_certification() {
			return has_certification;
		}
		public void setHas_certification(String has_certification) {
			this.has_certification = has_certification;
		}

		public String getCertification_expiry_date() {
			return certification_expiry_date;
		}
		public void setCertification_expiry_date(String certification_expiry_date) {
			this.certification_expiry_date = certification_expiry_date;
		}
		public String getHas_three_level_education() {
			return has_three_level_education;
		}
		public void setHas_three_level_education(String has_three_level_education) {
			this.has_three_level_education = has_three_level_education;
		}
		/**
		 * Returns the list reference itself, so adding to or removing from it changes this
		 * object's contents.
		 */
		public ArrayList<EducationBean> getThree_level_educations() {
			return three_level_educations;
		}
		/**
		 * Keeps the caller's list without copying it, so later changes to that list show up here.
		 * Null is accepted.
		 */
		public void setThree_level_educations(
				ArrayList<EducationBean> three_level_educations) {
			this.three_level_educations = three_level_educations;
		}
		public String getHas_contract() {
			return has_contract;
		}
		public void setHas_contract(String has_contract) {
			this.has_contract = has_contract;
		}

		public ArrayList<EducationBean> getContracts() {
			return contracts;
		}
		/**
		 * Follows the same rule as setThree_level_educations: the reference is kept, not copied.
		 */
		public void setContracts(ArrayList<EducationBean> contracts) {
			this.contracts = contracts;
		}
		public ArrayList<ExperiencesBean> getProject_experiences() {
			return project_experiences;
		}
		public void setProject_experiences(
				ArrayList<ExperiencesBean> project_experiences) {
			this.project_experiences = project_experiences;
		}
}
