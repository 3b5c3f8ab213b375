/*
 * Keeps the process-wide list of offline video entries, backed by the video_offline table through
 * an EntityDao, and broadcasts that list to listeners as a ListRequest. LoadCallback fills the
 * list from a database load and then triggers a broadcast. setCompleted and updateProgress find an
 * in-memory entry by page URL, change it, and write the same change to the table asynchronously.
 * Both depend on the entry already being in items, so an update for an entry that has not been
 * loaded is dropped.
 */
package com.uc.videoflow.business.offline.cache;

import com.uc.base.util.text.StringUtils;
import com.uc.videoflow.business.storage.StorageContext;
import com.uc.videoflow.business.data.EventNotifier;
import com.uc.videoflow.business.data.Item;
import com.uc.videoflow.business.database.ArticleEventType;
import com.uc.videoflow.business.database.DataListener;
import com.uc.videoflow.business.database.EntityDao;
import com.uc.videoflow.business.wemedia.database.query.DbValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OfflineManager extends EventNotifier {
	public List items;
	public EntityDao store;
	/**
	 * A listener that appends a load result to items and broadcasts it; it is created in the
	 * constructor so that it is bound to this instance.
	 */
	public DataListener callback;

	/**
	 * The single instance is created when Holder is first initialised, which the JVM does once and
	 * thread-safely.
	 */
	public static final class Holder {
		private static OfflineManager instance = new OfflineManager();

		public static OfflineManager getInstance() {
			return instance;
		}
	}

	private OfflineManager() {
		this.callback = new LoadCallback(this);
		StorageContext dbManager = StorageContext.Holder.getInstance();
		EntityDao store = new EntityDao(dbManager.dbHolder,
				new VideoOfflineTable(), dbManager.executor, dbManager.callbackExecutor);
		DbValues term = new DbValues(new ArticleEventType[0], new Boolean[0]);
		store.selector = term;
		this.store = store;
		this.items = new ArrayList();
	}

	public final void postListUpdate() {
		// Sends the live list itself rather than a copy, so listeners see any later change to
		// items.
		notifyListeners(new ListRequest(Item.Kind.KIND_ONE, items));
	}

	public final void setCompleted(String pageUrl, boolean completed) {
		OfflineItem item = this.findByPageUrl(pageUrl);
		if(item != null) {
			// Memory and the database both store 1 for completed and 0 otherwise; OfflineAdapter
			// tests for 1 to put an entry in the finished section.
			item.status = completed?1:0;
			EntityDao dao = this.store;
			ArticleEventType[] columns = new ArticleEventType[]{VideoOfflineTable.statusColumn};
			String status = String.valueOf(completed?1:0);
			String[] values = new String[]{status};
			// The row is identified by the page URL that was passed in, which equals item.pageUrl
			// because the lookup matched on it.
			dao.updateAsync(columns, values, pageUrl);
			this.postListUpdate();
		}
	}

	/**
	 * Unlike setCompleted, this writes the sizes to memory and the database without broadcasting,
	 * so views only pick up the new sizes on the next broadcast or rebind.
	 */
	public final void updateProgress(String pageUrl, long totalSize, long downloadSize) {
		OfflineItem item = this.findByPageUrl(pageUrl);
		if(item != null) {
			item.downloadSize = downloadSize;
			item.totalSize = totalSize;
			EntityDao dao = store;
			ArticleEventType[] columns = new ArticleEventType[2];
			ArticleEventType totalColumn = VideoOfflineTable.totalSizeColumn;
			columns[0] = totalColumn;
			ArticleEventType downloadColumn = VideoOfflineTable.downloadSizeColumn;
			columns[1] = downloadColumn;
			String[] values = new String[2];
			values[0] = String.valueOf(totalSize);
			values[1] = String.valueOf(downloadSize);
			String itemUrl = item.pageUrl;
			dao.updateAsync(columns, values, itemUrl);
		}
	}

	/**
	 * Returns the first entry whose pageUrl equals the argument. It returns null for an empty
	 * argument, an empty list or no match, and the search is linear in the list size.
	 */
	public final OfflineItem findByPageUrl(String pageUrl) {
		if(StringUtils.isEmpty(pageUrl)) {
			return null;
		} else if(this.items != null && this.items.size() > 0) {
			Iterator iterator = this.items.iterator();

			OfflineItem item;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				item = (OfflineItem)iterator.next();
			} while(!item.pageUrl.equals(pageUrl));

			return item;
		} else {
			return null;
		}
	}
}
