// Stand-in for Minecraft's server and NeoForge's loader, not the game's code: it loads the mod and one data pack
// folder, then runs typed commands that post the game's events, one a line. It acts as the server of a game
// client, whose CLIENT config is loaded, or as a dedicated server, which loads none.
package net.minecraft.server;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.core.CradleDropManager;
import com.cyritec.advancement_cradle.core.CradleProgressEngine;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class MinecraftServer {
    public final Level level = new Level();
    public final ModContainer container;
    private final Path dataPack;
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();
    // Every player seen keeps their UUID, inventory and advancements after logging out
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<String> online = new HashSet<>();

    public MinecraftServer(Path dataPack) throws IOException {
        this(dataPack, false);
    }

    public MinecraftServer(Path dataPack, boolean dedicatedServer) throws IOException {
        this.dataPack = dataPack;
        // Only these five advancements exist; granting any other id prints an error instead of
        // awarding anything.
        for (String id : new String[] {"story/root", "story/mine_stone", "story/upgrade_tools", "story/smelt_iron", "adventure/kill_a_mob"}) {
            advancements.put(ResourceLocation.withDefaultNamespace(id), new AdvancementHolder(ResourceLocation.withDefaultNamespace(id)));
        }
        // Each new server replaces the bus, so handlers registered by an earlier server in the
        // same JVM stop receiving events; NeoForge's EVENT_BUS is a single final bus.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        try (Reader mods = new InputStreamReader(MinecraftServer.class.getResourceAsStream("/META-INF/neoforge.mods.toml"))) {
            List<Config> entries = new TomlParser().parse(mods).get("mods");
            container = new ModContainer(entries.get(0).get("modId"), dedicatedServer);
        }
        // The mod is constructed here with the container, and its event classes are registered by
        // hand below, where NeoForge's loader finds and constructs the mod itself.
        new AdvancementCradle(container);
        NeoForge.EVENT_BUS.register(CradleProgressEngine.class);
        NeoForge.EVENT_BUS.register(CradleDropManager.class);
        reload();
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), args.length > 1 && args[1].equals("dedicated"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            server.command(line);
        }
    }

    public Map<ResourceLocation, AdvancementHolder> getAdvancements() {
        return advancements;
    }

    public ServerPlayer player(String name) {
        if (!online.contains(name)) {
            throw new IllegalArgumentException("Unknown player: " + name);
        }
        return players.get(name);
    }

    public void command(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "login" -> {
                    ServerPlayer player = players.computeIfAbsent(words[1], name -> new ServerPlayer(this, name));
                    if (online.add(words[1])) {
                        System.out.println(words[1] + " joined the game");
                        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                    }
                }
                case "logout" -> {
                    ServerPlayer player = player(words[1]);
                    online.remove(words[1]);
                    System.out.println(words[1] + " left the game");
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                }
                case "grant" -> {
                    ServerPlayer player = player(words[1]);
                    AdvancementHolder advancement = advancements.get(ResourceLocation.parse(words[2]));
                    if (advancement == null) {
                        throw new IllegalArgumentException("Unknown advancement: " + words[2]);
                    }
                    System.out.println(player.getAdvancements().award(advancement)
                        ? words[1] + " has made the advancement [" + advancement.id() + "]" : words[1] + " already has " + advancement.id());
                }
                case "hold" -> player(words[1]).mainHand = new ItemStack(known(BuiltInRegistries.ITEM, words[2]), 1);
                case "break" -> {
                    BlockState state = new BlockState(known(BuiltInRegistries.BLOCK, words[2]));
                    NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, position(words), state, player(words[1])));
                }
                case "kill" -> {
                    BlockPos pos = position(words);
                    Entity mob = new Entity(known(BuiltInRegistries.ENTITY_TYPE, words[2]), level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                    NeoForge.EVENT_BUS.post(new LivingDeathEvent(mob, new DamageSource(player(words[1]))));
                }
                case "reload" -> reload();
                case "config" -> container.getCustomExtension(IConfigScreenFactory.class)
                    .map(factory -> factory.createScreen(container, null).render())
                    .ifPresentOrElse(screen -> screen.forEach(System.out::println), () -> System.out.println("No config screen"));
                case "status" -> {
                    ServerPlayer player = player(words[1]);
                    System.out.println(words[1] + " inventory: " + player.getInventory().items + ", main hand: " + player.getMainHandItem());
                    player.attributes.forEach((attribute, instance) -> instance.modifiers.values().forEach(modifier ->
                        System.out.println("  " + BuiltInRegistries.ATTRIBUTE.getKey(attribute) + " " + modifier.id() + " " + modifier.amount() + " " + modifier.operation())));
                }
                default -> System.out.println("Unknown command: " + words[0]);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("Missing arguments: " + line);
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println(e.getMessage());
        }
    }

    /** A data-pack load: every listener that the mods add to the event reads the pack folder. */
    public void reload() {
        // Listeners are gathered from the event on every reload and run one after another,
        // synchronously, whereas the game prepares and applies them as separate, partly parallel
        // stages.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        event.listeners.forEach(listener -> listener.reload(new ResourceManager(dataPack)));
    }

    private static <T> T known(Registry<T> registry, String id) {
        return registry.getHolder(ResourceLocation.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown id: " + id)).value();
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
    }
}
