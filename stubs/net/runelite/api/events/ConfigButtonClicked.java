// Stand-in for the host client API (not served by any registry): a config button was clicked.
package net.runelite.api.events;

public class ConfigButtonClicked
{
    private final String group;
    private final String key;

    public ConfigButtonClicked(String group, String key)
    {
        this.group = group;
        this.key = key;
    }

    public String getGroup()
    {
        return group;
    }

    public String getKey()
    {
        return key;
    }
}
