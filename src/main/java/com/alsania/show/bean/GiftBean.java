/*
 * Holds one gift's display and pricing data and turns several server payload shapes into gift
 * lists. jsonToBean2, the map-based jsonToBean and stampJsonToBean keep only entries of the
 * requested category with status 1 and isTest not 1. The first two of these load quantity
 * templates and sort by displayOrder, then numeric price, then numeric giftid. The two other
 * builders copy every element without filtering or sorting. The tpls list and nowTplIndex work as
 * a pair: setTpls, setStatusAndNum and turnNextIndex all move nowTplIndex, and getNowTplIndex
 * exposes the result. defineNum is cleared by setState, and by setStatusAndNum whenever there are
 * no templates or the status is not 1.
 */
package com.alsania.show.bean;

import android.util.Log;

import com.enmoli.core.util.JsonUtil;
import com.google.gson.JsonSyntaxException;
import com.alsania.show.utils.GiftCountAndUserView;
import com.alsania.ui.ShowSelfApp;

import app.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.GiftUtils;
import app.util.StringUtils2;

/**
 * 礼物model
 */
public class GiftBean implements Serializable, Comparable<Object> {

	/**
	 * Orders by displayOrder, then price, then giftid, each ascending, with price and giftid
	 * parsed as integers. A non-numeric price or giftid throws NumberFormatException once the
	 * earlier keys tie. For example, two beans with displayOrder 2 and prices "10" and "5" compare
	 * as 10 - 5 = 5, so the price-5 gift comes first. Anything that is not a GiftBean gets a fixed
	 * positive 10000.
	 */
	@Override
	public int compareTo(Object another) {
		if (!(another instanceof GiftBean)) return 10000;

		Integer sort = this.getDisplayOrder(), otherSort = ((GiftBean) another).getDisplayOrder();
		if (!sort.equals(otherSort)) return sort - otherSort;

		sort = Integer.parseInt(this.getPrice());
		otherSort = Integer.parseInt(((GiftBean) another).getPrice());
		if (!sort.equals(otherSort)) return sort - otherSort;

		sort = Integer.parseInt(this.getGiftid());
		otherSort = Integer.parseInt(((GiftBean) another).getGiftid());
		return sort - otherSort;
	}

	private static final long serialVersionUID = 4L;

	/**
	 * 礼物ID
	 */
	private String giftid;
	/**
	 * 礼物价格
	 */
	private String price;
	/**
	 * 礼物名称
	 */
	private String name;

	private String animType;

	private String picName;

	/**
	 * 礼物图片地址
	 */
	private String pic_url;

	public int category;

	/**
	 * 礼物时间戳
	 */
	public long shelfDateline;

	private String viewUrl;

	private String originalUrl;

	/**
	 * 礼物数量
	 */
	private int giftNum;

	/**
	 * 礼物类型
	 */
	private int giftType;

	private int type;

	public int gameCode;

	/**
	 * 排序字段
	 */
	private int displayOrder;

	public int expireNum;

	public long expireTime;

	public long deadline;

	private int defineNum; // 当前自定义礼物数量

	/**
	 * Set through setState, which also zeroes defineNum.
	 */
	private int state = 0;

	private String note;

	private int stampId;

	private int bannerTemplateId;

	private int status;

	private int isTest;

	private int subcategory;

	/**
	 * Stays -1 unless something sets it, and getValidDaysShow renders that as "-1天".
	 */
	private int validDays = -1; // 有效天数

	/**
	 * Index into tpls for the current quantity template; setTpls, setStatusAndNum and
	 * turnNextIndex move it.
	 */
	private int nowTplIndex = 0; // 当前模板下标

	public boolean isSelected;

	/**
	 * setTpls only stores a non-empty list, so passing it an empty or null list keeps the previous
	 * templates.
	 */
	private List<GiftTpls> tpls;

