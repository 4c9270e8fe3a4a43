/*
 * Holds a list of workers, each a Serializable id and name pair.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

public class WorkListMode {
	private List<Worker> workerList;

	public List<Worker> getWorkerList() {
		return workerList;
	}

	/**
	 * Has setters for both fields, so instances can be built or changed in code, not only read.
	 */
	public static class Worker implements Serializable {
		private String id;
		private String name;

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
	}
}
