package com.misarel.everisk.core.gateway;

import com.misarel.everisk.core.agent.Conf;
import com.misarel.everisk.core.loader.Plugin;
import com.misarel.everisk.core.loader.PluginManager;
import com.misarel.everisk.core.loaderUtils.HttpComm;
import com.misarel.everisk.core.loaderUtils.LogS;
import com.misarel.everisk.core.loaderUtils.LoaderErrors;
import com.misarel.everisk.core.loaderUtils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Fetches the configure, then the dex and so for a plugin, server by server.
 */
public class PluginUpdater
{
  private PluginManager pluginManager = PluginManager.myInstance();

  public boolean update(Plugin plugin)
  {
    HttpComm httpComm = HttpComm.getInstance();
    try
    {
      byte[] configureBytes = null;
      // Servers are tried in order, and the first non-null response wins. An empty list logs the
      // error and returns false.
      Iterator serverIterator = plugin.serverUrls.iterator();
      while (serverIterator.hasNext())
      {
        // The server string is concatenated as is, so it needs its own trailing separator.
        configureBytes = httpComm.post((String)serverIterator.next() + Conf.getAgentId() + "/loader/configure", null);
        if (configureBytes != null)
          break;
      }
      if (configureBytes == null)
      {
        LogS.error(LoaderErrors.configureDownloadError);
        return false;
      }
      // Decoded with the platform default charset.
      String configure = new String(configureBytes);
      JSONObject configureJson = this.pluginManager.parseConfigure(plugin, configure);
      if (configureJson == null)
        return false;
      // An older or equal version counts as success, but nothing is downloaded or stored.
      if (!this.pluginManager.isNewerVersion(configureJson))
      {
        new StringBuilder("######update plugins version is little than local version, info details, cver:")
                .append(plugin.nativeVersion).append("  jver:").append(plugin.javaVersion);
        return true;
      }
      Iterator urlIterator = plugin.serverUrls.iterator();
      while (urlIterator.hasNext())
      {
        String serverUrl = (String)urlIterator.next();
        String dexUrl = serverUrl + Conf.getAgentId() + "/java/" + plugin.javaVersion + "/RiskStub.dex";
        String error;
        // Leaving this block normally or by break means a download failed and is logged below
        download:
        {
          // Order of preference: the valid cached file, then a copy from the current plugin, then
          // a download.
          if (plugin.isDexValid())
          {
            new StringBuilder("plugin version:[").append(plugin.version).append("], location cache file:[")
                    .append(plugin.dexPath).append("] is verify OK.");
          }
          else if (plugin.sameDexAs(this.pluginManager.currentPlugin))
          {
            FileUtils.copyFile(new File(this.pluginManager.currentPlugin.dexPath), new File(plugin.dexPath));
          }
          else
          {
            byte[] dexBytes = httpComm.post(dexUrl, null);
            if (dexBytes == null)
            {
              error = LoaderErrors.dexDownloadError;
              break download;
            }
            // A failed write aborts the whole update without trying other servers.
            if (!FileUtils.saveStream(new ByteArrayInputStream(dexBytes), plugin.dexPath))
              return false;
            // An invalid dex skips to the next server without logging.
            if (!plugin.isDexValid())
              continue;
            plugin.dexUpdated = true;
          }
          String soUrl = serverUrl + Conf.getAgentId() + "/so/" + plugin.nativeVersion + "/" + plugin.abi + "/RiskStub";
          if (plugin.isSoValid())
          {
            new StringBuilder("plugin version:[").append(plugin.version).append("], location cache file:[")
                    .append(plugin.soPath).append("] is verify OK.");
            // An unlabeled break leaves the server loop, not just the block, so this server
            // finishes the update.
            break;
          }
          if (plugin.sameSoAs(this.pluginManager.currentPlugin))
          {
            FileUtils.copyFile(new File(this.pluginManager.currentPlugin.soPath), new File(plugin.soPath));
            break;
          }
          byte[] soBytes = httpComm.post(soUrl, null);
          if (soBytes != null)
          {
            if (!FileUtils.saveStream(new ByteArrayInputStream(soBytes), plugin.soPath))
              return false;
            if (plugin.isSoValid())
            {
              plugin.soUpdated = true;
              break;
            }
            // An invalid so moves to the next server without logging.
            continue;
          }
          error = LoaderErrors.soDownloadError;
        }
        // This is reached only by break download or by falling out of the block. The next server
        // follows.
        LogS.error(error);
      }
      // Stored even when no server delivered valid files.
      this.pluginManager.preferences.edit().putString("configure_" + plugin.version, configure).apply();
      new StringBuilder("######update plugins successfully, update info details:").append(plugin.toString());
      // Only fresh valid downloads set these flags here. Cached or copied files leave them as they
      // were, which can make this false.
      return plugin.soUpdated && plugin.dexUpdated;
    }
    catch (Exception e)
    {
    }
    // Any exception, including one from parsing or file writes, ends in false.
    return false;
  }
}
