/*
 * Plain data holder for one content item in a channel list, exposing each field through a getter
 * and setter with no checks. Every field starts non-null, so a freshly built model can be read
 * without null checks. It has the same fields as CatesBean.CateBean plus page.
 */
package com.solrenix.lib.ui;

import java.util.ArrayList;
import java.util.List;

public class  ChannelNewModel {
	private String content_id="";
    private String content_type="";
    /**
     * The lists start empty. setContent_pic and setSign store the passed list itself, so passing
     * null makes the matching getter return null.
     */
    private List<String> content_pic= new ArrayList<String>();
    private ArrayList<String> sign =new ArrayList<String>();
    private String content_title="";
    private String url="";
    private String abstrct="";
    private int point=0;
    /**
     * point_time starts as "1" and speak_id as "0", while the other strings start empty.
     */
    private String point_time="1";
    private int rtime=0;
    private int rpeople =0;
    private String isseen="";
    private String ceate_time="";
    private String page="";
    private String is_setxf="";
    private String speak_id="0";
    
    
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
	public List<String> getContent_pic() {
		return content_pic;
	}
	public void setContent_pic(List<String> content_pic) {
		this.content_pic = content_pic;
	}
	/**
	 * Typed as ArrayList here, while content_pic uses the List interface, so setSign accepts only
	 * an ArrayList.
	 */
	public ArrayList<String> getSign() {
		return sign;
	}
	public void setSign(ArrayList<String> sign) {
		this.sign = sign;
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
	public String getIsseen() {
		return isseen;
	}
	public void setIsseen(String isseen) {
		this.isseen = isseen;
	}
	public String getCeate_time() {
		return ceate_time;
	}
	public void setCeate_time(String ceate_time) {
		this.ceate_time = ceate_time;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getIs_setxf() {
		return is_setxf;
	}
	public void setIs_setxf(String is_setxf) {
		this.is_setxf = is_setxf;
	}
	public String getSpeak_id() {
		return speak_id;
	}
	public void setSpeak_id(String speak_id) {
		this.speak_id = speak_id;
	}
	
    
   
}
