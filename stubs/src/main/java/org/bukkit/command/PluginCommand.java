// Stand-in for the server's API: a command declared in a plugin.yml, run by its plug-in unless told otherwise.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {

    private final CommandExecutor executor;
    private TabCompleter tabCompleter;
    private final String usage;

    public PluginCommand(String name, CommandExecutor owner, String usage) {
        super(name);
        this.executor = owner;
        this.usage = usage;
    }

    public CommandExecutor getExecutor() { return executor; }
    public TabCompleter getTabCompleter() { return tabCompleter; }
    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }

    /** Runs the command; when the executor answers false the sender gets the usage. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args) && usage != null) sender.sendMessage(usage.replace("<command>", label));
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter == null ? List.of() : tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