	/**
	 * Builds one bean per element of the "gifts" array. The id, price, name, image and gift_num
	 * come from the element, while note, viewUrl, originalUrl and bannerTemplateId are looked up
	 * in the app's "gifts" config by that giftid. Returns an empty list when the array is missing
	 * or empty, and nothing is filtered or sorted.
	 */
	public static ArrayList<GiftBean> jsonToBean(String gfs, JSONObject json) {
		ArrayList<GiftBean> mList = new ArrayList<>();
		JSONArray gifts = json.optJSONArray("gifts");
		if ((gifts != null) && (gifts.length() > 0)) {
			for (int i = 0; i < gifts.length(); i++) {
				GiftBean gift = new GiftBean();
				JSONObject giftObj = gifts.optJSONObject(i);
				gift.setGiftid(giftObj.optString("giftid"));
				gift.setPrice(giftObj.optString("price"));
				gift.setName(giftObj.optString("name"));
				gift.setPic_url(giftObj.optString("pic_url"));
				gift.setGiftNum(giftObj.optInt("gift_num"));
				gift.setNote(AppConfig.queryString("gifts", "giftid", gift.getGiftid(), "note"));
				gift.setViewUrl(AppConfig.queryString("gifts", "giftid", gift.getGiftid(), "viewUrl"));
				gift.setOriginalUrl(AppConfig.queryString("gifts", "giftid", gift.getGiftid(), "originalUrl"));
				gift.setBannerTemplateId(AppConfig.queryInt("gifts", "giftid", gift.getGiftid(), "bannerTemplateId"));
				mList.add(gift);
			}
		}
		return mList;
	}

