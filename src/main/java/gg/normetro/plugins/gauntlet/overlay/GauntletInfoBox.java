/*
 * Renders a top-left RuneLite overlay panel showing the plugin's progress: a title, the current
 * stage and task, the run time minus paused time, kill and death counts, and a per-hour rate
 * worked out from kills times a mode-dependent multiplier. Every label and format pattern comes
 * from a static string table that is filled once when the class loads, using three decoding
 * helpers. Each render call adds lines to the panel's children. It then adds prayer overhead
 * details and, when the context's debug option is on, the time remaining, nonzero resources and
 * staff tiers.
 */
package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.game.Game;

import app.prayer.TaskContext;
import app.prayer.ExploreStep;
import app.prayer.StaffTier;
import app.prayer.Ingredient;
import app.prayer.PrayerOverhead;

public class GauntletInfoBox extends OverlayPanel
{
	private final SquireGauntlet plugin;
	private final static String defaultTitle;

	private final GauntletConfig config;
	// Decoded text used by this overlay
	private static String[] strings;
	private final TaskContext context;
	/**
	 * Value counted per kill in crystalline mode; render multiplies it by the kill count before
	 * turning the total into an hourly rate.
	 */
	private final static int crystallineMultiplier = 250883;
	private final SquireGauntlet gauntlet;
	private final static int corruptedMultiplier = 711050;

