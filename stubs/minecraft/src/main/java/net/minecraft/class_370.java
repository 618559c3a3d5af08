// Stand-in for the game's SystemToast: a title and a description.
package net.minecraft;

public class class_370 {
    public static class class_9037 {
        public static final class_9037 field_47588 = new class_9037();
    }

    public final class_9037 type;
    public final class_2561 title;
    public final class_2561 description;

    public class_370(class_9037 type, class_2561 title, class_2561 description) {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    /**
     * Always adds a toast; the game updates a shown toast of that type.
     */
    public static void method_27024(class_374 manager, class_9037 type, class_2561 title, class_2561 description) {
        manager.show(new class_370(type, title, description));
    }
}
