package com.lorlatix.smoke.utils;

import com.lorlatix.smoke.model.SortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel lhs, SortModel rhs) {
		// Both letters must be non-null; "B" against "#" gives -1, so B sorts first.
		String l = lhs.getSortLetters();
		String r = rhs.getSortLetters();
		if (l.equals(r)) {
			return 0;
		} else if (l.equals("#")) {
			return 1;
		} else if (r.equals("#")) {
			return -1;
		}
		// Plain String comparison, so order follows character codes.
		return l.compareTo(r);
	}

}
