/*
 * Chooses the next room to explore and walks there. It prefers the nearest undiscovered room that
 * is not edge-aligned, then the nearest undiscovered room of any kind. A teleport item is used
 * when the room is much farther from the player than from the start room. Once no undiscovered
 * room remains, it walks back to the start room and advances to PREPARE_BOSS_FIGHT when the player
 * stands on its base. It yields while the player interacts, moves or should not walk yet.
 */
package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Exploring further", priority = 1)
public class ExploreFurtherTask extends GauntletPrayerTask {

	@Inject
	public ExploreFurtherTask(TaskContext taskContext) {
		// Active in both the demi-boss and the extra-food explore steps.
		super(taskContext, ExploreStep.DEMI_BOSS_EXPLORE, ExploreStep.EXTRA_FOOD_EXPLORE);
	}
	
	private static String[] messages;
	/**
	 * Hashes the key into a Blowfish key, Base64-decodes and decrypts the input; any exception
	 * prints a stack trace and returns null.
	 */
	private static final String decryptBlowfish(final String encrypted, final String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(
				key.getBytes(StandardCharsets.UTF_8)),
				"Blowfish"
			);
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			return new String(
				cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean performAction() {
		Player localPlayer = Players.getLocal();
		if (isNotNull(localPlayer.getInteracting())) {
			return false;
		}

		GauntletState state = context.getState();
		if (isNull(state)) {
			return false;
		}

		boolean extraFood = isSame(context.getStage(), ExploreStep.EXTRA_FOOD_EXPLORE);

		Boss boss = context.getDemiBoss();
		// In the demi-boss step, exploring pauses while a known boss has a drop count of zero; the
		// extra-food step skips this check.
		if (isNotNull(boss) && isZero(boss.getDrop().getCount()) && !extraFood) {
			return false;
		}

		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
			return false;
		}

		if (isNonZero(!Movement.shouldWalk() ? 1 : 0)) {
			return false;
		}

		// Edge-aligned rooms are only considered once no other undiscovered room remains.
		Optional<Room> undiscoveredRoom = state
			.getRooms(x -> isZero(x.isDiscovered() ? 1 : 0) && isZero(x.isEdgeAligned() ? 1 : 0))
			.stream()
			.min(Comparator.comparing(Room::distanceToLocal));
		if (isNonZero(undiscoveredRoom.isEmpty() ? 1 : 0)) {
			undiscoveredRoom = state.getRooms(x -> isZero(x.isDiscovered() ? 1 : 0)).stream().min(Comparator.comparing(Room::distanceToLocal));
			if (isNonZero(undiscoveredRoom.isEmpty() ? 1 : 0)) {
				ChargedRoom chargedRoom = context.getState().getStartRoom();
				WorldPoint localPlayerLocation = localPlayer.getWorldLocation();
				// The stage changes only on a call made while already on the start room base;
				// otherwise this call walks there. Both cases return true.
				if (isNonZero(chargedRoom.isBaseAt(localPlayerLocation) ? 1 : 0)) {
					context.setStage(ExploreStep.PREPARE_BOSS_FIGHT);					
				} else {
					context.walkToRoom(chargedRoom, localPlayerLocation);
				}
				return true;
			}
		}

		Room nextRoom = undiscoveredRoom.get();

		// Measures how much nearer the room is to the start centre than to the player. For
		// example, 50 from the player and 10 from the start gives 40, which is over 32, so the
		// teleport is used; exactly 32 is not.
		float diff1 = nextRoom.getCentre().distanceToHypotenuse(localPlayer.getWorldLocation());
		float diff2 = nextRoom.getCentre().distanceToHypotenuse(state.getStartRoom().getCentre());
		float diff = diff1 - diff2;
		if (isPositive(compareFloats(diff, 32.0F))) {
			Item item = Inventory.getFirst(x -> NpcIds.homeTeleportIds.contains(x.getId()));
			if (isNotNull(item)) {
				// Without a home-teleport item held, the code falls through to walking.
				item.interact(messages[0]);
				return true;
			}
		}

		// The result of the walk becomes the task's result.
		return context.walkToRoom(nextRoom, localPlayer.getWorldLocation());
	}

	/**
	 * Returns 1, 0 or -1; a NaN operand yields -1.
	 */
	private static int compareFloats(float a, float b) {
		return a > b ? 1 : a == b ? 0 : -1;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	private static boolean isSame(Object o, Object o2) {
		return o == o2;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	static {
		initStrings();
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	/**
	 * The single slot holds the interact action used on the teleport item.
	 */
	private static void initStrings() {
		messages = new String[1];
		messages[0] = decryptBlowfish("", "");
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

}
