/*
 * Asks every configured server for a full forced refresh of its data when the panel's update item
 * is clicked. For each server it builds a request to the server's address and queues it on the
 * shared request manager. It then tells the server manager that an update was requested.
 */
package com.uc.videoflow.business.debugtools;

import android.view.View;

import com.uc.framework.ui.widget.tip.TipManager;
import com.uc.usdata.UsRequest;
import com.uc.usdata.server.UsRequestManager;
import com.uc.usdata.server.UsServer;
import com.uc.usdata.server.UsServerManager;

import java.util.ArrayList;
import java.util.HashMap;

final class ForceUpdateClickListener
        implements android.view.View.OnClickListener
{
    final TestToolsPanel owner;

    ForceUpdateClickListener(TestToolsPanel testtoolspanel)
    {
        owner = testtoolspanel;
    }

    @Override
    public final void onClick(View view)
    {
        UsRequestManager requestManager = UsRequestManager.getInstance();
        for (UsServer server : (ArrayList<UsServer>) UsServerManager.getInstance().config.servers)
        {
            // Null slots in the server list are skipped, with no request and no update notice.
            if (server != null)
            {
                HashMap params = new HashMap();
                params.put("server", server);
                params.put("server_type", String.valueOf(server.serverType));
                params.put("full_update", "1");
                params.put("update_type", "force_update");
                UsRequest request = UsRequestManager.createRequest(server.address, 4, params);
                new StringBuilder("submit us request, serverType:").append(server.serverType == 0 ? "main us" : "sub us").append(", us server url:").append(request.getUrl());
                requestManager.requestQueue.submit(request);
                UsServerManager.getInstance().onUpdateRequested(server);
            }
        }
        // The tip shows once after the loop, even when the list is empty and nothing was sent.
        TipManager.getInstance().show("begin force to update all us data...", 0);
    }
}
