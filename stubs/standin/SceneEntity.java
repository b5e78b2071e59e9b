// Stand-in for the host client API (not served by any registry): what every entity of the scene has,
// an id, a name and menu actions.
package standin;

import net.unethicalite.api.Interactable;

public abstract class SceneEntity implements Interactable
{
    private final int id;
    private String name;
    private String[] actions;

    protected SceneEntity(int id, String name, String... actions)
    {
        this.id = id;
        this.name = name;
        this.actions = actions;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String[] getActions()
    {
        return actions;
    }

    public void setActions(String... actions)
    {
        this.actions = actions;
    }
}
