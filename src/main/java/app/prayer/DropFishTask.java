package app.prayer;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping some fish", blocking = true, priority = 10)
public class DropFishTask extends GauntletPrayerTask {
	private static String[]	strings;
	private static int[]	constants;

	static {
		initConstants();
		initStrings();
	}

	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}

	@Override
	public boolean performAction() {
		final Player local = Players.getLocal();
		if (isNotZero(context.isActive() ? 1 : 0)
				&& !isNotZero(local.isMoving() ? 1 : 0)) {
			if (isZero(context.getState().getStartRoom().isBaseAt(local.getWorldLocation()) ? 1 : 0)) {
				context.walkToRoom(context.getState().getStartRoom(), local.getWorldLocation());
				return DropFishTask.constants[2] != 0;
			}
			final List<Item> fish = Inventory.getAll(Ingredient.FISH.getItemIds());
			if (isNotZero(fish.isEmpty() ? 1 : 0)) {
				return DropFishTask.constants[1] != 0;
			}
			final ChargedRoom startRoom = context.getState().getStartRoom();
			final int maxDrops = DropFishTask.constants[3];
			int dropped = DropFishTask.constants[1];
			final Iterator<Item> iterator = fish.iterator();
			while (isNotZero(iterator.hasNext() ? 1 : 0)) {
				final Item item = iterator.next();
				++dropped;
				if (isGreater(dropped, maxDrops)) {
					return DropFishTask.constants[2] != 0;
				}
				item.interact(DropFishTask.strings[DropFishTask.constants[1]]);
				startRoom.addCharges(DropFishTask.constants[2]);
			}
			return DropFishTask.constants[1] != 0;
		}
		return DropFishTask.constants[1] != 0;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static void initStrings() {
		strings = new String[DropFishTask.constants[2]];
		DropFishTask.strings[DropFishTask.constants[1]] = xorDecrypt("", "");
	}

	private static boolean isNotZero(final int n) {
		return n != 0;
	}

	private static void initConstants() {
		constants = new int[4];
		DropFishTask.constants[0] = 2;
		DropFishTask.constants[1] = 0;
		DropFishTask.constants[2] = 1;
		DropFishTask.constants[3] = 6;
	}

	private static String xorDecrypt(final String s, final String s2) {
		String encryptedText = s;
		final String decryptionKey = s2;
		encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder output = new StringBuilder();
		final char[] decryptionKeys = decryptionKey.toCharArray();
		int decryptionKeysIndex = DropFishTask.constants[1];
		final char[] chars = encryptedText.toCharArray();
		for (int length = chars.length, i = DropFishTask.constants[1]; isLess(i, length); ++i) {
			final char c = chars[i];
			output.append((char) (c ^ decryptionKeys[decryptionKeysIndex % decryptionKeys.length]));
			++decryptionKeysIndex;
		}
		return String.valueOf(output);
	}

	@Inject
	public DropFishTask(final TaskContext taskContext) {
		super(taskContext, ExploreStep.FIRST_ROTATION_CREATE, ExploreStep.CREATING_T3_STAFF);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}
}
