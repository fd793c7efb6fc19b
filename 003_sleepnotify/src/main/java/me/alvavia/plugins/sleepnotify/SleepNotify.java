/*
 * Plugin entry point: on enable it hooks the Permissions handler, registers one listener for bed
 * enter, bed leave and quit events, binds the sleeping command, writes config defaults, then picks
 * a permission mode. The mode lives in static flags that the listener reads on every event.
 * PermissionsBukkit wins when both permission plugins are found, and op status is used when
 * neither is. The static sleeping list is shared with the listener, which adds and removes
 * players, and it is emptied here on each enable.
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
	
	/**
	 * Built during field initialisation with this plugin, so the listener can read the mode flags,
	 * config and sleeping list.
	 */
	private PlayerListener playerListener = new SleepNotifyPlayerListener(this);
	public static PermissionHandler Permissions;
	protected static boolean pbDetected = false;
	protected static boolean permissionsDetected = false;
	protected static boolean useOp = false;
	
	protected String WAKE_MESSAGE = "has woken up", SLEEP_MESSAGE = "has gone to sleep";
	
	protected static boolean CMD_ALL = true;
	protected static boolean OP_ALERT = true;
	protected static boolean LIST_OP = true;
	
	/**
	 * Shared with the listener and the command executor; it holds players currently shown as
	 * asleep.
	 */
	public static ArrayList<Player> sleeping = new ArrayList<Player>();

    Logger log = Logger.getLogger("Minecraft");
    public FileConfiguration config;
    
	@Override
	public void onDisable() {
		log.info(this + " is now disabled!");
	}

	@Override
	public void onEnable() {
	    
	    /**
	     * Attempt to hook into the Permissions plugin's handler
	     */
	    setupPermissions();
	    
        // All three events go to the same listener instance at Highest priority.
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_ENTER, playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_BED_LEAVE, playerListener, Event.Priority.Highest, this);
        getServer().getPluginManager().registerEvent(Event.Type.PLAYER_QUIT, playerListener, Event.Priority.Highest, this);
        
        /**
         * Register our commands
         */
	    getCommand("sleeping").setExecutor(new SleepNotifyCommands(this));
        
        setupConfig();
        
    	Plugin pb = getServer().getPluginManager().getPlugin("PermissionsBukkit");
    	if (pb != null) {
    	    pbDetected = true;
    	    log.info("[SleepNotify] Found and will use PermissionsBukkit");
    	}
    	Plugin per = getServer().getPluginManager().getPlugin("Permissions");
    	if(per != null) {
    	    permissionsDetected = true;
    	    log.info("[SleepNotify] Found and will use Permissions");
    	}
        // With both plugins present, only the PermissionsBukkit flag stays on, so the listener
        // skips its Permissions-handler branch.
        if(pbDetected == true && permissionsDetected == true) {
            permissionsDetected = false;
            pbDetected = true;
            log.info("[SleepNotify] Found and will use PermissionsBukkit");
        }
        
        // With neither plugin found, the listener falls back to checking op status.
        if(pbDetected == false && permissionsDetected == false) {
            useOp = true;
            log.info("[SleepNotify] No permission system found. Defaulting to OP");
        }
        
        // Clears the static list so it starts empty on every enable.
        sleeping.clear();
        
		log.info("[SleepNotify] " + this + " is now enabled!");
		
	}
	
	public void setupConfig() {
        
        config = getConfig();
        
        config.options().header("NOTE: 'Allow Non-OPs To use list command' will not have affect if using a Permissions System");
        // Defaults come from the message fields; with copyDefaults on, only missing keys are
        // written, so values already in the file are kept.
        config.addDefault("Wake-Message", WAKE_MESSAGE);
        config.addDefault("Sleep-Message", SLEEP_MESSAGE);
        config.addDefault("Allow Non-OPs to use list command", true);
        config.addDefault("Show alerts for OPs", true);
        config.addDefault("Show-OPs-in-sleeping-players-list", true);

        config.options().copyDefaults(true);
        // Writes the merged defaults back to the config file.
        saveConfig();
        
    }

	/**
	 * Fills the static handler only once: if it is already set or the Permissions plugin is
	 * absent, nothing changes. The cast assumes the plugin registered as Permissions is that
	 * plugin's class.
	 */
	private void setupPermissions()
    {
        Plugin test = this.getServer().getPluginManager().getPlugin("Permissions");
        if (Permissions == null) {
            if (test != null) {
                Permissions = ((Permissions) test).getHandler();
            }
        }
    }
		
}
