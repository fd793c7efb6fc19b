// Stand-in for a Bukkit server, playing the host's part: it loads the plug-ins named on its command
// line, enables them in order, and turns console lines into players' actions (see the README).
package stubs;

import com.nijikokun.bukkit.Permissions.Permissions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private static final List<String> PERMISSION_PLUGINS = List.of("Permissions", "PermissionsBukkit", "bPermissions", "PermissionsEx");

	private final File folder;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Consumer<Event>> handlers = new ArrayList<>();
	private final Map<String, Person> players = new HashMap<>();
	/** The server's own console as a command sender: an op holding every permission. */
	private final CommandSender consoleSender = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[to console] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};

	static {
		// The plug-ins log to "Minecraft": one line each, on the console.
		Logger log = Logger.getLogger("Minecraft");
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		new StandInServer(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)), args);
	}

	/** For tests: runs a server in folder on the given console lines and gives back all it printed. */
	public static String play(File folder, String console, String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			new StandInServer(folder).run(new BufferedReader(new StringReader(console)), args);
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** Loads every ARG, enables them in order, acts each console line until stop, then disables them. */
	public void run(BufferedReader console, String... args) throws Exception {
		for (String arg : args) {
			if (PERMISSION_PLUGINS.contains(arg)) {
				plugins.put(arg, arg.equals("Permissions") ? new Permissions() : new Plugin() {});
			} else {
				load(new File(arg));
			}
		}
		for (Plugin plugin : plugins.values()) {
			if (plugin instanceof JavaPlugin java) {
				java.onEnable();
			}
		}
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			try {
				act(line.trim());
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
		}
		for (Plugin plugin : plugins.values()) {
			if (plugin instanceof JavaPlugin java) {
				java.onDisable();
			}
		}
	}

	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) {
			throw new FileNotFoundException(jar + " holds no plugin.yml");
		}
		Map<?, ?> description;
		try (InputStream in = yml.openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(folder, "plugins"));
		plugins.put((String) description.get("name"), plugin);
	}

	private void act(String line) {
		if (line.startsWith("/")) {
			command(consoleSender, line);
			return;
		}
		String[] word = line.split(" +", 3);
		if (word.length > 1 && word[1].startsWith("/")) {
			command(player(word[0]), line.substring(word[0].length()).trim());
			return;
		}
		Person player = word.length > 1 ? player(word[1]) : null;
		switch (word.length > 1 ? word[0] : "") {
			case "join" -> fire(new PlayerJoinEvent(player));
			case "quit" -> {
				fire(new PlayerQuitEvent(player));
				player.lastPlayed = System.currentTimeMillis();
			}
			case "sleep" -> fire(new PlayerBedEnterEvent(player));
			case "wake" -> fire(new PlayerBedLeaveEvent(player));
			case "op" -> player.op = true;
			case "perm" -> player.permissions.add(word[2]);
			case "nick" -> player.displayName = word[2];
			case "ignoresleep" -> player.sleepingIgnored = true;
			default -> System.out.println("? " + line);
		}
	}

	/** Runs what sender typed, "/CMD ARGS...", through the plug-in whose plugin.yml declares CMD. */
	private void command(CommandSender sender, String typed) {
		String[] word = typed.split(" +");
		String label = word[0].substring(1);
		for (Plugin plugin : plugins.values()) {
			if (plugin instanceof JavaPlugin java && java.getCommand(label) != null) {
				java.getCommand(label).execute(sender, label, Arrays.copyOfRange(word, 1, word.length));
				return;
			}
		}
		System.out.println("? unknown command /" + label);
	}

	private Person player(String name) {
		return players.computeIfAbsent(name, Person::new);
	}

	/**
	 * Every handler sees every event, in registration order, and checks the type itself; Bukkit
	 * orders handlers by their priority.
	 */
	private void fire(Event event) {
		handlers.forEach(handler -> handler.accept(event));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Prints one [all] line rather than sending the message to each online player.
	 */
	@Override
	public void broadcastMessage(String message) {
		System.out.println("[all] " + message);
	}

	/**
	 * Ignores the annotation's priority and the plugin argument. A handler's exception leaves as
	 * IllegalStateException, which run prints as "! ...", so later handlers for that event never
	 * run; Bukkit logs the exception and goes on to the next handler.
	 */
	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(event -> {
					if (method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e.getCause());
						}
					}
				});
			}
		}
	}

	/**
	 * Ignores the priority and plugin arguments and dispatches only the three player event types
	 * in Event.Type. The listener must be a PlayerListener, or the cast throws.
	 */
	@Override
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		PlayerListener player = (PlayerListener) listener;
		handlers.add(event -> {
			if (type == Event.Type.PLAYER_BED_ENTER && event instanceof PlayerBedEnterEvent enter) {
				player.onPlayerBedEnter(enter);
			} else if (type == Event.Type.PLAYER_BED_LEAVE && event instanceof PlayerBedLeaveEvent leave) {
				player.onPlayerBedLeave(leave);
			} else if (type == Event.Type.PLAYER_QUIT && event instanceof PlayerQuitEvent quit) {
				player.onPlayerQuit(quit);
			}
		});
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** A player, acted by console lines. */
	private static class Person implements Player {
		final String name;
		String displayName;
		boolean op, sleepingIgnored;
		long lastPlayed;
		int exp;
		final Set<String> permissions = new HashSet<>();

		Person(String name) {
			this.name = name;
			displayName = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[to " + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String node) {
			return op || permissions.contains(node);
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public boolean isSleepingIgnored() {
			return sleepingIgnored;
		}

		@Override
		public long getLastPlayed() {
			return lastPlayed;
		}

		@Override
		public boolean hasPlayedBefore() {
			return lastPlayed > 0;
		}

		@Override
		public void giveExp(int amount) {
			exp += amount;
			System.out.println("[" + name + "] +" + amount + " exp, " + exp + " in all");
		}
	}
}
