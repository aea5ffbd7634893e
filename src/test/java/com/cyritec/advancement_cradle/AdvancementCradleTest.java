/*
 * Exercises the mod end to end by writing reward JSON files under data/test/cradle_rewards in a
 * JUnit temporary folder, building a MinecraftServer over that folder and driving it with the same
 * text commands its main reads. Most tests go through start, which writes the files, lets the
 * server load them, logs steve in and grants mine_stone, so rewards tied to that advancement fire
 * during setup. Assertions then read the loaded reward ids from RewardDataLoader, steve's
 * inventory and attributes, and the items and sounds recorded on the server's level. Every new
 * server replaces the event bus in its constructor, so handlers from an earlier test's server no
 * longer receive events.
 */
package com.cyritec.advancement_cradle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyritec.advancement_cradle.core.CradleDropManager;
import com.cyritec.advancement_cradle.core.RewardDataLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server as its main does, on data packs written to a temporary folder. */
class AdvancementCradleTest {
    /**
     * start grants this advancement to every test's player, so rewards keyed to it fire during
     * setup, while rewards on other ids fire only when a test grants them itself.
     */
    static final String MINE_STONE = "minecraft:story/mine_stone";
    /**
     * With chance 1.0 the random roll can never block the drop, so every stone break by a player
     * who has earned the reward yields coal.
     */
    static final String COAL_FROM_STONE = "{'type':'conditional_drop','target_block':'minecraft:stone','drop_item':'minecraft:coal','chance':1.0}";

    /**
     * JUnit creates a new empty folder for each test, and it serves as the root of the data pack.
     */
    @TempDir
    Path pack;

    void write(String name, String json) throws IOException {
        // The file name becomes the reward id test:<name>; a name with slashes such as
        // nested/second lands in a subfolder and keeps its slashes in the id.
        Path file = pack.resolve("data/test/cradle_rewards/" + name + ".json");
        // Needed for nested names, whose subfolders do not exist yet.
        Files.createDirectories(file.getParent());
        // Single quotes keep the JSON readable inside Java strings; every one becomes a double
        // quote, so no value can contain an apostrophe.
        Files.writeString(file, json.replace('\'', '"'));
    }

    static String reward(String advancement, String... blocks) {
        // With no blocks the rewards list is empty, e.g. reward("minecraft:story/root") gives
        // {"advancement_id":"minecraft:story/root","rewards":[]}, and such a file still loads
        // (file1 in the validation test).
        return "{'advancement_id':'" + advancement + "','rewards':[" + String.join(",", blocks) + "]}";
    }

    /** Writes one reward file per argument, starts the server, logs steve in and grants him mine_stone. */
    MinecraftServer start(String... files) throws IOException {
        // Files are named file0, file1 and so on in argument order, which is why assertions expect
        // ids such as test:file0.
        for (int i = 0; i < files.length; i++) {
            write("file" + i, files[i]);
        }
        // The server reads the pack in its constructor, so every file has to be written before
        // this call.
        return steveEarnsMineStone(new MinecraftServer(pack));
    }

    static MinecraftServer steveEarnsMineStone(MinecraftServer server) {
        // The login must come first: grant looks the name up among online players and only prints
        // an error for anyone else.
        server.command("login steve");
        server.command("grant steve " + MINE_STONE);
        return server;
    }

    static List<String> spawned(MinecraftServer server) {
        // Each spawned item prints as "<count>x <item id> at x, y, z", and the assertions compare
        // that text.
        return server.level.items.stream().map(Object::toString).collect(Collectors.toList());
    }

    static Set<String> loaded() {
        // The ids of the reward files currently loaded, as namespace:path strings.
        return RewardDataLoader.getLoadedRewards().keySet().stream().map(Object::toString).collect(Collectors.toSet());
    }

