/*
 * Loads the error page markup from a packaged asset and decrypts its bytes before turning them
 * into a string. A single instance is created when InstanceHolder is first used, and it keeps the
 * context that ContextHolder holds at that moment.
 */
package com.uc.videoflow.webcontent.webwindow;

import android.content.Context;

import com.uc.base.system.context.ContextHolder;
import com.uc.base.util.assistant.ErrorReporter;
import com.uc.base.util.crypto.CryptoUtils;
import com.uc.base.util.temp.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public final class ErrorPageLoader
{
	private Context mContext;

	private ErrorPageLoader() {
		// The context is captured only once; if it is null at this point, every later readAsset
		// call returns null.
		mContext = ContextHolder.mContext;
	}

	public final String getErrorPage() {
		byte[] bytes = readAsset("SSight/errorpage/error.lp");
		// Uses the platform default charset; a missing, unreadable or undecryptable asset yields
		// null.
		return bytes != null ? new String(bytes) : null;
	}

	private byte[] readAsset(String assetPath) {
		byte[] resourceBytes = null;
		if (mContext == null) {
			return null;
		}
		try {
			InputStream stream = mContext.getAssets().open(assetPath);
			if (stream == null) {
				return null;
			}
			try {
				resourceBytes = CryptoUtils.decrypt(IoUtils.toByteArray(stream), CryptoUtils.DEFAULT_KEY);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		} catch (IOException e) {
			// On an IOException the error is reported and resourceBytes stays null, so the caller
			// gets null.
			ErrorReporter.report();
		}
		return resourceBytes;
	}

	public static final class InstanceHolder
	{
		private static final ErrorPageLoader INSTANCE = new ErrorPageLoader();

		public static ErrorPageLoader getInstance() {
			return INSTANCE;
		}
	}
}
