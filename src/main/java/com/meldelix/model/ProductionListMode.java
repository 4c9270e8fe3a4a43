/*
 * Tree of work stages: each ProductMode has an id, a text and child ProductMode nodes, nested to
 * any depth.
 */
package com.meldelix.model;

import java.util.List;

public class ProductionListMode {
	private List<ProductMode> workstages;

	public List<ProductMode> getWorkstages() {
		return workstages;
	}

	public static class ProductMode {
		private String id;
		private String text;
		private List<ProductMode> nodes;

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public List<ProductMode> getNodes() {
			return nodes;
		}
	}
}