    @Test
    void loadingTheModRegistersConfigsScreenAndReloadListener() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE));
        // Exactly the CLIENT and COMMON configs are registered, and no SERVER one.
        assertEquals(Set.of(ModConfig.Type.CLIENT, ModConfig.Type.COMMON), server.container.configs.keySet());
        assertTrue(server.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        assertEquals(Set.of("test:file0"), loaded());
    }

    @Test
    void reloadReadsTheCurrentFilesAndSkipsOneThatIsNotJson() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE));
        // Written after the first load, so only the reload below can pick it up.
        write("nested/second", reward("minecraft:story/root"));
        // Deleting file0 checks that a reload drops rewards whose file is gone instead of merging
        // them with the old set.
        Files.delete(pack.resolve("data/test/cradle_rewards/file0.json"));
        // The listener logs and skips this file, so it neither loads nor stops the other files
        // from loading.
        write("broken", "this is not json");
        server.command("reload");
        assertEquals(Set.of("test:nested/second"), loaded());
    }

    @Test
    void earningGrantsModifierItemAndDropRule() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE,
            "{'type':'attribute_modifier','attribute_id':'minecraft:generic.max_health','modifier_id':'test:health','value':4.0}",
            "{'type':'item_grant','grant_item':'minecraft:diamond','grant_amount':3}"));
        ServerPlayer steve = server.player("steve");
        // A grant_amount of 3 lands as a single stack in the inventory.
        assertEquals("[3x minecraft:diamond]", steve.getInventory().items.toString());
        // The short id generic.max_health is parsed into the minecraft namespace.
        AttributeModifier health = steve.getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse("generic.max_health")).get())
            .modifiers.get(ResourceLocation.parse("test:health"));
        assertEquals(new AttributeModifier(ResourceLocation.parse("test:health"), 4.0, AttributeModifier.Operation.ADD_VALUE), health);
        // A break at block 0 0 0 is expected to drop at the block centre, 0.5, 0.5, 0.5.
        server.command("break steve stone 0 0 0");
        assertEquals(List.of("1x minecraft:coal at 0.5, 0.5, 0.5"), spawned(server));
    }

    @Test
    void loginRebuildsDropRulesButGrantsNoItemsAgain() throws IOException {
        // An item_grant without grant_amount gives one item.
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE, "{'type':'item_grant','grant_item':'minecraft:diamond'}"));
        server.command("logout steve");
        server.command("login steve");
        // Still one diamond after the relog, so items are not granted again when steve logs back
        // in.
        assertEquals("[1x minecraft:diamond]", server.player("steve").getInventory().items.toString());
        server.command("break steve stone 0 0 0");
        // One coal shows the drop rule was rebuilt at login, and not added a second time.
        assertEquals(1, spawned(server).size());
    }

    @Test
    void breakingAMatchingBlockSpawnsAtItsCentreWithTheDefaultSound() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE,
            "{'type':'conditional_drop','target_block':'minecraft:stone','drop_item':'minecraft:emerald','drop_amount':2,'chance':1.0}"));
        // Dirt does not match target_block, so only the stone break spawns anything.
        server.command("break steve dirt 10 64 -3");
        server.command("break steve stone 10 64 -3");
        // The centre of block 10, 64, -3 is 10.5, 64.5, -2.5, and drop_amount 2 gives one stack of
        // two.
        assertEquals(List.of("2x minecraft:emerald at 10.5, 64.5, -2.5"), spawned(server));
        // The sound is placed at the block's own coordinates, at volume 0.6 and pitch 1.2.
        assertEquals(List.of("minecraft:entity.experience_orb.pickup at 10, 64, -3 volume 0.6 pitch 1.2"), server.level.sounds);
    }

    @Test
    void killingAMobByHandDropsAtItsPositionAndOtherDeathsDoNot() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE,
            "{'type':'conditional_drop','target_entity':'minecraft:zombie','drop_item':'minecraft:bone','chance':1.0}"));
        // The command kills a zombie at block 1 2 3 with steve as the damage source.
        server.command("kill steve zombie 1 2 3");
        Entity zombie = new Entity(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("zombie")), server.level, 0, 0, 0);
        // This zombie dies with itself as the source and no player involved, so it must not drop a
        // bone; only the killed one above does.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(zombie, new DamageSource(zombie)));
        assertEquals(List.of("1x minecraft:bone at 1.5, 2.5, 3.5"), spawned(server));
    }

    @Test
    void loggingOutOrClearingTheCacheRemovesDropRules() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE));
        ServerPlayer steve = server.player("steve");
        BlockState stone = new BlockState(BuiltInRegistries.BLOCK.get(ResourceLocation.parse("stone")));
        // The break event is posted directly, because the break command refuses a player who is
        // offline; it must find no drop rule left.
        server.command("logout steve");
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(server.level, new BlockPos(0, 0, 0), stone, steve));
        server.command("login steve");
        // Clearing the cache after the relog removes the rules that login rebuilt, so the final
        // break spawns nothing.
        CradleDropManager.clearCache();
        server.command("break steve stone 0 0 0");
        assertEquals(List.of(), spawned(server));
    }

    @Test
    void clientConfigMutesDropSoundsAndTheScreenShowsIt() throws IOException {
        // The path is relative to the working directory, not the temporary pack, so finally
        // deletes it to keep the default sound setting for other tests.
        Path config = Path.of("config/advancement_cradle-client.toml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "[audio]\nenableDropSounds = false\n");
        try {
            MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE));
            server.command("break steve stone 0 0 0");
            // The drop still happens with sounds muted; only the sound is suppressed.
            assertEquals(1, spawned(server).size());
            assertEquals(List.of(), server.level.sounds);
            List<String> screen = server.container.getCustomExtension(IConfigScreenFactory.class).get()
                .createScreen(server.container, null).render();
            // The screen lists each value as an indented line prefixed with its config type.
            assertTrue(screen.contains("  client: audio.enableDropSounds = false"), screen.toString());
            // A dedicated server loads no client config, and still plays the sound
            MinecraftServer dedicated = steveEarnsMineStone(new MinecraftServer(pack, true));
            dedicated.command("break steve stone 0 0 0");
            assertEquals(List.of("minecraft:entity.experience_orb.pickup at 0, 0, 0 volume 0.6 pitch 1.2"), dedicated.level.sounds);
        } finally {
            Files.delete(config);
        }
    }

    @Test
    void validationRejectsEachBrokenFileAndKeepsTheRest() throws IOException {
        // Thirteen files, only the first two valid: a null root, an array root, no advancement_id,
        // a reward without type, an attribute_modifier with only attribute_id, a drop with no
        // target, a drop with no item, chance 1.5, an empty item_grant, an unknown type, and a
        // valid rule beside a broken one, which rejects that whole file.
        start(reward(MINE_STONE, COAL_FROM_STONE),
            reward(MINE_STONE),
            "null",
            "[1]",
            "{'rewards':[]}",
            reward(MINE_STONE, "{'value':1}"),
            reward(MINE_STONE, "{'type':'attribute_modifier','attribute_id':'minecraft:generic.luck'}"),
            reward(MINE_STONE, "{'type':'conditional_drop','drop_item':'minecraft:coal','chance':0.5}"),
            reward(MINE_STONE, "{'type':'conditional_drop','target_block':'minecraft:stone','chance':0.5}"),
            reward(MINE_STONE, "{'type':'conditional_drop','target_block':'minecraft:stone','drop_item':'minecraft:coal','chance':1.5}"),
            reward(MINE_STONE, "{'type':'item_grant'}"),
            reward(MINE_STONE, "{'type':'teleport'}"),
            reward(MINE_STONE, COAL_FROM_STONE, "{'type':'item_grant'}"));
        assertEquals(Set.of("test:file0", "test:file1"), loaded());
    }

    @Test
    void attributeModifiersNeverStackAndUnknownOperationsAddValue() throws IOException {
        // The three placeholders are the modifier id's path, its value and its operation name.
        String modifier = "{'type':'attribute_modifier','attribute_id':'minecraft:generic.luck','modifier_id':'test:%s','value':%s,'operation':'%s'}";
        MinecraftServer server = start(
            reward(MINE_STONE, modifier.formatted("luck", 1, "add_multiplied_base"), modifier.formatted("bogus", 2, "bogus")),
            reward("minecraft:story/root", modifier.formatted("luck", 5, "add_value")));
        server.command("grant steve minecraft:story/root");
        assertEquals(List.of(
            new AttributeModifier(ResourceLocation.parse("test:luck"), 1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
            new AttributeModifier(ResourceLocation.parse("test:bogus"), 2, AttributeModifier.Operation.ADD_VALUE)),
            List.copyOf(server.player("steve").getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse("generic.luck")).get())
                .modifiers.values()));
    }

    @Test
    void itemGrantsOverflowToTheGroundAndUnknownItemsGrantNothing() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE,
            "{'type':'item_grant','grant_item':'minecraft:iron_ingot','grant_amount':2314}",
            "{'type':'item_grant','grant_item':'minecraft:no_such_item'}"));
        List<?> slots = server.player("steve").getInventory().items;
        assertEquals(36, slots.size());
        assertTrue(slots.stream().allMatch(slot -> slot.toString().equals("64x minecraft:iron_ingot")));
        assertEquals(List.of("10x minecraft:iron_ingot at 0.5, 64.0, 0.5"), spawned(server));
    }

    @Test
    void dropRulesCheckTheToolByIdOrTagAndRollTheirChance() throws IOException {
        String rule = "{'type':'conditional_drop','target_block':'minecraft:stone','drop_item':'minecraft:%s','chance':%s,'required_tools':[%s]}";
        MinecraftServer server = start(reward(MINE_STONE,
            rule.formatted("diamond", 1.0, "'minecraft:iron_pickaxe'"),
            rule.formatted("emerald", 1.0, "'#minecraft:pickaxes'"),
            rule.formatted("coal", 1.0, ""),
            rule.formatted("bone", 0.0, "")));
        // Expected per tool: a stick matches only the rule without required tools (coal);
        // diamond_pickaxe also matches the #minecraft:pickaxes tag (emerald, coal); iron_pickaxe
        // matches its id, the tag and the open rule (diamond, emerald, coal).
        for (String tool : new String[] {"stick", "diamond_pickaxe", "iron_pickaxe"}) {
            server.command("hold steve " + tool);
            server.command("break steve stone 0 0 0");
        }
        assertEquals(List.of("coal", "emerald", "coal", "diamond", "emerald", "coal"),
            spawned(server).stream().map(item -> item.replaceAll("1x minecraft:| at .*", "")).collect(Collectors.toList()));
    }

    @Test
    void twoFilesOnOneAdvancementDropOnceEachAfterARelog() throws IOException {
        // Two identical files on one advancement: each break spawns two coal, before and after the
        // relog, giving 4; rules added again at login would give more.
        MinecraftServer server = start(reward(MINE_STONE, COAL_FROM_STONE), reward(MINE_STONE, COAL_FROM_STONE));
        server.command("break steve stone 0 0 0");
        server.command("logout steve");
        server.command("login steve");
        server.command("break steve stone 0 0 0");
        assertEquals(4, spawned(server).size());
    }

    @Test
    void anUnknownDropItemSpawnsNothingAndPlaysNoSound() throws IOException {
        MinecraftServer server = start(reward(MINE_STONE,
            "{'type':'conditional_drop','target_block':'minecraft:stone','drop_item':'minecraft:no_such_item','chance':1.0}"));
        server.command("break steve stone 0 0 0");
        assertEquals(List.of(), spawned(server));
        assertEquals(List.of(), server.level.sounds);
    }
}
