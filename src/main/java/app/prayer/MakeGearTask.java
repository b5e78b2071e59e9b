package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

/**
 * Makes the gear the config asks for at the start room's singing bowl, one piece at a time: opens
 * the bowl's menu and picks the first piece that can be made from what is carried.
 */
@TaskDesc(name = "Making gear", priority = 4, blocking = true)
public class MakeGearTask extends GauntletPrayerTask
{
    // The singing bowl, crystalline and corrupted
    private static final List<Integer> BOWL_IDS = List.of(36063, 35966);

    @Inject
    public MakeGearTask(TaskContext context)
    {
        super(context, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.CREATING_T3_STAFF, ExploreStep.PREPARE_BOSS_FIGHT);
    }

    @Override
    public boolean performAction()
    {
        Player local = Players.getLocal();
        if (local == null || local.isMoving() || !context.getState().getStartRoom().isBaseAt(local.getWorldLocation()))
        {
            return false;
        }
        StaffTier tier = Arrays.stream(StaffTier.values()).filter(context::shouldMake).findFirst().orElse(null);
        if (tier == null)
        {
            return false;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(tier.getItemName()))
        {
            Dialog.chooseOption(tier.getItemName());
            sleepWhile(2, () -> false);
            return true;
        }
        TileObject bowl = TileObjects.getNearest(object -> BOWL_IDS.contains(object.getId()));
        if (bowl == null)
        {
            return false;
        }
        bowl.interact("Sing-crystal");
        return true;
    }
}
