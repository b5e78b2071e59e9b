// Stand-in for the host client API (not served by any registry): anything with a game id.
package net.unethicalite.api;

public interface Identifiable
{
    int getId();
}
