/*
 * Gives holders of the chatiment.use permission a /chatiment command that applies timed
 * punishments to another online player, and gives any player a /desole command that sends an
 * apology to those holders. onCommand announces a punishment at once, applies it through a delayed
 * task 3 s later and sends a reminder at 4 s. Options 2 and 3 also start repeating scheduler tasks
 * whose ids go into taches under the target's name. The punis lists are shared by those tasks, by
 * the move listener punition4 and by the stop option, which clears the lists, cancels the recorded
 * tasks and strips the target's potion effects.
 */
package fr.obdelin.chatiment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class chatiment extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		System.out.println("[Moderation_Chatiment] Active (Abonnez vous a Lumeno pour le remercier)");
        // Registering the plugin as its own listener is what lets punition4 receive move events;
        // without it option 4 would fill punis3 with names that nothing reads.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	@Override
	public void onDisable() {
		System.out.println("[Moderation_Chatiment] Desactive (Abonnez vous a Lumeno pour le remercier)");
	}
	

    /**
     * Player names of those punished, filled only once the 3 s delay has run: punis1 drives option
     * 2, punis2 option 3 and punis3 option 4. Repeating an option adds the name again, and "stop"
     * drops every entry of it.
     */
    List<String> punis1 = new ArrayList<>();
    List<String> punis2 = new ArrayList<>();
    List<String> punis3 = new ArrayList<>();
    /**
     * Maps a scheduler task id to the name of the player it was started for, so stop can cancel
     * only the repeating tasks of options 2 and 3 started for that target; one target can own
     * several ids when an option is repeated.
     */
    Map<Integer, String> taches = new HashMap<>();
    
	/**
	 * Handles both commands by comparing the command name, and only for player senders, so a
	 * console sender falls through to the final return with no reply. For chatiment the argument
	 * count picks the branch: one argument can show help, two apply a punishment, any other count
	 * prints usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String msg, final String[] arg) {
		if (sender instanceof Player) {
			final Player player = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("chatiment")) {
				if (player.hasPermission("chatiment.use")) {
					if (arg.length == 1) {
						if (arg[0].equalsIgnoreCase("help")) {
							player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + " Commandes:");
							player.sendMessage(ChatColor.RED + "/chatiment joueur 1 : Donne un effet de nausée infini au joueur.");
							player.sendMessage(ChatColor.RED + "/chatiment joueur 2 : Téléporte infiniment le joueur à la personne ayant exécuté la commande.");
							player.sendMessage(ChatColor.RED + "/chatiment joueur 3 : Propulse le joueur dans les air toutes les quelques secondes.");
							player.sendMessage(ChatColor.RED + "/chatiment joueur 4 : Inflige des dégâts aux joueur dès qu'il bouge son personnage ou son curseur.");
							player.sendMessage(ChatColor.RED + "/chatiment joueur stop : Stoppe tout les châtiments infligés au joueur.");
							player.sendMessage(ChatColor.RED + "/desole : Permet de demander pardon à tous ceux qui possèdent la permission chatiment.use.");
						}
					}
					if(arg.length == 2) {
						// getPlayer may resolve a partial name; the tasks later look the player up
						// with getPlayerExact on cible.getName(), the full resolved name, so both
						// refer to the same player.
						final Player cible = Bukkit.getServer().getPlayer(arg[0]);
						// A null result fails instanceof, so an unknown or offline name does
						// nothing and sends no message back.
						if (cible instanceof Player) {
							if(cible.isOnline()) {
								if (arg[1].equalsIgnoreCase("1")) {
									player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous infligé le chatiment 1 : T'as mangé avarié à " + cible.getName());
									cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Tu n'as pas respecté les règles du serveur ??");
									// Volume 3 lets the sound carry beyond the default range, and
									// pitch 0.5 plays it at the lowest pitch; every option and its
									// delayed step use these same values.
									cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_SCREAM, 3, (float) 0.5);
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " VOICI TON CHATIMENT !!");
											// Integer.MAX_VALUE ticks keeps the nausea on for as
											// long as the server runs; amplifier 2 is level III,
											// and the true and false flags make it ambient with no
											// particles.
											cible.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, Integer.MAX_VALUE, 2, true, false));
											cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_DEATH, 3, (float) 0.5);
										}
									}, /*3s*/ 3*20L);
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Votre chatiment ne s'arretera pas tant qu'un modérateur ou administrateur ne vous l'aura pas retiré, alors ne vous déconnectez pas. Faites la commande" + ChatColor.AQUA + " /desole " + ChatColor.DARK_RED + "pour demmander pardon.");
										}
									}, /*4s*/ 4*20L);
								}
								if (arg[1].equalsIgnoreCase("2")) {
									player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous infligé le chatiment 2 : Ouf Ouf à " + cible.getName());
									cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Tu n'as pas respecté les règles du serveur ??");
									cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_SCREAM, 3, (float) 0.5);
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " VOICI TON CHATIMENT !!");
											punis1.add(cible.getName());
											cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_DEATH, 3, (float) 0.5);
										}
									}, /*3s*/ 3*20L);
									// Starts 3 s in, then runs every 20 ticks and teleports every
									// name in punis1, not just this target, to where the issuing
									// player stands at that moment. Each use of option 2 adds
									// another such task over the same list.
									taches.put(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
										@Override
										public void run() {
											for (String s : punis1) {
												// getPlayerExact returns null for a player who has
												// logged out, so the name stays listed and is
												// skipped until that player returns.
												Player p = Bukkit.getPlayerExact(s);
												if(p != null) {
													p.teleport(player.getLocation());
													p.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Ouf ouf !");
													p.playSound(p.getLocation(), Sound.ENTITY_WOLF_AMBIENT, 3, (float) 0.5);
												}
											}
										}
									}, /*3s*/ 3*20L, /*1s*/ 1*20L), cible.getName());
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Votre chatiment ne s'arretera pas tant qu'un modérateur ou administrateur ne vous l'aura pas retiré, alors ne vous déconnectez pas. Faites la commande" + ChatColor.AQUA + " /desole " + ChatColor.DARK_RED + "pour demmander pardon.");
										}
									}, /*4s*/ 4*20L);
								}
								if (arg[1].equalsIgnoreCase("3")) {
									player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous infligé le chatiment 3 : Attraction lunaire à " + cible.getName());
									cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Tu n'as pas respecté les règles du serveur ??");
									cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_SCREAM, 3, (float) 0.5);	
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " VOICI TON CHATIMENT !!");
											punis2.add(cible.getName());
											cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_DEATH, 3, (float) 0.5);
										}
									}, /*3s*/ 3*20L);
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Votre chatiment ne s'arretera pas tant qu'un modérateur ou administrateur ne vous l'aura pas retiré, alors ne vous déconnectez pas. Faites la commande" + ChatColor.AQUA + " /desole " + ChatColor.DARK_RED + "pour demmander pardon.");
										}
									}, /*4s*/ 4*20L);
									// The first run comes at 5 s, 2 s after the name is listed,
									// and later runs follow every 200 ticks, that is every 10 s.
									taches.put(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
										@Override
										public void run() {
											for (String s : punis2) {
												Player p = Bukkit.getPlayerExact(s);
												if(p != null) {
													p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 3, (float) 0.5);
													// Reversing and doubling the look direction pushes
													// the player backwards, and setY then replaces the
													// vertical part so every launch rises equally
													// whatever the pitch. For example, looking level
													// along +X gives (1, 0, 0), then (-2, 0, 0), then a
													// velocity of (-2, 2, 0).
													p.setVelocity(p.getLocation().getDirection().multiply(-2).setY(2));
												}
											}
										}
									}, /*5s*/ 5*20L, /*10s*/ 10*20L), cible.getName());
								}
								
								// Option 4 starts no task: having the name in punis3 is enough,
								// because punition4 checks that list on every move.
								if (arg[1].equalsIgnoreCase("4")) {
									player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous infligé le chatiment 4 : Jacques a dit: ne bougez pas à " + cible.getName());
									cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Tu n'as pas respecté les règles du serveur ??");
									cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_SCREAM, 3, (float) 0.5);	
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " VOICI TON CHATIMENT !!");
											punis3.add(cible.getName());
											cible.playSound(cible.getLocation(), Sound.ENTITY_ENDERMEN_DEATH, 3, (float) 0.5);
										}
									}, /*3s*/ 3*20L);
									Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
										@Override
										public void run() {
											cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.DARK_RED + " Votre chatiment ne s'arretera pas tant qu'un modérateur ou administrateur ne vous l'aura pas retiré, alors ne vous déconnectez pas. Faites la commande" + ChatColor.AQUA + " /desole " + ChatColor.DARK_RED + "pour demmander pardon.");
										}
									}, /*4s*/ 4*20L);
								}
								
								if (arg[1].equalsIgnoreCase("stop")) {
									player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous avez pardonné " + cible.getName());
									cible.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + ChatColor.AQUA + " Vous avez été pardonné !");
									punis1.removeIf(cible.getName()::equals);
									punis2.removeIf(cible.getName()::equals);
									punis3.removeIf(cible.getName()::equals);
									// Tasks are cancelled while only reading the keys, and the
									// entries are removed in the next pass, because removing them
									// inside this loop would break the keySet iteration.
									for (Integer id : taches.keySet()) { if (taches.get(id).equals(cible.getName())) { Bukkit.getScheduler().cancelTask(id); } }
									taches.values().removeIf(cible.getName()::equals);
									// Every active effect is removed, not only the nausea from
									// option 1.
									for (PotionEffect effect : cible.getActivePotionEffects()) { cible.removePotionEffect(effect.getType()); }	
								}
								
							}
						}
					}
					else {
						// Reached for any count other than 2; the check keeps the usage line from
						// following the help text when the lone argument is help.
						if (arg.length == 0 || !arg[0].equalsIgnoreCase("help")) {
							player.sendMessage(ChatColor.RED + "[Moderation_Chatiment]" + "/chatiment player 1,2,3,stop...");
						}
					}
				} else {
					player.sendMessage(ChatColor.RED + "[Moderation_Chatiment] Vous n'avez pas la permission d'éxecuter cette commande.");
				}
			} 
			// This check is not an else of the chatiment branch, but the two names differ, so at
			// most one branch runs. The desole.use permission decides only whether the sender gets
			// a confirmation; the message to chatiment.use holders goes out either way.
			if(cmd.getName().equalsIgnoreCase("desole")) {
				if (player.hasPermission("desole.use")) {
					player.sendMessage(ChatColor.RED + "[Moderation_Chatiment] " + ChatColor.AQUA + " Vous avez demmandé pardon");
				}
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (p.hasPermission("chatiment.use")) {
						p.sendMessage(ChatColor.RED + "[Moderation_Chatiment] " + ChatColor.GOLD + player.getName() + ChatColor.AQUA + " vous demmande pardon.");
					}
				}
				// Returning true keeps Bukkit from also showing the usage text registered for
				// the command.
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Bukkit fires PlayerMoveEvent for head turns as well as steps, so a listed player loses 1
	 * health point per event. Above 1 the point is subtracted, so 1.5 becomes 0.5. At 1 or below,
	 * health is set straight to 0, which keeps setHealth from getting a negative value it would
	 * reject.
	 */
	@EventHandler
	public void punition4(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		if (punis3.contains(player.getName())) {
			if (player.getHealth() > 1.0) {
				player.setHealth(player.getHealth() - 1.0f);
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 3, (float) 0.5);
			} else {
				player.setHealth(0.0f);
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_AMBIENT, 3, (float) 0.5);
			}
		}
	}
	

}
