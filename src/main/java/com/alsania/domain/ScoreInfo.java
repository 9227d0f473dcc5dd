/*
 * Holds one score record and parses it from JSON. parseFromJson reads each key with opt lookups,
 * so missing numbers become 0. It converts the dateline from seconds to a Date and derives
 * scoreDiff from two parsed values. category, totalRank and beautyChange have only setters and are
 * read through the public fields.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreInfo {
	public int category;// 分类
	public int totalScore;// 总评分
	public int lastTotalScore;// 上期评分
	public int changeScore;// 涨跌评分
	public int totalRank;// 排名
	public String totalRankDesc;// 排名描述
	public Date dateline;
	public int totalMoney;
	public int money;
	public int scoreDiff;// totalMoney 与 money 之差
	public int beautyChange;

	/**
	 * Returns null only for null input; text that is not a JSON object yields an info with default
	 * fields and a null dateline.
	 */
	public static ScoreInfo parseFromJson(String result) {
		ScoreInfo info = null;
		if (result != null) {
			info = new ScoreInfo();
			try {
				JSONObject json = new JSONObject(result);
				info.setCategory(json.optInt("category"));
				info.setTotalScore(json.optInt("totalscore"));
				info.setTotalRank(json.optInt("totalrank"));
				info.setTotalRankDesc(json.optString("totalrankdesc"));
				info.setLastTotalScore(json.optInt("last_totalscore"));
				info.setChangeScore(json.optInt("changescore"));
				long timestamp = json.optLong("dateline");
				// dateline is in seconds and Date needs milliseconds, so 86400 becomes 86400000,
				// one day after the epoch. A missing key gives 0, which is the epoch, not null.
				info.setDate(new Date(timestamp * 1000L));
				info.setTotalMoney(json.optInt("totalmoney"));
				info.setMoney(json.optInt("money"));
				// Must run after both money setters because it reads them back: totalmoney 500 and
				// money 120 give 380. A missing totalmoney gives minus money.
				info.setScoreDiff(info.getTotalMoney() - info.getMoney());
				info.setBeautyChange(json.optInt("beautychange"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public int getChangeScore() {
		return changeScore;
	}

	public Date getDate() {
		return dateline;
	}

	public int getLastTotalScore() {
		return lastTotalScore;
	}

	public int getMoney() {
		return money;
	}

	public int getScoreDiff() {
		return scoreDiff;
	}

	public int getTotalMoney() {
		return totalMoney;
	}

	public String getTotalRankDesc() {
		return totalRankDesc;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setBeautyChange(int beautyChange) {
		this.beautyChange = beautyChange;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setChangeScore(int changeScore) {
		this.changeScore = changeScore;
	}

	public void setDate(Date date) {
		this.dateline = date;
	}

	public void setLastTotalScore(int lastTotalScore) {
		this.lastTotalScore = lastTotalScore;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setScoreDiff(int scoreDiff) {
		this.scoreDiff = scoreDiff;
	}

	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public void setTotalRankDesc(String totalRankDesc) {
		this.totalRankDesc = totalRankDesc;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

}
