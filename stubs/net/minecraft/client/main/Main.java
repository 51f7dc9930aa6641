// Minecraft stand-in, the client's Main: loads the mod as Forge does, joins a world and plays it from the terminal.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        String username = "Player";
        // Reads only --gameDir and --username as flag-value pairs, then runs a terminal loop;
        // Minecraft's Main parses many more options and opens the game window.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) ModLoader.gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) username = args[i + 1];
        }
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        Map<String, IGuiOverlay> overlays = ModLoader.load(dispatcher);
        Minecraft mc = Minecraft.m_91087_();
        mc.join(username);
        CommandSourceStack source = new CommandSourceStack();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            try {
                switch (line.startsWith("/") ? "/" : w[0]) {
                    case "/" -> dispatcher.execute(line.substring(1), source);
                    case "tab" -> System.out.println(String.join(" ", dispatcher.getCompletionSuggestions(
                            line.substring(line.indexOf("tab") + 4).replaceFirst("^/", ""), source).join().getList()));
                    case "frame" -> overlays.forEach((id, overlay) -> {
                        GuiGraphics graphics = new GuiGraphics();
                        overlay.render(new ForgeGui(), graphics, 0, 427, 240);
                        graphics.drawn.forEach(drawn -> System.out.println(id + ": " + drawn));
                    });
                    case "me" -> {
                        mc.f_91074_.x = Double.parseDouble(w[1]);
                        mc.f_91074_.y = Double.parseDouble(w[2]);
                        mc.f_91074_.z = Double.parseDouble(w[3]);
                    }
                    case "near" -> mc.near(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                            Double.parseDouble(w[4]), Float.parseFloat(w[5]), Float.parseFloat(w[6]));
                    case "far" -> mc.far(w[1]);
                    case "leave" -> mc.leave(w[1]);
                    default -> System.out.println("/COMMAND | tab /COMMAND | frame | me X Y Z"
                            + " | near NAME X Y Z HEALTH MAXHEALTH | far NAME | leave NAME");
                }
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println(e instanceof CommandSyntaxException ? e.getMessage() : "Error: " + e);
            }
            mc.chat.forEach(System.out::println);
            mc.chat.clear();
        }
    }
}
