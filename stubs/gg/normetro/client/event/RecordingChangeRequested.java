// Stand-in for the host client API (not served by any registry): a request to start or stop screen recording, which handlers may cancel.
package gg.normetro.client.event;

public class RecordingChangeRequested
{
    private boolean cancelled;

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }
}
