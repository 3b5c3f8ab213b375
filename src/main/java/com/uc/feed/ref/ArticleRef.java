/*
 * Lightweight reference to a feed article whose equality and hash depend only on itemId.
 */
package com.uc.feed.ref;

public final class ArticleRef {
	public String cover;
	public String itemId;
	public boolean isRead;
	public long readTime;
	public String sourceUrl;

	@Override
	public final boolean equals(Object article) {
		if (this == article) {
			return true;
		}
		if (this == null || article == null) {
			return false;
		}
		if (!(article instanceof ArticleRef)) {
			return false;
		}
		ArticleRef articleRef = (ArticleRef) article;
		// Two refs with null itemId are equal; read state, cover and URL are ignored, for example
		// in sets.
		if (this.itemId == null ? articleRef.itemId == null : this.itemId.equals(articleRef.itemId)) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.itemId == null ? 0 : this.itemId.hashCode();
	}
}
