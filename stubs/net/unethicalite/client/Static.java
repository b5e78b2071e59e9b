// Stand-in for the host client API (not served by any registry): global access to the client the host set.
package net.unethicalite.client;

import net.runelite.api.Client;
import standin.SceneClient;

public final class Static
{
    private static Client client;

    private Static()
    {
    }

    /** The client set by the host, by default a standin.SceneClient. */
    public static synchronized Client getClient()
    {
        if (client == null)
        {
            client = new SceneClient();
        }
        return client;
    }

    public static synchronized void setClient(Client client)
    {
        Static.client = client;
    }
}
