/*
 * Runs the fight with the demi-boss for the current explore step. It returns false when there is
 * no local player or boss, when the boss drop is already in the inventory, or when no target NPC
 * can be found. A target more than 12 tiles away makes the player walk toward it. Closer up, it
 * attacks once the player is idle and the attack delay has run out, then moves to a fight-room
 * tile that has line of sight to the target. Log and interact strings come from the static
 * messages array, which the static initializer fills.
 */
package app.prayer;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking Demiboss", priority = 3, blocking = true)
public class DemibossAttackTask extends GauntletPrayerTask {
	/**
	 * Shared countdowns: an attack is issued only while the attack delay is inactive, and each
	 * attack restarts them with 4.
	 */
	private final CountdownTimers timers;

	@Inject
	public DemibossAttackTask(CountdownTimers timers, TaskContext taskContext) {
		super(taskContext, ExploreStep.DEMI_BOSS_EXPLORE);
		this.timers = timers;	
	}

	@Override
	public boolean performAction() {
		Player localPlayer = Players.getLocal();
		if (isNull(localPlayer)) {
			return false;
		}

		Boss boss = context.getDemiBoss();
		if (isNull(boss)) {
			return false;
		}

		// Any held item among the drop's ids means the demi-boss is finished, so the task yields.
		if (isPositive(Inventory.getCount(true, boss.getDrop().getItemIds()))) {
			return false;
		}

		NPC target = NPCs.getNearest(boss.getNpcFilter());
		if (isNull(target)) {
			// Fallback when the context boss filter matches nothing: the nearest NPC matching
			// either DRAGON or DARK_BEAST.
			target = NPCs.getNearest(x -> (Boss.DRAGON.matches(x) || Boss.DARK_BEAST.matches(x)));
			if (isNull(target)) {
				return false;
			}
		}

		// A dead target returns true without acting.
		if (isNonZero(target.isDead() ? 1 : 0)) {
			return true;
		}

		// Only a distance above 12 tiles triggers walking; at exactly 12 the code falls through to
		// the attack logic.
		if (isGreater(target.distanceTo(localPlayer), 12)) {
			GauntletState gauntletState = context.getState();
			// No known room at the target's tile, so the walk goes to an intermediate discovered
			// room instead.
			if (isNull(gauntletState.getRoomAt(target.getWorldLocation()))) {
				final NPC targetNpc = target;

				//go to the nearest discovered room that lies closer to the target NPC than the player does
				Room closestDiscoveredRoom = gauntletState
					.getRooms(x -> isNonZero(x.isDiscovered() ? 1 : 0) && isLess(
						x.getBase().distanceTo(targetNpc.getWorldLocation()),
						targetNpc.getWorldLocation().distanceTo(localPlayer)
					))
					.stream()
					.min(Comparator.comparingInt(x -> x.getBase().distanceTo(localPlayer)))
					.orElse(null);

				// No discovered room is nearer the target than the player, so there is nowhere
				// useful to walk.
				if (isNull(closestDiscoveredRoom)) {
					return false;
				}
				
				Log.info(messages[0], target.distanceTo(localPlayer));
				context.walkToRoom(closestDiscoveredRoom, Players.getLocal().getWorldLocation());
			} else {
				Log.info(messages[1], target.distanceTo(localPlayer));
				context.walkToRoom(gauntletState.getRoomAt(target.getWorldLocation()), Players.getLocal().getWorldLocation());
			}
			return true;			
		}

		Actor interacting = localPlayer.getInteracting();
		// Attack only when the player interacts with nothing and no attack delay runs; starting
		// the countdowns stops the next call from clicking again straight away.
		if (isNull(interacting) && isZero(timers.isAttackDelayActive() ? 1 : 0)) {
			Log.info(messages[2]);
			target.interact(messages[3]);
			timers.startCountdowns(4);
			return true;			
		}

		// Reference equality, so repositioning runs only while the player is engaged with this
		// exact NPC object.
		if (isSame(interacting, target)) {
			Room room = context.getState().getRoomAt(interacting.getWorldLocation());

			// Searches the target's room for the tile farthest from the start room centre;
			// MIN_VALUE lets the first qualifying tile win. For example, with valid tiles at
			// distances 5, 9 and 9, the first 9 is kept, because the test is strictly greater.
			WorldPoint best = null;
			int weightedDist = Integer.MIN_VALUE;
			for (Iterator<WorldPoint> it = room.getWorldArea().toWorldPointList().iterator(); isNonZero(it.hasNext() ? 1 : 0); ) {
				WorldPoint x = it.next();
				int distanceToCentre = x.distanceTo(context.getState().getStartRoom().getCentre());
				// A tile qualifies only if it is not an obstacle and its one-tile area has line of
				// sight to the target's area in the top-level world view.
				if (isGreater(distanceToCentre, weightedDist) && isZero(Reachable.isObstacle(x) ? 1 : 0) && isNonZero(x
					.toWorldArea()
					.hasLineOfSightTo(
						Static.getClient().getTopLevelWorldView(),
						interacting.getWorldArea()
					)
					? 1
					: 0)) {
					weightedDist = distanceToCentre;
					best = x;
				}
			}

			// Moves only when the chosen tile is more than 3 tiles away: at 3 the player stays, at
			// 4 it moves.
			if (isNotNull(best) && isGreater(
				localPlayer.getWorldLocation().distanceTo(best),
				3
			)) {
				Log.info(messages[4]);
				ScenePoint scenePoint = ScenePoint.fromWorld(best);
				Movement.setDestination(scenePoint.getX(), scenePoint.getY());
				timers.setActionDelay(Rand.nextInt(2, 4));
			}
		}
		
		// Also reached while the player interacts with something other than the target; the task
		// still reports itself active.
		return true;
	}
	private static String[] messages;
	/**
	 * Hashes the key, uses the digest as key bytes, Base64-decodes the input and decrypts it as
	 * UTF-8. Any exception prints a stack trace and returns null, so a messages slot can be null.
	 */
	private static String decryptCipher(final String encrypted, final String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(
				key.getBytes(StandardCharsets.UTF_8)),
				""
			);
			Cipher cipher = Cipher.getInstance("");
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
	/**
	 * Same as decryptCipher, but the digest is cut to 8 bytes to form a DES key.
	 */
	private static String decryptDes(final String encrypted, final String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(
				key.getBytes(StandardCharsets.UTF_8)),
				8
			), "DES");
			Cipher cipher = Cipher.getInstance("DES");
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

	static {
		initStrings();
	}

	private static void initStrings() {
		messages = new String[5];
		messages[0] = decryptCipher("", "");
		messages[1] = xorDecode("", "");
		messages[2] = decryptDes("", "");
		messages[3] = decryptDes("", "");
		messages[4] = decryptCipher("", "");
	}

	/**
	 * Base64-decodes the text, then XORs each char with the key char at index i % key length. For
	 * example, with a 3-char key, char 4 uses key char 1.
	 */
	private static String xorDecode(String str, final String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = 0;
		for (char c : str.toCharArray()) {
			sb.append((char) (c ^ keyChars[i % keyChars.length]));
			i++;
		}
		return String.valueOf(sb);
	}

	/**
	 * Boolean checks in this class are passed through these helpers as 1/0 ints or object
	 * references.
	 */
	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isGreater(int n, int b) {
		return n > b;
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	private static boolean isLess(int n, int b) {
		return n < b;
	}

	private static boolean isSame(Object o, Object o2) {
		return o == o2;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

}
