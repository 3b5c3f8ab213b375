/*
 * Callback with no members of its own, passed with warmup launch-slot loads.
 */
package com.uc.videoflow.business.ad;

import com.uc.videoflow.business.ad.content.AdContentCallback;

final class ChatSection implements AdContentCallback {
}