	/**
	 * Appends to list every non-null gift of the given category with status 1 and isTest not 1,
	 * after loading its quantity templates. It then sorts the whole list in place with the same
	 * keys as compareTo. The return value is the largest shelfDateline across both the entries
	 * already in list and the new ones, starting from 0. For example, existing entries at 100 and
	 * new ones at 250 return 250, and no entries at all return 0.
	 */
	public static long jsonToBean2(int category, List<GiftBean> giftBeanList, ArrayList<GiftBean> list) {
        long maxShelfDateline = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).shelfDateline > maxShelfDateline) {
                    maxShelfDateline = list.get(i).shelfDateline;
                }
			}
		}

		// A JsonSyntaxException ends the loop early; gifts added before it stay in list and are
		// still sorted.
		try {
			for (GiftBean gift : giftBeanList) {
				if (gift == null) continue;

				if ((category == gift.getCategory()) && gift.getStatus() == 1) {
					if(gift.getIsTest() != 1) {
						gift.setTpls(GiftCountAndUserView.findConfigList(false, gift.getGiftidInt(), gift.getPrice()));
						list.add(gift);
						if (gift.getShelfDateline() > maxShelfDateline) {
                            maxShelfDateline = gift.getShelfDateline();
                        }
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (list.size() > 0) {
			// Same ordering as compareTo: displayOrder, then numeric price, then numeric giftid.
			Collections.sort(list, (lhs, rhs) -> {
                Integer sort = lhs.getDisplayOrder(), otherSort = rhs.getDisplayOrder();
                if (!sort.equals(otherSort)) return sort - otherSort;

                sort = Integer.parseInt(lhs.getPrice());
                otherSort = Integer.parseInt(rhs.getPrice());
                if (!sort.equals(otherSort)) return sort - otherSort;

                sort = Integer.parseInt(lhs.getGiftid());
                otherSort = Integer.parseInt(rhs.getGiftid());
                return sort - otherSort;
            });
		}
        return maxShelfDateline;
	}

	/**
	 * Same filtering, template loading, sorting and shelfDateline result as jsonToBean2. The
	 * difference is that each map is first turned into a GiftBean by writing it to JSON with
	 * ShowSelfApp.gson and reading it back, so map keys are matched to this class's fields by that
	 * Gson instance.
	 */
	public static long jsonToBean(int category, List<Map<String, Object>> giftBeanList, ArrayList<GiftBean> list) {
        long maxShelfDateline = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).shelfDateline > maxShelfDateline) {
                    maxShelfDateline = list.get(i).shelfDateline;
                }
			}
		}

		// A map Gson cannot read throws JsonSyntaxException and ends the loop; earlier gifts stay
		// in list.
		try {
			for (Map<String, Object> returnMap : giftBeanList) {
				GiftBean gift = ShowSelfApp.gson.fromJson(ShowSelfApp.gson.toJson(returnMap), GiftBean.class);
				if (gift == null) continue;

				if ((category == gift.getCategory()) && gift.getStatus() == 1) {
					if(gift.getIsTest() != 1) {
						gift.setTpls(GiftCountAndUserView.findConfigList(false, gift.getGiftidInt(), gift.getPrice()));
						list.add(gift);
						if (gift.getShelfDateline() > maxShelfDateline) {
                            maxShelfDateline = gift.getShelfDateline();
                        }
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		if (list.size() > 0) {
			Collections.sort(list, (lhs, rhs) -> {
                Integer sort = lhs.getDisplayOrder(), otherSort = rhs.getDisplayOrder();
                if (!sort.equals(otherSort)) return sort - otherSort;

                sort = Integer.parseInt(lhs.getPrice());
                otherSort = Integer.parseInt(rhs.getPrice());
                if (!sort.equals(otherSort)) return sort - otherSort;

                sort = Integer.parseInt(lhs.getGiftid());
                otherSort = Integer.parseInt(rhs.getGiftid());
                return sort - otherSort;
            });
		}
		return maxShelfDateline;
	}

	/**
	 * Reads every element of the array into a bean, taking note, viewUrl, originalUrl,
	 * bannerTemplateId, displayOrder, shelfDateline and category straight from the element rather
	 * than from config. Applies no filter or sort. Any exception ends parsing and returns the
	 * beans read so far, and a null or empty array gives an empty list.
	 */
	public static ArrayList<GiftBean> jsonToList(JSONArray gifts) {

		ArrayList<GiftBean> mList = new ArrayList<>();
		try {

			if (gifts != null && gifts.length() > 0) {
				for (int i = 0; i < gifts.length(); i++) {
					GiftBean gift = new GiftBean();
					JSONObject giftObj = gifts.optJSONObject(i);
					gift.setGiftid(giftObj.optString("giftid"));
					gift.setPrice(giftObj.optString("price"));
					gift.setName(giftObj.optString("name"));
					gift.setNote(giftObj.optString("note"));
					gift.setViewUrl(giftObj.optString("viewUrl"));
					gift.setPic_url(giftObj.optString("pic_url"));
					gift.setGiftNum(giftObj.optInt("gift_num"));
					gift.setDisplayOrder(giftObj.optInt("displayOrder"));
					gift.setOriginalUrl(giftObj.optString("originalUrl"));
					gift.setBannerTemplateId(giftObj.optInt("bannerTemplateId"));
					gift.shelfDateline = giftObj.optLong("shelfDateline");
					gift.category = giftObj.optInt("category");
					mList.add(gift);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Turns stamp maps into GiftBeans by writing them to a JSON string with JsonUtil and reading
	 * that back as a JSONArray. Only stamps of the given category with status 1 and isTest not 1
	 * are kept. The stamp's image fills pic_url, its id fills stampId, and its integer cost
	 * becomes the price string, so cost 30 gives "30".
	 */
	public static ArrayList<GiftBean> stampJsonToBean(int category, List<Map<String, Object>> stampList) {
		ArrayList<GiftBean> mList = new ArrayList<>();
		String s = JsonUtil.toJson(stampList);
		try {
			JSONArray stamps = new JSONArray(s);
			for (int i = 0; i < stamps.length(); i++) {
				JSONObject stampObj = stamps.optJSONObject(i);
				int stampCategory = stampObj.optInt("category");
				int stampStatus = stampObj.optInt("status");
				int stampIsTest = stampObj.optInt("isTest");
				if (category == stampCategory && stampStatus == 1 && stampIsTest != 1) {
					GiftBean gift = new GiftBean();
					gift.setNote(stampObj.optString("note"));
					gift.setPic_url(stampObj.optString("image"));
					gift.setStampId(stampObj.optInt("id"));
					gift.setPrice("" + stampObj.optInt("cost"));
					gift.setName(stampObj.optString("name"));
					gift.setDisplayOrder(stampObj.optInt("displayOrder"));
					mList.add(gift);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Sorts by displayOrder only; equal orders compare as 0, and because Collections.sort is
		// stable they keep their input order.
		if (mList.size() > 0) {
			Collections.sort(mList, new Comparator<GiftBean>() {
				@Override
				public int compare(GiftBean lhs, GiftBean rhs) {
					Integer sort = lhs.getDisplayOrder(), otherSort = rhs.getDisplayOrder();
					if (!sort.equals(otherSort)) return sort - otherSort;
					return 0;
				}
			});
		}
		return mList;
	}

	/**
	 * Copies by a Gson round trip, so the copy gets its own tpls list and GiftTpls objects instead
	 * of sharing this bean's.
	 */
	public GiftBean cloneBean() {
		return ShowSelfApp.gson.fromJson(ShowSelfApp.gson.toJson(this), GiftBean.class);
	}

	/**
	 * @return 礼物ID
	 */
	public String getGiftid() {
		return giftid;
	}

	/**
	 * Numeric giftid with 0 as the fallback from StringUtils2.parseIntOrDefault; this is the id
	 * passed when templates are loaded.
	 */
	public int getGiftidInt() {
		return StringUtils2.parseIntOrDefault(giftid, 0);
	}

	/**
	 * @return 礼物价格
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return 礼物名称
	 */
	public String getName() {
		return name;
	}

	public String getAnimType() {
		return animType;
	}

	/**
	 * 图片名称
	 */
	public String getPicName() {
		return picName;
	}

	/**
	 * @return 礼物图片链接地址
	 */
	public String getPic_url() {
		return pic_url;
	}

	public String getNote() {
		return note;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	/**
	 * @return 礼物数量
	 */
	public int getGiftNum() {
		return giftNum;
	}

	public String getViewUrl() {
		return viewUrl;
	}

	public int getDefineNum() {
		return defineNum;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setAnimType(String animType) {
		this.animType = animType;
	}

	/**
	 * 设置礼物ID
	 *
	 * @param giftid
	 *            礼物ID
	 */
	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

	/**
	 * 设置礼物价格
	 *
	 * @param price
	 *            礼物价格
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * 设置礼物名称
	 *
	 * @param name
	 *            礼物名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置礼物图片
	 *
	 * @param pic_url
	 *            礼物图片
	 */
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	/**
	 * 设置礼物数量
	 *
	 * @param giftNum
	 *            礼物数量
	 */
	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	/**
	 * 设置礼物类型
	 *
	 * @param giftType
	 *            礼物类型
	 */
	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	/**
	 * Changing state always discards any custom quantity held in defineNum.
	 */
	public void setState(int state) {
		this.state = state;
		this.defineNum = 0;
	}

	public void setDefineNum(int defineNum) {
		this.defineNum = defineNum;
	}

	/**
	 * Reads subcategory, not the type field; setType writes subcategory too, so within this class
	 * only toString reads type.
	 */
	public int getType() {
		return subcategory;
	}

	private void setType(int type) {
		this.subcategory = type;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	private void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public int getState() {
		return state;
	}

	public long getShelfDateline() {
		return shelfDateline;
	}

	public void setShelfDateline(long shelfDateline) {
		this.shelfDateline = shelfDateline;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCategory() {
		return category;
	}

	public void setgameCode(int code) {
		this.gameCode = code;
	}

	public void setGameCode(int gameCode) {
		this.gameCode = gameCode;
	}

	public int getGameCode() {
		return gameCode;
	}

	public void setExpireNum(int exp) {
		this.expireNum = exp;
	}

	public int getExpireNum() {
		return expireNum;
	}

	public void setExpireTime(long time) {
		this.expireTime = time;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setDeadline(long line) {
		this.deadline = line;
	}

	public long getDeadline() {
		return deadline;
	}

	/*
		  status 状态
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * With status 1 and a non-empty tpls list, stores num as defineNum and points nowTplIndex at
	 * the template whose count equals num. If none matches, it points at the template just before
	 * the first one with a larger count. For counts [1, 10, 99], a num of 10 gives index 1 and 50
	 * gives 1 (the first larger count is 99 at index 2). Both 0 and 500 end at 0: 0 has no earlier
	 * template, and 500 has no larger one. Any other status, or no templates, clears defineNum and
	 * leaves nowTplIndex unchanged.
	 */
	public void setStatusAndNum(int status, int num) {
		this.status = status;
		if(!GiftUtils.isNullOrEmpty(tpls) && status == 1) {
			this.defineNum = num;
			int index = -1;
			for(int i = 0; i < tpls.size(); i++) {
				if(num == tpls.get(i).count) {
					index = i;
					break;
				}
			}

			if(index == -1) {
				for(int j = 0; j < tpls.size(); j++) {
					if(num < tpls.get(j).count) {
						index = j - 1;
						break;
					}
				}
			}

			if(index == -1) index = 0;
			if (status == 1) {
				Log.e("TAGTAG", "setNowTplIndex index = " + index + ", hashCode = " + hashCode());
			}
			setNowTplIndex(index);
		}else {
			this.defineNum = 0;
		}
	}

	public int getStampId() {
		return stampId;
	}

	public void setStampId(int stampId) {
		this.stampId = stampId;
	}

	public int getIsTest() {
		return isTest;
	}

	public void setIsTest(int isTest) {
		this.isTest = isTest;
	}

	public int getBannerTemplateId() {
		return bannerTemplateId;
	}

	public void setBannerTemplateId(int bannerTemplateId) {
		this.bannerTemplateId = bannerTemplateId;
	}

	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public int getValidDays() {
		return validDays;
	}

	/**
	 * 0 days shows as "<1天"; any other value, including the default -1, is the number followed by
	 * 天, so 3 gives "3天".
	 */
	public String getValidDaysShow() {
		return validDays == 0 ? "<1天" : String.format("%s天", validDays);
	}

	public void setNowTplIndex(int nowTplIndex) {
        this.nowTplIndex = nowTplIndex;
	}

	public int getNowTplIndex() {
		return nowTplIndex;
	}

	/**
	 * Ignores a null or empty list entirely. Otherwise it moves nowTplIndex to the last template
	 * with a positive count before storing the list, so counts [1, 10, -1] select index 1. If no
	 * count is positive, the index keeps its old value.
	 */
	public void setTpls(List<GiftTpls> tpls) {
		if(GiftUtils.isNullOrEmpty(tpls)) return;

        for (int i = 0; i < tpls.size(); i++) {
            if (tpls.get(i).count > 0) {
                setNowTplIndex(i);
            }
        }
		this.tpls = tpls;
	}

	public List<GiftTpls> getTpls() {
		return tpls;
	}

	@Override
	public String toString() {
		return "GiftBean{" +
				"giftid='" + giftid + '\'' +
				", price='" + price + '\'' +
				", name='" + name + '\'' +
				", animType='" + animType + '\'' +
				", picName='" + picName + '\'' +
				", pic_url='" + pic_url + '\'' +
				", viewUrl='" + viewUrl + '\'' +
				", originalUrl='" + originalUrl + '\'' +
				", giftNum=" + giftNum +
				", type=" + type +
				", displayOrder=" + displayOrder +
				", state=" + state +
				", note='" + note + '\'' +
				", stampId=" + stampId +
				", bannerTemplateId=" + bannerTemplateId +
				", shelfDateline=" + shelfDateline +
				", category=" + category +
				", gameCode=" + gameCode +
				", expireNum=" + expireNum +
				", expireTime=" + expireTime +
				", deadline=" + deadline +
				", status=" + status +
				", isTest=" + isTest +
				", subcategory=" + subcategory +
				", validDays=" + validDays +
				'}';
	}

	/**
	 * 获取下一个数量，不为0
	 */
	public GiftTpls turnNextIndex() {
		// Null when no templates are set; otherwise the newly selected template is returned.
		if(GiftUtils.isNullOrEmpty(tpls)) return null;

		// Steps one place forward with wrap-around. If that template's count is 0 or less, it
		// scans the other positions once, in circular order, for the first positive count. With
		// counts [1, -1, 10] and nowTplIndex 0, index 1 is skipped and index 2 is chosen. If no
		// count is positive, the index stays on the first wrapped position.
		int index = (nowTplIndex + 1) % GiftUtils.sizeOf(tpls);
		if (GiftUtils.getOrNull(tpls, index).count <= 0) {
			for (int k = index + 1, length = GiftUtils.sizeOf(tpls); k < index + length; k++) {
				int i = k % length;
				if (GiftUtils.getOrNull(tpls, i).count > 0) {
					index = i;
					break;
				}
			}
		}

		setNowTplIndex(index);
		return GiftUtils.getOrNull(tpls, nowTplIndex);
	}
}
