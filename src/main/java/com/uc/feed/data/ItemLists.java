/*
 * Plain holder pairing a main item list with an extra-item list.
 */
package com.uc.feed.data;

import java.util.List;

public final class ItemLists {
	public List extraItems;
	public List items;
}
