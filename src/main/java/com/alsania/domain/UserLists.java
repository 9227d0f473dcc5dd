/*
 * Holds four user lists, each starting as an empty ArrayList, so a fresh instance returns empty
 * lists rather than null. Only recommendUsers has a setter; the others can be replaced only
 * through their public fields.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.List;

public class UserLists {
	public List topUsers = new ArrayList();

	public List nearbyUsers = new ArrayList();

	public List friends = new ArrayList();

	public List recommendUsers = new ArrayList();

	public List getNearbyUsers() {
		return nearbyUsers;
	}

	public List getRecommendUsers() {
		return recommendUsers;
	}

	public List getTopUsers() {
		return topUsers;
	}

	public List getFriends() {
		return friends;
	}

	public void setRecommendUsers(List recommendUsers) {
		this.recommendUsers = recommendUsers;
	}
}
