package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(priority = 10, name = "Turning off prayers")
public class PrayerOffTask extends GauntletPrayerTask {
	private static int[] constants;
	
	static {
		initConstants();
	}

	@Override
	public boolean performAction() {
		final Player local = Players.getLocal();
		if (isNull(local)) {
			return PrayerOffTask.constants[1] != 0;
		}
		if (isZero(context.getState().getStartRoom().isBaseAt(local.getWorldLocation()) ? 1 : 0)) {
			return PrayerOffTask.constants[1] != 0;
		}
		final Prayer[] values = Prayer.values();
		for (int length = values.length, i = PrayerOffTask.constants[1]; isLess(i, length); ++i) {
			final Prayer prayer = values[i];
			if (isNotZero(Prayers.isEnabled(prayer) ? 1 : 0)) {
				Prayers.toggle(prayer);
				return PrayerOffTask.constants[2] != 0;
			}
		}
		return PrayerOffTask.constants[1] != 0;
	}
	
	private static boolean isZero(final int n) {
		return n == 0;
	}
	
	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}
	
	private static boolean isNotZero(final int n) {
		return n != 0;
	}

	@Override
	public boolean isInactive() {
		return PrayerOffTask.constants[2] != 0;
	}
	
	private static void initConstants() {
		constants = new int[4];
		PrayerOffTask.constants[0] = 3;
		PrayerOffTask.constants[1] = 0;
		PrayerOffTask.constants[2] = 1;
		PrayerOffTask.constants[3] = 2;
	}
	
	private static boolean isNull(final Object o) {
		return o == null;
	}
	
	@Inject
	public PrayerOffTask(final TaskContext taskContext) {
		super(taskContext, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.PREPARE_BOSS_FIGHT, ExploreStep.CREATING_T3_STAFF);
	}
}
