/*
 * Loads server address overrides as key=value lines from a marked section of an ini file under the
 * resource root, and writes them back. The constructor reads the file once. Other code in the
 * package edits addresses and sets dirty. save rewrites the whole file only when dirty is set, or
 * deletes the file when the map is empty.
 */
package com.uc.videoflow.business.debugtools;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.file.FileUtils;
import com.uc.framework.resources.ResourcePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ServerAddressConfig
{

    HashMap addresses;
    private File file;
    /**
     * Must be set after addresses is edited, or save writes nothing.
     */
    boolean dirty;
    final String endMarker;
    final String startMarker;

    public ServerAddressConfig()
    {
        startMarker = "[ServerAddrBegin]";
        endMarker = "[ServerAddrEnd]";
        dirty = false;
        addresses = new HashMap();
        file = new File((new StringBuilder()).append(ResourcePaths.getRootPath()).append("data/ServerAddr.ini").toString());
        init();
    }

    // reads the key=value lines between the begin and end markers
    private void init()
    {
        try
        {
            boolean inSection = false;
            if (file.exists() && file.canRead())
            {
                // Lines before the begin marker are skipped. Without an end marker, reading
                // continues to the end of the file.
                for (String line : FileUtils.readLines(file))
                {
                    if (!inSection)
                    {
                        if (line.startsWith("[ServerAddrBegin]"))
                        {
                            inSection = true;
                        }
                    } else
                    {
                        if (line.startsWith("[ServerAddrEnd]"))
                        {
                            return;
                        }
                        String[] parts = null;
                        try
                        {
                            // The limit of 2 splits only at the first '='. For example, host=a=b
                            // gives the key host and the value a=b, while a line with no '='
                            // yields one part and is dropped.
                            parts = line.split("=", 2);
                        }
                        catch (Exception exception)
                        {
                            ExceptionHandler.handle();
                        }
                        if (parts != null && parts.length == 2)
                        {
                            // A later duplicate key overwrites the earlier one.
                            addresses.put(parts[0], parts[1]);
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            ExceptionHandler.handle();
        }
    }

    public final boolean save()
    {
        if (!dirty)
        {
            return false;
        }
        if (addresses.size() <= 0)
        {
            if (file.exists())
            {
                // An empty map removes the file rather than writing an empty section. The result
                // tells whether the file was deleted.
                return file.delete();
            }
            return false;
        }
        ArrayList lines = new ArrayList();
        lines.add("[ServerAddrBegin]");
        // HashMap iteration order is unspecified, so the entries may be written in any order.
        for (Map.Entry entry : (Set<Map.Entry>) addresses.entrySet())
        {
            lines.add((new StringBuilder()).append(entry.getKey()).append("=").append(entry.getValue()).toString());
        }

        lines.add("[ServerAddrEnd]");
        try
        {
            FileUtils.writeLines(file, lines, false);
        }
        catch (IOException ioexception)
        {
            ExceptionHandler.handle();
            return false;
        }
        return true;
    }
}
