/*
 * Main plugin class for a Bukkit server. On enable it routes bed-enter, bed-leave and quit events
 * to a listener, binds the "sleeping" command and writes default config keys. It then decides
 * which permission mode the listener uses and records that choice in the static flags pbDetected,
 * permissionsDetected and useOp. Those flags, the static Permissions handler and the static
 * sleeping list are the state the listener reads and changes.
 */
package me.alvavia.plugins.sleepnotify;

import com.nijiko.permissions.PermissionHandler;
import com.nijikokun.bukkit.Permissions.Permissions;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class SleepNotify extends JavaPlugin {
	
    Player player;
    private PlayerListener playerListener = new SleepNotifyPlayerListener(this);
    /**
     * Handler taken from the Permissions plugin. It stays null when that plugin is absent, and
     * setupPermissions assigns it only while it is still null.
     */
    public static PermissionHandler Permissions;
    /**
     * After onEnable's checks, permissionsDetected is cleared whenever pbDetected is also set, and
     * useOp is set only when both are false.
     */
    protected static boolean pbDetected;
    protected static boolean permissionsDetected;
    protected static boolean useOp;
    
    /**
     * This is only the default written under "Wake-Message". The listener reads the config key, so
     * an edited config overrides this text.
     */
    protected String WAKE_MESSAGE = "has woken up";
    protected String SLEEP_MESSAGE = "has gone to sleep";
    protected static boolean CMD_ALL = true;
    protected static boolean OP_ALERT = true;
    protected static boolean LIST_OP = true;
    
    /**
     * Players currently listed as sleeping. The listener adds to it on bed enter and removes from
     * it on bed leave and quit. Because it is an ArrayList, the same player can appear more than
     * once.
     */
    public static ArrayList<Player> sleeping = new ArrayList<Player>();
    
    Logger log = Logger.getLogger("Minecraft");
    
    public FileConfiguration config;
  
    public void onDisable() {
    	log.info(this + " is now disabled!");
    	config = getConfig();        
    }

    public void onEnable() {
        // This runs before the detection flags are set. Its handler is non-null under the same
        // condition that later sets permissionsDetected, so the listener can call Permissions.has
        // safely.
        setupPermissions();
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_ENTER, playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_LEAVE, playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Highest, this);
        getCommand("sleeping").setExecutor(new SleepNotifyCommands(this));
        setupConfig();
        Plugin pb = getServer().getPluginManager().getPlugin("PermissionsBukkit");
        if(pb != null) {
        	pbDetected = true;
        	log.info("[SleepNotify] Found and will use PermissionsBukkit");
        }
        Plugin per = getServer().getPluginManager().getPlugin("Permissions");
        if (per != null) {
        	permissionsDetected = true;
        	log.info("[SleepNotify] Found and will use Permissions");
        }
        // When both systems are found, permissionsDetected is cleared so PermissionsBukkit wins.
        // The handler from setupPermissions stays assigned, but the listener no longer consults
        // it.
        if(pbDetected && permissionsDetected) { //Default to PermissionsBukkit
        	permissionsDetected = false;
        	pbDetected = true;
        	log.info("[SleepNotify] Found and will use PermissionsBukkit");
        }
        if(!pbDetected && !permissionsDetected) {
        	useOp = true;
        	log.info("[SleepNotify] No permission system found. Defaulting to OP");
        }
        // The static list outlives a single enable, so this drops any players left over from an
        // earlier run.
        sleeping.clear();
        log.info("[SleepNotify] " + this + " is now enabled!");
    }
    
    /**
     * addDefault together with copyDefaults(true) adds any missing keys to the loaded config and
     * keeps values already present; saveConfig then writes the result to disk.
     */
    public void setupConfig() {
    	config = getConfig();
        config.options().header("NOTE: 'Allow Non-OPs To use list command' will not have affect if using a Permissions System");
        config.addDefault("Wake-Message", WAKE_MESSAGE);
        config.addDefault("Sleep-Message", SLEEP_MESSAGE);
        config.addDefault("Allow Non-OPs to use list command", true);
        config.addDefault("Show alerts for OPs", true);
        config.addDefault("Show-OPs-in-sleeping-players-list", true);
        config.addDefault("Use Nicknames", true);
        config.options().copyDefaults(true);
        saveConfig();
    }
    
    private void setupPermissions() {
        Plugin test = this.getServer().getPluginManager().getPlugin("Permissions");
        // The cast assumes the plugin registered as "Permissions" is the Permissions class
        // imported here.
        if (SleepNotify.Permissions == null && test != null) {
            SleepNotify.Permissions = ((Permissions) test).getHandler();
        }
    }
}
