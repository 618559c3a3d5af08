// Stand-in for the game's OrderedRenderCommandQueue: records the name tags and capes submitted to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
    public final List<class_2561> labels = new ArrayList<>();
    public final List<class_2960> capes = new ArrayList<>();
}
