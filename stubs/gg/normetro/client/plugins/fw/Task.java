// Stand-in for the host's bot framework (not served by any registry): one step the framework runs each tick.
package gg.normetro.client.plugins.fw;

public abstract class Task
{
    // True when the task acted this tick
    public abstract boolean run();
}
