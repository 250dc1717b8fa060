// Stand-in for the Minecraft 1.21.1 dedicated server with NeoForge 21.1 (host): a console that loads the Gost mod; not the real class.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * The stand-in server console: loads the mod as NeoForge would and runs console lines.
 * API: {@code Main.boot(dir)}, {@code run(line)} (returns what the line printed), {@code server()}, {@code stop()}.
 */
public class Main {
    private static final String USAGE = "[console] Lines: login NAME [OPLEVEL] | logout NAME | NAME /COMMAND | /COMMAND"
        + " | complete NAME PARTIAL | tick [N] | tp NAME X Y Z | give NAME ITEM [COUNT] | slot NAME N | use NAME"
        + " | useon NAME TARGET | attack NAME TARGET | hit NAME TARGET | hurt NAME AMOUNT"
        + " | click NAME left|right X Y Z | spawn X Y Z | show NAME | stop";
    private static final Pattern COMPLETE = Pattern.compile("complete\\s+(\\S+)(?:\\s(.*))?", Pattern.DOTALL);

    private final Path dir;
    private final StringBuilder captured = new StringBuilder();
    private MinecraftServer server;
    private boolean stopped;

    private Main(Path dir) { this.dir = dir; }

    /**
     * The arguments are ignored, unlike the game's Main, which reads server options from them and
     * starts the dedicated server; this one instead boots in the working directory and runs
     * console lines from standard input until stop or end of input.
     */
    public static void main(String[] args) throws IOException {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Main console = boot(Path.of("").toAbsolutePath());
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.stopped && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            console.run(line);
        }
        console.stop();
    }

    /** Starts a new server in the directory: new bus, mods loaded, config read, commands registered, ServerStartedEvent. */
    public static Main boot(Path serverDir) {
        if (System.getProperty("log4j2.loggerContextFactory") == null)
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Main m = new Main(serverDir.toAbsolutePath());
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        m.server = new MinecraftServer(m.dir, m::print);
        m.loadMods(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(m.server.dispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(m.server));
        return m;
    }

    public MinecraftServer server() { return server; }

    /** Every player logged out, saved data written, ServerStoppedEvent. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) server.getPlayerList().logout(p);
        server.saveAllData();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        server.halt();
    }

    /** Runs one console line and returns what it printed (also printed to standard output). */
    public String run(String line) {
        captured.setLength(0);
        try {
            handle(line.replaceAll("[\r\n]+$", ""));
        } catch (NumberFormatException e) {
            print("[console] Not a number: " + e.getMessage());
        } catch (Throwable t) {
            print("[console] Error: " + t);
        }
        return captured.toString();
    }

    private void print(String line) {
        System.out.println(line);
        captured.append(line).append('\n');
    }

    // ---------------------------------------------------------------- loading the mod

    private void loadMods(IEventBus modBus) {
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (String name : scanClassNames()) {
            Class<?> c;
            try {
                c = Class.forName(name, false, Main.class.getClassLoader());
            } catch (Throwable t) {
                continue;
            }
            if (c.isAnnotationPresent(Mod.class)) mods.add(c);
            if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
        }
        Set<String> ids = new TreeSet<>();
        for (Class<?> c : mods) {
            String id = c.getAnnotation(Mod.class).value();
            ids.add(id);
            ModContainer container = new ModContainer(id, modBus);
            construct(c, modBus, container);
            for (ModConfig mc : container.getConfigs()) {
                if (mc.getSpec() instanceof ModConfigSpec spec) spec.load(dir.resolve("config").resolve(mc.getFileName()));
            }
        }
        for (Class<?> c : subscribers) {
            EventBusSubscriber a = c.getAnnotation(EventBusSubscriber.class);
            if (!a.modid().isEmpty() && !ids.contains(a.modid())) continue;
            (a.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
    }

    private static void construct(Class<?> c, IEventBus modBus, ModContainer container) {
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = ctor.getParameterTypes()[i];
            if (t == IEventBus.class) args[i] = modBus;
            else if (t == ModContainer.class) args[i] = container;
            else throw new IllegalStateException("Mod constructor parameter not supported: " + t);
        }
        try {
            ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The classes in the class path's directories, the host's own packages left out. */
    private static Set<String> scanClassNames() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!e.isEmpty() && Files.isDirectory(Path.of(e))) roots.add(Path.of(e).toAbsolutePath());
        }
        try {
            Enumeration<URL> urls = Main.class.getClassLoader().getResources("");
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if (u.getProtocol().equals("file")) roots.add(Path.of(u.toURI()).toAbsolutePath());
            }
        } catch (Exception e) {
            // the class path entries are enough
        }
        Set<String> names = new TreeSet<>();
        for (Path root : roots) {
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                    String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                    if (rel.startsWith("net/") || rel.startsWith("com/") || rel.startsWith("org/")
                        || rel.startsWith("META-INF/") || rel.contains("module-info")) return;
                    names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return names;
    }

    // ---------------------------------------------------------------- console lines

    private void handle(String line) {
        if (line.isBlank()) return;
        if (stopped) {
            print("[console] The server has stopped");
            return;
        }
        String t = line.trim();
        if (t.startsWith("/")) {
            command(server.createCommandSourceStack(), t.substring(1));
            return;
        }
        String[] w = t.split("\\s+");
        if (w.length >= 2 && w[1].startsWith("/")) {
            ServerPlayer p = player(w[0]);
            if (p != null) command(p.createCommandSourceStack(), t.substring(t.indexOf('/') + 1));
            return;
        }
        switch (w[0]) {
            case "login" -> login(w);
            case "logout" -> need(w, 2, () -> {
                ServerPlayer p = player(w[1]);
                if (p != null) server.getPlayerList().logout(p);
            });
            case "complete" -> complete(line.stripLeading());
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n && !stopped; i++) server.tickServer();
            }
            case "tp" -> need(w, 5, () -> teleport(w));
            case "give" -> need(w, 3, () -> give(w));
            case "slot" -> need(w, 3, () -> slot(w));
            case "use" -> need(w, 2, () -> use(w[1]));
            case "useon" -> need(w, 3, () -> useOn(w[1], w[2]));
            case "attack" -> need(w, 3, () -> attack(w[1], w[2]));
            case "hit" -> need(w, 3, () -> hit(w[1], w[2]));
            case "hurt" -> need(w, 3, () -> {
                ServerPlayer p = player(w[1]);
                if (p == null) return;
                p.hurt(p.damageSources().fall(), Float.parseFloat(w[2]));
                health(p);
            });
            case "click" -> need(w, 6, () -> click(w));
            case "spawn" -> need(w, 4, () -> spawn(w));
            case "show" -> need(w, 2, () -> show(w[1]));
            case "stop" -> stop();
            default -> print(USAGE);
        }
    }

    private void need(String[] w, int n, Runnable r) {
        if (w.length < n) print(USAGE);
        else r.run();
    }

    private ServerPlayer player(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) print("[console] No player named " + name + " is online");
        return p;
    }

    private void command(CommandSourceStack source, String command) {
        try {
            server.dispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    private void login(String[] w) {
        if (w.length < 2) {
            print(USAGE);
            return;
        }
        int op = w.length > 2 ? Integer.parseInt(w[2]) : 0;
        if (op < 0 || op > 4) {
            print("[console] OPLEVEL must be 0..4");
        } else if (server.getPlayerList().getPlayerByName(w[1]) != null) {
            print("[console] " + w[1] + " is already online");
        } else {
            server.getPlayerList().login(w[1], op);
        }
    }

    private void complete(String line) {
        Matcher m = COMPLETE.matcher(line);
        if (!m.matches()) {
            print(USAGE);
            return;
        }
        ServerPlayer p = player(m.group(1));
        if (p == null) return;
        String partial = m.group(2) == null ? "" : m.group(2);
        if (partial.startsWith("/")) partial = partial.substring(1);
        var parse = server.dispatcher().parse(partial, p.createCommandSourceStack());
        List<String> list = server.dispatcher().getCompletionSuggestions(parse).join().getList().stream()
            .map(Suggestion::getText).distinct().toList();
        print("[" + p.getGameProfile().getName() + " completions] " + (list.isEmpty() ? "(none)" : String.join(", ", list)));
    }

    private void teleport(String[] w) {
        ServerPlayer p = player(w[1]);
        if (p == null) return;
        double x = Double.parseDouble(w[2]), y = Double.parseDouble(w[3]), z = Double.parseDouble(w[4]);
        p.teleportTo(p.serverLevel(), x, y, z, p.getYRot(), p.getXRot());
        print("[console] Teleported " + w[1] + " to " + x + ", " + y + ", " + z);
    }

    private void give(String[] w) {
        ServerPlayer p = player(w[1]);
        if (p == null) return;
        Item item = Items.byId(w[2]);
        if (item == null || item == Items.AIR) {
            print("[console] Unknown item '" + w[2] + "'");
            return;
        }
        int count = w.length > 3 ? Integer.parseInt(w[3]) : 1;
        for (int left = count; left > 0; ) {
            ItemStack s = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
            left -= s.getCount();
            p.getInventory().add(s);
            if (!s.isEmpty()) p.drop(s, false).setNoPickUpDelay();
        }
        print("[console] Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + w[1]);
    }

    private void slot(String[] w) {
        ServerPlayer p = player(w[1]);
        if (p == null) return;
        int n = Integer.parseInt(w[2]);
        if (!Inventory.isHotbarSlot(n)) {
            print("[console] Slot must be 0..8");
            return;
        }
        p.getInventory().selected = n;
        print("[console] " + w[1] + " holds " + describe(p.getMainHandItem()));
    }

    /** Right-click with the held item: RightClickItem, then what the game does with such an item. */
    private void use(String name) {
        ServerPlayer p = player(name);
        if (p == null) return;
        InteractionHand hand = !p.getMainHandItem().isEmpty() ? InteractionHand.MAIN_HAND
            : !p.getOffhandItem().isEmpty() ? InteractionHand.OFF_HAND : null;
        if (hand == null || p.isSpectator()) {
            print("[console] " + name + (hand == null ? " has nothing in hand" : " is a spectator"));
            return;
        }
        ItemStack stack = p.getItemInHand(hand);
        if (p.getCooldowns().isOnCooldown(stack.getItem())) {
            print("[console] " + stack.getItem() + " is on cooldown for " + name);
            return;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, hand)).isCanceled()) return;
        stack = p.getItemInHand(hand);
        Item item = stack.getItem();
        ItemStack used = stack.copy();
        // Eating finishes at once here, with a use duration of 0 passed to Finish, while in the
        // game food is used over several ticks before the Finish event fires.
        if (item.isEdible()) {
            consume(p, stack);
            var finish = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(p, used, 0, stack));
            p.setItemInHand(hand, finish.getResultStack());
            print("[console] " + name + " ate " + item);
        } else if (item == Items.SNOWBALL || item == Items.ENDER_PEARL || item == Items.SPLASH_POTION || item == Items.LINGERING_POTION) {
            consume(p, stack);
            print("[console] " + name + " threw " + describe(used.copyWithCount(1)));
            if (item == Items.ENDER_PEARL) {
                p.getCooldowns().addCooldown(item, 20);
                pearl(p);
            } else if (item != Items.SNOWBALL) {
                // Splash and lingering potions apply every effect to the thrower alone and at full
                // strength, while in the game they hit entities near the impact, scaled by
                // distance, and a lingering potion leaves a cloud.
                for (MobEffectInstance e : used.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY).getAllEffects()) {
                    if (e.getEffect().value().isInstantenous()) p.applyInstantEffect(e);
                    else p.addEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier()));
                }
            }
        }
    }

    private static void consume(ServerPlayer p, ItemStack stack) {
        if (!p.isCreative()) stack.shrink(1);
    }

    /** The pearl lands eight blocks along the look, on the ground, and the thrower is moved there. */
    private void pearl(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        Vec3 look = p.getLookAngle(), dir = new Vec3(look.x, 0, look.z).normalize();
        // The pearl's flight is skipped and the thrower is placed eight blocks ahead at once,
        // whereas in the game the pearl flies as an entity and teleports the thrower where it
        // hits. The horizontal look is normalised, and a straight up or down look, which has zero
        // length, falls back to +Z.
        Vec3 to = p.position().add((dir.lengthSqr() == 0 ? new Vec3(0, 0, 1) : dir).scale(8));
        // The search starts eight blocks above the thrower and steps down until the block below is
        // solid or the level's minimum build height is reached. For example, from Y 64.5 it starts
        // at 72.
        int y = (int) Math.floor(p.getY()) + 8;
        while (y > level.getMinBuildHeight() && !level.getBlockState(BlockPos.containing(to.x, y - 1, to.z)).isSolid()) y--;
        p.teleportTo(level, to.x, y, to.z, p.getYRot(), p.getXRot());
        print("[console] " + p.getGameProfile().getName() + " landed at " + fmt(to.x) + ", " + y + ", " + fmt(to.z));
    }

    private void useOn(String name, String targetName) {
        ServerPlayer p = player(name), target = player(targetName);
        if (p == null || target == null || p.isSpectator()) return;
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, target));
    }

    /** Left-click on a player: AttackEntityEvent, then 1 damage from a player attack unless cancelled. */
    private void attack(String name, String targetName) {
        ServerPlayer p = player(name), target = player(targetName);
        if (p == null || target == null) return;
        if (p.isSpectator() || target.isSpectator()) {
            print("[console] Spectators cannot attack or be attacked");
            return;
        }
        if (!NeoForge.EVENT_BUS.post(new AttackEntityEvent(p, target)).isCanceled()) {
            // The damage is always 1 whatever is held, while the game's attack damage depends on
            // the held item and attributes.
            target.hurt(p.damageSources().playerAttack(p), 1);
        }
        health(target);
    }

    /** The held snowball (one used) hits the target: ProjectileImpactEvent, then a thrown hit of 0 damage unless cancelled. */
    private void hit(String name, String targetName) {
        ServerPlayer p = player(name), target = player(targetName);
        if (p == null || target == null) return;
        ItemStack held = p.getMainHandItem();
        if (!held.is(Items.SNOWBALL)) {
            print("[console] " + name + " holds no snowball");
            return;
        }
        Snowball ball = new Snowball(p.level(), p);
        ball.setItem(held);
        consume(p, held);
        ball.setPos(target.getX(), target.getY() + 1, target.getZ());
        if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(ball, new EntityHitResult(target))).isCanceled()) {
            target.hurt(p.damageSources().thrown(ball, p), 0);
        }
        print("[console] " + name + "'s snowball hit " + targetName);
    }

    private void click(String[] w) {
        ServerPlayer p = player(w[1]);
        if (p == null) return;
        BlockPos pos = new BlockPos(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
        if (w[2].equals("left")) {
            var e = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(p, pos, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START));
            // Players who are not in creative mode never break the block here, while in the game
            // they mine it over time.
            if (!e.isCanceled() && p.isCreative()) p.level().removeBlock(pos, false);
        } else if (w[2].equals("right")) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        } else {
            print(USAGE);
        }
    }

    private void spawn(String[] w) {
        double x = Double.parseDouble(w[1]), y = Double.parseDouble(w[2]), z = Double.parseDouble(w[3]);
        ServerLevel level = server.overworld();
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, y, z);
        if (NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(zombie, level, x, y, z)).isSpawnCancelled()) {
            print("[console] The zombie's spawn was cancelled");
        } else if (level.addFreshEntity(zombie)) {
            print("[console] Summoned new Zombie at " + fmt(x) + ", " + fmt(y) + ", " + fmt(z));
        } else {
            print("[console] The zombie was kept from joining the level");
        }
    }

    private void health(LivingEntity e) {
        print("[console] " + e.getName().getString() + " health " + fmt(e.getHealth()) + "/" + fmt(e.getMaxHealth()));
    }

    private void show(String name) {
        ServerPlayer p = player(name);
        if (p == null) return;
        Inventory inv = p.getInventory();
        print("[console] " + name + " at " + fmt(p.getX()) + ", " + fmt(p.getY()) + ", " + fmt(p.getZ()) + " in "
            + p.level().dimension().location() + ", " + p.gameType().getName()
            + ", health " + fmt(p.getHealth()) + "/" + fmt(p.getMaxHealth())
            + ", speed " + fmt(p.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).getBaseValue())
            + ", op " + p.getPermissionLevel());
        print("[console] " + name + " effects: " + (p.getActiveEffects().isEmpty() ? "none" : p.getActiveEffects().stream()
            .map(e -> e.getEffect().value() + " level " + (e.getAmplifier() + 1) + " "
                + (e.isInfiniteDuration() ? "infinite" : e.getDuration() + " ticks"))
            .reduce((a, b) -> a + ", " + b).get()));
        var cds = p.getCooldowns().active();
        if (!cds.isEmpty()) {
            print("[console] " + name + " cooldowns: " + String.join(", ", cds.entrySet().stream()
                .map(e -> e.getKey() + " " + e.getValue() + " ticks").sorted().toList()));
        }
        print("[console] " + name + " hotbar (slot " + inv.selected + " held): " + slots(inv, 0, 9));
        print("[console] " + name + " inventory: " + slots(inv, 9, 36));
        if (!slots(inv, 36, 41).equals("empty")) print("[console] " + name + " armour and offhand: " + slots(inv, 36, 41));
    }

    private static String slots(Inventory inv, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) if (!inv.getItem(i).isEmpty()) out.add(i + ": " + describe(inv.getItem(i)));
        return out.isEmpty() ? "empty" : String.join(", ", out);
    }

    private static String describe(ItemStack s) {
        if (s.isEmpty()) return "nothing";
        StringBuilder b = new StringBuilder(s.getCount() + " " + s.getItem());
        if (s.has(DataComponents.CUSTOM_NAME)) b.append(" \"").append(s.getHoverName().getString().replaceAll("\u00a7.?", "")).append('"');
        PotionContents pc = s.get(DataComponents.POTION_CONTENTS);
        if (pc != null) pc.potion().ifPresent(h -> b.append(" (").append(h.value()).append(')'));
        CustomData cd = s.get(DataComponents.CUSTOM_DATA);
        if (cd != null && !cd.isEmpty()) b.append(' ').append(cd);
        return b.toString();
    }

    private static String fmt(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e9 ? String.format(java.util.Locale.ROOT, "%.1f", d) : String.format(java.util.Locale.ROOT, "%.2f", d).replaceAll("0$", "");
    }
}
