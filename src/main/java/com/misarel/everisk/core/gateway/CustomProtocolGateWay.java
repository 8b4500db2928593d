package com.misarel.everisk.core.gateway;

import com.misarel.andJni.JniLib1541985874;
import com.misarel.everisk.core.loader.Plugin;

public class CustomProtocolGateWay extends PluginUpdater
{
  public static boolean isUsed()
  {
    return JniLib1541985874.cZ(new Object[] { Integer.valueOf(40) });
  }

  /**
   * Always reports success without contacting any server.
   */
  @Override
  public final boolean update(Plugin plugin)
  {
    return true;
  }
}