	static
	{
		// The table holds indices 0 to 21 and is read only by index. Entry 21 must be filled
		// before it is copied into defaultTitle, which as a static final field is assigned exactly
		// once here.
		strings = new String[22];
		strings[0] = decryptDes("", "");
		strings[1] = decryptXor("", "");
		strings[2] = decryptCipher("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptXor("", "");
		strings[5] = decryptXor("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptXor("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decryptCipher("", "");
		strings[10] = decryptDes("", "");
		strings[11] = decryptDes("", "");
		strings[12] = decryptDes("", "");
		strings[13] = decryptCipher("", "");
		strings[14] = decryptCipher("", "");
		strings[15] = decryptCipher("", "");
		strings[16] = decryptDes("", "");
		strings[17] = decryptCipher("", "");
		strings[18] = decryptXor("", "");
		strings[19] = decryptCipher("", "");
		strings[20] = decryptCipher("", "");
		strings[21] = decryptDes("", "");
		defaultTitle = strings[21];
	}

	/**
	 * Hashes the key with the named digest and uses the whole digest as the key for the named
	 * cipher. It then Base64-decodes the data and decrypts it to UTF-8 text. Any failure prints
	 * the stack trace and returns null, so a table entry filled by this helper can be null.
	 */
	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the data and XORs each character with the key character at its index modulo
	 * the key length, so with a three-character key the fourth character reuses key character 0.
	 */
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder()
			.decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			// The digest is cut to 8 bytes because a DES key is 8 bytes long. Otherwise this
			// matches decryptCipher, including returning null on failure.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public double perHourRate(int item)
	{
		// Measures from the plugin's start time without taking off paused time, unlike the
		// duration shown in render.
		Duration timeElapsed = Duration.between(plugin.getStarted(), Instant.now());

		// A zero elapsed time returns 0 instead of dividing by zero.
		if(timeElapsed.isZero()) return 0;

		// Scales the count to one hour in double arithmetic so the rate keeps its fraction. For
		// example, 500 over 30 minutes gives 500 * 3,600,000 / 1,800,000 = 1000.
		return ((double)item * Duration.ofHours(1).toMillis()) / timeElapsed.toMillis();
	}

	@Inject
	private GauntletInfoBox(SquireGauntlet plugin, GauntletConfig config, TaskContext context, SquireGauntlet gauntlet)
	{
		this.plugin = plugin;
		this.config = config;
		this.context = context;
		this.gauntlet = gauntlet;
		setPosition(OverlayPosition.TOP_LEFT);
	}

	/**
	 * Picks a pattern by size: one for a million and up, two for thousands and two below a
	 * thousand. In each pair, a whole value (value % 1 == 0) gets a different pattern from a
	 * fractional one. Both top branches divide by 1000, so 2500 becomes 2.5 and uses strings[18],
	 * while 3000 becomes 3.0 and uses strings[17].
	 */
	public static String formatNumber(double num) {
		String text;
		if (num >= 1000000) {
			double formatted = num / 1000.0;
			text = String.format(strings[16], formatted);
		} else if (num >= 1000) {
			double formatted = num / 1000.0;
			if (formatted % 1 == 0) {
				text = String.format(strings[17], formatted);
			} else {
				text = String.format(strings[18], formatted);
			}
		} else {
			if (num % 1 == 0) {
				text = String.format(strings[19], num);
			} else {
				text = String.format(strings[20], num);
			}
		}
		return text;
	}



	private String formatRate(int item)
	{
		return formatNumber(perHourRate(item));
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Returning null draws nothing for this frame.
		if(gauntlet.isPaintDisabled()) return null;

		// Value counted per kill, depending on the gauntlet mode
		int multiplier = config.corruptedMode() ? corruptedMultiplier : crystallineMultiplier;

		String rate = formatRate(plugin.getKillCount() * multiplier);
		// Time since the gauntlet started, minus the paused milliseconds.
		Duration duration = Duration.between(gauntlet.getStarted(), Instant.now()).minus(gauntlet.getPausedTime(), ChronoUnit.MILLIS);

		panelComponent.setBorder(new Rectangle(10, 10, 10, 10));

		String title = strings[0];
		if (SquireGauntlet.isPauseRequested()) {
			title = title + "";
		}

		panelComponent.getChildren().add(TitleComponent.builder()
				.color(ColorScheme.BRAND_ORANGE)
				.text(title)
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
			.left(strings[1])
			.right(strings[2])
			.build());
		ExploreStep step = context.getStage();
		int width = 258;
		// Fixes the width at 258 plus 20 for the border; a height of 0 leaves the height to the
		// content.
		panelComponent.setPreferredSize(new Dimension(width + 20, 0));
		panelComponent.getChildren().add(LineComponent.builder()
			.left(strings[3])
			.right(step.toString())
			.build());
		panelComponent.getChildren().add(LineComponent.builder()
			.left(strings[4])
			.right(gauntlet.getManager().getCurrentTask())
			.build());
		panelComponent.getChildren().add(LineComponent.builder()
			.left(strings[5])
			.right(Time.format(duration))
			.build());

		panelComponent.getChildren().add(LineComponent.builder()
			.left(strings[6])
			.right(gauntlet.getKillCount()+"" + gauntlet.getDeathCount())
			.build());

		// The rate line is left out when the formatted rate is null or equals strings[7].
		if(rate != null && !rate.equals(strings[7]))
		{
			panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[8])
				.right(rate)
				.build());
		}

		if(context.isActive() && Game.getState() != GameState.LOADING)
		{
			// With no task state, the panel is drawn with only the lines added so far.
			if(context.getState() == null) return super.render(graphics);
			if(context.isActive() && Game.getState() != GameState.LOADING)
			{
				PrayerOverhead overhead = context.getPrayerOverhead();

				// The prayer line appears only when an overhead is known, and the icon name only
				// when that overhead has an NPC.
				if (overhead != null) {
					panelComponent.getChildren().add(LineComponent.builder()
							.left(strings[9])
							.right(String.valueOf(overhead.getPrayer()))
							.build());

					if(overhead.getNpc() != null) {
						panelComponent.getChildren().add(LineComponent.builder()
							.left(strings[10])
							.right(overhead.getOverheadIconName())
							.build());
					}
				}
			}
			else return super.render(graphics);

			// The remaining lines are debug details, shown only when the context's config turns
			// them on.
			if(!context.getConfig().showDebugInfoboxAll())
			{
				return super.render(graphics);
			}

			panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[11])
				.right(String.valueOf(context.getTimeRemaining()))
				.build());

			// Resources and staff tiers are listed only outside the boss fight, and counts of zero
			// or less are skipped.
			if(context.getStage() != ExploreStep.BOSS_FIGHT)
			{
				panelComponent.getChildren().add(TitleComponent.builder().text(strings[12]).build());
				for(Map.Entry<Ingredient, Integer> entry : context.getResources().entrySet())
				{
					int count = entry.getValue();
					if(count <= 0) continue;

					panelComponent.getChildren().add(LineComponent.builder()
							.left(entry.getKey().toString())
							.right(Integer.toString(count))
							.build());
				}
				panelComponent.getChildren().add(TitleComponent.builder().text(strings[13]).build());
				StringBuilder stringBuilder = new StringBuilder();
				Iterator<StaffTier> iterator = context.getStaffTiers().iterator();

				while(iterator.hasNext()) {
					StaffTier tier = iterator.next();
					// Every tier name, the last one included, is followed by the strings[14]
					// separator.
					stringBuilder.append(tier.name()).append(strings[14]);
				}
				panelComponent.getChildren().add(LineComponent.builder()
						.left(strings[15])
						.right(String.valueOf(stringBuilder))
						.build());
			}
		}

		// OverlayPanel draws the collected children and returns their size.
		return super.render(graphics);
	}
}
