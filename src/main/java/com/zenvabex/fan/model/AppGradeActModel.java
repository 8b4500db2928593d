/*
 * Extends BaseActModel with grade details held as strings: leve_name, l_score, u_score, up_score
 * and desc. Because the scores are text, any comparison or arithmetic on them has to parse them
 * first.
 */
package com.zenvabex.fan.model;

public class AppGradeActModel extends BaseActModel {

	private String leve_name;
	private String l_score;
	private String u_score;
	private String up_score;
	private String desc;

	public String getLeve_name() {
		return leve_name;
	}

	public void setLeve_name(String leve_name) {
		this.leve_name = leve_name;
	}

	public String getL_score() {
		return l_score;
	}

	public void setL_score(String l_score) {
		this.l_score = l_score;
	}

	public String getU_score() {
		return u_score;
	}

	public void setU_score(String u_score) {
		this.u_score = u_score;
	}

	public String getUp_score() {
		return up_score;
	}

	public void setUp_score(String up_score) {
		this.up_score = up_score;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
