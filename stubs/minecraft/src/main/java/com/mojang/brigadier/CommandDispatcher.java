// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees, parses and runs a line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown command";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A literal of the same name replaces the old tree outright, whereas Brigadier merges the
        // new children into the existing node.
        roots.removeIf(root -> ((LiteralArgumentBuilder<S>) root).getLiteral().equals(command.getLiteral()));
        roots.add(command);
    }

    /** Walks the trees word by word, then runs the command of the last node reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) reader.setCursor(reader.getCursor() + 1);
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> next = null;
            List<CommandSyntaxException> errors = new ArrayList<>();
            // The first child that parses wins, so the order of then calls decides ties; Brigadier
            // tries every relevant child and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : children) {
                reader.setCursor(start);
                try {
                    if (child.parse(reader, arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                }
            }
            if (next == null) {
                if (errors.size() == 1) throw errors.get(0);
                throw new CommandSyntaxException(node == null ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, input, start);
            }
            node = next;
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN_COMMAND, input, reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
