// Stand-in for the Everisk security SDK's com.misarel.everisk.core.agent.Conf: no agent is provisioned here.
package com.misarel.everisk.core.agent;

public class Conf {
    public static String getAgentId() {
        return "";
    }
}
