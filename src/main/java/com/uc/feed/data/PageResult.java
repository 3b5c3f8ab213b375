/*
 * Plain holder for one page's items, extra entries, page index and timestamp.
 */
package com.uc.feed.data;

import java.util.List;

public final class PageResult {
	public List pageExtra;
	public int pageIndex;
	public List pageItems;
	public long timestamp;
}
