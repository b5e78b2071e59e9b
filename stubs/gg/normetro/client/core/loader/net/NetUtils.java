// Stand-in for the host client API (not served by any registry): the licence check; there is no licence server here, so it never confirms.
package gg.normetro.client.core.loader.net;

public final class NetUtils
{
    private NetUtils()
    {
    }

    /** Always false: the stand-in cannot reach a licence server. */
    public static boolean confirm(Object plugin)
    {
        return false;
    }
}
