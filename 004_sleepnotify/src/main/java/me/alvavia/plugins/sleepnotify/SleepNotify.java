/*
 * Plugin entry point that picks one permission mode at enable time and sets up the shared state
 * that the listener and the /sleeping command read. onEnable fetches the Permissions handler,
 * registers the bed-enter, bed-leave and quit listener, binds the command executor, writes config
 * defaults, and then sets the static mode flags. When both permission plugins are present,
 * PermissionsBukkit wins; when neither is, OP mode is used. The static sleeping list and the
 * config are shared with both other classes.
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

public class SleepNotify extends JavaPlugin{
	
	
	//The variables
	Player player;
	/**
	 * Built during field initialisation with this instance, but it receives events only after
	 * onEnable registers it.
	 */
	private PlayerListener playerListener = new SleepNotifyPlayerListener(this);
	/**
	 * Filled only by setupPermissions, and only when a plugin named Permissions is loaded; the
	 * other classes call it only while permissionsDetected is true.
	 */
	public static PermissionHandler Permissions;
	
	
	/**
	 * These static flags, together with useOp, choose which branch the listener and command take,
	 * and they are checked in the order Permissions, PermissionsBukkit, OP.
	 */
	protected static boolean pbDetected = false;
	protected static boolean permissionsDetected = false;
	
	protected static boolean useOp = false;
	/**
	 * These two strings seed the config defaults, while the listener reads the config keys, so an
	 * edited config file overrides them.
	 */
	protected String WAKE_MESSAGE = "has woken up";
	protected String SLEEP_MESSAGE = "has gone to sleep";
	protected static boolean CMD_ALL = true;
	protected static boolean OP_ALERT = true;
	protected static boolean LIST_OP = true;
	
	
	/**
	 * Filled on bed enter, trimmed on bed leave and quit, and printed by /sleeping. ArrayList
	 * accepts the same player twice, so removal on quit loops.
	 */
	public static ArrayList<Player> sleeping = new ArrayList<Player>();
	Logger log = Logger.getLogger("Minecraft");
	public FileConfiguration config;
	
	//When the Plugin goes to disabled state
    public void onDisable() {
        log.info(this + " is now disabled!");
        this.config = this.getConfig();
    }
    
    //When the plugin is enabled
    public void onEnable() {  
    	//Permissions
    	setupPermissions();
       
        //Register events
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_ENTER, this.playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_LEAVE, this.playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, this.playerListener, Event.Priority.Highest, this);
        
        //Register Commands
        getCommand("sleeping").setExecutor(new SleepNotifyCommands(this));
        
        setupConfig();
        
        //Check for perms
        Plugin pb = getServer().getPluginManager().getPlugin("PermissionsBukkit");
        if(pb != null) {
        	pbDetected = true;
        	log.info("[SleepNotify] Found and will use PermissionsBukkit");
        }
        Plugin per = getServer().getPluginManager().getPlugin("Permissions");
        if(per != null) {
        	permissionsDetected = true;
        	log.info("[SleepNotify] Found and will use Permissions");
        }
        // When both plugins are found, permissionsDetected is cleared so that PermissionsBukkit's
        // branch is the one taken.
        if(pbDetected == true && permissionsDetected == true) {
        	permissionsDetected = false;
        	pbDetected = true;
        	log.info("[SleepNotify] Found and will use PermissionsBukkit");
        }
        // With no permission plugin, useOp routes both the listener and the command to the OP and
        // config rules.
        if(pbDetected == false && permissionsDetected == false) {
        	useOp = true;
        	log.info("[SleepNotify] No permission system found. Defaulting to OP");
        }
        
        // The list is static, so it is emptied here rather than relying on a new plugin instance
        // to start it empty.
        sleeping.clear();
        
        //Show Enabled Message
        log.info("[SleepNotify] " + this + " is now enabled!");
    }
    /**
     * Also sets the config field that the listener reads directly through plugin.config.
     */
    public void setupConfig() {
       this.config = getConfig();
       config.options().header("NOTE: Any option having to do with OPs will not have affect if using a Permissions System");
       
       //Message Options
       config.addDefault("Wake-Message", WAKE_MESSAGE);
       config.addDefault("Sleep-Message", SLEEP_MESSAGE);
       
       //Player and OP Options
       config.addDefault("Allow Non-OPs to use list command", true);
       config.addDefault("Show alerts for OPs", true);
       config.addDefault("Show-OPs-in-sleeping-players-list", true);
       
       //Player Ref Options
       config.addDefault("Use Nicknames", true);
       
       //Color Options
       config.addDefault("Player Name Color", "RED");
       config.addDefault("Announcement Color", "GOLD");
       
       // copyDefaults(true) plus saveConfig writes any missing keys to the file and keeps the
       // values already there.
       config.options().copyDefaults(true);
       saveConfig();
    }
    //Permissions Handler
    private void setupPermissions() {
    	// The cast assumes that the plugin registered as Permissions is that class; the handler is
    	// fetched only once while the static field is still null.
    	Plugin test = getServer().getPluginManager().getPlugin("Permissions");
    	if(Permissions == null) {
    		if (test != null) {
    			Permissions = ((Permissions) test).getHandler();
    		}
    	}
    }
}
