package app.prayer;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

public class PrayerOverlay extends Overlay
{

    private static int[] numbers;

    static
    {
        initNumbers();
    }

    private final TaskContext context;
    private final Client client;
    private final EscapeHazardTask escapeHazardTask;
    private final GauntletConfig config;
    private final ModelOutlineRenderer outlineRenderer;

    @Inject
    public PrayerOverlay(
            TaskContext context,
            Client client,
            EscapeHazardTask escapeHazardTask,
            GauntletConfig config,
            ModelOutlineRenderer outlineRenderer
    )
    {
        this.context = context;
        this.client = client;
        this.outlineRenderer = outlineRenderer;
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
        this.escapeHazardTask = escapeHazardTask;
        this.config = config;
    }

    private static void initNumbers()
    {
        numbers = new int[7];
        numbers[0] = -(~0x21bc & 0x7dbd) & (~4 & 0x7fdd);
        numbers[1] = " ".length();
        numbers[2] = 0x4d ^ 0x43;
        numbers[3] = (0x3d ^ 0xf) & ~(2 ^ 0x30);
        numbers[4] = 0xa ^ 0x25 ^ (0x7c ^ 0x5c);
        numbers[5] = "  ".length();
        numbers[6] = 0x31 ^ 0x3c;
    }

    private static boolean isLess(int i, int j)
    {
        return i < j;
    }

    private static boolean isDifferent(Object o, Object o2)
    {
        return o != o2;
    }

    @Override
    public Dimension render(Graphics2D graphics)
    {
        if (!isNonZero(context.getConfig().showDebugOverlay() ? 1 : 0) || isSame(Game.getState(), GameState.LOADING))
        {
            return null;
        }

        renderTileGrid(graphics);
        renderObjectOutline(graphics);

        if (isNull(context.getState()))
        {
            return null;
        }

        Player player = client.getLocalPlayer();
        if (!isEqual(client.getVarbitValue(numbers[0]), numbers[1]) || isNull(player))
        {
            return null;
        }

        for (WorldPoint point : escapeHazardTask.getObjectEscapePoints())
        {
            LocalPoint local = LocalPoint.fromWorld(client, point);
            if (isNull(local))
            {
                continue;
            }

            Polygon poly = Perspective.getCanvasTilePoly(client, local);
            OverlayUtil.renderPolygon(graphics, poly, Color.YELLOW);
        }
        return null;
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isSame(Object o, Object o2)
    {
        return o == o2;
    }

    private static boolean isEqual(int i, int j)
    {
        return i == j;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }


    private void renderTileGrid(Graphics2D graphics)
    {
        GauntletState state = context.getState();
        if (isNull(state))
        {
            return;
        }

        Room[][] rooms = state.getRooms();
        for (int i = numbers[3]; i < rooms.length; i++)
        {
            Room[] row = rooms[i];
            for (int j = numbers[3]; j < row.length; j++)
            {
                Room room = row[j];
                if (isNull(room))
                {
                    continue;
                }
                renderTile(room, graphics, null);
            }
        }

        if (isNotNull(context.getPathTiles()) && isDifferent(context.getStage(), ExploreStep.FIRST_ROTATION_EXPLORE))
        {
            List<Room> path = context.getPathTiles();
            for (int i = numbers[3]; i < path.size(); i++)
            {
                Room room = path.get(i);
                // Later steps of the path are drawn more opaque
                Color color =
                        new Color(1f, 1f, 0f, (numbers[1] + i) / (float) context.getPathTiles().size());

                LocalPoint tilePoint = LocalPoint.fromWorld(client, room.getCentre());
                if (isNotNull(tilePoint))
                {
                    net.runelite.api.Point textPoint = Perspective.getCanvasTextLocation(client,
                            graphics,
                            tilePoint,
                            String.valueOf(i),
                            numbers[4]
                    );

                    // Off screen (behind the camera) there is no text location
                    if (isNotNull(textPoint))
                    {
                        Point point = textPoint.getAwtPoint();
                        graphics.setColor(Color.WHITE);
                        graphics.drawString(String.valueOf(i), point.x, point.y);
                    }
                }

                renderTile(room, graphics, color);
            }
        }

        final Room target = context.getState().getTargetRoom().orElse(null);
        if (isNotNull(target))
        {
            renderTile(target, graphics, new Color(1f, 1f, 1f, 1f));
        }
    }

    private void renderTile(Room room, Graphics2D graphics, Color color)
    {
        if (isNull(color))
        {
            if (isNonZero(room.isDiscovered() ? 1 : 0))
            {
                color = Color.CYAN;
            }
            else
            {
                color = null;
            }

            if (isSame(room, context.getState().getFocusedRoom().orElse(null)))
            {
                color = Color.ORANGE;
            }

            if (isNull(color))
            {
                return;
            }
        }

        List<Polygon> polygonList =
                Perspective.getLinePolyList(client, room.getBase().dx(numbers[5]).dy(numbers[5]),
                        room.getBase().dx(numbers[6]).dy(numbers[6]));
        for (Polygon polygon : polygonList)
        {
            OverlayUtil.renderPolygon(graphics, polygon, color);
        }
    }

    private void renderNearbyTiles(Graphics2D graphics)
    {
        GauntletState state = context.getState();
        if (isNull(state))
        {
            return;
        }

        final Room start = state.getStartRoom();
        Player player = client.getLocalPlayer();
        if (isNull(player))
        {
            return;
        }

        final List<Room> nearby = state.getRoomsNear(player.getWorldLocation(), start);
        for (Room room : nearby)
        {
            final List<Polygon> polys = Perspective.getLinePolyList(client,
                    room.getBase().dx(numbers[1]).dy(numbers[1]),
                    room.getBase().dx(numbers[2]).dy(numbers[2])
            );
            for (Polygon polygon : polys)
            {
                OverlayUtil.renderPolygon(graphics, polygon, Color.MAGENTA);
            }
        }
    }

    private void renderObjectOutline(Graphics2D graphics)
    {
        GameObject target = context.getTargetObject();
        if (isNull(target))
        {
            return;
        }

        outlineRenderer.drawOutline(target, numbers[5], Color.BLUE, numbers[3]);
    }
}
