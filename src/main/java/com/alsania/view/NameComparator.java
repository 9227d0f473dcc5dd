/*
 * A raw Comparator that casts both arguments to AreaInfo2 and compares their getName values, so
 * any other element type throws ClassCastException.
 */
package com.alsania.view;

import com.alsania.domain.AreaInfo2;

import java.util.Comparator;

/**
 * 按名称排序，"@"排在最前，"#"排在最后
 *
 */
public class NameComparator implements Comparator {
	/**
	 * Equal names are checked first, so "@" against "@" gives 0. For example, "@" against "B"
	 * gives -1, "#" against "B" gives 1, and "A" against "B" is negative from String.compareTo.
	 * Names must be non-null.
	 */
	public int compareNames(AreaInfo2 o1, AreaInfo2 o2) {
		if (o1.getName().equals(o2.getName()))
			return 0;
		else if (o1.getName().equals("@") || o2.getName().equals("#"))
			return -1;
		else if (o1.getName().equals("#") || o2.getName().equals("@"))
			return 1;
		else
			return o1.getName().compareTo(o2.getName());

	}

	@Override
	public int compare(Object first, Object second) {
	
		return compareNames((AreaInfo2)first, (AreaInfo2)second);
	}
}
