/*
 * Holds one category of a paged content list together with its loading state. The state is a type,
 * a name, a total page count, the items already loaded as CateBean objects, the current page and a
 * RefreshType from BrandTaskZoneListActivity. Getters and setters read and write the fields
 * directly, with no validation. CateBean carries the fields of a single content item. Each class's
 * toString prints its fields, and the outer one prints the whole item list through
 * CateBean.toString.
 */
package com.solrenix.lib.ui;

import java.util.ArrayList;
import java.util.List;

public class CatesBean {

	private int type;
	private String name;
	private int totalpage;
	/**
	 * Starts empty, so getList is non-null until setList replaces it. setList keeps the passed
	 * list itself, so later changes the caller makes to that list show here.
	 */
	private List<CateBean> list = new ArrayList<CateBean>();
	/**
	 * Public and also reachable through its getter and setter; a new category starts in
	 * waiteRefreshing.
	 */
	public BrandTaskZoneListActivity.RefreshType refreshType = BrandTaskZoneListActivity.RefreshType.waiteRefreshing;
	/**
	 * Pages count from 1, so a new category starts on its first page.
	 */
	private int currentPage = 1;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public BrandTaskZoneListActivity.RefreshType getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(BrandTaskZoneListActivity.RefreshType refreshType) {
		this.refreshType = refreshType;
	}

	public CatesBean() {
		super();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<CateBean> getList() {
		return list;
	}

	public void setList(List<CateBean> list) {
		this.list = list;
	}

	

	@Override
	public String toString() {
		// currentPage is not printed.
		return "CatesBean [type=" + type + ", name=" + name + ", totalpage="
				+ totalpage + ", list=" + list + ", refreshType=" + refreshType
				+ "]";
	}

	/**
	 * A single content item; being static, it can be created without a CatesBean.
	 */
	public static class CateBean {

		/**
		 * drug_name and speak_id start as empty strings. The other strings and both lists start as
		 * null, and their getters return null until they are set.
		 */
		private String drug_name="";
		private String speak_id="";

		private String content_id;
		private String content_type;
		private String content_title;
		private String url;
		private String abstrct;
		private String ceate_time;
		private String is_setxf;
		/**
		 * point, rtime and rpeople are ints and default to 0.
		 */
		private int point;
		private String isseen;
		private String point_time;
		private int rtime;
		private int rpeople;
		private List<String> content_pic;
		private List<String> sign;

		public String getDrug_name() {
			return drug_name;
		}

		public void setDrug_name(String drug_name) {
			this.drug_name = drug_name;
		}

		public String getContent_id() {
			return content_id;
		}

		public void setContent_id(String content_id) {
			this.content_id = content_id;
		}

		public String getContent_type() {
			return content_type;
		}

		public void setContent_type(String content_type) {
			this.content_type = content_type;
		}

		public String getContent_title() {
			return content_title;
		}

		public void setContent_title(String content_title) {
			this.content_title = content_title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getAbstrct() {
			return abstrct;
		}

		public void setAbstrct(String abstrct) {
			this.abstrct = abstrct;
		}

		public int getPoint() {
			return point;
		}

		public void setPoint(int point) {
			this.point = point;
		}

		public String getIsseen() {
			return isseen;
		}

		public void setIsseen(String isseen) {
			this.isseen = isseen;
		}

		public String getPoint_time() {
			return point_time;
		}

		public void setPoint_time(String point_time) {
			this.point_time = point_time;
		}

		public int getRtime() {
			return rtime;
		}

		public void setRtime(int rtime) {
			this.rtime = rtime;
		}

		public int getRpeople() {
			return rpeople;
		}

		public void setRpeople(int rpeople) {
			this.rpeople = rpeople;
		}

		public String getCeate_time() {
			return ceate_time;
		}

		public void setCeate_time(String ceate_time) {
			this.ceate_time = ceate_time;
		}

		public String getIs_setxf() {
			return is_setxf;
		}

		public void setIs_setxf(String is_setxf) {
			this.is_setxf = is_setxf;
		}

		public List<String> getContent_pic() {
			return content_pic;
		}

		public void setContent_pic(List<String> content_pic) {
			this.content_pic = content_pic;
		}

		public List<String> getSign() {
			return sign;
		}

		public void setSign(List<String> sign) {
			this.sign = sign;
		}

		public String getSpeak_id() {
			return speak_id;
		}

		public void setSpeak_id(String speak_id) {
			this.speak_id = speak_id;
		}

		@Override
		public String toString() {
			// Prints every field, in a different order from the declarations, with drug_name and
			// speak_id last.
			return "CateBean [content_id=" + content_id + ", content_type="
					+ content_type + ", content_title=" + content_title
					+ ", url=" + url + ", abstrct=" + abstrct + ", point="
					+ point + ", isseen=" + isseen + ", point_time="
					+ point_time + ", rtime=" + rtime + ", rpeople="
					+ rpeople + ", ceate_time=" + ceate_time + ", is_setxf="
					+ is_setxf + ", content_pic=" + content_pic + ", sign="
					+ sign + ", drug_name=" + drug_name
					+ ", speak_id=" + speak_id
					+ "]";
		}

	}

}
