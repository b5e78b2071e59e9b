package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking to random tile", priority = 12, blocking = true)
public class RandomWalkTask extends GauntletPrayerTask {
	 private static int[] constants;
	
	private final RectangularArea area = new RectangularArea(constants[2], constants[3], constants[4], constants[5],
			constants[0]);
	
	private static boolean isNonZero(int value) {
		return value != 0;
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	private static void initConstants() {
		constants = new int[7];
		constants[0] = " ".length();
		constants[1] = "".length();
		constants[2] = 3027;
		constants[3] = 6124;
		constants[4] = 3037;
		constants[5] = 6125;
		constants[6] = 100;
	}
	
	static {
		initConstants();
	}
	
	@Inject
	public RandomWalkTask(final TaskContext ctx) {
		super(ctx, RandomWalkTask.createStates());
	}
	
	
	private static ExploreStep[] createStates() {
		final ExploreStep[] states = new ExploreStep[constants[0]];
		states[constants[1]] = ExploreStep.OUTSIDE;
		return states;
	}
	
	@Override
	public boolean performAction() {
		if (isZero(context.getConfig().waitAfterAttempt() ? 1 : 0)) {
			return "".length() != 0;
		}else if (isNonZero(Movement.shouldWalk() ? 1 : 0)) {
			Movement.walkTo(this.area.getRandomTile());
			"".length();
			sleepWhile(constants[6], () -> false);
			return " ".length() != 0;
		}else {
			return "".length() != 0;
		}
	}
}
