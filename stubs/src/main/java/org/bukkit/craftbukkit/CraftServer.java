// Stand-in for the Minecraft server: it loads one plug-in jar, keeps the worlds, players and entities, runs ticks
// when asked, and reads console lines from standard input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Warden;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class CraftServer implements Server {

    private static final CommandSender CONSOLE = new CommandSender() {
        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public boolean hasPermission(String permission) { return true; }

        @Override
        public void sendMessage(String message) { System.out.println("[console] " + message); }
    };

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private int lastEntityId;
    private JavaPlugin plugin;

    /** A server that runs in the given folder, with the world "world". */
    public CraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        world("world");
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar stubs/target/server.jar <plug-in jar>");
            System.exit(2);
        }
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        CraftServer server = new CraftServer(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.console(line)) {
        }
        server.stop();
    }

    /** Loads the plug-in from its jar, with its data folder under plugins/, and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        plugin = JavaPlugin.load(jar, new File(folder, "plugins"));
        System.out.println("[server] Enabling " + plugin.getName());
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        System.out.println("[server] Disabling " + plugin.getName());
        plugin.onDisable();
    }

    public static void report(String where, Throwable e) {
        System.out.println("[server] " + where + " threw " + e);
    }

    /** Runs one console line; false at stop. A mistake in the line is printed and the server goes on. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], words.length > 4 ? location(words, 2) : new Location(world("world"), 0, 64, 0));
                case "op" -> player(words[1]).setOp(true);
                case "quit" -> quit(player(words[1]));
                case "tp" -> player(words[1]).teleport(location(words, 2));
                case "hold" -> player(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                case "cmd" -> command(sender(words[1]), rest(line));
                case "tab" -> System.out.println(tabComplete(sender(words[1]), rest(line)));
                case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
                case "click" -> pluginManager.callEvent(new PlayerInteractEntityEvent(player(words[1]), entity(words[2]), EquipmentSlot.HAND));
                case "put" -> put(player(words[1]), new ItemStack(Material.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3])));
                case "close" -> player(words[1]).closeInventory();
                case "spawn" -> world(words.length > 5 ? words[5] : "world").spawnEntity(location(words, 2), EntityType.valueOf(words[1].toUpperCase()));
                case "target" -> target((Creature) entity(words[1]), (LivingEntity) entity(words[2]));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "inv" -> inventory(player(words[1]));
                case "list" -> getEntities().forEach(System.out::println);
                case "stop" -> {
                    return false;
                }
                default -> System.out.println("[server] Unknown verb: " + words[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("[server] Cannot run \"" + line.trim() + "\": " + e);
        }
        return true;
    }

    private static String rest(String line) {
        return line.stripLeading().split("\\s+", 3)[2];
    }

    private Location location(String[] words, int from) {
        World world = world(words.length > from + 3 ? words[from + 3] : "world");
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, n -> new World(n, this));
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? CONSOLE : player(name);
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no online player named " + name);
        return player;
    }

    private Entity entity(String number) {
        int id = Integer.parseInt(number.replace("#", ""));
        return getEntities().stream().filter(e -> e.id == id).findFirst().orElseThrow(() -> new IllegalArgumentException("no entity #" + id));
    }

    /** A player joins (again), facing +Z; not an operator the first time. */
    private void join(String name, Location location) {
        Player player = players.get(name.toLowerCase());
        if (player != null && player.isOnline()) throw new IllegalArgumentException(name + " is online already");
        if (player == null) {
            player = new Player(name, location);
            players.put(name.toLowerCase(), player);
        } else {
            player.teleport(location);
            player.setOnline(true);
            entities.put(player.getUniqueId(), player);
        }
        System.out.println("[server] " + player.getName() + " joined as #" + player.id);
    }

    private void quit(Player player) {
        player.closeInventory();
        player.setOnline(false);
        unregister(player);
        System.out.println("[server] " + player.getName() + " left");
    }

    /** Runs a command line as the sender types it, with or without its slash. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            report("/" + words[0], e);
        }
    }

    /** The completions of a command's partial arguments; a trailing space starts a new, empty word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        return command == null || words.length == 1 ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void put(Player player, ItemStack item) {
        if (player.getOpenInventory() == null) throw new IllegalArgumentException(player.getName() + " has no inventory open");
        if (!player.getOpenInventory().addItem(item).isEmpty()) throw new IllegalArgumentException("the inventory is full");
    }

    /** The mob's own AI takes the entity as its target; a warden does so out of anger. */
    private void target(Creature mob, LivingEntity target) {
        if (mob instanceof Warden warden) warden.setAnger(target, 80);
        mob.setTarget(target);
    }

    /** Runs ticks: the due tasks, then each entity moves by its velocity, which friction halves; the dead are cleared. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            scheduler.tick();
            for (Entity entity : getEntities()) {
                Vector velocity = entity.getVelocity();
                entity.teleport(entity.getLocation().add(velocity));
                entity.setVelocity(velocity.multiply(0.5));
            }
            entities.values().removeIf(e -> e.isDead() && !(e instanceof Player));
        }
    }

    private void inventory(Player player) {
        System.out.println(player.getName() + ": " + player.getInventory());
        if (player.getOpenInventory() != null) System.out.println("open: " + player.getOpenInventory());
    }

    /** Numbers a new entity and keeps it until it is removed. */
    public int register(Entity entity) {
        entities.put(entity.getUniqueId(), entity);
        return ++lastEntityId;
    }

    public void unregister(Entity entity) {
        entities.remove(entity.getUniqueId());
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities.values());
    }

    @Override
    public PluginManager getPluginManager() { return pluginManager; }

    @Override
    public BukkitScheduler getScheduler() { return scheduler; }

    @Override
    public Entity getEntity(UUID uuid) { return entities.get(uuid); }

    @Override
    public Player getPlayer(String name) {
        // Matches only the whole name, in any case; Bukkit's getPlayer also falls back to an
        // online player whose name starts with the given text.
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return entities.get(uuid) instanceof Player player ? player : null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }
}
