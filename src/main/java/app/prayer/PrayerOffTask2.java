package app.prayer;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = Integer.MAX_VALUE, blocking = true)
public class PrayerOffTask2 extends GauntletPrayerTask {
	 private static int[] constants;
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	private static void initConstants() {
		constants = new int[2];
		constants[0] = " ".length();
		constants[1] = "".length();
	}
	
	static {
		initConstants();
	}
	
	@Inject
	public PrayerOffTask2(final TaskContext ctx) {
		super(ctx, PrayerOffTask2.createStates());
	}
	private static ExploreStep[] createStates() {
		final ExploreStep[] states = new ExploreStep[constants[0]];
		states[constants[1]] = ExploreStep.OUTSIDE;
		return states;
	}

	@Override
	public boolean performAction() {
		// Nothing to do when no prayer is active
		if (isZero(Prayers.anyActive() ? 1 : 0)) {
			return "".length() != 0;
		}
		Prayers.disableAll();
		return " ".length() != 0;
	}
}
